/*
 * Callback for a filter row tap, given the row's position, id, name and adapter.
 */
package com.albetia.autoparts.utils.popup;

/**   * 条目点击监听
 */
public interface OnItemChooseCilckListener {

    void OnItemCilckListener(int position, String id, String title, FilterTextViewAdapter adapter);
}
