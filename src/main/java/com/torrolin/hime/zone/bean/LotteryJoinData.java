/*
 * Holds lottery entries split into two lists, underway and finished, plus two int counters, using
 * nested types for each entry and its item. LotteryJoinData owns the two lists of the nested
 * LotteryUnderwayInfo, and each entry points to one nested CommodityInfo, so the data forms a
 * three-level tree. Every class here is a plain mutable holder: each getter returns the field as
 * stored and each setter overwrites it. No setter checks its value, copies it or links it to
 * another field, so callers decide what is consistent.
 */
package com.torrolin.hime.zone.bean;

import java.util.List;

/**
 * Object fields start as null and the two ints as 0 until a setter runs, so readers must treat a
 * missing list and an empty one as separate cases.
 */
public class LotteryJoinData {

	/**
	 * The element type is the nested LotteryJoinData.LotteryUnderwayInfo, not the top-level class
	 * of the same name in this package, because a member class shadows it by simple name inside
	 * this class; the two differ, for example the timestamps here are String and there are long.
	 */
	private List<LotteryUnderwayInfo> underway;

	/**
	 * Same element type as underway; nothing here moves an entry from one list to the other or
	 * stops one entry from appearing in both.
	 */
	private List<LotteryUnderwayInfo> finished;


	/**
	 * Both ints default to 0 and accept any value, negatives included; no code here reads them or
	 * ties them to the list sizes.
	 */
	private int ex;
	private int more;

	public List<LotteryUnderwayInfo> getUnderway() {
		return underway;
	}

	/**
	 * Stores the caller's list reference itself, so later changes made to that list, whether
	 * through the caller or through getUnderway, show up in this object.
	 */
	public void setUnderway(List<LotteryUnderwayInfo> underway) {
		this.underway = underway;
	}

	public List<LotteryUnderwayInfo> getFinished() {
		return finished;
	}

	public void setFinished(List<LotteryUnderwayInfo> finished) {
		this.finished = finished;
	}

	public int getEx() {
		return ex;
	}

	public void setEx(int ex) {
		this.ex = ex;
	}

	public int getMore() {
		return more;
	}

	public void setMore(int more) {
		this.more = more;
	}

	/**
	 * One entry in either list, carrying its own commodity_name and commodity_id besides the full
	 * commodity_info; the setters keep these independent, so a change to one is not mirrored in
	 * the other.
	 */
	public static class LotteryUnderwayInfo {
		
		/**
		 * A String held apart from the timestamp fields below; nothing here derives it from them
		 * or checks that they agree.
		 */
		private String str_events_time; 
		private String commodity_name; 
		private String progress_state; 
		private String groupTitle;
		private CommodityInfo commodity_info; 
		private String draw_id; 
		private String draw_name; 
		private String state; 
		private String draw_phase; 
		private String commodity_id;
		private String lucky_draw_intro; 
		/**
		 * All timestamps here are Strings, so any numeric comparison or date parsing happens in
		 * callers, and non-numeric text passes through unchecked.
		 */
		private String lottery_timestamp; 
		private String events_end_timestamp; 
		private String events_start_timestamp; 
		private String actual_lottery_timestamp; 
		private String lottery_vague_mins; 
		/**
		 * Null until set, so a caller should check for null before iterating.
		 */
		private List<String> lottery_yards; 
		private String winning_state; 
		
		public String getStr_events_time() {
			return str_events_time;
		}
		public void setStr_events_time(String str_events_time) {
			this.str_events_time = str_events_time;
		}
		public String getCommodity_name() {
			return commodity_name;
		}
		public void setCommodity_name(String commodity_name) {
			this.commodity_name = commodity_name;
		}
		public String getProgress_state() {
			return progress_state;
		}
		public void setProgress_state(String progress_state) {
			this.progress_state = progress_state;
		}
		public String getGroupTitle() {
			return groupTitle;
		}
		public void setGroupTitle(String groupTitle) {
			this.groupTitle = groupTitle;
		}
		public CommodityInfo getCommodity_info() {
			return commodity_info;
		}
		public void setCommodity_info(CommodityInfo commodity_info) {
			this.commodity_info = commodity_info;
		}
		public String getDraw_name() {
			return draw_name;
		}
		public void setDraw_name(String draw_name) {
			this.draw_name = draw_name;
		}
		public String getEvents_end_timestamp() {
			return events_end_timestamp;
		}
		public void setEvents_end_timestamp(String events_end_timestamp) {
			this.events_end_timestamp = events_end_timestamp;
		}
		public String getEvents_start_timestamp() {
			return events_start_timestamp;
		}
		public void setEvents_start_timestamp(String events_start_timestamp) {
			this.events_start_timestamp = events_start_timestamp;
		}
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}
		public List<String> getLottery_yards() {
			return lottery_yards;
		}
		public void setLottery_yards(List<String> lottery_yards) {
			this.lottery_yards = lottery_yards;
		}
		
		public String getLucky_draw_intro() {
			return lucky_draw_intro;
		}
		public void setLucky_draw_intro(String lucky_draw_intro) {
			this.lucky_draw_intro = lucky_draw_intro;
		}
		public String getDraw_phase() {
			return draw_phase;
		}
		public void setDraw_phase(String draw_phase) {
			this.draw_phase = draw_phase;
		}
		
