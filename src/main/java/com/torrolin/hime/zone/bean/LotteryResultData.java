/*
 * Pairs one latest_lottery_yard String with a list of LotteryDetailsData.Lottery entries; both are
 * null until their setters run and are stored as given.
 */
package com.torrolin.hime.zone.bean;

import java.util.List;

public class LotteryResultData {

	private String latest_lottery_yard;

	private List<LotteryDetailsData.Lottery> lottery_yards_list;

	public String getLatest_lottery_yard() {
		return latest_lottery_yard;
	}

	public void setLatest_lottery_yard(String latest_lottery_yard) {
		this.latest_lottery_yard = latest_lottery_yard;
	}

	public List<LotteryDetailsData.Lottery> getLottery_yards_list() {
		return lottery_yards_list;
	}

	public void setLottery_yards_list(
			List<LotteryDetailsData.Lottery> lottery_yards_list) {
		this.lottery_yards_list = lottery_yards_list;
	}

}
