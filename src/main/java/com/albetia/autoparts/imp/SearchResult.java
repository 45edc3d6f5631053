/*
 * Parcelable contract receiving a filter string; implementations can travel inside Intents.
 */
package com.albetia.autoparts.imp;

import android.os.Parcelable;

public interface SearchResult  extends Parcelable{

    /**
     * 根据关键字返回数据（filterString：过滤的数据）
     */
    void onSearchOk(String filterString);
}
