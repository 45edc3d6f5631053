/*
 * Holds one lottery entry, with a reward, a level and a set id, as nullable strings with plain
 * accessors and no validation.
 */
package com.albetia.autoparts.model;

public class LotterModel {
    private String lottery_reward;
    /**
     * The level is a string, so String.compareTo orders levels by text: "10" sorts before "9".
     */
    private String lottery_level;
    private String lottery_set_id;
    public String getLottery_reward() {
        return lottery_reward;
    }
    public void setLottery_reward(String lottery_reward) {
        this.lottery_reward = lottery_reward;
    }
    public String getLottery_level() {
        return lottery_level;
    }
    public void setLottery_level(String lottery_level) {
        this.lottery_level = lottery_level;
    }
    public String getLottery_set_id() {
        return lottery_set_id;
    }
    public void setLottery_set_id(String lottery_set_id) {
        this.lottery_set_id = lottery_set_id;
    }
}
