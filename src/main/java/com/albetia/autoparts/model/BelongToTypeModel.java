/*
 * Holds one merchant type id and name and serves them through both PublishSupportImp and
 * FilterCondition. getId and getName return merchant_type_id and merchant_type_name, so the object
 * can fill either kind of list.
 */
package com.albetia.autoparts.model;

import com.albetia.autoparts.imp.FilterCondition;
import com.albetia.autoparts.imp.PublishSupportImp;

public class BelongToTypeModel implements PublishSupportImp, FilterCondition {
    private String merchant_type_id;
    private String merchant_type_name;
    private String isChooseIgnore;             //是否选中

    public String getMerchant_type_name() {
        return merchant_type_name;
    }

    public void setMerchant_type_name(String merchant_type_name) {
        this.merchant_type_name = merchant_type_name;
    }

    public String getMerchant_type_id() {
        return merchant_type_id;
    }

    public void setMerchant_type_id(String merchant_type_id) {
        this.merchant_type_id = merchant_type_id;
    }

    public String getId() {
        return merchant_type_id;
    }

    public String getName() {
        return merchant_type_name;
    }

    /**
     * Selection state comes from isChooseIgnore, which in this class only setIsChooseIgnore
     * writes.
     */
    @Override
    public String getIsChoose() {
        return isChooseIgnore;
    }

    @Override
    public void setIsChoose(String isChoose) {

    }

    public String getIsChooseIgnore() {
        return isChooseIgnore;
    }

    public void setIsChooseIgnore(String isChooseIgnore) {
        this.isChooseIgnore = isChooseIgnore;
    }
}
