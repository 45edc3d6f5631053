/*
 * Shows the signed-in user's personal center: a profile header with avatar and nickname, wallet
 * and points labels, unread badges, and a grid of entries that open other screens. Each time the
 * fragment resumes, getPersonInfo fetches the user-center response on a worker thread, parses it
 * into the shared model field when the code is 100, and posts a GET_USER_INFO message.
 * processHandlerMsg receives that message, saves the model on success, and calls setData to fill
 * the views. onClick routes each entry to its activity, and most entries first check login and
 * open LoginActivity instead. The listeners in initListeners use the views that initView assigns,
 * so initView must run first.
 */
package com.albetia.autoparts.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.LoginModel;
import com.albetia.autoparts.ui.AboutAutoPartsActivity;
import com.albetia.autoparts.ui.ApplyOpenShopActivity;
import com.albetia.autoparts.ui.BlackListActivity;
import com.albetia.autoparts.ui.ContactUsActivity;
import com.albetia.autoparts.ui.JiaoYiListActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.ui.MyCollectActivity;
import com.albetia.autoparts.ui.MyInfoActivity;
import com.albetia.autoparts.ui.MyPointsActivity;
import com.albetia.autoparts.ui.MyPublishActivity;
import com.albetia.autoparts.ui.PersonalCenterMsgActivity;
import com.albetia.autoparts.ui.PersonalCenterSettingActivity;
import com.albetia.autoparts.ui.QianBaoActivity;
import com.albetia.autoparts.ui.TelRecordListActivity;
import com.albetia.autoparts.ui.UserCountActivity;
import com.albetia.autoparts.ui.WebViewHelperActivity;
import com.albetia.autoparts.ui.WjhAddressListActivity;
import com.albetia.autoparts.ui.WoDeQuanZiActivity;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.huilian365.autoparts.R;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends HHBaseFragment implements View.OnClickListener {

    /**
     * 消息TextView
     */
    private TextView msgTextView;
    /**
     * Badge for the unread system-message count; setData shows it only when that count is above
     * zero.
     */
    private TextView msgText;
    /**
     * Badge for unread orders; setData fills it with the merchant order count plus the user order
     * count, and hides it when the sum is zero or less.
     */
    private TextView orderMsgText;
    /**
     * 设置TextView
     */
    private TextView settingTextView;
    /**
     * 头像
     */
    private ImageView headImgImageView;
    /**
     * 昵称
     */
    private TextView nickNameTextView;
    /**
     * 钱包
     */
    private TextView walletTextView;
    /**
     * 积分
     */
    private TextView pointTextView;
    /**
     * 圈子TextView
     */
    private TextView circleTextView;
    /**
     * Entry that opens MyPublishActivity once the user is logged in.
     */
    private TextView myPublishTextView;
    /**
     * Entry that opens TelRecordListActivity once the user is logged in.
     */
    private TextView telRecordTextView;
    /**
     * 地址管理TextView
     */
    private TextView receiveAddressManagementTextView;
    /**
     * 我的收藏TextView
     */
    private TextView myCollectionTextView;
    /**
     * 用户账户
     */
    private TextView userCountTextView;
    /**
     * 联系我们
     */
    private TextView connectUsTextView;
    /**
     * 查询违章
     */
    private TextView trafficViolationInquiryTextView;
    /**
     * 黑名单
     */
    private TextView blackListTextView;

    /**
     * 申请开店
     */
    private TextView applyOpenShopTextView;

    /**
     * 访问出售记录
     */
    private TextView sellRecordTextView;

    /**
     * 关于我们
     */
    private TextView aboutUsTextView;
    /**
     * 获取用户信息
     */
    private static final int GET_USER_INFO = 0;
    /**
     * Current user's data, read by setData and by the wallet click. initValues seeds it from the
     * stored user info, and the worker thread in getPersonInfo replaces it only when the response
     * code is 100.
     */
    private LoginModel model;

    /**
     * Refreshes the user data on every resume, so values changed in screens opened from here
     * appear when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPersonInfo();

    }

    private void getPersonInfo() {
        // The user id is read on the calling thread and kept final, so the anonymous Thread can
        // capture it.
        final String userid = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
        new Thread(){
            @Override
            public void run() {
                // This call blocks inside the worker thread, so the response string s is obtained
                // off the UI thread.
                String s = LydDataManager.getUserCenter(userid);
                // type drives everything that follows: it becomes msg.arg1, gates the message
                // extraction, and gates model parsing.
                int type = JsonParse.getResponceCode(s);
                Message msg = new Message();
                msg.what = GET_USER_INFO;
                msg.arg1 = type;
                // When type is -1 no message text is read from the response; for any other code
                // the "message" field is placed in msg.obj.
                if (type != -1) {
                    msg.obj = JsonParse.getParamInfo(s, "message");
                }
                // Only code 100 parses the response into a LoginModel, using the "code" and
                // "result" keys. For any other code the previous model stays in place.
                if (type == 100) {
                    model = HHModelUtils.getModel("code",
                            "result", LoginModel.class, s, true);
                }
                // model is assigned before this send, so on code 100 processHandlerMsg sees the
                // newly parsed model when it handles GET_USER_INFO.
                sendHandlerMessage(msg);
            }
        }.start();

    }

    @Override
    public View initView() {
        // Inflates with a null root; every view lookup below searches only this inflated tree.
        View view = View.inflate(getPageContext(), R.layout.fragment_personal_center, null);
        msgTextView = getViewByID(view, R.id.tv_personal_center_xiao_xi);
        settingTextView = getViewByID(view, R.id.tv_personal_center_setting);
        headImgImageView = getViewByID(view, R.id.img_personal_center_head_img);
        nickNameTextView = getViewByID(view, R.id.tv_nickname);
        circleTextView = getViewByID(view, R.id.tv_center_circle);
        walletTextView = getViewByID(view, R.id.tv_center_wallet);
        pointTextView = getViewByID(view, R.id.tv_center_point);
        myPublishTextView = getViewByID(view, R.id.tv_my_publish);
        telRecordTextView = getViewByID(view, R.id.tv_tel_record);
        receiveAddressManagementTextView = getViewByID(view, R.id.tv_receive_address_management);
        myCollectionTextView = getViewByID(view, R.id.tv_my_collection);
        userCountTextView = getViewByID(view, R.id.tv_user_count);
        connectUsTextView = getViewByID(view, R.id.tv_connect_us);
        trafficViolationInquiryTextView = getViewByID(view, R.id.tv_traffic_violation_inquiry);
        blackListTextView = getViewByID(view, R.id.tv_black_list);
        applyOpenShopTextView = getViewByID(view, R.id.tv_apply_open_shop);
        sellRecordTextView = getViewByID(view, R.id.tv_sell_record);
        aboutUsTextView = getViewByID(view, R.id.tv_about_us);
        orderMsgText = (TextView) getViewByID(view, R.id.tv_person_order_unread);
        msgText = (TextView) getViewByID(view, R.id.tv_person_msg_unread);
        return view;
    }

    @Override
    public void initValues() {
        // Clears every view from the base fragment's top layout, so this page shows none of the
        // base header content.
        getBaseTopLayout().removeAllViews();
        // Seeds model from stored user info, so setData and the wallet click have data before the
        // first fetch returns, and still have it if that fetch fails.
        model = UserInfoUtils.getUserInfo(getPageContext());
    }

    @Override
    public void initListeners() {
        // Every field used here is assigned in initView; if this ran first, these calls would hit
        // null references.
        msgTextView.setOnClickListener(this);
        settingTextView.setOnClickListener(this);
        headImgImageView.setOnClickListener(this);
        circleTextView.setOnClickListener(this);
        walletTextView.setOnClickListener(this);
        pointTextView.setOnClickListener(this);
        myPublishTextView.setOnClickListener(this);
        telRecordTextView.setOnClickListener(this);
        receiveAddressManagementTextView.setOnClickListener(this);
        myCollectionTextView.setOnClickListener(this);
        userCountTextView.setOnClickListener(this);
        connectUsTextView.setOnClickListener(this);
        trafficViolationInquiryTextView.setOnClickListener(this);
        blackListTextView.setOnClickListener(this);
        applyOpenShopTextView.setOnClickListener(this);
        sellRecordTextView.setOnClickListener(this);
        aboutUsTextView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Five entries open without a login check: about, settings, messages, contact and
        // violation inquiry. The other twelve cases check login first.
        switch (v.getId()) {
            case R.id.tv_about_us://关于我们
                Intent intent1 = new Intent(getPageContext(), AboutAutoPartsActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_personal_center_setting://设置
                Intent intent = new Intent(getPageContext(), PersonalCenterSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_personal_center_xiao_xi://消息
                Intent intent2 = new Intent(getPageContext(), PersonalCenterMsgActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_center_circle://我的圈子
                // Login gate: when the user is not logged in it opens LoginActivity and returns,
                // so the target screen never starts. The intent variable declared in the settings
                // case is reused, which works because all cases of a switch share one scope.
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent7 = new Intent(getPageContext(), WoDeQuanZiActivity.class);
                startActivity(intent7);
                break;
            case R.id.tv_center_wallet://钱包
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent4 = new Intent(getPageContext(), QianBaoActivity.class);
                // Passes the balance string as "yu" and the payment-password flag as "pay_pwd".
                // Both come from model, which holds either the stored copy or the last successful
                // fetch.
                intent4.putExtra("yu",model.getUser_fees());
                intent4.putExtra("pay_pwd",model.getIs_set_payment_pwd());
                startActivity(intent4);
                break;
            case R.id.tv_center_point://奖励
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent5 = new Intent(getPageContext(), MyPointsActivity.class);
                startActivity(intent5);
                break;
            case R.id.img_personal_center_head_img:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                // Tapping the avatar opens the profile screen; it shares the same login gate as
                // the other account entries.
                Intent intent3 = new Intent(getPageContext(), MyInfoActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_apply_open_shop://申请开店
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent9 = new Intent(getPageContext(), ApplyOpenShopActivity.class);
                startActivity(intent9);
                break;
            case R.id.tv_my_publish://我的发布
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent11 = new Intent(getPageContext(), MyPublishActivity.class);
                startActivity(intent11);
                break;
            case R.id.tv_tel_record://电话记录
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent12 = new Intent(getPageContext(), TelRecordListActivity.class);
                startActivity(intent12);
                break;
            case R.id.tv_my_collection://我的收藏
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent13 = new Intent(getPageContext(), MyCollectActivity.class);
                startActivity(intent13);
                break;
            case R.id.tv_sell_record://我的出售记录

                if (!UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The sell-record entry opens JiaoYiListActivity behind the login gate.
                Intent intent18 = new Intent(getPageContext(), JiaoYiListActivity.class);
                startActivity(intent18);
                break;
            case R.id.tv_receive_address_management://收货地址
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent14 = new Intent(getPageContext(), WjhAddressListActivity.class);
                startActivity(intent14);
                break;
            case R.id.tv_black_list://屏蔽
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent15 = new Intent(getPageContext(), BlackListActivity.class);
                startActivity(intent15);
                break;
            case R.id.tv_user_count:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent helperIntent = new Intent(getPageContext(), UserCountActivity.class);
                startActivity(helperIntent);
                break;
            case R.id.tv_connect_us://联系我们
                Intent intent16 = new Intent(getPageContext(), ContactUsActivity.class);
                startActivity(intent16);
                break;
            case R.id.tv_traffic_violation_inquiry://查询违章
                // Opens the general web-view screen without a login check. It passes a title from
                // string resources and a fixed helper_id of "6".
                Intent violationInquiryIntent = new Intent(getPageContext(),
                        WebViewHelperActivity.class);
                violationInquiryIntent.putExtra("title",getString(R.string.traffic_violation_inquiry));
                violationInquiryIntent.putExtra("helper_id", "6");
                startActivity(violationInquiryIntent);
                break;
        }
    }

    /**
     * Chooses between two renderings. When logged in, it draws every header field and badge from
     * model. When logged out, it resets the header to defaults and hides both badges.
     */
    private void setData() {
        if (UserInfoUtils.isLogin(getPageContext())) {
            //读取个人信息，设置基本信息，用户名和头像啥的
            nickNameTextView.setVisibility(View.VISIBLE);
            nickNameTextView.setText(model.getNick_name());
            // An empty or null head-image URL shows the default drawable, center-cropped but not
            // rounded. Any other value loads as a bitmap and is drawn as a circle.
            if (TextUtils.isEmpty(model.getHead_image())) {
                Glide.with(getPageContext()).load(R.drawable.default_head)
                        .centerCrop().into(headImgImageView);
            } else {
                Glide.with(getPageContext()).load(model.getHead_image()).asBitmap().centerCrop().into(new BitmapImageViewTarget(headImgImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getPageContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        headImgImageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
            //钱包余额
            if ("0.00".equals(model.getUser_fees())){
                // Only the exact string "0.00" shows the bare wallet label. Any other value,
                // including "0", is appended: a balance of "12.50" shows the label followed by
                // 12.50.
                walletTextView.setText(R.string.wallet);
            }else {
                String s = getResources().getString(R.string.wallet) + model.getUser_fees();
                walletTextView.setText(s);
            }
            //积分
            if ("0".equals(model.getUser_points())){
                // Only the exact string "0" shows the bare points label. Otherwise the value is
                // appended, so "35" shows the label followed by 35.
                pointTextView.setText(R.string.bonus_point);
            }else {
                String s = getResources().getString(R.string.bonus_point) + model.getUser_points();
                pointTextView.setText(s);
            }
            //未读订单数
            int orderCount = TurnsUtils.getInt(model.getMerchant_order_count(), 0) + TurnsUtils.getInt(model.getUser_order_count(), 0);
            // Each count goes through TurnsUtils.getInt with 0 as the default argument. For
            // example, merchant "2" plus user "3" gives 5, and the badge shows "5".
            if (orderCount > 0) {
                orderMsgText.setVisibility(View.VISIBLE);
                orderMsgText.setText("" + orderCount);
            } else {
                orderMsgText.setVisibility(View.GONE);
            }
            //系统消息数
            int systemMessageCount = TurnsUtils.getInt(model.getSysteminfo_count(), 0);
            // The system-message badge follows the same rule: for example, a count of "1" shows
            // the badge with "1", and 0 hides it.
            if (systemMessageCount > 0) {
                msgText.setVisibility(View.VISIBLE);
                msgText.setText("" + systemMessageCount);
            } else {
                msgText.setVisibility(View.GONE);
            }
            // Pushes the combined total to the main activity as a string. With the numbers above,
            // 5 plus 1 sends "6", and a total of zero still sends "0".
            MainActivity.getInstance().setMineMsg("" + (orderCount + systemMessageCount));
        } else {
            //清除个人信息，非登录状态
            Glide.with(getPageContext()).load(R.drawable.default_head)
                    .centerCrop().into(headImgImageView);
            // Logged-out reset: the nickname is hidden and cleared, the wallet and points labels
            // lose their values, and both badges are hidden.
            nickNameTextView.setVisibility(View.GONE);
            nickNameTextView.setText("");
            walletTextView.setText(R.string.wallet);
            pointTextView.setText(R.string.bonus_point);
            orderMsgText.setVisibility(View.GONE);
            msgText.setVisibility(View.GONE);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed before the switch, for every message this handler
        // receives.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_USER_INFO:
                switch (msg.arg1) {
                    // On code 100 the freshly parsed model is saved through UserInfoUtils before
                    // rendering, so the stored copy matches what is shown.
                    case 100:
                        UserInfoUtils.saveUserInfo(getPageContext(), model);
                        setData();
                        break;
                    // Any other code, including -1, renders with the model already held, which is
                    // the seeded or previously fetched data.
                    default:
                        setData();
                        break;
                }
                break;
        }

    }
}
