/*
 * Callback receiving a position and view, same shape as AdapterClickListener.
 */
package com.albetia.autoparts.imp;

import android.view.View;

public interface AdapterViewClickListener {
    public void adapterViewClick(int position, View view);
}
