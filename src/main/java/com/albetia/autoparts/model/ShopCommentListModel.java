/*
 * Holds one merchant review: reviewer id, nick name and avatar, score, text, time, attached
 * gallery images and replies. It is Serializable, so it can be passed as a whole. That succeeds
 * only if CommentGrallyModel and ShopSecondCommentModel are serializable too, because Java
 * serializes the elements of both lists.
 */
package com.albetia.autoparts.model;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商家评价（列表、详情、商家首页、新消息）
 */
public class ShopCommentListModel implements Serializable {
    private String merchant_comment_id;
    private String user_id;
    private String nick_name;
    private String head_img;
    /**
     * score is a String, so whoever draws stars must parse it. It reads null until set.
     */
    private String score;
    private String content;
    private String add_time;
    /**
     * Both lists start empty, so a review with no images or replies reads as empty lists rather
     * than null. The getters return these same objects. The setters replace them, so a null passed
     * to a setter removes the empty default.
     */
    private ArrayList<CommentGrallyModel> comment_gallery_list = new ArrayList<>();
    private ArrayList<ShopSecondCommentModel> reply_list = new ArrayList<>();

    public String getMerchant_comment_id() {
        return merchant_comment_id;
    }

    public void setMerchant_comment_id(String merchant_comment_id) {
        this.merchant_comment_id = merchant_comment_id;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public ArrayList<CommentGrallyModel> getComment_gallery_list() {
        return comment_gallery_list;
    }

    public void setComment_gallery_list(ArrayList<CommentGrallyModel> comment_gallery_list) {
        this.comment_gallery_list = comment_gallery_list;
    }

    public ArrayList<ShopSecondCommentModel> getReply_list() {
        return reply_list;
    }

    public void setReply_list(ArrayList<ShopSecondCommentModel> reply_list) {
        this.reply_list = reply_list;
    }
}
