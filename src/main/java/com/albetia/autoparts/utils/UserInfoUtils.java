/*
 * Keeps the signed-in user's profile, location, city and merchant-type choices, chat counters and
 * messaging token as strings in one private SharedPreferences file, and rebuilds model and
 * parameter objects from them. Every reader and writer opens the same file, so values stored by
 * the reflective saveUserInfo overloads or the location and city savers are what getUserInfo,
 * getUserInfoParam and getRongUserInfo later read. Login state is read from whether the user id
 * key holds non-empty text, so blanking it in resetUserInfo(Context) is what ends a session. Every
 * write goes through commit, which writes to disk before returning.
 */
package com.albetia.autoparts.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.text.TextUtils;

import com.albetia.autoparts.model.BLogInModel;
import com.albetia.autoparts.model.LoginModel;
import com.albetia.autoparts.model.param.UserInfoParam;

import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Field;

/**
 * 获取用户个人信息
 */
public class UserInfoUtils {
    /**
     * Single preference file name shared by every method here; changing it orphans all previously
     * stored values.
     */
    private static final String CONFIG_NAME = "AdPlatform";

    /************************************获取 userInfo属性************************************/
    public static final String USER_ID = "user_id";//用户id
    public static final String NICK_NAME = "nick_name";//用户昵称
    public static final String HEAD_IMAGE = "head_image";//用户头像
    public static final String USER_FEES = "user_fees";//金额
    public static final String LA = "la";//纬度
    public static final String LO = "lo";//经度

    public static final String CITY_ID = "open_city_id";//城市id
    public static final String CITY_NAME = "open_city_name";//城市name
    public static final String MERCHANT_TYPE = "merchant_type_name";//商家类型
    public static final String MERCHANT_TYPE_ID = "merchant_type_id";//商家类型id

    public static final String UNREAD_CHAT_COUNT = "unread_chat_count";//聊天未读消息
    public static final String ADD_FRIEND = "add_friend";//添加好友
    public static final String BACKGROUD = "backgroud";//背景

    public static final String RONG_ERROR = "rong_error";//融云错误码
    public static final String RONG_TOKEN = "user_rong_token";//融云token
    public static final String USER_TYPE = "user_type";//用户类型

    public static final String PAY_PWD = "is_set_payment_pwd";//是否设置了支付密码


    public static final String TIMESTAMP = "timestamp";//时间戳
    public static final String SYSTEMINFO_COUNT = "systeminfo_count";//系统消息数
    public static final String INTERACTION_MSG = "interaction_msg";//互动消息
    public static final String FIRST_ENTRY = "first_entry";//标记第一次进入
    public static final String CLIENT_ID = "client_id";//客户端id

    /**
     * 用户状态
     */
    public static final String USER_POINTS = "user_points";//用户当前积分
    public static final String AUDIT_STATE = "audit_state";//审核状态
    public static final String NO_PASS_REASON = "no_pass_reason";//不通过原因
    public static final String STAR_LEVEL = "star_level";//店铺星级
    public static final String EXPIRATION_TIME = "expiration_time";//店铺过期时间

    /************************************闪屏图片地址************************************/
    public static final String LOCAL_PATH = "preference_splash_drawable_local_path";
    /**
     * Not blanked by resetUserInfo(Context), so the stored phone number survives logout.
     */
    public static final String LOGIN_NAME = "user_tel";//手机号

    /**
     * Mode 0 is Context.MODE_PRIVATE, the same mode the reflective save methods pass explicitly.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(CONFIG_NAME, 0);
        return preferences;
    }

    /**
     * Each call returns a fresh editor, so puts only persist through a commit on that same editor
     * instance.
     */
    private static Editor getEditor(Context context) {
        Editor editor = getSharedPreferences(context).edit();
        return editor;
    }

