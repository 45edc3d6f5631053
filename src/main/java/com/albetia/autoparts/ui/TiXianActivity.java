/*
 * Runs a withdrawal page. A background thread loads the balance and default payout account into
 * model and message, then posts GET_DATA with the response code, and processHandlerMsg sets the
 * load state from it. setData copies the balance and account into the views. A different account
 * can be picked in ZhangHuGuanLiActivity and written back into model. tiXian checks the amount,
 * account and password locally, submits the request on another thread and posts SHEN_QING. A reply
 * of 100 shows the server message and closes the page.
 */
package com.albetia.autoparts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.TiXianModel;
import com.albetia.autoparts.model.ZhangHuModel;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

/**
 * 提现页面
 */
public class TiXianActivity extends HHBaseDataActivity implements View.OnClickListener {

    private Context context;
    /**
     * Handler code for the result of loading balance and account.
     */
    private final int GET_DATA = 111;
    /**
     * Handler code for the result of the withdrawal request.
     */
    private final int SHEN_QING = 113;
    private HHTipUtils tipUtils;
    private TextView yuText, xuanText, zhangText, shenText, wangText;
    private ImageView imageView;
    private EditText jinEdit, miEdit;
    private LinearLayout layout;
    /**
     * Written by the loading thread and read on the UI thread by setData, tiXian and
     * onActivityResult.
     */
    private TiXianModel model;
    /**
     * message holds the last server "msg" text, shared by both requests and shown in toasts or on
     * the failure view.
     */
    private String userid, message;

    @Override
    public void onPageLoad() {
        getData();
    }

