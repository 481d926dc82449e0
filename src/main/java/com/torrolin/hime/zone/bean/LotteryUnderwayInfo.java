/*
 * Holds one draw with its timing, its list of lottery_yards and one nested Commodity item, as
 * plain mutable fields behind getters and setters. The outer object owns a single Commodity
 * reference, and each setter stores its argument as given with no checks or copies. Timestamps on
 * the outer class are long values while Commodity keeps its dates and prices as Strings, so
 * callers can compare times numerically but must parse any price or date text themselves.
 */
package com.torrolin.hime.zone.bean;

import java.util.List;

/**
 * Inside LotteryJoinData the simple name LotteryUnderwayInfo means that class's own nested type,
 * so this top-level class is reached there only by its full name.
 */
public class LotteryUnderwayInfo {

	private String draw_id;
	private String draw_name;
	
	private String draw_phase;
	private String lucky_draw_intro;
	private String commodity_id;
	/**
	 * The three times are long primitives, so an unset value reads as 0 rather than null; a caller
	 * cannot tell a 0 set on purpose from a field never set, for example an object with no
	 * lottery_timestamp assigned returns 0L.
	 */
	private long events_start_timestamp;
	private long events_end_timestamp;
	private long lottery_timestamp;
	
	/**
	 * The setter keeps the caller's list, so edits to that list after the call are visible here;
	 * null is allowed and is the default.
	 */
	private List<String> lottery_yards;
	
	/**
	 * Null until setCommodity is called, so getCommodity().getCommodity_name() on a fresh object
	 * throws NullPointerException.
	 */
	private Commodity commodity;
	
	
	public String getDraw_id() {
		return draw_id;
	}
	public void setDraw_id(String draw_id) {
		this.draw_id = draw_id;
	}
	public String getDraw_name() {
		return draw_name;
	}
	public void setDraw_name(String draw_name) {
		this.draw_name = draw_name;
	}
	public String getDraw_phase() {
		return draw_phase;
	}
	public void setDraw_phase(String draw_phase) {
		this.draw_phase = draw_phase;
	}
	public String getLucky_draw_intro() {
		return lucky_draw_intro;
	}
	public void setLucky_draw_intro(String lucky_draw_intro) {
		this.lucky_draw_intro = lucky_draw_intro;
	}
	
	public String getCommodity_id() {
		return commodity_id;
	}
	public void setCommodity_id(String commodity_id) {
		this.commodity_id = commodity_id;
	}
	public long getEvents_start_timestamp() {
		return events_start_timestamp;
	}
	public void setEvents_start_timestamp(long events_start_timestamp) {
		this.events_start_timestamp = events_start_timestamp;
	}
	public long getEvents_end_timestamp() {
		return events_end_timestamp;
	}
	public void setEvents_end_timestamp(long events_end_timestamp) {
		this.events_end_timestamp = events_end_timestamp;
	}
	public long getLottery_timestamp() {
		return lottery_timestamp;
	}
	public void setLottery_timestamp(long lottery_timestamp) {
		this.lottery_timestamp = lottery_timestamp;
	}
	
	public List<String> getLottery_yards() {
		return lottery_yards;
	}
	public void setLottery_yards(List<String> lottery_yards) {
		this.lottery_yards = lottery_yards;
	}
	public Commodity getCommodity() {
		return commodity;
	}
	public void setCommodity(Commodity commodity) {
		this.commodity = commodity;
	}
	
	/**
	 * Differs from LotteryJoinData.CommodityInfo by carrying id, currency_type, creater_id,
	 * created_at, updated_at and two str_ price fields; nothing here converts one into the other.
	 */
	public static class Commodity {
	
		/**
		 * Kept separate from commodity_id below; the two are independent Strings and nothing here
		 * requires them to match.
		 */
		private String id;
	
		private String commodity_id;
	
	
		private String commodity_name;
	
	
		private String commodity_intro;
	
	
		private String commodity_category;
	
	
		private String commodity_brand;
	
	
		private String commodity_place;
	
	
		private String commodity_main_image;
	
	
		private String commodity_intro_image;
	
	
		private String commodity_original_price;
	
	
		private String lucky_draw_price;
	
	
		/**
		 * Held apart from both price fields; nothing in this class applies it to them.
		 */
		private String currency_type;
	
	
		private String creater_id;
	
	
		private String state;
	
	
		/**
		 * Creation and update times are Strings here, unlike the long timestamps on the outer
		 * class, so ordering them needs parsing by the caller.
		 */
		private String created_at;
	
	
		private String updated_at;
	
	
		/**
		 * Each price appears twice, as commodity_original_price and lucky_draw_price above and as
		 * these str_ fields; each setter writes only its own field, so updating one leaves its
		 * partner unchanged until that is set too.
		 */
		private String str_commodity_original_price;

		private String str_lucky_draw_price;
	
		public String getId() {
			return id;
		}
	
		public void setId(String id) {
			this.id = id;
		}
		
		/**
		 * @Description 返回:抽奖品id
		 */
		public String getCommodity_id() {
			return commodity_id;
		}
	
