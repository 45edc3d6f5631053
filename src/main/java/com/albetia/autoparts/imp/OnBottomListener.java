/*
 * Parameterless callback fired through onBottom, carrying no position or data.
 */
package com.albetia.autoparts.imp;

public interface OnBottomListener {
    /**
     * 监听是否在接近受限于容器底部
     */
    void onBottom();
}
