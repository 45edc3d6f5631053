/*
 * Read-only contract pairing an id with an image string.
 */
package com.albetia.autoparts.imp;

/**
 * 对解析数据封装的bean类的接口
 */
public interface CommonPublishImgImp {
    String getId();
    String getImage();
}
