// Stand-in backend for the app's tests and start (not part of the app): the in-memory state, loaded from
// seed.json (what the app cannot create) and changed only by the requests and by the tests' own calls.
package backend;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Json.obj;

public final class Store {
    public static final class User {
        public int id, integral, vipType;
        public String email, password, username, avatar = "", introduction = "", backgroundImage = "", rank;
        public LocalDateTime vipUntil, lastOnline = LocalDateTime.now();
    }

    public static final class Topic {
        public int id, plateId, tagId, userId, browserCount, thumbCount;
        public String title, content, html, releasedAt, locked;
        public List<String> images = new ArrayList<>();
        public boolean isNew, nice, hot, top, paid;
    }

    /** A comment on a topic (parentId 0) or a reply to a comment (parentId = that comment). */
    public static final class Comment {
        public int id, topicId, parentId, userId;
        public String content, releasedAt;
    }

    public static final class Goods {
        public int id, integral, stock;
        public String name, image, describe;
    }

    /** An exchange in the shop. */
    public static final class Record {
        public int userId, goodsId;
        public String goodsName, phone, name, address, message, releasedAt;
        public boolean status;
    }

    /** type: 1 reply, 2 comment, 3 reward, 4 system (the four message tabs). */
    public static final class Notice {
        public int userId, type, fromUserId;
        public String content, releasedAt;
    }

    public static final class Wish {
        public int userId;
        public String content, imageUrl, releasedAt;
    }

    public static final class Upload {
        public int userId;
        public String name, type;
        public byte[] data;
    }

    public static final class SignIn {
        public final int userId, plateId;
        public final LocalDate day;

        public SignIn(int userId, int plateId, LocalDate day) {
            this.userId = userId;
            this.plateId = plateId;
            this.day = day;
        }
    }

    static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPwmvAIK2IYWhIAOU1vAbrq2bEAAAAASUVORK5CYII=");

    /** Rows per page of every paged list. */
    public int pageSize = 10;
    public final String base;
    /** Seeded and read-only to the app; a test may change them (e.g. update.put("version", 99)). */
    public final Map<String, Object> config, update;
    public final List<Map<String, Object>> plates, apps, groups, banners, ads;
    public final List<User> users = new ArrayList<>();
    public final List<Topic> topics = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Goods> goods = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Wish> wishes = new ArrayList<>();
    public final List<SignIn> signIns = new ArrayList<>();
    /** {follower id, followed id} and {user id, topic id}. */
    public final List<int[]> follows = new ArrayList<>(), collections = new ArrayList<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    /** card code -> {vip type, days}; empty until a test adds a card. */
    public final Map<String, int[]> cards = new HashMap<>();
    public final Set<String> usedCards = new HashSet<>();
    public final Set<String> captchas = new HashSet<>();
    public String lastCaptcha;
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    @SuppressWarnings("unchecked")
    Store(String base, String seedText) {
        this.base = base;
        Map<String, Object> seed = (Map<String, Object>) absolute(Json.parse(seedText));
        config = (Map<String, Object>) seed.get("config");
        update = (Map<String, Object>) seed.get("update");
        plates = maps(seed, "plates");
        apps = maps(seed, "apps");
        groups = maps(seed, "groups");
        banners = maps(seed, "banners");
        ads = maps(seed, "ads");
        for (Map<String, Object> m : maps(seed, "users")) {
            User u = new User();
            u.id = Json.i(m, "id");
            u.email = Json.s(m, "email");
            u.password = Json.s(m, "password");
            u.username = Json.s(m, "username");
            u.avatar = Json.s(m, "avatar");
            u.introduction = Json.s(m, "introduction");
            u.backgroundImage = Json.s(m, "background_image");
            u.rank = Json.s(m, "rank");
            u.integral = Json.i(m, "integral");
            u.vipType = Json.i(m, "vip_type");
            String vt = Json.s(m, "vip_time");
            u.vipUntil = vt == null ? null : LocalDateTime.parse(vt, DAY_TIME);
            users.add(u);
        }
        for (Map<String, Object> m : maps(seed, "topics")) {
            Topic t = new Topic();
            t.id = Json.i(m, "id");
            t.plateId = Json.i(m, "category_id");
            t.tagId = Json.i(m, "tag_id");
            t.userId = Json.i(m, "user_id");
            t.browserCount = Json.i(m, "browser_count");
            t.thumbCount = Json.i(m, "thumb_count");
            t.title = Json.s(m, "title");
            t.content = Json.s(m, "content");
            t.html = Json.s(m, "html_content");
            t.releasedAt = Json.s(m, "released_at");
            t.locked = Json.s(m, "locked_content");
            for (Object o : Json.list(m, "image_list")) t.images.add((String) o);
            t.isNew = Json.b(m, "is_new");
            t.nice = Json.b(m, "nice_topic");
            t.hot = Json.b(m, "is_hot");
            t.top = Json.b(m, "top");
            t.paid = Json.b(m, "is_paid");
            topics.add(t);
        }
        for (Map<String, Object> m : maps(seed, "comments")) {
            comments.add(comment(Json.i(m, "id"), Json.i(m, "topic_id"), Json.i(m, "parent_id"), Json.i(m, "user_id"),
                    Json.s(m, "content"), Json.s(m, "released_at")));
        }
        for (Map<String, Object> m : maps(seed, "goods")) {
            Goods g = new Goods();
            g.id = Json.i(m, "id");
            g.integral = Json.i(m, "integral");
            g.stock = Json.i(m, "stock");
            g.name = Json.s(m, "name");
            g.image = Json.s(m, "image");
            g.describe = Json.s(m, "describe");
            goods.add(g);
        }
        for (Map<String, Object> m : maps(seed, "notices")) {
            Notice n = notice(Json.i(m, "user_id"), Json.i(m, "type"), Json.i(m, "from_user_id"), Json.s(m, "content"));
            n.releasedAt = Json.s(m, "released_at");
        }
        for (Map<String, Object> m : maps(seed, "sign_ins")) {
            signIns.add(new SignIn(Json.i(m, "user_id"), Json.i(m, "category_id"), LocalDate.now().minusDays(Json.i(m, "days_ago"))));
        }
        Upload png = new Upload();
        png.name = "seed.png";
        png.type = "image/png";
        png.data = PNG;
        uploads.put(png.name, png);
    }

