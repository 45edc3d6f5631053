/*
 * Holds a user's point figures as strings plus the list of LotterModel entries for one message.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

//抽奖消息
public class ChouJiangMsgModel {
    private String point_times;
    private String user_points;
    private String user_id;
    /**
     * Starts empty, so looping over the getter is fine before a set; setLottery_set_list swaps the
     * reference and does not copy.
     */
    private ArrayList<LotterModel> lottery_set_list = new ArrayList<>();

    public String getPoint_times() {
        return point_times;
    }

    public void setPoint_times(String point_times) {
        this.point_times = point_times;
    }

    public String getUser_points() {
        return user_points;
    }

    public void setUser_points(String user_points) {
        this.user_points = user_points;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ArrayList<LotterModel> getLottery_set_list() {
        return lottery_set_list;
    }

    public void setLottery_set_list(ArrayList<LotterModel> lottery_set_list) {
        this.lottery_set_list = lottery_set_list;
    }
}
