/*
 * Callback receiving a clicked item's position together with its view.
 */
package com.albetia.autoparts.imp;

import android.view.View;

public interface AdapterClickListener {
    /**
     * 适配器监听
     */
    void onAdapterClick(int position, View mView);
}
