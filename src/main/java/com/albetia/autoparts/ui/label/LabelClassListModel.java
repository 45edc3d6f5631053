/*
 * Exposes a label class's id, name, order and settable selected flag as strings.
 */
package com.albetia.autoparts.ui.label;

public interface LabelClassListModel {
    String getNews_class_id();
    String getNews_class_name();
    String getIs_select();
    String getOrder_num();
    void setIs_select(String is_select);
}
