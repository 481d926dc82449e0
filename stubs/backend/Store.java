/*
 * Part of the stand-in for the app's backend server (not a rebuild): its whole state, in memory.
 * Plain classes with public fields; lists and maps are concurrent collections and the methods
 * that make or find rows are synchronized, so routes (on the server's threads) and tests may read
 * and change them. Areas add the fields they need here.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public final class Store {

    public static final class User {
        public final String id;
        public final String mobile;
        /** The session token the app sends in the `token` header ("" until the first login). */
        public volatile String token = "";
        public volatile String imToken;
        public volatile String nickname;
        public volatile String icon;
        public volatile String signature = "";
        public volatile String gender = "";
        public volatile String birthday = "";
        /** "granted" once verified (authentication page), else "ungranted". */
        public volatile String grantedState = "ungranted";
        /** Tree-hole identity; empty until the user sets one. */
        public volatile String incarnationId = "";
        public volatile String anonymousNickname = "";
        public volatile String anonymousIcon = "";
        public volatile String frame = "";
        public volatile String userState = "";
        public volatile String strLevel = "Lv1";
        /** 1 = may switch between linked accounts. */
        public volatile int bL;
        public final List<String> backgroundImages = new CopyOnWriteArrayList<>();
        /** The items of the "today's outfit" wheel (runner/pull, runner/save). */
        public final List<String> wheelItems = new CopyOnWriteArrayList<>();
        public final long createdAt = System.currentTimeMillis();

        User(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }
    }

    public static final class Board {
        public final String id;
        public volatile String name;
        public volatile String logo;
        public volatile String intro;
        /** "general", or "treehole" (main/ui/CommunityClassifyActivity.BOARD_TYPE_TREEHOLE). */
        public volatile String type;
        public volatile String background;

        Board(String id) {
            this.id = id;
        }
    }

    /** A carousel slide of the community page: type "post" (redirect = post id) or "page" (redirect = URL). */
    public static final class Banner {
        public final String id;
        public volatile String title;
        public volatile String img;
        public volatile String type;
        public volatile String redirect;
        public volatile int order;

        Banner(String id) {
            this.id = id;
        }
    }

    public static final class Post {
        public final String id;
        public final String authorId;
        public final String boardId;
        public volatile String title = "";
        public volatile String content = "";
        /** Image URLs as the app shows them (objectUrl of the uploaded key). */
        public final List<String> images = new CopyOnWriteArrayList<>();
        /** Tree-hole post: shown under the author's anonymous identity. */
        public volatile boolean anonymous;
        /** The author marked it as their own work (is_original "1"). */
        public volatile boolean original;
        public final long createdAt = System.currentTimeMillis();
        public final Set<String> likedBy = ConcurrentHashMap.newKeySet();
        public final Set<String> collectedBy = ConcurrentHashMap.newKeySet();
        public volatile boolean deleted;

        Post(String id, String authorId, String boardId) {
            this.id = id;
            this.authorId = authorId;
            this.boardId = boardId;
        }
    }

    public static final class Comment {
        public final String id;
        public final String postId;
        /** null for a comment on the post, else the comment this one replies to. */
        public final String parentId;
        public final String authorId;
        public volatile String msg = "";
        public volatile String img = "";
        /** The comment or reply a reply answers (words/leavewords type 2 tid): whose inbox it goes to. */
        public volatile String toId;
        public final long createdAt = System.currentTimeMillis();
        public final Set<String> likedBy = ConcurrentHashMap.newKeySet();
        public volatile boolean deleted;

        Comment(String id, String postId, String parentId, String authorId) {
            this.id = id;
            this.postId = postId;
            this.parentId = parentId;
            this.authorId = authorId;
        }
    }

    /** A report (violation/action) of a post (targetType "2") or a comment or reply ("3"). */
    public static final class Report {
        public final String id;
        public final String userId;
        public final String targetType;
        public final String targetId;
        public final String reasonId;
        public final String description;

        Report(String id, String userId, String targetType, String targetId, String reasonId, String description) {
            this.id = id;
            this.userId = userId;
            this.targetType = targetType;
            this.targetId = targetId;
            this.reasonId = reasonId;
            this.description = description;
        }
    }

    /** A goods item of the reservation calendar. Dates "yyyy-MM-dd". */
    public static final class Goods {
        public final String id;
        public volatile String name;
        public volatile String intro;
        public volatile String category;
        public volatile String brand;
        public volatile String place;
        public volatile String mainImage;
        public volatile String introImage;
        public volatile String launchDate;
        public volatile String closingDate;
        public volatile String downPayment;
        public volatile String finalPayment;
        public final Set<String> reservedBy = ConcurrentHashMap.newKeySet();
        /** The discussion ("种草讨论"), oldest first. */
        public final List<Words> discussion = new CopyOnWriteArrayList<>();

        public Goods(String id) {
            this.id = id;
        }
    }

    /** One line of a goods item's discussion. */
    public static final class Words {
        public final String id;
        public final String userId;
        public final String words;
        public final long createdAt = System.currentTimeMillis();

        Words(String id, String userId, String words) {
            this.id = id;
            this.userId = userId;
            this.words = words;
        }
    }

    /** A lottery draw ("扭蛋") of a goods item. Times in ms. */
    public static final class Draw {
        public final String id;
        public volatile String name;
        public volatile String phase = "1";
        public volatile String intro;
        public volatile String goodsId;
        public volatile String originalPrice;
        public volatile String drawPrice;
        public volatile String currency = "CNY";
        public volatile long startAt;
        public volatile long endAt;
        public volatile long lotteryAt;
        /** user id -> the lottery numbers that user drew. */
        public final Map<String, List<String>> yards = new ConcurrentHashMap<>();
        /** The winning number, drawn from all numbers once lotteryAt has passed; null before. */
        public volatile String winningYard;

        public Draw(String id) {
            this.id = id;
        }
    }

    /** A sign-in of a third-party platform ("wx", "qq", "wb") as the platform reported it. */
    public static final class ThirdParty {
        public final String platform;
        public final String uid;
        public volatile String nickname;
        public volatile String icon;
        public volatile String gender;
        /** The account this platform account is bound to (login/*-binding); null until bound. */
        public volatile String userId;

        public ThirdParty(String platform, String uid) {
            this.platform = platform;
            this.uid = uid;
        }
    }

    /** The latest app release that version/latest answers. */
    public static final class Version {
        public volatile String system = "android";
        public volatile int code;
        public volatile String name;
        public volatile String intro;
        public volatile String downloadUrl;
        /** "mandatory" forces the update (main/ui/MainActivity), else "optional". */
        public volatile String updateType = "optional";
    }

    public static final class StoredObject {
        public final byte[] bytes;
        public final String contentType;

        StoredObject(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType == null ? "application/octet-stream" : contentType;
        }
    }

    private final AtomicLong ids = new AtomicLong(1000);
    private final Random random = new SecureRandom();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, User> usersById = new ConcurrentHashMap<>();
    private final Map<String, User> usersByMobile = new ConcurrentHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();

    public final List<Board> boards = new CopyOnWriteArrayList<>();
    public final List<Banner> banners = new CopyOnWriteArrayList<>();
    public final List<Post> posts = new CopyOnWriteArrayList<>();
    public final List<Comment> comments = new CopyOnWriteArrayList<>();
    public final List<Report> reports = new CopyOnWriteArrayList<>();
    public final List<Goods> goods = new CopyOnWriteArrayList<>();
    public final List<Draw> draws = new CopyOnWriteArrayList<>();
    /** user id -> ids of the users they follow. */
    public final Map<String, Set<String>> following = new ConcurrentHashMap<>();
    /** user id -> ids of the users they blocked. */
    public final Map<String, Set<String>> blacklist = new ConcurrentHashMap<>();
    public final Version version = new Version();
    /** The account the seed content is posted by. */
    public volatile User official;
    /** platform + ":" + uid -> that third-party sign-in. */
    public final Map<String, ThirdParty> thirdParties = new ConcurrentHashMap<>();
    /** super user id -> ids of the accounts they may switch to (profiles/a-list). */
    public final Map<String, List<String>> linkedAccounts = new ConcurrentHashMap<>();
    /** account id -> id of the super user now acting as it (profiles/a-switch). */
    public final Map<String, String> accountInUse = new ConcurrentHashMap<>();

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    // ---- accounts ----

    /** Issues a fresh 6-digit SMS code for the phone (replacing any earlier one). */
    public String issueSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The SMS code last sent to the phone, null if none (as a test reads the SMS). */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Uses up the code if it is the one sent to this phone. */
    public boolean consumeSmsCode(String mobile, String code) {
        return code != null && smsCodes.remove(mobile, code);
    }

    public User userByMobile(String mobile) {
        return usersByMobile.get(mobile);
    }

    public User user(String id) {
        return id == null ? null : usersById.get(id);
    }

    public User userByToken(String token) {
        return usersByToken.get(token);
    }

    public List<User> users() {
        return new ArrayList<>(usersById.values());
    }

    /** The account of this phone, made on first use. */
    public synchronized User userForMobile(String mobile) {
        User u = usersByMobile.get(mobile);
        if (u == null) {
            u = new User(nextId(), mobile);
            u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
            u.icon = avatarUrl;
            u.imToken = "im-" + Long.toHexString(random.nextLong());
            usersById.put(u.id, u);
            usersByMobile.put(mobile, u);
        }
        return u;
    }

    /** Starts a new session for the user; the previous token stops working. */
    public synchronized String newSession(User u) {
        if (!u.token.isEmpty()) {
            usersByToken.remove(u.token);
        }
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        usersByToken.put(u.token, u);
        return u.token;
    }

    public Set<String> following(String userId) {
        return following.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    public int followerCount(String userId) {
        int n = 0;
        for (Set<String> s : following.values()) {
            if (s.contains(userId)) {
                n++;
            }
        }
        return n;
    }

    public int postCount(String userId) {
        int n = 0;
        for (Post p : posts) {
            if (p.authorId.equals(userId) && !p.deleted) {
                n++;
            }
        }
        return n;
    }

    // ---- rows ----

    public Board board(String id) {
        for (Board b : boards) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    public Post post(String id) {
        for (Post p : posts) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    public synchronized Post addPost(String authorId, String boardId) {
        Post p = new Post(nextId(), authorId, boardId);
        posts.add(p);
        return p;
    }

    public Comment comment(String id) {
        for (Comment c : comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public synchronized Comment addComment(String postId, String parentId, String authorId) {
        Comment c = new Comment(nextId(), postId, parentId, authorId);
        comments.add(c);
        return c;
    }

    public synchronized Report addReport(String userId, String targetType, String targetId, String reasonId, String description) {
        Report r = new Report(nextId(), userId, targetType, targetId, reasonId, description);
        reports.add(r);
        return r;
    }

    public Goods goods(String id) {
        for (Goods g : goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    public Draw draw(String id) {
        for (Draw d : draws) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    // ---- OSS objects ----

    public void putObject(String key, byte[] bytes, String contentType) {
        objects.put(key, new StoredObject(bytes, contentType));
    }

    public StoredObject object(String key) {
        return objects.get(key);
    }

    // ---- seed ----

    private volatile String avatarUrl;

    /** A solid-colour PNG, the placeholder art of the seed content. */
    public static byte[] png(int rgb, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private String seedImage(Backend b, String name, int rgb, int w, int h) {
        String key = "images/seed/" + name + ".png";
        putObject(key, png(rgb, w, h), "image/png");
        return b.objectUrl(key);
    }

    private static String day(long ms) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        return f.format(new java.util.Date(ms));
    }

    /** What the stand-in holds when it starts: a few boards with banners, goods, a lottery draw. */
    void seed(Backend b) {
        avatarUrl = seedImage(b, "avatar", 0x9E9E9E, 96, 96);

        official = userForMobile("10000000000");
        official.nickname = "官方";
        official.grantedState = "granted";
        official.signature = "官方账号";

        String[][] boardRows = {
                {"穿搭", "每日穿搭分享", "general", "F48FB1"},
                {"闲聊", "什么都可以聊", "general", "81D4FA"},
                {"树洞", "匿名说说心里话", "treehole", "A5D6A7"},
        };
        for (String[] r : boardRows) {
            Board bd = new Board(nextId());
            bd.name = r[0];
            bd.intro = r[1];
            bd.type = r[2];
            int rgb = Integer.parseInt(r[3], 16);
            bd.logo = seedImage(b, "board" + bd.id, rgb, 96, 96);
            bd.background = seedImage(b, "board_bg" + bd.id, rgb, 360, 160);
            boards.add(bd);
        }

        Post welcome = addPost(official.id, boards.get(0).id);
        welcome.title = "欢迎来到社区";
        welcome.content = "在这里分享你的穿搭和日常吧。";
        welcome.images.add(seedImage(b, "welcome", 0xFFCC80, 360, 240));

        Banner toPost = new Banner(nextId());
        toPost.title = "欢迎来到社区";
        toPost.img = seedImage(b, "banner_post", 0xCE93D8, 360, 160);
        toPost.type = "post";
        toPost.redirect = welcome.id;
        toPost.order = 1;
        banners.add(toPost);
        Banner toPage = new Banner(nextId());
        toPage.title = "实名认证";
        toPage.img = seedImage(b, "banner_page", 0x90CAF9, 360, 160);
        toPage.type = "page";
        toPage.redirect = b.webUrl() + "/authentication.html";
        toPage.order = 2;
        banners.add(toPage);

        long dayMs = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        String[][] goodsRows = {
                {"樱花JSK", "春季限定连衣裙", "JSK", "花信", "线上", "120", "280", "FFAB91"},
                {"星空OP", "长袖连衣裙", "OP", "月见", "线上", "100", "260", "9FA8DA"},
        };
        for (int i = 0; i < goodsRows.length; i++) {
            String[] r = goodsRows[i];
            Goods g = new Goods(nextId());
            g.name = r[0];
            g.intro = r[1];
            g.category = r[2];
            g.brand = r[3];
            g.place = r[4];
            g.downPayment = r[5];
            g.finalPayment = r[6];
            int rgb = Integer.parseInt(r[7], 16);
            g.mainImage = seedImage(b, "goods" + g.id, rgb, 240, 240);
            g.introImage = seedImage(b, "goods_intro" + g.id, rgb, 360, 480);
            g.launchDate = day(now + (i * 3 + 1) * dayMs);
            g.closingDate = day(now + (i * 3 + 8) * dayMs);
            goods.add(g);
        }

        Draw d = new Draw(nextId());
        Goods prize = goods.get(0);
        d.name = prize.name + " 扭蛋";
        d.intro = "参与即可获得抽奖号码，开奖时公布中奖号码。";
        d.goodsId = prize.id;
        d.originalPrice = "400";
        d.drawPrice = "10";
        d.startAt = now - dayMs;
        d.endAt = now + 2 * dayMs;
        d.lotteryAt = now + 3 * dayMs;
        draws.add(d);

        version.code = 1;
        version.name = "1.0";
        version.intro = "首个版本";
        String apk = "apk/hime-1.0.apk";
        putObject(apk, "placeholder apk".getBytes(java.nio.charset.StandardCharsets.UTF_8),
                "application/vnd.android.package-archive");
        version.downloadUrl = b.objectUrl(apk);
    }
}
