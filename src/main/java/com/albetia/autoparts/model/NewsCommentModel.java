/*
 * Holds a first-level comment on a news item: author, avatar, content, time, praise count, an
 * is_praise flag and its replies. Only the praise count and is_praise have setters, so they are
 * the only values other classes can change directly.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯的一级评论
 */
public class NewsCommentModel {
    private String comment_id;
    private String user_id;
    private String user_nick_name;
    private String head_img;
    private String comment_content;
    private String add_time;
    /**
     * comment_praise_count is text. To raise it from "4" to "5", a caller parses it, adds one and
     * writes the String back through the setter.
     */
    private String comment_praise_count;
    private String is_praise;
    /**
     * The reply list starts empty rather than null and has no setter. The getter returns this same
     * list typed as List, so replies a caller adds or removes through it show up here.
     */
    private ArrayList<NewsSecondComment> reply_comment_list = new ArrayList<NewsSecondComment>();

    public String getComment_id() {
        return comment_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getComment_content() {
        return comment_content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getComment_praise_count() {
        return comment_praise_count;
    }

    public void setComment_praise_count(String comment_praise_count) {
        this.comment_praise_count = comment_praise_count;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public List<NewsSecondComment> getReply_comment_list() {
        return reply_comment_list;
    }
}
