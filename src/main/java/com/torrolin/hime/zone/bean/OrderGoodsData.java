/*
 * Holds two int state codes, read and written through plain getters and setters.
 */
package com.torrolin.hime.zone.bean;

public class OrderGoodsData {

	/**
	 * operated_state: 
	 * 0：未操作 1：已抽奖，不可进行任何操作 2：可进行抽奖操作 -1：不可进行抽奖操作
	 * current_reserving_state: 0：未上榜 1：已上榜
	 */
	private int operated_state;
	/**
	 * Both ints default to 0, the first code listed for each in the comment above, and the setters
	 * accept any int, including codes not listed.
	 */
	private int current_reserving_state;
	
	public int getOperated_state() {
		return operated_state;
	}
	public void setOperated_state(int operated_state) {
		this.operated_state = operated_state;
	}
	public int getCurrent_reserving_state() {
		return current_reserving_state;
	}
	public void setCurrent_reserving_state(int current_reserving_state) {
		this.current_reserving_state = current_reserving_state;
	}
	
}
