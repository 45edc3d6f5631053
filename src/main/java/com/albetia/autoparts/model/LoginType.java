/*
 * Lists three login types, and declaration order gives them ordinals 0 to 2.
 */
package com.albetia.autoparts.model;

public enum LoginType {
    QQ, Wechat, Sina;
}
