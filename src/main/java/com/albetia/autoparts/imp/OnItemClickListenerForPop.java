/*
 * Callback receiving only the clicked item's integer position.
 */
package com.albetia.autoparts.imp;

public interface OnItemClickListenerForPop {
    void onItemClicked(int position);
}
