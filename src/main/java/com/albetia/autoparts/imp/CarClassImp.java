/*
 * Contract for objects whose selection state is read and written as a string.
 */
package com.albetia.autoparts.imp;

public interface CarClassImp {
    //获取选择情况
    String getIsChoose();

    //设置选择情况
    void setIsChoose(String isChoose);
}
