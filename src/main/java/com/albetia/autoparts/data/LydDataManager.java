package com.albetia.autoparts.data;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LydDataManager{
    /**
     * 功能：我的收藏列表
     *
     * @param merchant_type_id 商家类型ID
     * @param merchant_class_id 商家类ID
     * @param lng 经度
     * @param lat 纬度
     * @param user_id 用户ID
     * @param type 1：商家列表 2：活动列表
     * @param page
     */
    public static String getMyCollectBusiness(String merchant_type_id, String merchant_class_id, String lng, String lat, String user_id, String type, String page){
        Map<String, String> map = new HashMap<String, String>();
        map.put("merchant_type_id", merchant_type_id);
        map.put("merchant_class_id", merchant_class_id);
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("user_id", user_id);
        map.put("type", type);
        map.put("page", page);
        map.put("page_size", ConstantParam.PAGE_SIZE + "");
        return BaseDataManager.getResultWithVersion("merchantotherlist", map);
    }

    /**
     * 方法说明：功能：修改用户手机号码
     * @param login_pwd 登录密码
     * @param verify_code 验证码
     * @param user_tel 手机号
     * @param user_id 用户ID
     */
    public static String resetTelNumber(String login_pwd,String verify_code,String user_tel,
                                        String user_id){
        Map<String,String> map = new HashMap<String,String>();
        map.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd)));
        map.put("verify_code",verify_code);
        map.put("user_tel",user_tel);
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("editloginname", map);
    }
    /**
     * 方法说明：功能：商家优评列表
     * @param type 0：好评 1中间 2：差评
     * @param user_id 用户ID
     * @param page
     */
    public static String getBusinessHighMark(String type,String user_id,String page){
        Map<String,String> map = new HashMap<String,String>();
        map.put("type", type);
        map.put("user_id",user_id);
        map.put("page_size", ConstantParam.PAGE_SIZE + "");
        map.put("page", page);
        return BaseDataManager.getResultWithVersion("merchantshighpraiselist", map);
    }
    /**
     * 方法说明：功能：用户签到
     * @param user_id 用户ID
     */
    public static String getSignIn(String user_id){
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("addsigninfo", map);
    }
    /**
     * 方法说明：功能：签到记录列表
     * @param user_id 用户ID
     * @param page 分页
     */
    public static String getSignInList(String user_id,String page){
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",user_id);
        map.put("page_size", ConstantParam.PAGE_SIZE + "");
        map.put("page", page);
        return BaseDataManager.getResultWithVersion("signpointchangerecord", map);
    }
    /**
     * 方法说明：功能：我的积分记录列表
     * @param user_id 用户ID
     * @param page 分页
     */
    public static String getMyPointsList(String user_id,String page){
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",user_id);
        map.put("page_size", ConstantParam.PAGE_SIZE + "");
        map.put("page", page);
        return BaseDataManager.getResultWithVersion("pointchangerecord", map);
    }
    /**
     * 方法说明：功能：系统消息
     * @param system_id 消息ID
     * @param user_id 用户ID
     */
    public static String getSystemInfo(String system_id,String user_id){
        Map<String,String> map = new HashMap<String,String>();
        map.put("system_id",system_id);
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("systeminfo", map);
    }
    /**
     * 方法说明：功能：清空消息列表
     * @param user_id 用户ID
     */
    public static String clearSystemInfo(String user_id){
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("emptysystemuserinfo", map);
    }
    /**
     * 方法说明：功能：删除单个消息
     * @param user_id 用户ID
     * @param system_id 消息ID
     */
    public static String clearOneSystemInfo(String user_id,String system_id){
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",user_id);
        map.put("system_id",system_id);
        return BaseDataManager.getResultWithVersion("delsinglesystemuser", map);
    }
    /**
     * 方法说明：功能：消息列表
     * @param user_id 用户ID
     * @param page 分页
     */
    public static String getSystemInfoList(String user_id,String page){
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",user_id);
        map.put("page_size", ConstantParam.PAGE_SIZE + "");
        map.put("page", page);
        return BaseDataManager.getResultWithVersion("systemlist", map);
    }
    /**
     * 方法说明：功能：加入或取消黑名单
     * @param auser_id 自己的用户id
     * @param puser_id 对方的用户id
     */
    public static String addOrDelblack(String auser_id,String puser_id){
        Map<String,String> map = new HashMap<String,String>();
        map.put("auser_id",auser_id);
        map.put("puser_id",puser_id);
        return BaseDataManager.getResultWithVersion("addordelblack", map);
    }
    /**
     * 方法说明：功能：黑名单和关注信息列表
     * @param group_id 0：获取黑名单列表 1：获取关注列表
     * @param key_words 可为空
     * @param data_type 是否分页 0：分页 1：不分页
     * @param user_id 用户id
     */
    public static String getBlackList(String group_id,String key_words,String data_type,String user_id){
        Map<String,String> map = new HashMap<String,String>();
        map.put("group_id",group_id);
        map.put("key_words",key_words);
        map.put("data_type",data_type);
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("getmsguserrelation", map);
    }
    /**
     * 方法说明：功能：申请开店
     * @param contact_tel 联系电话
     * @param main_business 主营
     * @param address_detail 详细地址
     * @param contact 联系人
     * @param shop_name 店名
     *@param user_id  用户id
     *
     */
    public static String applyOpenShop(String contact_tel,String main_business,
                                       String address_detail,String contact,
                                       String shop_name,String user_id){
        Map<String,String> map = new HashMap<String, String>();
        map.put("contact_tel",contact_tel);
        map.put("main_business",main_business);
        map.put("address_detail",address_detail);
        map.put("contact",contact);
        map.put("shop_name",shop_name);
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("applyopenshop", map);
    }
    /**
     * 方法说明：功能：真心邀请使用数量信息
     * @param key_word 关键词
     * @param page 分页
     */
    public static String getUserCount(String key_word,String page){
        Map<String,String> map = new HashMap<String, String>();
        map.put("key_word",key_word);
        map.put("page_size", ConstantParam.PAGE_SIZE + "");
        map.put("page", page);
        return BaseDataManager.getResultWithVersion("usercountinfo", map);
    }
    /**
     * 方法说明：功能：用户电话信息
     * @param settype 设置类型 0：普通用户 1：商家用户  100:主账号电话
     */
    public static String customertel(String settype){
        Map<String,String> map = new HashMap<String, String>();
        map.put("set_type", settype);
        return BaseDataManager.getResultWithVersion("customertel", map);
    }
    /**
     * 方法说明：功能：电话拨打记录列表
     * @param user_id 用户ID
     * @param page 分页
     */
    public static String getTelRecordOutInList(String user_id, String page){
        Map<String,String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("page_size", ConstantParam.PAGE_SIZE + "");
        map.put("page", page);
        return BaseDataManager.getResultWithVersion("telrecordoutinlist", map);
    }
    /**
     * 方法说明：功能：拨出电话列表
     * @param user_id 用户ID
     * @param page 分页
     */
    public static String getTelRecordOutList(String user_id, String page){
        Map<String,String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("page_size", ConstantParam.PAGE_SIZE + "");
        map.put("page", page);
        return BaseDataManager.getResultWithVersion("telrecordoutlist", map);
    }
    /**
     * 方法说明：功能：接收电话列表
     * @param user_id 用户ID  0：接入未接通 1：接入接通
     * @param page 分页
     */
    public static String getTelRecordInList(String user_id, String page,String type,String click_user_id){
        Map<String,String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("page_size", ConstantParam.PAGE_SIZE + "");
        map.put("page", page);
        map.put("type", type);
        map.put("click_user_id", click_user_id);
        return BaseDataManager.getResultWithVersion("telrecordinlist", map);
    }
    /**
     * 方法说明：功能：获取地区列表
     * @param pid 父ID
     * @param layer_id  0：获取省  1:获取市  2:获取区
     */
    public static String getAreaList(String pid, String layer_id){
        Map<String,String> map = new HashMap<String, String>();
        map.put("pid", pid);
        map.put("layer_id", layer_id);
        return BaseDataManager.getResultWithVersion("regionlist", map);
    }

    /**
     * 方法说明：功能：所属区域列表
     */
    public static String getBelongToArea(){
        Map<String,String> map = new HashMap<String, String>();
        return BaseDataManager.getResultWithVersion("opencitylist", map);
    }
    /**
     * 方法说明：功能：所属行业列表
     */
    public static String getBelongToType(){
        Map<String,String> map = new HashMap<String, String>();
        return BaseDataManager.getResultWithVersion("merchanttypelist", map);
    }
    /**
     * 方法说明：功能：获取验证码
     * @param code_mark 验证码标识（0：找回密码  1： 注册 2：重要操作）
     * @param user_tel 用户电话
     */
    public static String getVerificationCode(String code_mark,String user_tel){
        Map<String,String> map = new HashMap<String, String>();
        map.put("code_mark", code_mark);
        map.put("user_tel", user_tel);
        return BaseDataManager.getResultWithVersion("getverifycode", map);
    }
    /**
     *
     * @param user_type 用户类型  0：普通用户  1：商家用户
     * @param lat 纬度
     * @param lng 经度
     * @param merchant_type_id 商家类型
     * @param address_detail 详细地址
     * @param open_city_id 开通城市id
     * @param district_id 区域id
     * @param city_id 城市id
     * @param province_id 省会id
     * @param nick_name 会员名
     * @param device_token 推送token
     * @param device_type 设备类型 0：ios 1：android 2：其他
     * @param verify_code 验证码
     * @param login_pwd 密码
     * @param login_name 登录名
     */
    public static String register(String user_type,String lat,String lng,String merchant_type_id,
                                  String address_detail,String open_city_id,String district_id,
                                  String city_id,String province_id,String nick_name,String device_token,
                                  String device_type,String verify_code,String login_pwd,String login_name){
        Map<String,String> map = new HashMap<String, String>();
        map.put("user_type",user_type);
        map.put("lat",lat);
        map.put("lng",lng);
        map.put("merchant_type_id",merchant_type_id);
        map.put("address_detail",address_detail);
        map.put("open_city_id",open_city_id);
        map.put("district_id",district_id);
        map.put("city_id",city_id);
        map.put("province_id",province_id);
        map.put("nick_name",nick_name);
        map.put("device_token",device_token);
        map.put("device_type",device_type);
        map.put("verify_code",verify_code);
        map.put("login_pwd",HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd)));
        map.put("login_name",login_name);
        return BaseDataManager.getResultWithVersion("regist", map);
    }

    /**
     *
     * @param user_type 用户类型  0：普通用户  1：商家用户
     * @param lng 经度
     * @param lat 纬度
     * @param device_token 推送token
     * @param device_type 设备类型 0：ios 1：android 2：其他
     * @param login_pwd 登陆密码
     * @param login_name 登陆用户名
     */
    public static String login(String user_type,String lng,String lat,String device_token,String device_type,String login_pwd,String login_name){
        Map<String,String> map = new HashMap<String, String>();
        map.put("user_type",user_type);
        map.put("lng",lng);
        map.put("lat",lat);
        map.put("device_token",device_token);
        map.put("device_type",device_type);
        map.put("login_pwd",HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd)));
        map.put("login_name",login_name);
        return BaseDataManager.getResultWithVersion("login", map);
    }

    /**
     * 功能：找回密码 设置新密码接口
     * @param verify_code 验证码
     * @param new_login_pwd 新密码
     * @param user_tel 用户电话
     */
    public static String updatePwd(String verify_code,String new_login_pwd,String user_tel){
        Map<String,String> map = new HashMap<String, String>();
        map.put("verify_code",verify_code);
        map.put("new_login_pwd",HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(new_login_pwd)));
        map.put("user_tel",user_tel);
        return BaseDataManager.getResultWithVersion("updatepwd", map);
    }

    /**
     * 方法说明：功能：设置修改密码
     * @param user_id 用户id
     * @param new_pwd 新密码
     * @param old_pwd 旧密码
     */
    public static String editPwd(String user_id,String new_pwd,String old_pwd){
        Map<String,String> map = new HashMap<String, String>();
        map.put("user_id",user_id);
        map.put("new_pwd",HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(new_pwd)));
        map.put("old_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(old_pwd)));
        return BaseDataManager.getResultWithVersion("editoldpwd", map);
    }
    /**
     * 方法说明：功能：获取个人信息
     * @param user_id 用户ID
     */
    public static String getMyInfo(String user_id){
        Map<String,String> map = new HashMap<String, String>();
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("userinfo", map);
    }
    /**
     * 方法说明：功能：设置个人信息
     * @param userinfo_str 字符串
     * @param mark 1：head_img 2：nick_name 3：birth_day 4：sex
     * @param user_id 用户ID
     */
    public static String setMyInfo(String userinfo_str,String mark,String user_id){
        Map<String,String> map = new HashMap<String, String>();
        map.put("userinfo_str",userinfo_str);
        map.put("mark",mark);
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("edituserinfo", map);
    }
    /**  付款信息
     * month_num     月数
     * vip_level  功能等级
     * */
    public static String addorderinfo(String month_num,String vip_level,String user_id){
        Map<String,String> map = new HashMap<String, String>();
        map.put("month_num",month_num);
        map.put("vip_level",vip_level);
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("addorderinfo", map);
    }
    /**
     * 方法说明：功能：设置个人头像
     * @param user_id 用户ID
     */
    public static String setMyInfoHeadImg(String user_id,String headPath){
        Map<String,String> map = new HashMap<String, String>();
        map.put("userinfo_str","");
        map.put("mark","1");
        map.put("user_id",user_id);
        Map<String,String> fileMap = new HashMap<String,String>();
        fileMap.put("head_img",headPath);
        return BaseDataManager.getUploadFileResultWithVersion("edituserinfo", map,fileMap);
    }
    /**
     * 方法说明：功能：设置用户地区
     * @param district_id 区id
     * @param city_id 市id
     * @param province_id 省id
     * @param user_id 用户ID
     */
    public static String setMyAddress(String district_id,String city_id,String province_id,String user_id){
        Map<String,String> map = new HashMap<String, String>();
        map.put("district_id",district_id);
        map.put("city_id",city_id);
        map.put("province_id",province_id);
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("edituseraddress", map);
    }
    /**
     * 方法说明：功能：获取用户中心信息
     * @param user_id 用户ID
     */
    public static String getUserCenter(String user_id){
        Map<String,String> map = new HashMap<String, String>();
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("usercenter", map);
    }
    /**
     * 方法说明：功能：设置激光推送id
     * @param device_token 激光推送id
     * @param user_id 用户id
     *
     */
    public static String updateDeviceState(String device_token, String user_id, String device_type){
        Map<String,String> map = new HashMap<String, String>();
        map.put("device_token",device_token);
        map.put("user_id",user_id);
        map.put("device_type", device_type);
        return BaseDataManager.getResultWithVersion("updatedevicestate", map);
    }

    /**
     * 方法说明：功能：添加建议意见
     * @param feed_back_content  意见内容
     * @param tel_phone  手机号
     * @param feed_back_type 意见类型
     * @param user_id  用户ID
     * @param photoPath  图片地址
     *
     */
    public static String addFeedback(String feed_back_content, String tel_phone, String feed_back_type, String user_id, List<String> photoPath){
        Map<String, String> map = new HashMap<String, String>();
        map.put("feed_back_content", feed_back_content);//反馈内容
        map.put("tel_phone", tel_phone);//电话号码
        map.put("feed_back_type", feed_back_type);//反馈类型
        map.put("user_id",user_id);//用户ID

        Map<String,String> fileMap = new HashMap<String, String>();
        if (photoPath.size()>0){
            for(int i = 0;i<photoPath.size();i++){
                if (!"add".equals(photoPath.get(i))) {
                    HHFileUtils.createDir(ConstantParam.UPLOAD_CACHE_DIR);
                    String   file_path = ConstantParam.UPLOAD_CACHE_DIR + System.currentTimeMillis() + ".jpg";
                    boolean  ya = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(photoPath.get(i), 1000,1000, file_path , 90);
                    if(ya){
                        fileMap.put("image"+i,file_path);

                    }else {
                        fileMap.put("image"+i,photoPath.get(i));
                    }

                }
            }
        }
        return BaseDataManager.getUploadFileResultWithVersion("addfeedback", map,fileMap);

    }
    /**
     * 方法说明：功能：获取分享地址
     *
     */
    public static String getShareAddress(){
        Map<String, String> map = new HashMap<String, String>();
        return BaseDataManager.getResultWithVersion("shareaddress", map);
    }
    /**
     * 方法说明：功能：获取帮助页面
     * @param helper_id 1:常见问题 2：服务协议 3：关于我们
     */
    public static String getUserHelperUrl(String helper_id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("helper_id", helper_id);
        return BaseDataManager.getResultWithVersion("userhelpdetail", map);
    }
    /**
     * 方法说明：功能：获取城市信息
     * @param city_id 城市ID
     */
    public static String getCityCustomInfo(String city_id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("city_id", city_id);
        return BaseDataManager.getResultWithVersion("citycustominfo", map);
    }
    /**
     * 方法说明：功能：提现列表
     * @param page 分页
     * @param user_id 用户id
     *
     */
    public static String accountchangefeeslist(String page, String user_id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page);
        map.put("page_size", ConstantParam.PAGE_SIZE + "");
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("accountchangefeeslist", map);
    }

    /**
     * 方法名：myaccountlist
     * 功能：获取账户信息 get
     * 参数：user_id       用户ID
     * page            分页
     */
    public static String myaccountlist(String user_id, String page){
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("page", page);
        map.put("page_size", ConstantParam.PAGE_SIZE + "");
        return BaseDataManager.getResultWithVersion("myaccountlist", map);
    }

    /**
     * 方法名：setdefaultaccount
     * 功能：设置默认账户 post
     * 参数：user_account_id      账户ID
     */
    public static String setdefaultaccount(String user_account_id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_account_id", user_account_id);
        return BaseDataManager.getResultWithVersion("setdefaultaccount", map);
    }

    /**
     * 方法名：deluseraccount
     * 功能：删除账户 post
     * 参数：user_account_id      账户ID
     * user_id        用户ID
     */
    public static String deluseraccount(String user_account_id, String user_id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_account_id", user_account_id);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("deluseraccount", map);
    }
    /**
     * 方法名：adduseraccount
     * 功能：添加账户 post
     * 参数：user_id    用户ID
     * verify_code       验证码
     * account_no       账号
     * account_type       账户类型   0:微信  1:支付宝 2：银行
     * true_name         用户真名
     * is_default         默认账户  1：默认 0 非默认
     * bank_card_name    银行名字
     */
    public static String adduseraccount(String user_id, String verify_code, String account_no, String account_type, String true_name, String is_default, String bank_card_name){
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        map.put("is_default", is_default);
        map.put("bank_name", bank_card_name);
        map.put("verify_code", verify_code);
        map.put("card_master", true_name);
        map.put("account_type", account_type);
        map.put("user_account", account_no);
        return BaseDataManager.getResultWithVersion("adduseraccount", map);
    }

    /**
     * 方法名：userfeesanddefault
     * 功能：返回默认账号和赠送提现额 get
     * 参数： user_id       用户ID
     */
    public static String userfeesanddefault(String user_id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("userfeesanddefault", map);
    }

    /**
     * 方法名：addwithdrawalsapply
     * 功能：提现申请 post
     * 参数：user_id    用户ID
     * withdrawals_amount       提现金额
     * account_id       账户ID
     * apply_take_pwd       提现密码
     */
    public static String addwithdrawalsapply(String user_id, String withdrawals_amount, String account_id, String apply_take_pwd){
        Map<String, String> map = new HashMap<String, String>();
        map.put("account_id", account_id);
        map.put("user_id", user_id);
        map.put("withdrawals_amount", withdrawals_amount);
        map.put("apply_take_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(apply_take_pwd)));
        return BaseDataManager.getResultWithVersion("addwithdrawalsapply", map);
    }

    /**
     * 方法名：updatewithdrawalspwd
     * 功能：设置提现密码和修改提现密码 post
     * 参数：userId用户ID
     * verifyCode 验证码
     * psw新提现密码
     */
    public static String updatewithdrawalspwd(String userId, String verifyCode, String psw){
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("verify_code", verifyCode);
        map.put("withdrawals_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(psw)));
        return BaseDataManager.getResultWithVersion("updatewithdrawalspwd", map);
    }


    /**
     * 功能：提现记录列表
     * userId 用户ID
     * page 分页
     */
    public static String withdrawalslist(String user_id, int page){
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("page_size", ConstantParam.PAGE_SIZE + "");
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("withdrawalslist", map);
    }

}
