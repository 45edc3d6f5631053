/*
 * Stores a news class name, an id and an is_select string, and exposes them through
 * LabelClassListModel, whose methods read and write those fields; the type is also Serializable.
 */
package com.albetia.autoparts.model;

import com.albetia.autoparts.ui.label.LabelClassListModel;

import java.io.Serializable;

public class NewsClazzModel implements LabelClassListModel, Serializable {
    private String news_class_name;
    private String news_class_id;
    private String is_select;

    @Override
    public String getNews_class_name() {
        return news_class_name;

    }

    /**
     * Always returns null because this type keeps no order number, so code calling this interface
     * method must handle a null result.
     */
    @Override
    public String getOrder_num() {
        return null;
    }

    @Override
    public void setIs_select(String is_select) {
        this.is_select = is_select;

    }

    public void setNews_class_name(String news_class_name) {
        this.news_class_name = news_class_name;
    }

    @Override
    public String getIs_select() {
        return is_select;
    }

    @Override
    public String getNews_class_id() {

        return news_class_id;
    }

    public void setNews_class_id(String news_class_id) {

        this.news_class_id = news_class_id;
    }
}
