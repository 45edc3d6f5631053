/*
 * Holds the app's share title, text and address. It has getters only, so other classes cannot
 * change these Strings.
 */
package com.albetia.autoparts.model;

/**
 * 软件分享的标题、内容和地址（shareaddress）
 */
public class SystemShareModel {
    private String share_title;
    private String share_content;
    private String share_address;

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_address() {
        return share_address;
    }
}
