/*
 * Runs third-party login through QQ, WeChat and Sina Weibo from one shared instance, and reports
 * every outcome to the LoginImg callback given to init as loginSuccess, loginFaild or loginCancel.
 * init must run before thirdLogin, because thirdLogin uses the Activity, the WeChat API and the
 * Sina SsoHandler that init builds. thirdLogin records the chosen LoginType so that
 * getAuthorizeResult, which the host Activity calls with its activity results, can pass QQ and
 * Sina results to the matching SDK. The WeChat result comes back instead as a local broadcast that
 * the inner receiver turns into a success. The QQ and Sina listeners fill the shared ParmInfo in
 * stages before they report success.
 */
package com.albetia.autoparts.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.autoparts.imp.LoginImg;
import com.albetia.autoparts.model.LoginType;
import com.albetia.autoparts.model.ParmInfo;
import com.albetia.autoparts.sinaapi.LogoutAPI;
import com.albetia.autoparts.sinaapi.User;
import com.albetia.autoparts.sinaapi.UsersAPI;
import com.albetia.hhbaseutils.HHTipUtils;
import com.huilian365.autoparts.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三方登录的帮助类
 */
public class OtherLoginUtils {

    /**
     * Created lazily by getInstence and kept for the whole process, so the listeners, SDK objects
     * and mParmInfo carry over from one screen and login to the next.
     */
    private static OtherLoginUtils utils;
    private Tencent mTencent;
    private AuthorizeListener loginListener;
    private UserInfoListener userInfoListener;
    private Oauth2AccessToken mAccessToken;
    private UsersAPI mUsersAPI;
    private LoginType loginType;
    /**
     * Holds the profile that is reported. For QQ, the auth stage sets openId and the profile stage
     * adds avatar, nickname and type. For Sina, all four are set in one place. The WeChat
     * broadcast replaces the whole object.
     */
    private ParmInfo mParmInfo = new ParmInfo();
    private LoginImg mLoginImg;
    private SsoHandler mSsoHandler;
    private Activity mActivity;

    private IWXAPI wxapi;
    private LocalBroadcastManager manager;
    private IntentFilter mIntentFilter;
    private MyLocationBroadcastReceiver receiver;
    private AuthInfo mAuthInfo;
    /**
     * When false, the Weibo authorization is revoked right after the profile request is sent, so
     * each Sina login has to authorize again.
     */
    private boolean loginAuto = false;

    public static OtherLoginUtils getInstence() {
        if (utils == null) {
            utils = new OtherLoginUtils();
        }
        return utils;
    }

    /**
     * 初始化方法
     *
     * @param activity
     * @param img
     */
    public void init(Activity activity, LoginImg img) {
        // The Activity and callback are replaced on every call. The QQ and WeChat objects are built
        // once on the application context, and the Sina handler is rebuilt for a new Activity.
        boolean activityChanged = mActivity != activity;
        // Overwritten on every call, so SDK callbacks always report through the most recently
        // initialised Activity and LoginImg.
        mActivity = activity;
        mLoginImg = img;
        if (mTencent == null) {
            //参数1为APPID(在腾讯开发者中心查看)，参数2为提供授权的上下文
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity.getApplicationContext());
        }
        if (loginListener == null) {
            loginListener = new AuthorizeListener();
        }
        if (userInfoListener == null) {
            userInfoListener = new UserInfoListener();
        }

