/*
 * Holds a second-level merchant class: its id, name, image, initial letter, a choice marker and a
 * list of third-level classes. It implements Comparable so a list of these sorts by initial
 * letter. It also implements FilterCondition, whose three methods return the id, name and choice
 * marker fields. Because it is Serializable, the whole object, third list included, can be written
 * with Java serialization.
 */
package com.albetia.autoparts.model;

import android.support.annotation.NonNull;

import com.albetia.autoparts.utils.popup.FilterCondition;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantSecondClassListModel implements Serializable,Comparable<MerchantSecondClassListModel>,FilterCondition {
    private String  merchant_class_id;
    private String  merchant_class_name;
    private String  thumb_img;
    private String isChooseIgnore;
    private String initial_letter;
    /**
     * Has no initializer, unlike the list fields in other models, so it stays null until set.
     */
    private ArrayList<MerchantThirdClassListModel> third_list;
    
    public ArrayList<MerchantThirdClassListModel> getThird_list() {
        return third_list;
    }
    public void setThird_list(ArrayList<MerchantThirdClassListModel> third_list) {
        this.third_list = third_list;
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
    public String getIsChooseIgnore() {
        return isChooseIgnore;
    }
    public void setIsChooseIgnore(String isChooseIgnore) {
        this.isChooseIgnore = isChooseIgnore;
    }
    public String getInitial_letter() {
        return initial_letter;
    }
    public void setInitial_letter(String initial_letter) {
        this.initial_letter = initial_letter;
    }
    /**
     * Orders by String.compareTo on the initial letters, so "A" comes before "B" and, by char
     * code, "Z" comes before "a". A null initial_letter on either object throws
     * NullPointerException.
     */
    @Override
    public int compareTo(@NonNull MerchantSecondClassListModel o) {
        return initial_letter.compareTo(o.getInitial_letter());
    }
    @Override
    public String getId() {
        return merchant_class_id;
    }
    @Override
    public String getName() {
        return merchant_class_name;
    }
    @Override
    public String isChoose() {
        return isChooseIgnore;
    }
}
