/*
 * Holds one comment with its own user_id and nick_name plus a second pair, p_user_id and
 * p_nick_name, and presents them through CommentImp so interface code need not know the field
 * names. Each CommentImp getter maps straight to one field, with getUserName reading nick_name and
 * getPUserId and getPUserName reading the p_ pair.
 */
package com.albetia.autoparts.model;

import com.albetia.autoparts.imp.CommentImp;

import java.io.Serializable;

public class ShopSecondCommentModel implements CommentImp, Serializable {
    private String user_id;
    private String nick_name;
    private String merchant_comment_id;
    private String content;
    private String p_user_id;
    private String p_nick_name;

    public String getP_nick_name() {
        return p_nick_name;
    }

    public void setP_nick_name(String p_nick_name) {
        this.p_nick_name = p_nick_name;
    }

    public String getP_user_id() {
        return p_user_id;
    }

    public void setP_user_id(String p_user_id) {
        this.p_user_id = p_user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMerchant_comment_id() {
        return merchant_comment_id;
    }

    public void setMerchant_comment_id(String merchant_comment_id) {
        this.merchant_comment_id = merchant_comment_id;
    }

    /**
     * Returns the same value as getMerchant_comment_id; both getters exist side by side, one
     * serving CommentImp callers and one serving direct use of this type.
     */
    @Override
    public String getCommentId() {
        return merchant_comment_id;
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
    public String getUserName() {
        return nick_name;
    }

    @Override
    public String getPUserId() {
        return p_user_id;
    }

    @Override
    public String getPUserName() {
        return p_nick_name;
    }

    /**
     * This is the only setter for content, since CommentImp offers none, so the value must be
     * written through this model type.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