        // The WeChat result never reaches getAuthorizeResult. It comes back as a local broadcast
        // with action "WechatLogin", so the receiver is registered here and again after onDestory.
        if (wxapi == null) {
            //创建微信API实例
            //第二个参数是APPID(微信开发者中心注册后获取)
            wxapi = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
            //把APPID注册到微信
            wxapi.registerApp("YOUR_WECHAT_APP_ID");

            // The filter is built only together with wxapi, but it is reused whenever the receiver
            // is registered again after onDestory.
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("WechatLogin");
        }
        // manager is null on the first call and after each onDestory, so the receiver is
        // registered at most once between teardowns. Without the reset in onDestory, a later init
        // would not register it again.
        if (manager == null) {
            manager = LocalBroadcastManager.getInstance(mActivity);
            receiver = new MyLocationBroadcastReceiver();
            manager.registerReceiver(receiver, mIntentFilter);

        }
        // The SsoHandler and AuthInfo are built with the Activity itself, not the application
        // context, so they are rebuilt whenever init receives a different Activity.
        if (mSsoHandler == null || activityChanged) {
            /*
             * 新浪登录创建认证信息
			 *
			 * 参数1：拥有新浪登录功能的context参数
			 * 参数 appkey (新浪开发者中心注册)
			 * 参数 redirectUrl 回调地址 授权成功后会跳转到该地址，并携带token和uid
			 * 参数  scope 权限
			 *
			 */
            mAuthInfo = new AuthInfo(mActivity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email," +
                    "direct_messages_read" + "," +
                    "direct_messages_write" + "," +
                    "friendships_groups_read" + "," +
                    "friendships_groups_write" + "," +
                    "statuses_to_me_read" + "," +
                    "follow_app_official_microblog" + "," +
                    "invitation_write");
            mSsoHandler = new SsoHandler(activity, mAuthInfo);

        }
    }

    /**
     * The progress dialog is shown before the branch. Of the three cases, only the
     * WeChat-not-installed path dismisses it here. loginType must be set before any result
     * arrives, because getAuthorizeResult and nothing else switches on it.
     */
    public void thirdLogin(LoginType logintype) {
        HHTipUtils.getInstance().showProgressDialog(mActivity, mActivity.getString(R.string.login_ing), false);
        loginType = logintype;
        switch (loginType) {
            case QQ:
                //使用SDK里面的登录方法进行登录，权限为all，结果回调到loginListener
                mTencent.login(mActivity, "all", loginListener);
                break;
            case Wechat:
                if (!wxapi.isWXAppInstalled()) {
                    HHTipUtils.getInstance().dismissProgressDialog();
                    HHTipUtils.getInstance().showToast(mActivity, R.string.please_install_the_wechat_application_first);
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // WeChat returns this state string unchanged with its response, so it can be
                // matched to this request.
                req.state = "plamshuyang_wechat_sdk";
                wxapi.sendReq(req);
                break;
            case Sina:
                // A new AuthListener is made for each Sina login, so each attempt gets its own
                // logout listener.
                mSsoHandler.authorize(new AuthListener());
                break;
        }
    }

    /**
     * 授权界面返回
     *
     * @param requestcode
     * @param resultCode
     * @param intent
     */
    public void getAuthorizeResult(int requestcode, int resultCode, Intent intent) {
        // Precondition: thirdLogin must have run first, because switching on a null loginType
        // throws NullPointerException. Wechat has no case here because its result arrives through
        // the broadcast receiver.
        switch (loginType) {
            case QQ:
                // Only these two request codes are passed to the Tencent SDK. Any other activity
                // result is ignored.
                if (requestcode == 11101 ||
                        requestcode == 10102) {
                    Tencent.onActivityResultData(requestcode, resultCode, intent, loginListener);
                }
                break;
            case Sina:
                if (mSsoHandler != null) {
                    mSsoHandler.authorizeCallBack(requestcode, resultCode, intent);
                }
                break;
        }
    }

    /**
     * 销毁方法
     */
    public void onDestory() {
        // Ends the QQ session and unregisters the WeChat receiver. The QQ, WeChat and Sina objects
        // are kept for the next init.
        mTencent.logout(mActivity);

        if (manager != null) {
            manager.unregisterReceiver(receiver);
            manager = null;
        }

    }


    /**
     * First QQ stage. It takes the token and openid from the authorization response, then requests
     * the profile, and UserInfoListener completes the login.
     */
    class AuthorizeListener implements IUiListener {

        /**
         * 授权成功的回调方法，
         * 此时登录已经成功，再获取用户资料
         */
        @Override
        public void onComplete(Object response) {
            //如果你通过这个值获得的是null说明权限验证失败
            if (response == null) {
                mLoginImg.loginFaild("AuthorizeListener response== null" + mActivity.getString(R.string.privilege_grant_failed));
            } else {
                //成功的回调是JSONObject
                JSONObject jsonResponse = (JSONObject) response;
                // An empty JSON object counts as a failed grant. A response that is not a
                // JSONObject would throw ClassCastException at the cast above.
                if (null != jsonResponse && jsonResponse.length() == 0) {
                    mLoginImg.loginFaild("AuthorizeListener response length==0" + mActivity.getString(R.string.privilege_grant_failed));
                } else {
                    //给用户的信息赋值
                    initOpenidAndToken(jsonResponse);
                    //借助Tencent登录后的token创建UserInfo，从而获取用户的信息（名字+头像）
                    UserInfo info = new UserInfo(mActivity.getApplicationContext(), mTencent.getQQToken());
                    // Runs even when initOpenidAndToken stored nothing, so the profile request
                    // then goes out without a newly set token.
                    info.getUserInfo(userInfoListener);
                }
            }
        }

        @Override
        public void onError(UiError error) {
            mLoginImg.loginFaild(mActivity.getString(R.string.privilege_grant_failed) + error.errorDetail);
        }

        @Override
        public void onCancel() {
            mLoginImg.loginCancel();
        }

        /**
         * 从授权成功返回的jsonobject中取出token和openid并赋值
         *
         * @param jsonObject
         */
        private void initOpenidAndToken(JSONObject jsonObject) {
            // A missing key throws JSONException, which is swallowed. The values are stored only
            // when all three are non-empty, and openId is the only one copied into mParmInfo.
            try {
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                        && !TextUtils.isEmpty(openId)) {
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(openId);
                    mParmInfo.setOpenId(openId);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Second QQ stage. It adds avatar and nickname to the openId already in mParmInfo and reports
     * success.
     */
    class UserInfoListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            //返回值是空的说明没获取到，
            if (null == response) {
                mLoginImg.loginFaild(mActivity.getString(R.string.privilege_grant_failed));
            } else {
                //成功返回一个参数
                try {
                    JSONObject jo = (JSONObject) response;
                    Log.i("cyb", "JSONObject==" + jo.toString());
                    //获取头像【如果用于免登陆，请使用大一点的像素进行展示，否则头像就很模糊】
                    String avatar = jo.getString("figureurl_qq_2");
                    //获取用户昵称
                    String nickName = jo.getString("nickname");
                    // These fields are written onto the shared mParmInfo, so the openId from
                    // AuthorizeListener is kept. A missing key reaches the catch below and becomes
                    // a failure.
                    mParmInfo.setAvatar(avatar);
                    mParmInfo.setNickName(nickName);
                    mParmInfo.setType(LoginType.QQ);

                    mLoginImg.loginSuccess(mParmInfo);

                } catch (Exception e) {
                    mLoginImg.loginFaild(mActivity.getString(R.string.privilege_grant_failed) + "e==" + e.getMessage());
                }
            }
        }

        @Override
        public void onError(UiError error) {
            mLoginImg.loginFaild(mActivity.getString(R.string.privilege_grant_failed) + error.errorDetail);
        }

        @Override
        public void onCancel() {
            mLoginImg.loginCancel();
        }

    }

    /**
     * 微信登陆的广播
     */
    private class MyLocationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the shared ParmInfo with the object the sender put under the "para" extra,
            // which must be a Serializable ParmInfo.
            mParmInfo = (ParmInfo) intent.getSerializableExtra("para");
            mLoginImg.loginSuccess(mParmInfo);
        }

    }

    /**
     * 设置是否为后台自动登录
     * @param loginAuto
     */
    public void isLoginAuto(boolean loginAuto){
        // Read in AuthListener.onComplete. Pass true to keep the Weibo authorization after login.
        this.loginAuto = loginAuto;
        }


    /**
     * 微博认证授权回调类。
     */
    class AuthListener implements WeiboAuthListener {

        private LogOutRequestListener mLogoutRequestListener = new LogOutRequestListener();

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // The token is parsed from the SDK result bundle. If the session is not valid, the
            // "code" value from that bundle is reported as the failure, and it can be null.
            if (mAccessToken.isSessionValid()) {

                mUsersAPI = new UsersAPI(mActivity, "YOUR_WEIBO_APP_KEY", mAccessToken);
                // The uid string must be numeric, or Long.parseLong throws NumberFormatException
                // on the callback thread.
                long uid = Long.parseLong(mAccessToken.getUid());
                // The profile request is asynchronous. The logout below is started right away
                // without waiting for it, so the two requests run at the same time.
                mUsersAPI.show(uid, mListener);

                //退出微博登录
                if(!loginAuto){
                    new LogoutAPI(mActivity, "YOUR_WEIBO_APP_KEY", mAccessToken).logout(mLogoutRequestListener);
                }

            } else {
                // 授权失败，返回 code
                String code = values.getString("code");
                mLoginImg.loginFaild(code);
            }
        }

        @Override
        public void onCancel() {
            mLoginImg.loginCancel();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            mLoginImg.loginFaild(e.getMessage());
        }

        private class LogOutRequestListener implements RequestListener {

            @Override
            public void onComplete(String response) {

                // The token is cleared only when the response parses and contains "result". An
                // empty response leaves mAccessToken set.
                if (!TextUtils.isEmpty(response)) {

                    try {
                        JSONObject obj = new JSONObject(response);
                        obj.getString("result");

                        Log.i("cyb", "新浪微博注销授权结果 response==" + response);

                        mAccessToken = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onWeiboException(WeiboException e) {
            }

        }

        /**
         * 微博 OpenAPI 回调接口。
         */
        private RequestListener mListener = new RequestListener() {
            @Override
            public void onComplete(String response) {
                // An empty profile response produces no callback at all, so the caller gets
                // neither success nor failure.
                if (!TextUtils.isEmpty(response)) {

                    // 调用 User#parse 将JSON串解析成User对象
                    User user = User.parse(response);
                    // All four fields come from the Weibo user object, so any openId left from an
                    // earlier QQ login is overwritten.
                    mParmInfo.setOpenId(user.id);
                    mParmInfo.setAvatar(user.avatar_large);
                    mParmInfo.setType(LoginType.Sina);
                    mParmInfo.setNickName(user.name);

                    mLoginImg.loginSuccess(mParmInfo);
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {

                mLoginImg.loginFaild(e.getMessage());
            }
        };

    }

}
