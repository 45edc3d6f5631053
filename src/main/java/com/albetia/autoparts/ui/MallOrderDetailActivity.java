/*
 * Shows one mall order fetched by the "orderId" intent extra and lets the user confirm receipt,
 * request a refund or delete it. Fetching and state updates run on background threads that post
 * Messages back to processHandlerMsg. processHandlerMsg sets the load state and calls
 * setOrderOperation to redraw the status, prices and bottom action. The model field is shared:
 * worker threads write it and the UI methods read it. A local "paySu" broadcast makes the screen
 * fetch the order again, and each successful update sends a local "orderChange" broadcast.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.MellDataManger;
import com.albetia.autoparts.model.MallOrderDetailModel;
import com.albetia.autoparts.ui.rong.KeFuActivity;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

/**
 * 订单详情
 */
public class MallOrderDetailActivity extends HHBaseDataActivity implements
        View.OnClickListener {

    /**
     * Message.what codes that let processHandlerMsg tell a detail-fetch result from a state-update
     * result; they only need to differ from each other and from HandlerUtils.ERROR_MESSAGE.
     */
    private final int GET_DATA = 1;
    private final int UPDATE_STATE = 2;
    private TextView noTextView, stateTextView, timeTextView, contentTextView,
            telTextView, addressTextView, takeYourselfTextView,
            goodsNameTextView, priceTextview, expressNameTextView,
            expressNoTextView, totalTextView, operation1TextView,
            operation2TextView, payPointsTextView, payYuTextView,
            payLineTextView;
    private LinearLayout addressLayout, expressLayout, goodsLayout,payInfoLayout;
    private ImageView goodsImageView;
    /**
     * Filled by getOrderDetail and changed in place by updateState, both on worker threads; it is
     * null until the first fetch has run, so every method that reads it depends on a completed
     * load.
     */
    private MallOrderDetailModel model;

    /**
     * Registered in initOnCreate and unregistered in onDestroy; the same receiver instance must be
     * used for both calls.
     */
    private LocalBroadcastManager manger;
    private IntentFilter mIntentFilter;
    private MyLocationBroadcastReceiver reciver;

    @Override
    public void onPageLoad() {
        getOrderDetail();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.mall_order_detail);
        mIntentFilter = new IntentFilter();
        // Any broadcast with this action makes the receiver call onPageLoad, so the order is
        // fetched and redrawn again.
        mIntentFilter.addAction("paySu");
        manger = LocalBroadcastManager.getInstance(getPageContext());
        reciver = new MyLocationBroadcastReceiver();
        manger.registerReceiver(reciver, mIntentFilter);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(),
                R.layout.activity_mall_order_detail, null);
        noTextView = (TextView) getViewByID(view,
                R.id.tv_mall_order_detail_no);
        stateTextView = (TextView) getViewByID(view,
                R.id.tv_mall_order_detail_state);
        timeTextView = (TextView) getViewByID(view,
                R.id.tv_mall_order_detail_time);
        addressLayout = (LinearLayout) getViewByID(view,
                R.id.ll_mall_sure_order_address);
        contentTextView = (TextView) getViewByID(view,
                R.id.tv_mall_order_context);
        telTextView = (TextView) getViewByID(view,
                R.id.tv_mall_order_tel);
        addressTextView = (TextView) getViewByID(view,
                R.id.tv_mall_order_address);
        takeYourselfTextView = (TextView) getViewByID(view,
                R.id.tv_mall_order_take_yourslef);
        goodsImageView = (ImageView) getViewByID(view,
                R.id.img_mall_order_img);
        goodsNameTextView = (TextView) getViewByID(view,
                R.id.tv_mall_order_goods_name);
        priceTextview = (TextView) getViewByID(view,
                R.id.tv_mall_order_buy_msg);
        expressLayout = (LinearLayout) getViewByID(view,
                R.id.ll_mall_order_express_msg);
        expressNameTextView = (TextView) getViewByID(view,
                R.id.tv_mall_order_express_name);
        expressNoTextView = (TextView) getViewByID(view,
                R.id.tv_mall_order_express_no);
        totalTextView = (TextView) getViewByID(view,
                R.id.tv_mall_order_buy_total);
        operation1TextView = (TextView) getViewByID(view,
                R.id.tv_mall_order_detail_operation1);
        operation2TextView = (TextView) getViewByID(view,
                R.id.tv_mall_order_detail_operation2);
        goodsLayout = (LinearLayout) getViewByID(view,
                R.id.ll_mall_order_detail_goods);
        payInfoLayout=(LinearLayout)getViewByID(view, R.id.ll_order_detail_pay_info);
        payPointsTextView=(TextView)getViewByID(view, R.id.tv_order_pay_points);
        payYuTextView=(TextView)getViewByID(view, R.id.tv_order_pay_yu);
        payLineTextView=(TextView)getViewByID(view, R.id.tv_order_pay_line);
        return view;
    }

    @Override
    public void initValues() {
        // Reads model with no null checks, so it needs a parsed order.
        noTextView.setText(model.getOrder_sn());//订单编号


        // Delivery type "2" fills the consignee, address, phone and express fields; any other
        // value hides both the address block and the express block.
        if ("2".equals(model.getDelivery_type())) {// 配送
            takeYourselfTextView.setVisibility(View.GONE);
            contentTextView.setText(String.format(
                    getString(R.string.mall_goods_content), model
                            .getExchange_address_info().getConsignee()));
            addressTextView.setText(String.format(
                    getString(R.string.mall_goods_address), model
                            .getExchange_address_info().getAddress()));
            telTextView.setText(model.getExchange_address_info()
                    .getTelphone());// 配送信息底下的信息
            expressNameTextView.setText(model.getLogistics_company());
            expressNoTextView.setText(model.getLogistics_sn());

            // Express info is hidden while refund state is "2" or "3" or order state is "1" or
            // "2"; for example order state "3" with refund state "1" keeps it visible.
            if ("2".equals(model.getRefund_state())
                    || "3".equals(model.getRefund_state())
                    || "1".equals(model.getOrder_state())
                    || "2".equals(model.getOrder_state())) {
                expressLayout.setVisibility(View.GONE);
            }
        } else {
            addressLayout.setVisibility(View.GONE);//配送信息
            expressLayout.setVisibility(View.GONE);//物流信息
        }


        // The same pixel size is passed for width and height, so Glide loads a square,
        // center-cropped thumbnail of 80dp.
        int width = HHDensityUtils.dip2px(getPageContext(), 80);
        Glide.with(this).load(model.getThumb_img()).placeholder(R.drawable.default_img).
                error(R.drawable.default_img).crossFade().centerCrop().override(width, width)
                .into(goodsImageView);


        timeTextView.setText(model.getAdd_time());//下单时间
        goodsNameTextView.setText(model.getPoint_goods_name());//商品的名称

    }

    @Override
    public void initListeners() {
        operation1TextView.setOnClickListener(this);
        operation2TextView.setOnClickListener(this);
        goodsLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manger.unregisterReceiver(reciver);
    }

        private void getOrderDetail() {
        // The request runs off the main thread; views are only touched later in processHandlerMsg,
        // where the message is delivered.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the extra is missing, null is passed on as the order id.
                String order_id = getIntent().getStringExtra("orderId");
                String result = MellDataManger.getOrderDetail(order_id);
                int code = JsonParse.getResponceCode(result);
                // model is reassigned on every fetch whatever the code is; processHandlerMsg only
                // reads it when arg1 is 100.
                model = HHModelUtils.getModel("code", "result",
                        MallOrderDetailModel.class, result, true);
                Message msg = getNewHandlerMessage();
                msg.what = GET_DATA;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 设置底下的操作，或者底下的状态
     */
    private void setOrderOperation() {
        // This method runs again after each successful update, so the pay-info block and lines are
        // made visible first and only then hidden by the cases below.
        stateTextView.setText(model.getOrder_state_str());
        payInfoLayout.setVisibility(View.VISIBLE);
        payYuTextView.setVisibility(View.VISIBLE);
        payLineTextView.setVisibility(View.VISIBLE);
        // Exchange type "1" shows point prices; any other value shows study hours and hides the
        // whole pay-info block.
        if ("1".equals(model.getExchange_type())) {//1积分
            priceTextview.setText(String.format(
                    getString(R.string.mall_goods_points),
                    model.getGoods_points()));//商品积分

            Spanned points = Html.fromHtml(String.format(
                    getString(R.string.mall_goods_total_points),
                    model.getGoods_points()));//订单总计积分

            totalTextView.setText(points);
        } else {
            //课时
            priceTextview.setText(String.format(
                    getString(R.string.mall_goods_time),
                    model.getStudy_hour()));//商品课时

            Spanned time = Html.fromHtml(String.format(
                    getString(R.string.mall_goods_total_time),
                    model.getStudy_hour()));
            payInfoLayout.setVisibility(View.GONE);
            totalTextView.setText(time);

        }

        // Tags record the action for onClick: 0 pay, 1 refund, 2 confirm, 3 delete; onClick maps 1
        // to mark "3", 2 to "1" and 3 to "2", and no case there matches tag 0.
        operation1TextView.setVisibility(View.VISIBLE);// 操作
        if ("1".equals(model.getRefund_state())) {
            // An order state outside "1" to "6" leaves the text and tag from any earlier call
            // unchanged.
            switch (model.getOrder_state()) {
                case "1":// 未支付
                    operation1TextView.setText(R.string.mall_order_pay);
                    operation1TextView.setTag(0);// 支付
                    payInfoLayout.setVisibility(View.GONE);//隐藏支付方式
                    break;
                case "2":// 支付
                    operation1TextView.setText(R.string.mall_order_replay);
                    operation1TextView.setTag(1);
                    // In the paid state the refund text and tag 1 are set but the button is
                    // hidden, so that action is not offered on this screen.
                    operation1TextView.setVisibility(View.GONE);
                    break;
                case "3":// 配送中
                    if ("1".equals(model.getDelivery_type())) {// 自提
                        operation1TextView.setText(R.string.mall_order_taked);
                    } else {
                        operation1TextView.setText(R.string.mall_order_sure);
                    }
                    operation1TextView.setTag(2);
                    break;
                case "4":// 完成
                    operation1TextView.setText(R.string.mall_order_del);
                    operation1TextView.setTag(3);
                    break;
                case "5":// 取消
                    operation1TextView.setText(R.string.mall_order_del);
                    operation1TextView.setTag(3);
                    payInfoLayout.setVisibility(View.GONE);//隐藏支付方式
                    break;
                case "6":// 待评论
                    operation1TextView.setText(R.string.mall_order_del);
                    operation1TextView.setTag(3);
                    break;
            }
        } else if ("2".equals(model.getRefund_state())) {
            operation1TextView.setVisibility(View.GONE);
            stateTextView.setText(R.string.mall_order_replayed);
        } else {
            stateTextView.setText(model.getOrder_state_str());
            operation1TextView.setText(R.string.mall_order_del);
            operation1TextView.setTag(3);
            stateTextView.setText(R.string.mall_order_replayed_get);
        }
        // Points used are always shown, even when the block around them was hidden above.
        payPointsTextView.setText(Html.fromHtml(String.format(getString(R.string.pay_points), model.getPoints())));//使用积分
        // A zero balance amount hides only its own line.
        if (TurnsUtils.getFloat(model.getUser_fee_amount(),0)>0) {
            payYuTextView.setText(Html.fromHtml(String.format(getString(R.string.pay_yu), model.getUser_fee_amount())));//储值余额
        }else {
            payYuTextView.setVisibility(View.GONE);
        }
        // The online amount follows the same rule: for example "12.5" shows the line and "0" hides
        // it.
        if (TurnsUtils.getFloat(model.getOnline_amount(),0)>0) {
            payLineTextView.setText(Html.fromHtml(String.format(getString(R.string.pay_line), model.getOnline_amount())));//线上支付

        }else {
            payLineTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation with msg; the first listener runs updateState with mark and then
     * dismisses, the second only dismisses.
     */
    private void showOperation( final String mark,String msg) {


        DialogUtils.showOptionDialog(getPageContext(), msg,
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        updateState(mark);
                        dialog.dismiss();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * 更新状态
     *
     * @param mark 操作标识
     */
    private void updateState(final String mark) {

        // The progress dialog is shown before the thread starts and is dismissed at the top of
        // processHandlerMsg.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),
                R.string.dealing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String user_id = UserInfoUtils.getUserID(getPageContext());
                // mark selects the change: "1" confirm receipt, "2" delete, "3" refund request,
                // "4" cancel; onClick only sends "1", "2" and "3".
                String result = MellDataManger.updateOrderState(user_id, model
                        .getExchange_record_id(), mark);
                int code = JsonParse.getResponceCode(result);
                Message msg = getNewHandlerMessage();
                msg.what = UPDATE_STATE;


                msg.arg1 = code;
                // On code 100 the local model is patched instead of fetched again, and
                // setOrderOperation later redraws from these values; deletion sets obj to true,
                // which tells the handler to close the page.
                if (code == 100) {
                    switch (mark) {
                        case "1"://确认收货
                            model.setOrder_state("4");
                            model.setOrder_state_str(getString(R.string.mall_order_have_get));
                            break;
                        case "2":// 删除订单
                            msg.obj=true;
                            break;
                        case "3"://退款申请
                            model.setRefund_state("2");
                            break;
                        case "4":// 取消
                            model.setOrder_state("5");
                            model.setOrder_state_str(getString(R.string.mall_order_have_cancel));
                            break;
                    }
                }else {
                    // On failure obj carries the server's "msg" text, which the handler shows as a
                    // toast.
                    String message = JsonParse.getParamInfo(result, "msg");
                    msg.obj = message;
                }
                sendHandlerMessage(msg);
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        // Routes taps on the goods row, the main action button and the contact button.
        switch (v.getId()) {
            // Opens the goods detail page for this order's goods id.
            case R.id.ll_mall_order_detail_goods:
                Intent intent = new Intent();
                intent.setClass(getPageContext(), MallGoodsDetailsActivity.class);
                intent.putExtra("goodsId",model.getPoint_goods_id());
                startActivity(intent);
                break;
            case R.id.tv_mall_order_detail_operation1:
                // The tag stays null if setOrderOperation set none, for example before data has
                // loaded; then the tap does nothing.
                if (v.getTag()!=null) {
                    String mark;
                    String msg;
                    // The tag is the Integer set in setOrderOperation; each case picks the update
                    // mark and the confirmation text.
                    int tag = (Integer) v.getTag();
                    switch (tag) {
                        case 1:
                            mark = "3";
                            msg=getString(R.string.mall_order_sure_to_replay);
                            showOperation( mark,msg);
                            break;
                        case 2://完成
                            mark = "1";
                            msg=getString(R.string.mall_order_sure_to_sure);
                            showOperation( mark,msg);
                            break;
                        case 3://删除
                            mark = "2";
                            msg=getString(R.string.mall_order_sure_to_del);
                            showOperation( mark,msg);
                            break;
                    }
                }
                break;
            // Opens the customer service screen; no order data is passed.
            case R.id.tv_mall_order_detail_operation2:// 联系商家
                intent = new Intent();
                intent.setClass(getPageContext(), KeFuActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sent after every successful update, deletion included, with orderMark "all".
     */
    private void sengBroad() {
        Intent it = new Intent();
        it.setAction("orderChange");
        it.putExtra("orderMark", "all");
        LocalBroadcastManager manager = LocalBroadcastManager
                .getInstance(getPageContext());
        manager.sendBroadcast(it);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message, including fetch results, for which no dialog was shown
        // here.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_DATA:
                // Code -1 marks the load as failed, 100 as success and then draws the operations,
                // and any other code shows the no-data state.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        setOrderOperation();
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case UPDATE_STATE:
                switch (msg.arg1) {
                    // Code -1 shows a network error toast.
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(),
                                R.string.net_error);
                        break;
                    case 100:
                        // obj is null after an in-place update, which is redrawn; it is true after
                        // deletion, which finishes the page; the broadcast is sent in both cases.
                        if (msg.obj==null) {//true为已删除，关闭页面
                            setOrderOperation();
                        }else {
                            finish();
                        }
                        sengBroad();
                        break;
                    default:
                        // For other codes obj holds the server message set in updateState.
                        HHTipUtils.getInstance().showToast(getPageContext(),
                                msg.obj.toString());
                        break;
                }
                break;
            // Error messages from HandlerUtils carry their text in obj.
            case HandlerUtils.ERROR_MESSAGE:
                HHTipUtils.getInstance().showToast(getPageContext(),
                        (String) msg.obj);
                break;
        }
    }

    /**
     * Reloads on every matching broadcast without reading the intent's contents.
     */
    private class MyLocationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPageLoad();
        }
    }
}
