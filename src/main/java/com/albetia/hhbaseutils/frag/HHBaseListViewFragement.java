package com.albetia.hhbaseutils.frag;

/**
 * 分页列表Fragment，分页规则同HHBaseRefreshListViewFragement
 */
public abstract class HHBaseListViewFragement<T> extends HHBaseRefreshListViewFragement<T> {
}
