/*
 * Holds a user's score and sign-in flag for the mall, both as nullable strings with plain
 * accessors.
 */
package com.albetia.autoparts.model;

public class MallUserInfoModel {
    private String scores;
    private String is_sign;
    public String getIs_sign() {
        return is_sign;
    }
    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }
    public String getScores() {
        return scores;
    }
    public void setScores(String scores) {
        this.scores = scores;
    }
    
}
