/*
 * Contract pairing an id and name with a string selection state.
 */
package com.albetia.autoparts.imp;

/**
 * 普通发布支持查找的对象实现接口
 */
public interface PublishSupportImp {

    String getId();

    String getName();

    String getIsChoose();

    void setIsChoose(String isChoose);


}
