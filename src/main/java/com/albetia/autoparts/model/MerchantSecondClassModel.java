/*
 * Wraps a list of second-level merchant classes together with praise and collect counts. It is
 * Serializable, so the whole object can be written with Java serialization.
 */
package com.albetia.autoparts.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantSecondClassModel implements Serializable {
    private String praise_count;
    private String collect_count;
    /**
     * Has no initializer, so the getter returns null until the setter runs; callers must check it
     * before iterating.
     */
    private ArrayList<MerchantSecondClassListModel> merchant_class_list;
    public String getPraise_count() {
        return praise_count;
    }
    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }
    public String getCollect_count() {
        return collect_count;
    }
    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }
    public ArrayList<MerchantSecondClassListModel> getMerchant_class_list() {
        return merchant_class_list;
    }
    public void setMerchant_class_list(
            ArrayList<MerchantSecondClassListModel> merchant_class_list) {
        this.merchant_class_list = merchant_class_list;
    }
    
}
