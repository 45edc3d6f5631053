/*
 * One top-level comment on a topic: author, text, time, like count and flag, and the replies under
 * it. Strings start as "" and reply_list as an empty list, so none of the getters return null
 * before a setter passes null.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

/**
 * 话题的一级评论
 */
public class HuaTiPingLunModel {
    private String comment_id = "";
    private String user_id = "";
    private String nick_name = "";
    private String head_img = "";
    private String content = "";
    private String add_time = "";
    /**
     * praise_count is text, so a local like means parsing it, for example "4" to 5, and storing
     * "5".
     */
    private String praise_count = "";
    private String is_praise = "";
    /**
     * getReply_list hands out this same list, so appending a reply there updates the comment
     * without a setter call.
     */
    private ArrayList<HuaTiPingLunErJiModel> reply_list = new ArrayList<>();

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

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

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public ArrayList<HuaTiPingLunErJiModel> getReply_list() {
        return reply_list;
    }

    public void setReply_list(ArrayList<HuaTiPingLunErJiModel> reply_list) {
        this.reply_list = reply_list;
    }
}
