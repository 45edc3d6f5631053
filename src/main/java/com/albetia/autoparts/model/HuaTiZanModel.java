/*
 * Holds one user who praised a topic: an id and a nick name, both starting as "" rather than null.
 */
package com.albetia.autoparts.model;

/**
 * 给话题点赞的人
 */
public class HuaTiZanModel {
    private String user_id = "";
    private String nick_name = "";

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
