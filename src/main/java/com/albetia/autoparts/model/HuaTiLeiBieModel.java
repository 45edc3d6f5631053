/*
 * Holds one topic class and serves it through three contracts: LabelClassListModel, ClazzImp and
 * Serializable. Every field starts as an empty string, so the getters return "" rather than null
 * until set.
 */
package com.albetia.autoparts.model;

import com.albetia.autoparts.imp.ClazzImp;
import com.albetia.autoparts.ui.label.LabelClassListModel;

import java.io.Serializable;

//话题类型 列表model
public class HuaTiLeiBieModel implements LabelClassListModel, Serializable,ClazzImp {
    private String topic_class_id="";
    private String topic_class_name="";
    private String order_num="";
    private String is_select="";

    public String getOrder_num() {
        return order_num;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getIs_select() {
        return is_select;
    }

    /**
     * For LabelClassListModel, the news class id maps onto topic_class_id.
     */
    @Override
    public String getNews_class_id() {
        return topic_class_id;
    }

    /**
     * The news class name likewise maps onto topic_class_name.
     */
    @Override
    public String getNews_class_name() {
        return topic_class_name;
    }

    public String getTopic_class_id() {
        return topic_class_id;
    }

    public void setTopic_class_id(String topic_class_id) {
        this.topic_class_id = topic_class_id;
    }

    public String getTopic_class_name() {
        return topic_class_name;
    }

    public void setTopic_class_name(String topic_class_name) {
        this.topic_class_name = topic_class_name;
    }

    /**
     * ClazzImp reads the same id field, so all three id getters always agree.
     */
    @Override
    public String getId() {
        return topic_class_id;
    }

    /**
     * Returns the same name as getNews_class_name and getTopic_class_name.
     */
    @Override
    public String getName() {
        return topic_class_name;
    }
}
