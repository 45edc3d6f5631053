package com.albetia.autoparts.utils.popup;

/**
 * 评论确认监听（新）
 * type  0   手动关闭软键盘
 * type  1   发送评论    关闭软键盘
 */
public interface PingLunWindowSureListener {

    void OnSureCilckListener(String comment, int type);
}
