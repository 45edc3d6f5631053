/*
 * Holds one record of five String fields (tel_num, add_time, talk_time, user_id and
 * answer_user_id), each with a getter and setter. Times are kept as text, so no date or duration
 * arithmetic happens here; a caller must parse add_time and talk_time itself, and unset fields
 * read as null.
 */
package com.albetia.autoparts.model;

public class TelRecordDetailModel {
    private String tel_num;
    private String add_time;
    private String talk_time;
    private String user_id;
    private String answer_user_id;

    public String getAnswer_user_id() {
        return answer_user_id;
    }

    public void setAnswer_user_id(String answer_user_id) {
        this.answer_user_id = answer_user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTalk_time() {
        return talk_time;
    }

    public void setTalk_time(String talk_time) {
        this.talk_time = talk_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTel_num() {
        return tel_num;
    }

    public void setTel_num(String tel_num) {
        this.tel_num = tel_num;
    }
}
