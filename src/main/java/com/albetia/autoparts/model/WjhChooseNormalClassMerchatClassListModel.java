/*
 * Top level of a three-level merchant class tree. Each entry has an id, a name, a list of
 * second-level children and a text flag marking entries filtered by a chooser. Second-level
 * entries hold third_list, so a walk of the tree goes from this list into second_list and then
 * into third_list.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

public class WjhChooseNormalClassMerchatClassListModel
{
    private String merchant_class_id;
    private String merchant_class_name;
    private ArrayList<WjhChooseNormalClassMerchatClassSecondListModel> second_list;
    /**
     * Free text, null until set; its values are not checked here.
     */
    private String isChooseIgnore;//是否是选择器过滤得数据

    public String getMerchant_class_id()
    {
        return merchant_class_id;
    }

    public void setMerchant_class_id(String merchant_class_id)
    {
        this.merchant_class_id = merchant_class_id;
    }

    public String getMerchant_class_name()
    {
        return merchant_class_name;
    }

    public void setMerchant_class_name(String merchant_class_name)
    {
        this.merchant_class_name = merchant_class_name;
    }

    public ArrayList<WjhChooseNormalClassMerchatClassSecondListModel> getSecond_list()
    {
        return second_list;
    }

    public void setSecond_list(ArrayList<WjhChooseNormalClassMerchatClassSecondListModel> second_list)
    {
        this.second_list = second_list;
    }

    public String getIsChooseIgnore()
    {
        return isChooseIgnore;
    }

    public void setIsChooseIgnore(String isChooseIgnore)
    {
        this.isChooseIgnore = isChooseIgnore;
    }
}