    @Override
    public boolean initOnCreate() {
        context = getPageContext();
        tipUtils = HHTipUtils.getInstance();
        // The user id is read once and used by both server requests.
        userid = UserInfoUtils.getUserId(context);
        setPageTitle(R.string.ti_xian_biao);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.activity_ti_xian, null);
        yuText = (TextView) getViewByID(view, R.id.tv_ti_xian_yu);
        jinEdit = (EditText) getViewByID(view, R.id.et_ti_xian_jin);
        xuanText = (TextView) getViewByID(view, R.id.tv_ti_xian_xuan);
        layout = (LinearLayout) getViewByID(view, R.id.ll_ti_xian);
        imageView = (ImageView) getViewByID(view, R.id.iv_ti_xian_lei);
        zhangText = (TextView) getViewByID(view, R.id.tv_ti_xian_zhang);
        miEdit = (EditText) getViewByID(view, R.id.et_ti_xian_mi);
        shenText = (TextView) getViewByID(view, R.id.tv_ti_xian_shen);
        wangText = (TextView) getViewByID(view, R.id.tv_ti_xian_wang);
        return view;
    }

    @Override
    public void initValues() {
        // The default top bar's "more" text becomes a link to the withdrawal list. Its click
        // reaches onClick as hh_ll_top_more.
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        TextView listTextView = manager.getMoreTextView();
        listTextView.setTextSize(14);
        listTextView.setText(getString(R.string.withdraw_list));
        listTextView.setTextColor(ContextCompat.getColor(getPageContext(), com.albetia.hhbaseutils.R.color.white));
        manager.getMoreLayout().setOnClickListener(this);
        // setData reads model, so this depends on the load having produced one.
        setData();
    }

    @Override
    public void initListeners() {
        xuanText.setOnClickListener(this);
        wangText.setOnClickListener(this);
        shenText.setOnClickListener(this);
    }


    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = LydDataManager.userfeesanddefault(userid);
                // model is filled from the "result" part, with "code" as the status key.
                model = HHModelUtils.getModel("code", "result", TiXianModel.class, data, true);
                int code = JsonParse.getResponceCode(data);
                // Code -1 is treated as a network failure. The "msg" field is then skipped and
                // message keeps its previous value.
                if (code != -1) {
                    message = JsonParse.getParamInfo(data, "msg");
                }
                Message msg = getHandler().obtainMessage();
                msg.what = GET_DATA;
                // arg1 carries the response code so processHandlerMsg can choose success, failure
                // or no-data.
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    private void setData() {
        // The balance text is shown as the server sent it.
        yuText.setText(model.getUser_fees());
        // The account row is shown only when account info exists and its id is non-empty.
        // Otherwise it is hidden.
        if (model.getAccount_info() != null && !TextUtils.isEmpty(model.getAccount_info().getUser_account_id())) {
            layout.setVisibility(View.VISIBLE);
            // Type "0" shows the bank icon, "1" Alipay and "2" WeChat. Any other value leaves the
            // current image.
            switch (model.getAccount_info().getAccount_type()) {
                case "0":
                    imageView.setImageResource(R.drawable.bank);
                    break;
                case "1":
                    imageView.setImageResource(R.drawable.alipay);
                    break;
                case "2":
                    imageView.setImageResource(R.drawable.wechat);
                    break;
            }
            zhangText.setText(model.getAccount_info().getUser_account());
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ti_xian_xuan:
                Intent intent = new Intent(context, ZhangHuGuanLiActivity.class);
                intent.putExtra("xuan", true);
                // The picker's reply is matched in onActivityResult by result code 112.
                startActivityForResult(intent, 112);
                break;
            case R.id.tv_ti_xian_shen:
                tiXian();
                break;
            case R.id.tv_ti_xian_wang:
                Intent intent1 = new Intent(context, UpdatePayPasswordActivity.class);
                startActivity(intent1);
                break;
            case R.id.hh_ll_top_more:
                Intent intent2 = new Intent(getPageContext(), WithdrawalsListActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored unless the picker returned data with result code 112. The chosen account
        // replaces the one in model, and the views are redrawn.
        if (data != null && resultCode == 112) {
            ZhangHuModel mod = (ZhangHuModel) data.getSerializableExtra("model");
            model.setAccount_info(mod);
            setData();
        }
    }

    private void tiXian() {
        final String qian = jinEdit.getText().toString().trim();
        // An empty amount stops the request before any other check.
        if (TextUtils.isEmpty(qian)) {
            tipUtils.showToast(context, R.string.qsr_ti_xian_jin_e);
        } else {
            // Parsed with 0 as the default, which the <= 0 check below then rejects.
            int jin = TurnsUtils.getInt(qian, 0);
            // The balance is cut to whole units. "1234.56" becomes 1234, so 1300 is refused as too
            // much while 1200 goes on.
            int total = (int) TurnsUtils.getFloat(model.getUser_fees(), 0.0f);
            if (jin > total) {
                tipUtils.showToast(context, R.string.balance_not_enougth);
            } else if (jin <= 0 || jin % 100 > 0) {
                tipUtils.showToast(context, R.string.ti_xian_zui_di);
            } else if (model.getAccount_info() == null || TextUtils.isEmpty(model.getAccount_info().getUser_account_id())) {
                tipUtils.showToast(context, R.string.qing_xuan_ze_ti_xian_zhang_hu);
            } else {
                final String mi = miEdit.getText().toString().trim();
                if (TextUtils.isEmpty(mi)) {
                    tipUtils.showToast(context, R.string.qsr_mi_ma);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The amount is sent as the trimmed text typed, not as the parsed
                            // number.
                            String data = LydDataManager.addwithdrawalsapply(userid, qian, model.getAccount_info().getUser_account_id(), mi);
                            int code = JsonParse.getResponceCode(data);
                            // The "msg" text is read unless the code is -1. processHandlerMsg
                            // shows it for both success and failure.
                            if (code != -1) {
                                message = JsonParse.getParamInfo(data, "msg");
                            }
                            Message msg = getHandler().obtainMessage();
                            msg.what = SHEN_QING;
                            msg.arg1 = code;
                            sendHandlerMessage(msg);
                        }
                    }).start();
                }
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case GET_DATA:
                switch (msg.arg1) {
                    // -1 marks a failed request, so the page shows the failed state.
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        // Any other code shows the server's message with the no-data image on the
                        // failure view.
                        getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, message);
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            case SHEN_QING:
                switch (msg.arg1) {
                    case -1:
                        // For a failed request only the generic network error is shown, and the
                        // form stays open.
                        tipUtils.showToast(context, R.string.net_error);
                        break;
                    case 100:
                        tipUtils.showToast(context, message);
                        // After a successful submission the server message is shown and the page
                        // closes.
                        finish();
                        break;
                    default:
                        // Other codes show the server's message and leave the form open for
                        // another try.
                        tipUtils.showToast(context, message);
                        break;
                }
                break;
        }
    }
}
