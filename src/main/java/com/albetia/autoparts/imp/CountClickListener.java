/*
 * Callback whose explain method receives a single string argument.
 */
package com.albetia.autoparts.imp;

public interface CountClickListener {
    /**
     * 监听按钮
     */
    void explain(String args);
}