    /**
     * Returns "0" when the id key is absent or holds "", which matches the result of getUserID.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        String id = sharedPreferences.getString(UserInfoUtils.USER_ID, "");
        if (TextUtils.isEmpty(id) || id.length() == 0) {
            return "0";
        }
        return id;
    }

    /**
     * Only emptiness is tested, so any stored id, even "0", counts as logged in.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getSharedPreferences(context).getString(UserInfoUtils.USER_ID, ""));
    }

    //是否有未读信息
    public static boolean haveUnreadMessage(Context context) {
        final SharedPreferences sharedPreferences = getSharedPreferences(context);
        String unread_count = sharedPreferences.getString(UserInfoUtils.UNREAD_CHAT_COUNT, "");
        String pass_count = sharedPreferences.getString(ADD_FRIEND, "");
        String userId = sharedPreferences.getString(UserInfoUtils.USER_ID, "");
        if (!TextUtils.isEmpty(userId)) {
            if (!TextUtils.isEmpty(pass_count) || !TextUtils.isEmpty(unread_count)
                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same result as getUserId, reached through getUserInfo(Context, String), which returns "" for
     * the id so the "0" fallback here applies.
     */
    public static String getUserID(Context context) {
        String param = getUserInfo(context, USER_ID);
        if (TextUtils.isEmpty(param)) {
            param = "0";
        }
        return param;
    }

    /**
     * Like getCityId below, this turns a missing or blank value into "0" so callers can send it as
     * a numeric id.
     */
    public static String getMerchantTypeId(Context context) {
        String param = getUserInfo(context, MERCHANT_TYPE_ID);
        if (TextUtils.isEmpty(param)) {
            param = "0";
        }
        return param;
    }

    public static String getCityId(Context context) {
        String param = getUserInfo(context, CITY_ID);
        if (TextUtils.isEmpty(param)) {
            param = "0";
        }
        return param;
    }


