/*
 * Part of the stand-in for the app's backend server (not a rebuild): the zone calls, the goods
 * reservation calendar ("calendar/...") and the lottery draws ("lottery/..."), answered from
 * Store.goods and Store.draws.
 *
 * Goods: the calendar lists every month from the earliest to the latest launch month, each with
 * its goods grouped by launch day; a user reserves a reminder until the goods' closing day; the
 * discussion is newest first.
 * Draws: not started before startAt, under way until lotteryAt (numbers can be drawn until endAt,
 * one per user and draw, for the draw's current phase), finished after lotteryAt, when the winning
 * number is drawn from all numbers. "participated" hands the user's draws out in batches of
 * JOIN_BATCH; "participated-flush" answers the list up to the next batch (the app replaces its
 * list with it), "ex" being the count the app already has.
 */
package backend;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class ZoneRoutes {
    static final int END_PAGE_SIZE = 5;
    static final int JOIN_BATCH = 10;
    private static final long DAY = 24L * 3600 * 1000;
    private static final String[] MONTHS_EN = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private ZoneRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        seed(b);

        // ---- reservation calendar and goods ----
        b.get("calendar/index", c -> calendar(s, c.userOrNull()));
        b.post("calendar/c-detail", c -> goodsDetails(goods(s, c.param("cid")), c.userOrNull()));
        b.post("calendar/r-or-c", c -> {
            Store.User u = c.user();
            Store.Goods g = goods(s, c.param("cid"));
            String operate = c.param("operate");
            int operated = 1;
            if ("1".equals(operate)) {
                if (day(g.closingDate) + DAY <= System.currentTimeMillis()) {
                    operated = 0; // reservations closed with the closing day
                } else {
                    g.reservedBy.add(u.id);
                }
            } else if ("0".equals(operate)) {
                g.reservedBy.remove(u.id);
            } else {
                throw new Fail(-1, "参数错误");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("operated_state", operated);
            m.put("current_reserving_state", g.reservedBy.contains(u.id) ? 1 : 0);
            return m;
        });
        b.post("calendar/discussion-list", c -> {
            Store.Goods g = goods(s, c.param("cid"));
            List<Store.Words> all = new ArrayList<>(g.discussion);
            Collections.reverse(all);
            int limit = intParam(c.param("page_limit"), -1);
            int page = Math.max(1, intParam(c.param("page"), 1));
            List<Map<String, Object>> info = new ArrayList<>();
            int from = limit <= 0 ? 0 : (page - 1) * limit;
            int to = limit <= 0 ? all.size() : Math.min(all.size(), from + limit);
            for (int i = from; i < to; i++) {
                Store.Words w = all.get(i);
                Store.User author = s.user(w.userId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("words_id", w.id);
                m.put("user_id", w.userId);
                m.put("user_nickname", author == null ? "" : author.nickname);
                m.put("user_iconurl", author == null ? "" : author.icon);
                m.put("words", w.words);
                m.put("created_time", format("MM-dd HH:mm", w.createdAt));
                info.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("info", info);
            return m;
        });
        b.post("calendar/discussing", c -> {
            Store.User u = c.user();
            Store.Goods g = goods(s, c.param("cid"));
            String words = c.param("words") == null ? "" : c.param("words").trim();
            if (words.isEmpty()) {
                throw new Fail(-1, "评论不能为空");
            }
            g.discussion.add(new Store.Words(s.nextId(), u.id, words));
            return null;
        });
        b.post("calendar/reserving-list", c -> {
            Store.User u = c.user();
            List<Store.Goods> mine = new ArrayList<>();
            for (Store.Goods g : s.goods) {
                if (g.reservedBy.contains(u.id)) {
                    mine.add(g);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("commodities", byDay(mine, u));
            return m;
        });

        // ---- lottery ----
        b.get("lottery/underway", c -> drawsIn(s, c.userOrNull(), false));
        b.get("lottery/uninitiated", c -> drawsIn(s, c.userOrNull(), true));
        b.post("lottery/finished", c -> {
            List<Store.Draw> done = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Store.Draw d : s.draws) {
                if (d.lotteryAt <= now) {
                    done.add(d);
                }
            }
            done.sort(Comparator.comparingLong((Store.Draw d) -> d.lotteryAt).reversed());
            int last = Math.max(1, (done.size() + END_PAGE_SIZE - 1) / END_PAGE_SIZE);
            int page = intParam(c.param("page"), 1);
            if (page < 1 || page > last) {
                throw new Fail(-1, "没有更多了");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = (page - 1) * END_PAGE_SIZE; i < Math.min(done.size(), page * END_PAGE_SIZE); i++) {
                data.add(drawInfo(s, done.get(i)));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("current_page", page);
            m.put("last_page", last);
            m.put("data", data);
            return m;
        });
        b.get("lottery/participated", c -> joined(s, c.user(), 0));
        b.post("lottery/participated-flush", c -> {
            int ex = intParam(c.param("ex"), -1);
            if (ex < 0) {
                throw new Fail(-1, "参数错误");
            }
            return joined(s, c.user(), ex);
        });
        b.post("lottery/lottery-page", c -> {
            Store.Draw d = draw(s, c.param("draw-id"));
            Store.User u = c.userOrNull();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("draw", drawInfo(s, d));
            m.put("commodity", commodity(s, d));
            m.put("lottery", yards(d, u));
            return m;
        });
        b.post("lottery/roll-a-die", c -> {
            Store.User u = c.user();
            Store.Draw d = draw(s, c.param("did"));
            long now = System.currentTimeMillis();
            synchronized (d) {
                if (now < d.startAt) {
                    throw new Fail(-1, "本期扭蛋还未开始");
                }
                if (now >= d.endAt) {
                    throw new Fail(-1, "本期扭蛋已截止");
                }
                if (!d.phase.equals(c.param("phase"))) {
                    throw new Fail(-1, "扭蛋期数已更新，请刷新后再试");
                }
                if (d.yards.containsKey(u.id)) {
                    throw new Fail(-1, "本期的扭蛋机会已用完");
                }
                int drawn = 0;
                for (List<String> l : d.yards.values()) {
                    drawn += l.size();
                }
                String yard = String.valueOf(100001 + drawn);
                List<String> l = new CopyOnWriteArrayList<>();
                l.add(yard);
                d.yards.put(u.id, l);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("latest_lottery_yard", yard);
                m.put("lottery_yards_list", yards(d, u));
                return m;
            }
        });
    }

    // ---- goods ----

    private static Store.Goods goods(Store s, String id) throws Fail {
        Store.Goods g = s.goods(id);
        if (g == null) {
            throw new Fail(-1, "商品不存在");
        }
        return g;
    }

    private static Map<String, Object> calendar(Store s, Store.User u) {
        Calendar first = null;
        Calendar last = null;
        for (Store.Goods g : s.goods) {
            Calendar m = monthOf(day(g.launchDate));
            if (first == null || m.before(first)) {
                first = m;
            }
            if (last == null || m.after(last)) {
                last = m;
            }
        }
        if (first == null) {
            first = monthOf(System.currentTimeMillis());
            last = (Calendar) first.clone();
        }
        List<Map<String, Object>> months = new ArrayList<>();
        for (Calendar m = first; !m.after(last); m.add(Calendar.MONTH, 1)) {
            Calendar next = (Calendar) m.clone();
            next.add(Calendar.MONTH, 1);
            List<Store.Goods> in = new ArrayList<>();
            for (Store.Goods g : s.goods) {
                long launch = day(g.launchDate);
                if (launch >= m.getTimeInMillis() && launch < next.getTimeInMillis()) {
                    in.add(g);
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("monthFormatA", MONTHS_EN[m.get(Calendar.MONTH)]);
            info.put("monthFormatB", (m.get(Calendar.MONTH) + 1) + "月");
            info.put("monthStartTime", format("yyyy-MM-dd", m.getTimeInMillis()));
            info.put("monthEndTime", format("yyyy-MM-dd", next.getTimeInMillis() - DAY));
            info.put("commodities", byDay(in, u));
            months.add(info);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("calendar_list", months);
        return m;
    }

    /** Goods grouped by launch day, days and goods in launch order. */
    private static List<Map<String, Object>> byDay(List<Store.Goods> goods, Store.User u) {
        TreeMap<Long, List<Map<String, Object>>> days = new TreeMap<>();
        List<Store.Goods> sorted = new ArrayList<>(goods);
        sorted.sort(Comparator.comparingLong(g -> day(g.launchDate)));
        for (Store.Goods g : sorted) {
            days.computeIfAbsent(day(g.launchDate), k -> new ArrayList<>()).add(goodsRow(g));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Long, List<Map<String, Object>>> e : days.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", format("M月d日", e.getKey()));
            m.put("list", e.getValue());
            out.add(m);
        }
        return out;
    }

    private static Map<String, Object> goodsRow(Store.Goods g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("c_id", g.id);
        m.put("c_name", g.name);
        m.put("c_intro", g.intro);
        m.put("c_category", g.category);
        m.put("c_brand", g.brand);
        m.put("c_place", g.place);
        m.put("c_main_image", g.mainImage);
        m.put("c_intro_image", g.introImage);
        m.put("c_launch_date", g.launchDate);
        m.put("c_closing_date", g.closingDate);
        m.put("c_down_payment", "¥" + g.downPayment);
        m.put("c_final_payment", "¥" + g.finalPayment);
        m.put("reserve_count", g.reservedBy.size());
        return m;
    }

    private static Map<String, Object> goodsDetails(Store.Goods g, Store.User u) {
        Map<String, Object> m = goodsRow(g);
        m.remove("reserve_count");
        m.put("str_launch_date", format("yyyy.MM.dd", day(g.launchDate)));
        m.put("str_closing_date", format("yyyy.MM.dd", day(g.closingDate)));
        m.put("current_reserving_state", u != null && g.reservedBy.contains(u.id) ? 1 : 0);
        return m;
    }

    // ---- draws ----

    private static Store.Draw draw(Store s, String id) throws Fail {
        Store.Draw d = s.draw(id);
        if (d == null) {
            throw new Fail(-1, "扭蛋不存在");
        }
        return d;
    }

    /** Under way (notStarted false) or not yet started draws, soonest first. */
    private static List<Map<String, Object>> drawsIn(Store s, Store.User u, boolean notStarted) {
        long now = System.currentTimeMillis();
        List<Store.Draw> in = new ArrayList<>();
        for (Store.Draw d : s.draws) {
            if (notStarted ? now < d.startAt : d.startAt <= now && now < d.lotteryAt) {
                in.add(d);
            }
        }
        in.sort(Comparator.comparingLong(d -> notStarted ? d.startAt : d.lotteryAt));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Draw d : in) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("draw_id", d.id);
            m.put("draw_name", d.name);
            m.put("draw_phase", d.phase);
            m.put("lucky_draw_intro", d.intro);
            m.put("commodity_id", d.goodsId);
            m.put("events_start_timestamp", d.startAt);
            m.put("events_end_timestamp", d.endAt);
            m.put("lottery_timestamp", d.lotteryAt);
            m.put("lottery_yards", u == null ? new ArrayList<String>() : d.yards.getOrDefault(u.id, new ArrayList<>()));
            m.put("commodity", commodity(s, d));
            out.add(m);
        }
        return out;
    }

    private static Map<String, Object> commodity(Store s, Store.Draw d) {
        Store.Goods g = s.goods(d.goodsId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.goodsId);
        m.put("commodity_id", d.goodsId);
        m.put("commodity_name", g == null ? d.name : g.name);
        m.put("commodity_intro", g == null ? "" : g.intro);
        m.put("commodity_category", g == null ? "" : g.category);
        m.put("commodity_brand", g == null ? "" : g.brand);
        m.put("commodity_place", g == null ? "" : g.place);
        m.put("commodity_main_image", g == null ? "" : g.mainImage);
        m.put("commodity_intro_image", g == null ? "" : g.introImage);
        m.put("commodity_original_price", d.originalPrice);
        m.put("lucky_draw_price", d.drawPrice);
        m.put("currency_type", d.currency);
        m.put("str_commodity_original_price", "¥" + d.originalPrice);
        m.put("str_lucky_draw_price", "¥" + d.drawPrice);
        return m;
    }

    /** A draw as the finished list and the details page show it, with its winner once drawn. */
    private static Map<String, Object> drawInfo(Store s, Store.Draw d) {
        Store.Goods g = s.goods(d.goodsId);
        String winning = winningYard(d);
        Store.User winner = null;
        for (Map.Entry<String, List<String>> e : d.yards.entrySet()) {
            if (winning != null && e.getValue().contains(winning)) {
                winner = s.user(e.getKey());
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("draw_id", d.id);
        m.put("commodity_id", d.goodsId);
        m.put("commodity_name", g == null ? d.name : g.name);
        m.put("commodity_main_image", g == null ? "" : g.mainImage);
        m.put("str_events_time", format("yyyy.MM.dd", d.lotteryAt) + " 第" + d.phase + "期");
        m.put("str_commodity_original_price", "¥" + d.originalPrice);
        m.put("str_lucky_draw_price", "¥" + d.drawPrice);
        m.put("user_nickname", winner == null ? "" : winner.nickname);
        m.put("user_icon", winner == null ? "" : winner.icon);
        m.put("str_events_start_time", format("yyyy.MM.dd HH:mm", d.startAt));
        m.put("str_events_end_time", format("yyyy.MM.dd HH:mm", d.endAt));
        m.put("draw_name", d.name);
        m.put("draw_phase", d.phase);
        m.put("lucky_draw_intro", d.intro);
        m.put("events_start_timestamp", String.valueOf(d.startAt));
        m.put("events_end_timestamp", String.valueOf(d.endAt));
        m.put("lottery_timestamp", String.valueOf(d.lotteryAt));
        List<String> won = new ArrayList<>();
        if (winning != null) {
            won.add(winning);
        }
        m.put("lottery_yards", won);
        return m;
    }

    /** Draws the winning number from all numbers once lotteryAt has passed (once per draw). */
    private static String winningYard(Store.Draw d) {
        synchronized (d) {
            if (d.winningYard == null && d.lotteryAt <= System.currentTimeMillis()) {
                List<String> all = new ArrayList<>();
                for (List<String> l : d.yards.values()) {
                    all.addAll(l);
                }
                if (!all.isEmpty()) {
                    Collections.sort(all);
                    d.winningYard = all.get(RANDOM.nextInt(all.size()));
                }
            }
            return d.winningYard;
        }
    }

    /** The user's numbers of a draw as LotteryDetailsData.Lottery rows. */
    private static List<Map<String, Object>> yards(Store.Draw d, Store.User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (u == null) {
            return out;
        }
        for (String yard : d.yards.getOrDefault(u.id, new ArrayList<>())) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("l_id", d.id + "-" + yard);
            m.put("user_id", u.id);
            m.put("draw_id", d.id);
            m.put("channel", "free");
            m.put("lottery_yards", yard);
            out.add(m);
        }
        return out;
    }

    /** The user's draws up to have + JOIN_BATCH: under way ones first, each part latest first. */
    private static Map<String, Object> joined(Store s, Store.User u, int have) {
        long now = System.currentTimeMillis();
        List<Store.Draw> mine = new ArrayList<>();
        for (Store.Draw d : s.draws) {
            if (d.yards.containsKey(u.id) && d.startAt <= now) {
                mine.add(d);
            }
        }
        mine.sort((a, c) -> {
            boolean af = a.lotteryAt <= now;
            boolean cf = c.lotteryAt <= now;
            return af != cf ? (af ? 1 : -1) : Long.compare(c.lotteryAt, a.lotteryAt);
        });
        int n = Math.min(mine.size(), have + JOIN_BATCH);
        List<Map<String, Object>> underway = new ArrayList<>();
        List<Map<String, Object>> finished = new ArrayList<>();
        for (Store.Draw d : mine.subList(0, n)) {
            boolean done = d.lotteryAt <= now;
            String winning = done ? winningYard(d) : null;
            List<String> yards = d.yards.get(u.id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("str_events_time", format("yyyy.MM.dd", d.lotteryAt) + " 第" + d.phase + "期");
            m.put("commodity_name", s.goods(d.goodsId) == null ? d.name : s.goods(d.goodsId).name);
            m.put("progress_state", done ? "finished" : "underway");
            m.put("commodity_info", commodity(s, d));
            m.put("draw_id", d.id);
            m.put("draw_name", d.name);
            m.put("state", done ? "finished" : "underway");
            m.put("draw_phase", d.phase);
            m.put("commodity_id", d.goodsId);
            m.put("lucky_draw_intro", d.intro);
            m.put("lottery_timestamp", String.valueOf(d.lotteryAt));
            m.put("events_end_timestamp", String.valueOf(d.endAt));
            m.put("events_start_timestamp", String.valueOf(d.startAt));
            m.put("lottery_yards", yards);
            m.put("winning_state", winning != null && yards.contains(winning) ? "1" : "0");
            (done ? finished : underway).add(m);
        }
        boolean more = n < mine.size();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("underway", underway);
        m.put("finished", finished);
        m.put("ex", more ? n : 0);
        m.put("more", more ? 1 : 0);
        return m;
    }

    // ---- helpers ----

    private static int intParam(String v, int otherwise) {
        try {
            return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static long day(String yyyyMMdd) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(yyyyMMdd).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Calendar monthOf(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /**
     * Goods launching in the months around now (so the calendar has several months), a draw that
     * has not started and finished draws that the official account took part in.
     */
    private static void seed(Backend b) {
        Store s = b.store;
        long now = System.currentTimeMillis();
        String[][] goodsRows = {
                {"-40", "雪夜斗篷", "冬季斗篷", "外套", "雪见", "150", "350", "B0BEC5"},
                {"-35", "红茶JSK", "复古格纹", "JSK", "茶会", "100", "240", "A1887F"},
                {"35", "初夏SK", "短款半裙", "SK", "青柠", "80", "180", "C5E1A5"},
                {"70", "海盐OP", "夏日长裙", "OP", "潮汐", "120", "300", "80DEEA"},
        };
        for (String[] r : goodsRows) {
            Store.Goods g = new Store.Goods(s.nextId());
            long launch = now + Long.parseLong(r[0]) * DAY;
            g.name = r[1];
            g.intro = r[2];
            g.category = r[3];
            g.brand = r[4];
            g.place = "线上";
            g.downPayment = r[5];
            g.finalPayment = r[6];
            g.mainImage = image(b, "goods" + g.id, Integer.parseInt(r[7], 16), 240, 240);
            g.introImage = image(b, "goods_intro" + g.id, Integer.parseInt(r[7], 16), 360, 480);
            g.launchDate = format("yyyy-MM-dd", launch);
            g.closingDate = format("yyyy-MM-dd", launch + 7 * DAY);
            s.goods.add(g);
        }
        Store.Goods prize = s.goods.get(s.goods.size() - 1);
        Store.Draw next = new Store.Draw(s.nextId());
        next.name = prize.name + " 扭蛋";
        next.intro = "下一期扭蛋，敬请期待。";
        next.goodsId = prize.id;
        next.originalPrice = "300";
        next.drawPrice = "8";
        next.startAt = now + 5 * DAY;
        next.endAt = now + 8 * DAY;
        next.lotteryAt = now + 9 * DAY;
        s.draws.add(next);
        // Finished draws, one week apart, in which one early account drew a number.
        String participant = null;
        for (int i = 1; i <= 7; i++) {
            Store.Goods g = s.goods.get(i % s.goods.size());
            Store.Draw d = new Store.Draw(s.nextId());
            d.name = g.name + " 扭蛋";
            d.phase = String.valueOf(8 - i);
            d.intro = "已开奖";
            d.goodsId = g.id;
            d.originalPrice = g.finalPayment;
            d.drawPrice = "5";
            d.lotteryAt = now - i * 7 * DAY;
            d.endAt = d.lotteryAt - DAY;
            d.startAt = d.lotteryAt - 4 * DAY;
            if (participant == null) {
                Store.User u = s.userForMobile("10000000001");
                u.icon = image(b, "avatar" + u.id, 0xF8BBD0, 96, 96);
                participant = u.id;
            }
            List<String> yards = new CopyOnWriteArrayList<>();
            yards.add(String.valueOf(100001));
            d.yards.put(participant, yards);
            s.draws.add(d);
        }
    }

    private static String image(Backend b, String name, int rgb, int w, int h) {
        String key = "images/seed/" + name + ".png";
        b.store.putObject(key, Store.png(rgb, w, h), "image/png");
        return b.objectUrl(key);
    }
}
