/*
 * Callback reporting only the clicked item's position, with no view.
 */
package com.albetia.autoparts.imp;

public interface ItemClickListener {
    //条目点击
    public void onItemClick(int position);
}