		/**
		 * @Description 设置:抽奖品id
		 */
		public void setCommodity_id(String commodity_id) {
			this.commodity_id = commodity_id;
		}
		
		/**
		 * @Description 返回:抽奖品名称
		 */
		public String getCommodity_name() {
			return commodity_name;
		}
	
		/**
		 * @Description 设置:抽奖品名称
		 */
		public void setCommodity_name(String commodity_name) {
			this.commodity_name = commodity_name;
		}
		
		/**
		 * @Description 返回:抽奖品简介
		 */
		public String getCommodity_intro() {
			return commodity_intro;
		}
	
		/**
		 * @Description 设置:抽奖品简介
		 */
		public void setCommodity_intro(String commodity_intro) {
			this.commodity_intro = commodity_intro;
		}
		
		/**
		 * @Description 返回:抽奖品类别
		 */
		public String getCommodity_category() {
			return commodity_category;
		}
	
		/**
		 * @Description 设置:抽奖品类别
		 */
		public void setCommodity_category(String commodity_category) {
			this.commodity_category = commodity_category;
		}
		
		/**
		 * @Description 返回:抽奖品牌
		 */
		public String getCommodity_brand() {
			return commodity_brand;
		}
	
		/**
		 * @Description 设置:抽奖品牌
		 */
		public void setCommodity_brand(String commodity_brand) {
			this.commodity_brand = commodity_brand;
		}
		
		/**
		 * @Description 返回:抽奖品产地
		 */
		public String getCommodity_place() {
			return commodity_place;
		}
	
		/**
		 * @Description 设置:抽奖品产地
		 */
		public void setCommodity_place(String commodity_place) {
			this.commodity_place = commodity_place;
		}
		
		/**
		 * @Description 返回:抽奖品缩略图
		 */
		public String getCommodity_main_image() {
			return commodity_main_image;
		}
	
		/**
		 * @Description 设置:抽奖品缩略图
		 */
		public void setCommodity_main_image(String commodity_main_image) {
			this.commodity_main_image = commodity_main_image;
		}
		
		/**
		 * @Description 返回:抽奖品详情图
		 */
		public String getCommodity_intro_image() {
			return commodity_intro_image;
		}
	
		/**
		 * @Description 设置:抽奖品详情图
		 */
		public void setCommodity_intro_image(String commodity_intro_image) {
			this.commodity_intro_image = commodity_intro_image;
		}
		
		/**
		 * @Description 返回:原售价
		 */
		public String getCommodity_original_price() {
			return commodity_original_price;
		}
	
		/**
		 * @Description 设置:原售价
		 */
		public void setCommodity_original_price(String commodity_original_price) {
			this.commodity_original_price = commodity_original_price;
		}
		
		/**
		 * @Description 返回:中奖价
		 */
		public String getLucky_draw_price() {
			return lucky_draw_price;
		}
	
		/**
		 * @Description 设置:中奖价
		 */
		public void setLucky_draw_price(String lucky_draw_price) {
			this.lucky_draw_price = lucky_draw_price;
		}
		
		/**
		 * @Description 返回:货币类型
		 */
		public String getCurrency_type() {
			return currency_type;
		}
	
		/**
		 * @Description 设置:货币类型
		 */
		public void setCurrency_type(String currency_type) {
			this.currency_type = currency_type;
		}
		
		/**
		 * @Description 返回:创建者id
		 */
		public String getCreater_id() {
			return creater_id;
		}
	
		/**
		 * @Description 设置:创建者id
		 */
		public void setCreater_id(String creater_id) {
			this.creater_id = creater_id;
		}
		
		/**
		 * @Description 返回:抽奖品状态
		 */
		public String getState() {
			return state;
		}
	
		/**
		 * @Description 设置:抽奖品状态
		 */
		public void setState(String state) {
			this.state = state;
		}
		
		/**
		 * @Description 返回:创建时间
		 */
		public String getCreated_at() {
			return created_at;
		}
	
		/**
		 * @Description 设置:创建时间
		 */
		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}
		
		/**
		 * @Description 返回:更新时间
		 */
		public String getUpdated_at() {
			return updated_at;
		}
	
		/**
		 * @Description 设置:更新时间
		 */
		public void setUpdated_at(String updated_at) {
			this.updated_at = updated_at;
		}
		
		/**
		 * @Description 返回:原售价
		 */
		public String getStr_commodity_original_price() {
			return str_commodity_original_price;
		}
	
		/**
		 * @Description 设置:原售价
		 */
		public void setStr_commodity_original_price(String str_commodity_original_price) {
			this.str_commodity_original_price = str_commodity_original_price;
		}
		
		/**
		 * @Description 返回:中奖价
		 */
		public String getStr_lucky_draw_price() {
			return str_lucky_draw_price;
		}
	
		/**
		 * @Description 设置:中奖价
		 */
		public void setStr_lucky_draw_price(String str_lucky_draw_price) {
			this.str_lucky_draw_price = str_lucky_draw_price;
		}
	
	}
}
