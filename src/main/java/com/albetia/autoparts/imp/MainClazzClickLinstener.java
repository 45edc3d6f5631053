/*
 * Callback handing over the whole MainClazzModel of the clicked item.
 */
package com.albetia.autoparts.imp;

import com.albetia.autoparts.model.MainClazzModel;

public interface MainClazzClickLinstener {
    //点击某个item
    public void onItemlick(MainClazzModel model);
}
