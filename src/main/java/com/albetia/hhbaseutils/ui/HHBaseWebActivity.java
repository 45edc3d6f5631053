package com.albetia.hhbaseutils.ui;

/**
 * 显示网页的页面，网页控件和加载由子类提供
 */
public abstract class HHBaseWebActivity extends HHBaseDataActivity {
}
