/*
 * Builds parameter maps for recruitment-related server actions and passes each, with an action
 * name, to BaseDataManager.getResultWithVersion, returning its String result unchanged. Each
 * method creates its own HashMap, so calls share no state and need no order. The list methods send
 * either an empty map or paging fields, and the write methods copy caller values under fixed keys.
 */
package com.albetia.autoparts.data;

import android.text.TextUtils;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.model.ZhaoPinXiangQingModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 招聘接口数据管理
 */
public class ZhaoPinShuJuGuanLi {
    /**
     * 行业分类列表
     */
    public static String industrylist(){
        // The map stays empty, so only the action name tells these three category requests apart.
        Map<String,String> map=new HashMap<>();
        return BaseDataManager.getResultWithVersion("industrylist",map);
    }
    /**
     * 职位分类列表
     */
    public static String positionclasslist(){
        Map<String,String> map=new HashMap<>();
        return BaseDataManager.getResultWithVersion("positionclasslist",map);
    }
    /**
     * 职位标签列表
     */
    public static String positionlabellist(){
        Map<String,String> map=new HashMap<>();
        return BaseDataManager.getResultWithVersion("positionlabellist",map);
    }
    /**
     * 添加招聘信息
     */
    public static String addpositioninfo(ZhaoPinXiangQingModel model,String userid){
        // Fields are copied from the model as they are, so a getter that returns null puts a null
        // value, which HashMap accepts.
        Map<String,String> map=new HashMap<>();
        map.put("industry_id",model.getIndustry_id());
        map.put("company_name",model.getCompany_name());
        map.put("addrss_detail",model.getAddrss_detail());
        map.put("company_type",model.getCompany_type());
        map.put("company_desc",model.getCompany_desc());
        map.put("position_class_id",model.getPosition_class_id());
        map.put("position_tiltle",model.getPosition_tiltle());
        map.put("need_num",model.getNeed_num());
        map.put("province_id",model.getProvince_id());
        map.put("city_id",model.getCity_id());
        // TextUtils.isEmpty is true for both null and "", so a missing district is sent as "0".
        // For example, "" becomes "0" while "12" stays "12".
        if(TextUtils.isEmpty(model.getDistrict_id())){
            map.put("district_id","0");
        }else{
            map.put("district_id",model.getDistrict_id());
        }
        // The request key salary_type takes the value of getSalary. The keys are what the server
        // receives, so changing any key string changes the request.
        map.put("salary_type",model.getSalary());
        map.put("end_time",model.getEnd_time());
        map.put("position_desc",model.getPosition_desc());
        map.put("work_experience",model.getWork_experience());
        map.put("sex",model.getSex());
        map.put("education_limit",model.getEducation_limit());
        map.put("age_limit",model.getAge_limit());
        map.put("position_temptation",model.getPosition_temptation());
        map.put("position_label_ids",model.getPosition_label_ids());
        map.put("contact_name",model.getContact_name());
        map.put("contact_tel",model.getContact_tel());
        // user_id comes from the method argument rather than from the model.
        map.put("user_id",userid);
        return BaseDataManager.getResultWithVersion("addpositioninfo",map);
    }

    /**
     * 招聘信息列表
     */
    public static String mypositionlist(String page,String user_id){
        Map<String,String> map=new HashMap<>();
        map.put("page",page);
        // PAGE_SIZE is turned into a string by concatenation, so every page asks for the same
        // size. The page value is passed through untouched.
        map.put("page_size",ConstantParam.PAGE_SIZE + "");
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("mypositionlist",map);
    }
/***
 * 我发布的招聘信息列表
 */
    public static String getMyPublishPositionList(String page,String user_id){
        Map<String,String> map=new HashMap<>();
        map.put("page",page);
        map.put("page_size",ConstantParam.PAGE_SIZE + "");
        // These parameters match mypositionlist exactly, so only the action name
        // mypublicpositionlist selects a different list.
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("mypublicpositionlist",map);
    }
    /**
     * 招聘信息详情
     */
    public static String positioninfo(String position_id,String user_id){
        Map<String,String> map=new HashMap<>();
        map.put("position_id",position_id);
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("positioninfo",map);
    }
    /**
     * 收藏或取消收藏招聘信息
     */
    public static String addorcancelcollectinfo(String key_id ,String user_id){
        Map<String,String> map=new HashMap<>();
        map.put("key_id",key_id);
        map.put("user_id",user_id);
        // The fixed value "5" goes with key_id here, and addshareinfo sends the same value.
        map.put("type","5");
        return BaseDataManager.getResultWithVersion("addorcancelcollectinfo",map);
    }
    /**
     * 分享招聘信息
     */
    public static String addshareinfo(String key_id,String user_id){
        Map<String,String> map=new HashMap<>();
        map.put("key_id",key_id);
        map.put("user_id",user_id);
        map.put("type","5");
        return BaseDataManager.getResultWithVersion("addshareinfo",map);
    }
    /**
     * 删除招聘信息
     */
    public static String deletepositioninfo(String position_id){
        Map<String,String> map=new HashMap<>();
        // Only position_id is sent, and no user id goes with this request.
        map.put("position_id",position_id);
        return BaseDataManager.getResultWithVersion("deletepositioninfo",map);
    }
    /**
     * 修改商品上下架
     * @param key_id 商品id
     * @param type 上下架状态
     */
    public static String updatesalestate(String key_id,String type){
        Map<String,String> map=new HashMap<>();
        map.put("key_id",key_id);
        // The caller's type is sent unchanged as the sale state, and key_id names the item it
        // applies to.
        map.put("type",type);
        return BaseDataManager.getResultWithVersion("updatesalestate",map);
    }
}
