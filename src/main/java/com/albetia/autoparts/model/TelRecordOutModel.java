/*
 * Holds one summary row of six String fields (answer_tel_num, answer_user_id, nick_name,
 * head_image, last_time and tel_count), each with a plain getter and setter.
 */
package com.albetia.autoparts.model;

public class TelRecordOutModel {
    private String answer_tel_num;
    private String last_time;
    private String head_image;
    private String nick_name;
    private String answer_user_id;
    private String tel_count;

    /**
     * last_time is raw text with no parsing or format check.
     */
    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    /**
     * tel_count stays text, so a caller that sorts or sums by it must parse it and handle null,
     * because no default is set.
     */
    public String getTel_count() {
        return tel_count;
    }

    public void setTel_count(String tel_count) {
        this.tel_count = tel_count;
    }

    public String getAnswer_tel_num() {
        return answer_tel_num;
    }

    public void setAnswer_tel_num(String answer_tel_num) {
        this.answer_tel_num = answer_tel_num;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getAnswer_user_id() {
        return answer_user_id;
    }

    public void setAnswer_user_id(String answer_user_id) {
        this.answer_user_id = answer_user_id;
    }
}