    /** seed.json beside this class's source: relative to the working directory (the project root), else to the class location. */
    static String readSeed() throws IOException {
        Path p = Paths.get("stubs/server/seed.json");
        if (!Files.exists(p)) {
            try {
                p = Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                        .resolve("../../stubs/server/seed.json").normalize();
            } catch (URISyntaxException | RuntimeException e) {
                throw new IOException("seed.json not found", e);
            }
        }
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    /** Seed paths served here ("/uploads/...") become full URLs of this server. */
    @SuppressWarnings("unchecked")
    private Object absolute(Object v) {
        if (v instanceof String && ((String) v).startsWith("/uploads/")) return base + v;
        if (v instanceof Map) ((Map<String, Object>) v).replaceAll((k, o) -> absolute(o));
        if (v instanceof List) ((List<Object>) v).replaceAll(this::absolute);
        return v;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Map<String, Object> seed, String key) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : Json.list(seed, key)) l.add((Map<String, Object>) o);
        return l;
    }

    static String now() {
        return LocalDateTime.now().format(MINUTES);
    }

    // ---- look-ups ----

    public User user(int id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    public User userByEmail(String email) {
        return users.stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    public User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    public Topic topic(int id) {
        return topics.stream().filter(t -> t.id == id).findFirst().orElse(null);
    }

    public Comment comment(int id) {
        return comments.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    public Goods goods(int id) {
        return goods.stream().filter(g -> g.id == id).findFirst().orElse(null);
    }

    public Map<String, Object> plate(int id) {
        return plates.stream().filter(p -> Json.i(p, "id") == id).findFirst().orElse(null);
    }

    public Map<String, Object> app(int id) {
        return apps.stream().filter(a -> Json.i(a, "id") == id).findFirst().orElse(null);
    }

    public boolean isVip(User u) {
        return u.vipType > 0 && u.vipUntil != null && u.vipUntil.isAfter(LocalDateTime.now());
    }

    public boolean follows(int from, int to) {
        return follows.stream().anyMatch(f -> f[0] == from && f[1] == to);
    }

    public boolean collected(int userId, int topicId) {
        return collections.stream().anyMatch(c -> c[0] == userId && c[1] == topicId);
    }

    public boolean signedIn(int userId, int plateId, LocalDate day) {
        return signIns.stream().anyMatch(s -> s.userId == userId && s.plateId == plateId && s.day.equals(day));
    }

    /** Consecutive days of sign-in up to today (or up to yesterday while today's is still open). */
    public int series(int userId, int plateId) {
        LocalDate d = LocalDate.now();
        if (!signedIn(userId, plateId, d)) d = d.minusDays(1);
        int n = 0;
        for (; signedIn(userId, plateId, d); d = d.minusDays(1)) n++;
        return n;
    }

    <T> List<T> where(List<T> l, Predicate<T> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    // ---- changes ----

    public String issueToken(User u) {
        String t = String.format("%032x", new java.math.BigInteger(128, random));
        tokens.put(t, u.id);
        u.lastOnline = LocalDateTime.now();
        return t;
    }

    public String newCaptcha() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append(abc.charAt(random.nextInt(abc.length())));
        lastCaptcha = sb.toString();
        captchas.add(lastCaptcha);
        return lastCaptcha;
    }

    /** True when the code was issued and not used yet; a code serves once. */
    boolean useCaptcha(String code) {
        String c = code.toUpperCase();
        return captchas.remove(c);
    }

    User addUser(String email, String password) {
        User u = new User();
        u.id = users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.email = email;
        u.password = password;
        u.username = email.substring(0, email.indexOf('@'));
        users.add(u);
        return u;
    }

    Comment comment(int id, int topicId, int parentId, int userId, String content, String releasedAt) {
        Comment c = new Comment();
        c.id = id > 0 ? id : comments.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        c.topicId = topicId;
        c.parentId = parentId;
        c.userId = userId;
        c.content = content;
        c.releasedAt = releasedAt;
        return c;
    }

    Notice notice(int userId, int type, int fromUserId, String content) {
        Notice n = new Notice();
        n.userId = userId;
        n.type = type;
        n.fromUserId = fromUserId;
        n.content = content;
        n.releasedAt = now();
        notices.add(n);
        return n;
    }

    /** Stores an uploaded image under the user, with the type the app declared, and answers its URL on this server. */
    String saveUpload(int userId, byte[] data, String type) {
        Upload up = new Upload();
        up.type = type == null ? "application/octet-stream" : type;
        up.name = "f" + (uploads.size() + 1) + "." + up.type.substring(up.type.indexOf('/') + 1);
        up.userId = userId;
        up.data = data;
        uploads.put(up.name, up);
        return base + "/uploads/" + up.name;
    }

    // ---- the JSON shapes the app reads ----

    Map<String, Object> smallUser(User u) {
        return obj("id", u.id, "username", u.username, "avatar", u.avatar, "rank", rank(u), "vip_type", isVip(u) ? u.vipType : 0);
    }

    private static Object rank(User u) {
        return u.rank == null ? null : obj("name", u.rank);
    }

    /** The user object of get_myself / get_user; isFollowed null leaves the key out. */
    public Map<String, Object> userJson(User u, Boolean isFollowed) {
        Map<String, Object> m = obj("id", u.id, "username", u.username, "avatar", u.avatar, "introduction", u.introduction,
                "background_image", u.backgroundImage, "last_online_time", u.lastOnline.format(MINUTES),
                "follows", where(follows, f -> f[0] == u.id).size(), "fans", where(follows, f -> f[1] == u.id).size(),
                "integral", u.integral, "topics", where(topics, t -> t.userId == u.id).size(),
                "comments", where(comments, c -> c.userId == u.id).size(),
                "collections", where(collections, c -> c[0] == u.id).size(), "rank", rank(u),
                "vip_type", isVip(u) ? u.vipType : 0, "vip_time", u.vipUntil == null ? null : u.vipUntil.format(DAY_TIME));
        if (isFollowed != null) m.put("is_followed", isFollowed);
        return m;
    }

    int commentCount(Topic t) {
        return where(comments, c -> c.topicId == t.id && c.parentId == 0).size();
    }

    Map<String, Object> topicItem(Topic t) {
        User a = user(t.userId);
        return obj("id", t.id, "title", t.title, "content", t.content, "username", a == null ? "" : a.username,
                "released_at", t.releasedAt, "browser_count", t.browserCount, "comment_count", commentCount(t),
                "is_new", t.isNew, "nice_topic", t.nice, "is_hot", t.hot, "image_list", t.images);
    }
}
