/*
 * One lottery win record: the winner's nickname, the prize text and the time, all kept as strings
 * with plain accessors.
 */
package com.albetia.autoparts.model;

/**
 * 大转盘中奖记录
 */
public class FortuneWheelRecordModel {
	/**
	 * Fields default to null, unlike the topic models, which start with empty strings.
	 */
	private String nick_name;
	private String winning_reward;
	private String add_time;

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getWinning_reward() {
		return winning_reward;
	}

	public void setWinning_reward(String winning_reward) {
		this.winning_reward = winning_reward;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
