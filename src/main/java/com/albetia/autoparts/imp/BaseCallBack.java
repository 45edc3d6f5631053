/*
 * Single-method callback that delivers its result as one string.
 */
package com.albetia.autoparts.imp;

public interface BaseCallBack {
    void callBack(String result);
}
