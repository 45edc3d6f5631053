/*
 * Holds a third-level merchant class: its id, name, image and a choice marker. It exposes the id,
 * name and marker through FilterCondition, the same interface the second-level class implements.
 */
package com.albetia.autoparts.model;

import com.albetia.autoparts.utils.popup.FilterCondition;

import java.io.Serializable;

public class MerchantThirdClassListModel implements Serializable,FilterCondition {
    private String  merchant_class_id;
    private String  merchant_class_name;
    private String  thumb_img;
    private String isChoosed;
    public String getIsChoosed() {
        return isChoosed;
    }
    public void setIsChoosed(String isChoosed) {
        this.isChoosed = isChoosed;
    }
    public String getThumb_img() {
        return thumb_img;
    }
    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }
    public String getMerchant_class_name() {
        return merchant_class_name;
    }
    public void setMerchant_class_name(String merchant_class_name) {
        this.merchant_class_name = merchant_class_name;
    }
    public String getMerchant_class_id() {
        return merchant_class_id;
    }
    public void setMerchant_class_id(String merchant_class_id) {
        this.merchant_class_id = merchant_class_id;
    }
    @Override
    public String getId() {
        return merchant_class_id;
    }
    @Override
    public String getName() {
        return merchant_class_name;
    }
    /**
     * Returns the isChoosed string unchanged. It is a string, not a boolean, and stays null until
     * setIsChoosed runs.
     */
    @Override
    public String isChoose() {
        return isChoosed;
    }
    
}
