/*
 * Holds a reply under a news comment and exposes it through CommentImp. Each getter maps an
 * interface method onto one field. For example, getPUserName returns p_nick_name and getUserName
 * returns user_nick_name.
 */
package com.albetia.autoparts.model;

import com.albetia.autoparts.imp.CommentImp;

/**
 * 资讯的二级评论（回复）
 */
public class NewsSecondComment implements CommentImp {
    private String comment_id;
    private String user_id;
    private String user_nick_name;
    private String content;
    /**
     * The p_ fields back getPUserId and getPUserName and are kept apart from the user_ fields.
     * With no setters, every field reads null unless it is filled within the class.
     */
    private String p_user_id;
    private String p_nick_name;

    @Override
    public String getCommentId() {
        return comment_id;
    }

    @Override
    public String getPUserName() {
        return p_nick_name;
    }

    @Override
    public String getUserName() {
        return user_nick_name;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getUserId() {
        return user_id;
    }

    @Override
    public String getPUserId() {
        return p_user_id;
    }
}
