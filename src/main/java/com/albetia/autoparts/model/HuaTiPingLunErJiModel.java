/*
 * Topic reply that reuses the shop reply fields and adds its own comment_id.
 */
package com.albetia.autoparts.model;

/**
 * 话题的二级评论（回复）：与店铺的二级评论相同，只是评论id叫comment_id
 */
public class HuaTiPingLunErJiModel extends ShopSecondCommentModel {
    private String comment_id;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    @Override
    public String getCommentId() {
        // Overriding getCommentId makes code written against ShopSecondCommentModel read this
        // comment_id.
        return comment_id;
    }
}
