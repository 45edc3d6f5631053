package com.albetia.autoparts.ui.rong;

import io.rong.imkit.DefaultExtensionModule;

/**
 * 聊天输入栏的扩展模块，替换融云默认模块
 */
public class SampleExtensionModule extends DefaultExtensionModule {
}
