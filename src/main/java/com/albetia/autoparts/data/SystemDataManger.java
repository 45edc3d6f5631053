/*
 * Request builders for the launch image, open cities, balance top-up, order payment, the lottery
 * and crash reports. Each method puts its arguments into a new map and returns
 * BaseDataManager.getResultWithVersion for one action name. The exception is getOpenCityData,
 * which returns LydDataManager.getBelongToArea directly.
 */
package com.albetia.autoparts.data;

import com.albetia.autoparts.constant.ConstantParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统：启动图、开通城市、充值支付、抽奖
 */
public class SystemDataManger {
    /**
     * 功能：获取启动图片
     * @param timestamp 上次获取的时间戳，第一次为0
     */
    public static String getStartImg(String timestamp){
        Map<String, String> map = new HashMap<String, String>();
        map.put("timestamp", timestamp);
        return BaseDataManager.getResultWithVersion("startimg", map);
    }

    /**
     * 功能：开通城市列表（热门城市和全部城市）
     */
    public static String getOpenCityData(){
        // Adds nothing to LydDataManager.getBelongToArea, so both entry points yield the same
        // data.
        return LydDataManager.getBelongToArea();
    }

    /**
     * 功能：余额充值
     * @param user_id 用户ID
     * @param money 充值金额
     * @param pay_type 1：支付宝 2：微信
     */
    public static String addrecharge(String user_id, String money, String pay_type){
        Map<String, String> map = new HashMap<String, String>();
        // money is passed as the caller's text, with no formatting or range check here.
        map.put("user_id", user_id);
        map.put("money", money);
        map.put("pay_type", pay_type);
        return BaseDataManager.getResultWithVersion("addrecharge", map);
    }

    /**
     * 功能：订单支付
     * @param order_sn 订单号
     * @param pay_type 0：余额 1：支付宝 2：微信
     * @param mark 1：商家订单 2：会员订单
     * @param is_use_fees 1：先使用余额
     * @param pay_pwd 支付密码
     */
    public static String hybridpaycashier(String order_sn, String pay_type, String mark, String is_use_fees, String pay_pwd){
        // Every argument is forwarded as given, pay_pwd included, whatever pay_type says.
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_sn", order_sn);
        map.put("pay_type", pay_type);
        map.put("mark", mark);
        map.put("is_use_fees", is_use_fees);
        map.put("pay_pwd", pay_pwd);
        return BaseDataManager.getResultWithVersion("hybridpaycashier", map);
    }

    /**
     * 功能：抽奖信息（剩余次数、积分、奖项）
     * @param user_id 用户ID
     */
    public static String getChouMsg(String user_id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("lotteryinfo", map);
    }

    /**
     * 功能：抽奖
     * @param user_id 用户ID
     */
    public static String getPlayResult(String user_id){
        // Sends the same single parameter as getChouMsg; the action name alone makes this call
        // draw rather than only read.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("addlotteryrecord", map);
    }

    /**
     * 功能：中奖记录列表
     * @param user_id 用户ID
     * @param page 分页
     */
    public static String getWheelWinRecord(String user_id, int page){
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        // The page is sent as decimal text, with the size fixed by ConstantParam.PAGE_SIZE as in
        // the other list calls.
        map.put("page", page + "");
        map.put("page_size", ConstantParam.PAGE_SIZE + "");
        return BaseDataManager.getResultWithVersion("lotteryrecordlist", map);
    }

    /**
     * 功能：上传崩溃信息
     * @param user_id 用户ID
     * @param error_content 错误信息
     */
    public static String addAppError(String user_id, String error_content){
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        // device_type is fixed to "1" on every report; only user_id and the error text vary.
        map.put("device_type", "1");
        map.put("error_content", error_content);
        return BaseDataManager.getResultWithVersion("addapperrorinfo", map);
    }
}
