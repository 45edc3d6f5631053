/*
 * Holds a third-party login result: open id, avatar, nick name and LoginType. It has setters only,
 * so values go in through them. None of the fields has a default, so any field left unset stays
 * null.
 */
package com.albetia.autoparts.model;

import java.io.Serializable;

/**
 * 三方登录的结果：open id、头像、昵称和登录方式。微信登录时由广播 "WechatLogin" 的 "para" 传来，所以可序列化。
 */
public class ParmInfo implements Serializable {

    private String openId;
    private String avatar;
    private String nickName;
    private LoginType type;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setType(LoginType type) {
        this.type = type;
    }
}
