/*
 * Serializable, read-only view of a comment: its id, its content, and id and name pairs for User
 * and PUser.
 */
package com.albetia.autoparts.imp;

import java.io.Serializable;

/**
 * 对解析数据封装的bean类的接口
 */
public interface CommentImp extends Serializable {
    String getCommentId();
    String getPUserName();
    String getUserName();
    String getContent();
    String getUserId();
    String getPUserId();
}
