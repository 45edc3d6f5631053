/*
 * Stores merchant_type_name and merchant_type_id and exposes them through ClazzImp as getName and
 * getId, so code written for ClazzImp can list these entries without knowing this type.
 */
package com.albetia.autoparts.model;

import com.albetia.autoparts.imp.ClazzImp;

public class ShopTypeModel implements ClazzImp {
    private String merchant_type_name;
    private String merchant_type_id;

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

    /**
     * Returns the same value as getMerchant_type_id.
     */
    @Override
    public String getId() {
        return merchant_type_id;
    }

    @Override
    public String getName() {
        return merchant_type_name;
    }
}