    /**
     * Absent keys read as "", except the two coordinate keys, which read as "0". param must not be
     * null, because equals is called on it after the lookup.
     */
    public static String getUserInfo(Context context, String param) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        String result = sharedPreferences.getString(param, "");
        if (param.equals(LO) || param.equals(LA)) {
            if (TextUtils.isEmpty(result)) {
                result = "0";
            }
        }
        return result;
    }

    //获取请求时间戳
    public static String getTimestamp(Context context) {
        String param = getUserInfo(context, TIMESTAMP);
        if (TextUtils.isEmpty(param)) {
            param = "0";
        }
        return param;
    }

    /**
     * Fills a new LoginModel from ten profile keys, using "" for any that are missing; the
     * messaging token, user type and payment flag are not copied into it.
     */
    public static LoginModel getUserInfo(Context context) {
        LoginModel userInfoModel = new LoginModel();
        final SharedPreferences sharedPreferences = getSharedPreferences(context);
        userInfoModel.setUser_id(sharedPreferences.getString(UserInfoUtils.USER_ID, ""));
        userInfoModel.setNick_name(sharedPreferences.getString(UserInfoUtils.NICK_NAME, ""));
        userInfoModel.setHead_image(sharedPreferences.getString(UserInfoUtils.HEAD_IMAGE, ""));
        //用户当前积分
        userInfoModel.setUser_points(sharedPreferences.getString(UserInfoUtils.USER_POINTS, ""));
        //用户现有消费金额
        userInfoModel.setUser_fees(sharedPreferences.getString(UserInfoUtils.USER_FEES, ""));
        userInfoModel.setAudit_state(sharedPreferences.getString(UserInfoUtils.AUDIT_STATE, ""));
        userInfoModel.setNo_pass_reason(sharedPreferences.getString(UserInfoUtils.NO_PASS_REASON, ""));
        userInfoModel.setExpiration_time(sharedPreferences.getString(UserInfoUtils.EXPIRATION_TIME, ""));
        userInfoModel.setStar_level(sharedPreferences.getString(UserInfoUtils.STAR_LEVEL, ""));
        userInfoModel.setSysteminfo_count(sharedPreferences.getString(UserInfoUtils.SYSTEMINFO_COUNT, ""));
        return userInfoModel;

    }

    // 修改指定的值
    public static void saveUserInfo(Context context, String param, String value) {
        Editor editor = getEditor(context);
        editor.putString(param, value);
        editor.commit();
    }

    //保存城市配置
    public static void saveCityInfo(Context context, String cityId, String cityName, String merchantTypeId, String merchantTypeName) {
        Editor editor = getEditor(context);
        editor.putString(CITY_ID, cityId);
        editor.putString(CITY_NAME, cityName);
        editor.putString(MERCHANT_TYPE_ID, merchantTypeId);
        editor.putString(MERCHANT_TYPE, merchantTypeName);
        editor.commit();
    }

    //增加未读信息数
    public static void saveUnreadCount(Context context, String param) {
        final SharedPreferences sharedPreferences = getSharedPreferences(context);
        String count = sharedPreferences.getString(UserInfoUtils.ADD_FRIEND, "");
        int intCount = TurnsUtils.getInt(count, 0);
        int param_i = TurnsUtils.getInt(param, 0);
        Editor editor = getEditor(context);
        editor.putString(ADD_FRIEND, intCount + param_i + "");
        editor.commit();
    }

    /**
     * 通过反射保存登录信息
     */
    public static void saveUserInfo(Context context, BLogInModel model) {
        if (model != null) {
            SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, context.MODE_PRIVATE);
            //通过反射获取类的属性名与属性值的集合
            Field declaredFields[] = model.getClass().getDeclaredFields();
            Editor edit = sp.edit();

            try {
                for (Field field : declaredFields) {
                    field.setAccessible(true);
                    // field.get is read up to three times; a reflection failure leaves the loop
                    // early, but the finally block still commits whatever was put before the
                    // failure.
                    if (field.get(model) != null && !TextUtils.isEmpty(field.get(model).toString())) {
                        edit.putString(field.getName(), field.get(model).toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                edit.commit();
            }

        }
    }

    /**
     * 通过反射保存登录信息
     */
    public static void saveUserInfo(Context context, LoginModel model) {
        if (model != null) {
            SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, context.MODE_PRIVATE);
            //通过反射获取类的属性名与属性值的集合
            Field declaredFields[] = model.getClass().getDeclaredFields();
            Editor edit = sp.edit();
            try {

                for (Field field : declaredFields) {
                    field.setAccessible(true);
                    if (field.get(model) != null && !TextUtils.isEmpty(field.get(model).toString())) {
                        edit.putString(field.getName(), field.get(model).toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                edit.commit();
            }

        }
    }

    /**
     * Blanks the key instead of removing it. Readers with a non-empty default, such as
     * getUserInfoParam with "0", then get "" back, because a default applies only to an absent
     * key.
     */
    public static void resetUserInfo(Context context, String param) {
        Editor editor = getEditor(context);
        editor.putString(param, "");
        editor.commit();
    }

    //清除用户信息
    public static void resetUserInfo(Context mContext) {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        Editor spEd = sharedPreferences.edit();
        spEd.putString(UserInfoUtils.USER_ID, "");
        spEd.putString(UserInfoUtils.HEAD_IMAGE, "");
        spEd.putString(UserInfoUtils.NICK_NAME, "");
        spEd.putString(UserInfoUtils.RONG_ERROR, "");
        spEd.putString(UserInfoUtils.RONG_TOKEN, "");
        spEd.putString(UserInfoUtils.ADD_FRIEND, "");
        spEd.putString(UserInfoUtils.BACKGROUD, "");
        spEd.putString(UserInfoUtils.UNREAD_CHAT_COUNT, "");
        spEd.putString(UserInfoUtils.PAY_PWD, "");
        spEd.putString(UserInfoUtils.USER_FEES, "");
        spEd.putString(UserInfoUtils.USER_POINTS, "");
        spEd.putString(UserInfoUtils.USER_TYPE, "");
        spEd.putString(UserInfoUtils.MERCHANT_TYPE, "");
        spEd.putString(UserInfoUtils.MERCHANT_TYPE_ID, "");
        spEd.putString(INTERACTION_MSG, "");
        spEd.putString(UserInfoUtils.AUDIT_STATE, "");
        spEd.putString(UserInfoUtils.NO_PASS_REASON, "");
        spEd.putString(UserInfoUtils.STAR_LEVEL, "");
        spEd.putString(UserInfoUtils.EXPIRATION_TIME, "");
        spEd.putString(UserInfoUtils.SYSTEMINFO_COUNT, "");
        spEd.commit();
    }

    /**
     * 保存位置信息
     *
     * @param context
     * @param la
     * @param lo
     */
    public static void saveLocationInfo(Context context, String la, String lo) {
        Editor editor = getEditor(context);
        editor.putString(LA, la);
        editor.putString(LO, lo);
        editor.commit();
    }

    /**
     * 保存城市信息
     *
     * @param context
     * @param cityId
     * @param cityName
     */
    public static void saveCityInfo(Context context, String cityId, String cityName) {
        Editor editor = getEditor(context);
        editor.putString(CITY_ID, cityId);
        editor.putString(CITY_NAME, cityName);
        editor.commit();
    }


    /**
     * 保存商家类型
     *
     * @param context
     * @param merchantTypeId
     * @param merchantType
     */
    public static void saveMerchantInfo(Context context, String merchantTypeId, String merchantType) {
        Editor editor = getEditor(context);
        editor.putString(MERCHANT_TYPE_ID, merchantTypeId);
        editor.putString(MERCHANT_TYPE, merchantType);
        editor.commit();
    }

    // 获取用户信息,封装成参数
    public static UserInfoParam getUserInfoParam(Context context) {
        UserInfoParam userInfoParam = new UserInfoParam();
        final SharedPreferences sharedPreferences = UserInfoUtils.getSharedPreferences(context);
        userInfoParam.setUserId(sharedPreferences.getString(UserInfoUtils.USER_ID, "0"));
        userInfoParam.setLa(sharedPreferences.getString(UserInfoUtils.LA, "0"));
        userInfoParam.setLo(sharedPreferences.getString(UserInfoUtils.LO, "0"));
        return userInfoParam;
    }


    // 获取用户信息,封装成参数
    public static UserInfoParam getAllUserInfoParam(Context context) {
        UserInfoParam userInfoParam = new UserInfoParam();
        final SharedPreferences sharedPreferences = UserInfoUtils.getSharedPreferences(context);
        userInfoParam.setUserId(sharedPreferences.getString(UserInfoUtils.USER_ID, "0"));

        userInfoParam.setLa(sharedPreferences.getString(UserInfoUtils.LA, "0"));
        userInfoParam.setLo(sharedPreferences.getString(UserInfoUtils.LO, "0"));
        userInfoParam.setCityId(sharedPreferences.getString(UserInfoUtils.CITY_ID, "0"));
        userInfoParam.setCityName(sharedPreferences.getString(UserInfoUtils.CITY_NAME, ""));
        userInfoParam.setMerchantTypeId(sharedPreferences.getString(UserInfoUtils.MERCHANT_TYPE_ID, "0"));
        userInfoParam.setMerchantType(sharedPreferences.getString(UserInfoUtils.MERCHANT_TYPE, ""));
        return userInfoParam;
    }

    // 获取用户信息,封装成参数
    public static UserInfoParam getAllUserInfoIds(Context context) {
        UserInfoParam userInfoParam = new UserInfoParam();
        final SharedPreferences sharedPreferences = UserInfoUtils.getSharedPreferences(context);
        userInfoParam.setUserId(sharedPreferences.getString(UserInfoUtils.USER_ID, "0"));

        userInfoParam.setCityId(sharedPreferences.getString(UserInfoUtils.CITY_ID, "0"));
        userInfoParam.setMerchantTypeId(sharedPreferences.getString(UserInfoUtils.MERCHANT_TYPE_ID, "0"));
        return userInfoParam;
    }

    /**
     * 获取融云需要的user信息
     *
     * @return
     */

    public static UserInfo getRongUserInfo(Context context) {
        final SharedPreferences sharedPreferences = getSharedPreferences(context);
        String id = sharedPreferences.getString(USER_ID, "0");
        String name = sharedPreferences.getString(NICK_NAME, "");
        String iconUri = sharedPreferences.getString(HEAD_IMAGE, "");
        return new UserInfo(id, name, Uri.parse(iconUri));
    }


}