		public String getLottery_timestamp() {
			return lottery_timestamp;
		}
		public void setLottery_timestamp(String lottery_timestamp) {
			this.lottery_timestamp = lottery_timestamp;
		}
		public String getDraw_id() {
			return draw_id;
		}
		public void setDraw_id(String draw_id) {
			this.draw_id = draw_id;
		}
		public String getActual_lottery_timestamp() {
			return actual_lottery_timestamp;
		}
		public void setActual_lottery_timestamp(String actual_lottery_timestamp) {
			this.actual_lottery_timestamp = actual_lottery_timestamp;
		}
		public String getCommodity_id() {
			return commodity_id;
		}
		public void setCommodity_id(String commodity_id) {
			this.commodity_id = commodity_id;
		}
		public String getLottery_vague_mins() {
			return lottery_vague_mins;
		}
		public void setLottery_vague_mins(String lottery_vague_mins) {
			this.lottery_vague_mins = lottery_vague_mins;
		}
		public String getWinning_state() {
			return winning_state;
		}
		public void setWinning_state(String winning_state) {
			this.winning_state = winning_state;
		}
	
	}
	
	/**
	 * Item details for one entry, a separate type from LotteryUnderwayInfo.Commodity in the
	 * top-level class, which adds fields such as currency_type and created_at; nothing here
	 * converts between them.
	 */
	public static class CommodityInfo {
	
	
		private String commodity_category; 
		private String commodity_intro_image; 
		private String commodity_brand; 
		private String commodity_main_image; 
		private String commodity_name; 
		/**
		 * Prices are Strings, so any arithmetic needs parsing by the caller, and whatever text is
		 * passed in is stored as given.
		 */
		private String commodity_original_price; 
		private String state; 
		private String commodity_intro; 
		private String lucky_draw_price; 
		private String commodity_place; 
		private String commodity_id;
		
		
	
		/**
		 * @Description: 返回:抽奖品类别
		 */
		public String getCommodity_category() {
			return commodity_category;
		}
	
		/**
		 * @Description: 设置:抽奖品类别
		 */
		public void setCommodity_category(String commodity_category) {
			this.commodity_category = commodity_category;
		}
		
		/**
		 * @Description: 返回:抽奖品详情图
		 */
		public String getCommodity_intro_image() {
			return commodity_intro_image;
		}
	
		/**
		 * @Description: 设置:抽奖品详情图
		 */
		public void setCommodity_intro_image(String commodity_intro_image) {
			this.commodity_intro_image = commodity_intro_image;
		}
		
		/**
		 * @Description: 返回:抽奖品牌
		 */
		public String getCommodity_brand() {
			return commodity_brand;
		}
	
		/**
		 * @Description: 设置:抽奖品牌
		 */
		public void setCommodity_brand(String commodity_brand) {
			this.commodity_brand = commodity_brand;
		}
		
		/**
		 * @Description: 返回:抽奖品缩略图
		 */
		public String getCommodity_main_image() {
			return commodity_main_image;
		}
	
		/**
		 * @Description: 设置:抽奖品缩略图
		 */
		public void setCommodity_main_image(String commodity_main_image) {
			this.commodity_main_image = commodity_main_image;
		}
		
		/**
		 * @Description: 返回:抽奖品名称
		 */
		public String getCommodity_name() {
			return commodity_name;
		}
	
		/**
		 * @Description: 设置:抽奖品名称
		 */
		public void setCommodity_name(String commodity_name) {
			this.commodity_name = commodity_name;
		}
		
		/**
		 * @Description: 返回:原售价
		 */
		public String getCommodity_original_price() {
			return commodity_original_price;
		}
	
		/**
		 * @Description: 设置:原售价
		 */
		public void setCommodity_original_price(String commodity_original_price) {
			this.commodity_original_price = commodity_original_price;
		}
		
		/**
		 * @Description: 返回:抽奖品状态
		 */
		public String getState() {
			return state;
		}
	
		/**
		 * @Description: 设置:抽奖品状态
		 */
		public void setState(String state) {
			this.state = state;
		}
		
		/**
		 * @Description: 返回:抽奖品简介
		 */
		public String getCommodity_intro() {
			return commodity_intro;
		}
	
		/**
		 * @Description: 设置:抽奖品简介
		 */
		public void setCommodity_intro(String commodity_intro) {
			this.commodity_intro = commodity_intro;
		}
		
		/**
		 * @Description: 返回:中奖价
		 */
		public String getLucky_draw_price() {
			return lucky_draw_price;
		}
	
		/**
		 * @Description: 设置:中奖价
		 */
		public void setLucky_draw_price(String lucky_draw_price) {
			this.lucky_draw_price = lucky_draw_price;
		}
		
		/**
		 * @Description: 返回:抽奖品产地
		 */
		public String getCommodity_place() {
			return commodity_place;
		}
	
		/**
		 * @Description: 设置:抽奖品产地
		 */
		public void setCommodity_place(String commodity_place) {
			this.commodity_place = commodity_place;
		}
		
		/**
		 * @Description: 返回:抽奖品id
		 */
		public String getCommodity_id() {
			return commodity_id;
		}
	
		/**
		 * @Description: 设置:抽奖品id
		 */
		public void setCommodity_id(String commodity_id) {
			this.commodity_id = commodity_id;
		}
	
	}
	
}
