/*
 * Groups three pieces of lottery data with plain accessors: a LotteryEndInfo, a commodity of the
 * type nested in LotteryUnderwayInfo, and a list of Lottery entries. It has no logic, and any
 * field left unset stays null.
 */
package com.torrolin.hime.zone.bean;

import java.util.List;

public class LotteryDetailsData {
    private LotteryEndInfo draw;
    private LotteryUnderwayInfo.Commodity commodity;
    /**
     * Each entry is one Lottery record. The list may be null or empty, and nothing here orders or
     * checks it.
     */
    private List<Lottery> lottery;

    public LotteryEndInfo getDraw() {
        return draw;
    }

    public void setDraw(LotteryEndInfo draw) {
        this.draw = draw;
    }

    public LotteryUnderwayInfo.Commodity getCommodity() {
        return commodity;
    }

    public void setCommodity(LotteryUnderwayInfo.Commodity commodity) {
        this.commodity = commodity;
    }

    public List<Lottery> getLottery() {
        return lottery;
    }

    public void setLottery(List<Lottery> lottery) {
        this.lottery = lottery;
    }


    /**
     * Static nested record of six string fields that link a user id and a draw id to a channel, a
     * lottery_yards value and an awarded time.
     */
    public static class Lottery {
        private String l_id;
        private String user_id;
        private String draw_id;
        private String channel;
        /**
         * A single string here, whereas LotteryEndInfo holds lottery_yards as a list of strings.
         */
        private String lottery_yards;
        private String awarded_time;

        public String getL_id() {
            return l_id;
        }

        public void setL_id(String l_id) {
            this.l_id = l_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getDraw_id() {
            return draw_id;
        }

        public void setDraw_id(String draw_id) {
            this.draw_id = draw_id;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getLottery_yards() {
            return lottery_yards;
        }

        public void setLottery_yards(String lottery_yards) {
            this.lottery_yards = lottery_yards;
        }

        public String getAwarded_time() {
            return awarded_time;
        }

        public void setAwarded_time(String awarded_time) {
            this.awarded_time = awarded_time;
        }
    }
}
