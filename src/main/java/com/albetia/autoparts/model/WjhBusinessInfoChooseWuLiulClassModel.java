/*
 * Carries one logistics company choice as a short name and an id, both Strings with plain
 * accessors. The id field is named merchant_class_id, so code reading the id must use that name.
 */
package com.albetia.autoparts.model;

/**
 * 物流公司选择列表数据接收
 */
public class WjhBusinessInfoChooseWuLiulClassModel {


    private String logistics_class_name;//物流公司简称
    private String merchant_class_id;//物流公司id

    public String getLogistics_class_name() {
        return logistics_class_name;
    }

    public void setLogistics_class_name(String logistics_class_name) {
        this.logistics_class_name = logistics_class_name;
    }

    public String getMerchant_class_id() {
        return merchant_class_id;
    }

    public void setMerchant_class_id(String merchant_class_id) {
        this.merchant_class_id = merchant_class_id;
    }
}
