package com.albetia.autoparts.ui.rong;

import io.rong.imlib.model.MessageContent;

/**
 * 自定义消息（HH:CustomMsg）：好友申请、好友变更、群变更等通知，由RongYunNotificationReceiver按推送内容处理
 */
public class AddFirendMessage extends MessageContent {
}
