/*
 * Describes one recruitment industry or position class with an id, a name and two separate
 * selection flags. Through the interfaces it implements, it reports getId as class_id, getName as
 * class_name and isChoose as is_Select. Being Serializable, it can be written out whole.
 */
package com.albetia.autoparts.model;

import com.albetia.autoparts.imp.ClazzImp;
import com.albetia.autoparts.utils.popup.FilterCondition;

import java.io.Serializable;

/**
 * @Description: 招聘行业
 */

public class ZhaoPinHangYeModel implements ClazzImp, Serializable, FilterCondition {
    private String class_id="";

    private String class_name="";
    /**
     * This flag starts as "0" and is the one isChoose returns.
     */
    private String is_Select = "0";

    /**
     * A separate flag that isChoose does not read, so setting it leaves the interface's selection
     * state unchanged.
     */
    private String is_choose = "0";

    public String getIs_choose() {
        return is_choose;
    }

    public void setIs_choose(String is_choose) {
        this.is_choose = is_choose;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    @Override
    public String getId() {
        return class_id;
    }

    @Override
    public String getName() {

        return class_name;
    }

    @Override
    public String isChoose() {
        return is_Select;
    }

    public String getIs_Select() {
        return is_Select;
    }

    public void setIs_Select(String is_Select) {
        this.is_Select = is_Select;
    }
}
