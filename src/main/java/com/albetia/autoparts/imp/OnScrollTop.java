/*
 * Callback receiving a single boolean through returnTop.
 */
package com.albetia.autoparts.imp;

public interface OnScrollTop {
    void returnTop(boolean top);
}
