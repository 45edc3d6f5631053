/*
 * Middle level of the merchant class tree: an id and a name plus the third_list of leaf entries
 * under it. The list starts null and the getter returns the stored reference, so callers must
 * check for null, and any changes they make are shared.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

public class WjhChooseNormalClassMerchatClassSecondListModel
{
    private String merchant_class_id;


    private String merchant_class_name;
    private ArrayList<WjhChooseNormalClassMerchatClassThirdListModel> third_list;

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

    public ArrayList<WjhChooseNormalClassMerchatClassThirdListModel> getThird_list()
    {
        return third_list;
    }

    public void setThird_list(ArrayList<WjhChooseNormalClassMerchatClassThirdListModel> third_list)
    {
        this.third_list = third_list;
    }
}
