// Stand-in backend for the app's tests and start (not part of the app): the endpoints of all five hosts,
// each answer computed from the Store.
package backend;

import backend.Store.Comment;
import backend.Store.Goods;
import backend.Store.Record;
import backend.Store.Topic;
import backend.Store.User;
import backend.StubServer.Req;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.Json.obj;

final class Api {
    static final String LOGIN = "请先登录";
    static final int ATTEND_POINTS = 5;
    private final Store st;

    Api(Store st) {
        this.st = st;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("code", 1, "msg", "");
        m.putAll(obj(kv));
        return m;
    }

    static Map<String, Object> fail(String msg) {
        return obj("code", 0, "msg", msg);
    }

    /** The paging envelope over all rows, page = the "page" field. */
    private Map<String, Object> page(Req r, List<?> rows) {
        int size = st.pageSize, pages = (rows.size() + size - 1) / size, now = Math.max(1, r.num("page"));
        List<?> data = now <= pages ? rows.subList((now - 1) * size, Math.min(rows.size(), now * size)) : new ArrayList<>();
        return ok("now", now, "pages", pages, "data", new ArrayList<>(data));
    }

    private User me(Req r) {
        User u = st.userByToken(r.token());
        if (u != null) u.lastOnline = LocalDateTime.now();
        return u;
    }

    private List<Map<String, Object>> items(List<Topic> ts) {
        return ts.stream().sorted(Comparator.comparingInt((Topic t) -> t.id).reversed()).map(st::topicItem).collect(Collectors.toList());
    }

    private static Map<String, Object> appRow(Map<String, Object> a) {
        return obj("id", a.get("id"), "icon", a.get("icon"), "name", a.get("name"), "size", a.get("size"), "tag", a.get("tag"));
    }

    /** route: the path after "/api/"; null for an unknown path. */
    Map<String, Object> call(String route, Req r) {
        User me = me(r);
        switch (route) {
            // ---- start-up and account ----
            case "get_update": return ok("data", st.update);
            case "get_sys_config": return ok("data", st.config);
            case "user/verify_token": return me != null ? ok() : fail("登录已过期，请重新登录");
            case "user/login": {
                String email = r.dec("email").trim(), password = r.dec("password");
                if (email.isEmpty() || password.isEmpty()) return fail("请输入邮箱和密码");
                User u = st.userByEmail(email);
                if (u == null) return fail("该邮箱未注册");
                if (!u.password.equals(password)) return fail("密码错误");
                return ok("msg", "登录成功", "token", st.issueToken(u));
            }
            case "user/reg": {
                String email = r.dec("email").trim(), password = r.dec("password"), captcha = r.dec("captcha").trim();
                if (email.isEmpty() || password.isEmpty() || captcha.isEmpty()) return fail("请填写邮箱、密码和验证码");
                if (!st.useCaptcha(captcha)) return fail("验证码错误");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("邮箱格式不正确");
                if (st.userByEmail(email) != null) return fail("邮箱已被注册");
                st.addUser(email, password);
                return ok("msg", "注册成功");
            }
            case "user/get_myself": return me == null ? fail(LOGIN) : ok("data", st.userJson(me, null));
            case "user/get_user": {
                User u = st.user(r.num("user_id"));
                if (u == null) return fail("用户不存在");
                return ok("data", st.userJson(u, me != null && st.follows(me.id, u.id)));
            }
            case "user/change_info": {
                if (me == null) return fail(LOGIN);
                String name = r.dec("username").trim();
                if (name.isEmpty()) return fail("昵称不能为空");
                me.username = name;
                me.introduction = r.dec("introduction");
                return ok("msg", "资料修改成功");
            }
            case "user/change_avatar":
            case "user/change_background":
            case "report/upload_image": {
                if (me == null) return fail(LOGIN);
                if (r.file == null || r.file.length == 0) return fail("请选择图片");
                String url = st.saveUpload(me.id, r.file, r.fileType);
                if (route.equals("user/change_avatar")) me.avatar = url;
                else if (route.equals("user/change_background")) me.backgroundImage = url;
                else return ok("msg", "上传成功", "url", url);
                return ok("msg", route.equals("user/change_avatar") ? "头像修改成功" : "背景修改成功");
            }

            // ---- plates, ads, sign-in ----
            case "category/get_category_list": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> p : st.plates) {
                    int id = Json.i(p, "id");
                    rows.add(obj("id", id, "icon", p.get("icon"), "name", p.get("name"), "count", st.where(st.topics, t -> t.plateId == id).size()));
                }
                return ok("data", rows);
            }
            case "category/get_category": {
                Map<String, Object> p = st.plate(r.num("category_id"));
                if (p == null) return fail("板块不存在");
                List<Topic> ts = st.where(st.topics, t -> t.plateId == Json.i(p, "id"));
                List<Object> top = new ArrayList<>();
                for (Topic t : ts) if (t.top) top.add(obj("id", t.id, "title", t.title));
                int heat = Json.i(p, "browser") + ts.stream().mapToInt(t -> t.browserCount).sum();
                return ok("browser", heat, "count", ts.size(), "data", obj("id", p.get("id"), "name", p.get("name"),
                        "icon", p.get("icon"), "top_topic", top, "tag", Json.list(p, "tag")));
            }
            case "ad/get_community_ad": return ok("data", st.ads);
            case "ad/get_banner_ad": return ok("data", st.banners);
            case "attend/add_attend": {
                if (me == null) return fail(LOGIN);
                int plate = r.num("category_id");
                if (st.plate(plate) == null) return fail("板块不存在");
                if (st.signedIn(me.id, plate, LocalDate.now())) return fail("今天已经签到过了");
                st.signIns.add(new Store.SignIn(me.id, plate, LocalDate.now()));
                me.integral += ATTEND_POINTS;
                return ok("msg", "签到成功，积分+" + ATTEND_POINTS + "，已连续签到" + st.series(me.id, plate) + "天");
            }
            case "category/get_master_list": {
                int plate = r.num("category_id");
                if (st.plate(plate) == null) return fail("板块不存在");
                List<Object> rows = new ArrayList<>();
                st.users.stream().filter(u -> st.series(u.id, plate) > 0)
                        .sorted(Comparator.comparingInt((User u) -> -st.series(u.id, plate)).thenComparingInt(u -> u.id))
                        .forEach(u -> rows.add(obj("series", st.series(u.id, plate), "user", st.smallUser(u))));
                return ok("data", rows);
            }

            // ---- topics ----
            case "topic/get_topic_list": {
                int plate = r.num("category_id"), tag = r.num("tag_id");
                return page(r, items(st.where(st.topics, t -> t.plateId == plate && (tag == 0 || t.tagId == tag))));
            }
            case "topic/get_user_topic_list": {
                int user = r.num("user_id");
                return page(r, items(st.where(st.topics, t -> t.userId == user)));
            }
            case "topic/search_topic": {
                String q = r.dec("title").trim().toLowerCase();
                if (q.isEmpty()) return fail("请输入搜索关键词");
                return ok("data", items(st.where(st.topics, t -> t.title.toLowerCase().contains(q))));
            }
            case "topic/get_topic": {
                Topic t = st.topic(r.num("topic_id"));
                if (t == null) return fail("帖子不存在");
                t.browserCount++;
                Map<String, Object> p = st.plate(t.plateId);
                User a = st.user(t.userId);
                return ok("data", obj("id", t.id, "category_name", p == null ? "" : p.get("name"), "title", t.title,
                        "browser_count", t.browserCount, "comment_count", st.commentCount(t), "thumb_count", t.thumbCount,
                        "released_at", t.releasedAt, "is_collection", me != null && st.collected(me.id, t.id),
                        "user", a == null ? null : st.smallUser(a), "html_content", t.html == null ? "" : t.html,
                        "is_new", t.isNew, "nice_topic", t.nice, "is_hot", t.hot, "is_paid", t.paid,
                        "locked_content", t.paid && me != null && st.isVip(me) ? t.locked : null));
            }

            // ---- comments and replies ----
            case "comment/get_comment_list": {
                Topic t = st.topic(r.num("topic_id"));
                if (t == null) return fail("帖子不存在");
                Comparator<Comment> byId = Comparator.comparingInt(c -> c.id);
                List<Object> rows = new ArrayList<>();
                st.where(st.comments, c -> c.topicId == t.id && c.parentId == 0).stream()
                        .sorted(r.num("order") == 1 ? byId.reversed() : byId).forEach(c -> {
                            List<Object> replies = new ArrayList<>();
                            st.where(st.comments, x -> x.parentId == c.id).stream().sorted(byId)
                                    .forEach(x -> replies.add(commentJson(x)));
                            Map<String, Object> m = commentJson(c);
                            m.put("replies", replies);
                            rows.add(m);
                        });
                return ok("data", rows);
            }
            case "comment/add_comment":
            case "comment/add_reply": {
                if (me == null) return fail(LOGIN);
                String content = r.dec("content").trim();
                if (content.isEmpty()) return fail("内容不能为空");
                boolean reply = route.equals("comment/add_reply");
                Comment parent = reply ? st.comment(r.num("comment_id")) : null;
                if (parent != null && parent.parentId != 0) parent = st.comment(parent.parentId);
                Topic t = st.topic(reply ? (parent == null ? 0 : parent.topicId) : r.num("topic_id"));
                if (reply && parent == null) return fail("评论不存在");
                if (t == null) return fail("帖子不存在");
                Comment c = st.comment(0, t.id, reply ? parent.id : 0, me.id, content, Store.now());
                st.comments.add(c);
                int to = reply ? parent.userId : t.userId;
                if (to != me.id) st.notice(to, reply ? 1 : 2, me.id, content);
                return ok("msg", reply ? "回复成功" : "评论成功", "id", c.id);
            }
            case "comment/del_comment": {
                if (me == null) return fail(LOGIN);
                Comment c = st.comment(r.num("comment_id"));
                if (c == null) return fail("评论不存在");
                if (c.userId != me.id) return fail("只能删除自己的评论");
                st.comments.removeIf(x -> x.id == c.id || x.parentId == c.id);
                return ok("msg", "删除成功");
            }
            case "comment/get_my_comment": {
                if (me == null) return fail(LOGIN);
                List<Object> rows = new ArrayList<>();
                st.where(st.comments, c -> c.userId == me.id).stream().sorted(Comparator.comparingInt((Comment c) -> c.id).reversed())
                        .forEach(c -> {
                            Topic t = st.topic(c.topicId);
                            rows.add(obj("id", c.id, "content", c.content, "released_at", c.releasedAt,
                                    "topic", obj("id", c.topicId, "title", t == null ? "" : t.title)));
                        });
                return page(r, rows);
            }

            // ---- favourites ----
            case "collection/add_collection":
            case "collection/del_collection": {
                if (me == null) return fail(LOGIN);
                Topic t = st.topic(r.num("topic_id"));
                if (t == null) return fail("帖子不存在");
                boolean has = st.collected(me.id, t.id);
                if (route.equals("collection/add_collection")) {
                    if (has) return fail("已经收藏过了");
                    st.collections.add(new int[] {me.id, t.id});
                    return ok("msg", "收藏成功");
                }
                if (!has) return fail("还没有收藏");
                st.collections.removeIf(c -> c[0] == me.id && c[1] == t.id);
                return ok("msg", "已取消收藏");
            }
            case "collection/get_collection_list": {
                int user = r.num("user_id");
                List<Object> rows = new ArrayList<>();
                for (int i = st.collections.size() - 1; i >= 0; i--) {
                    int[] c = st.collections.get(i);
                    Topic t = c[0] == user ? st.topic(c[1]) : null;
                    if (t != null) rows.add(st.topicItem(t));
                }
                return page(r, rows);
            }

            // ---- follow / fans ----
            case "follow/add_follow": {
                if (me == null) return fail(LOGIN);
                User u = st.user(r.num("target_user_id"));
                if (u == null) return fail("用户不存在");
                if (u.id == me.id) return fail("不能关注自己");
                if (st.follows(me.id, u.id)) return fail("已经关注过了");
                st.follows.add(new int[] {me.id, u.id});
                return ok("msg", "关注成功");
            }
            case "follow/cancel_follow": {
                if (me == null) return fail(LOGIN);
                int id = r.num("user_id");
                if (!st.follows(me.id, id)) return fail("还没有关注该用户");
                st.follows.removeIf(f -> f[0] == me.id && f[1] == id);
                return ok("msg", "已取消关注");
            }
            case "follow/get_follow_list":
            case "follow/get_fans_list": {
                int user = r.num("user_id");
                boolean fans = route.equals("follow/get_fans_list");
                List<Object> rows = new ArrayList<>();
                for (int i = st.follows.size() - 1; i >= 0; i--) {
                    int[] f = st.follows.get(i);
                    User u = (fans ? f[1] : f[0]) == user ? st.user(fans ? f[0] : f[1]) : null;
                    if (u != null) rows.add(obj("id", u.id, "avatar", u.avatar, "username", u.username));
                }
                return page(r, rows);
            }

            // ---- apps ----
            case "software/get_soft_list":
                return page(r, st.apps.stream().map(Api::appRow).collect(Collectors.toList()));
            case "software/get_group_list":
                return ok("data", st.groups);
            case "software/get_group_app": {
                int group = r.num("group_id");
                return page(r, st.where(st.apps, a -> Json.i(a, "group_id") == group).stream().map(Api::appRow).collect(Collectors.toList()));
            }
            case "software/search_soft": {
                String q = r.dec("name").trim().toLowerCase();
                if (q.isEmpty()) return fail("请输入搜索关键词");
                return ok("data", st.where(st.apps, a -> Json.s(a, "name").toLowerCase().contains(q)).stream().map(Api::appRow).collect(Collectors.toList()));
            }
            case "software/get_soft": {
                Map<String, Object> a = st.app(r.num("soft_id"));
                if (a == null) return fail("应用不存在");
                Map<String, Object> data = obj();
                data.putAll(a);
                data.remove("link");
                return ok("data", data);
            }
            case "software/download_soft": {
                if (me == null) return fail(LOGIN);
                Map<String, Object> a = st.app(r.num("soft_id"));
                if (a == null) return fail("应用不存在");
                return ok("link", a.get("link"));
            }

            // ---- shop and VIP ----
            case "shop/get_shop_list": {
                List<Object> rows = new ArrayList<>();
                for (Goods g : st.goods) {
                    rows.add(obj("id", g.id, "image", g.image, "name", g.name, "describe", g.describe, "integral", g.integral, "stock", g.stock));
                }
                return ok("data", rows);
            }
            case "shop/buy_goods": {
                if (me == null) return fail(LOGIN);
                Goods g = st.goods(r.num("goods_id"));
                if (g == null) return fail("商品不存在");
                String phone = r.dec("phone").trim(), name = r.dec("name").trim(), address = r.dec("address").trim();
                if (phone.isEmpty() || name.isEmpty() || address.isEmpty()) return fail("请填写完整的兑换信息");
                if (g.stock <= 0) return fail("库存不足");
                if (me.integral < g.integral) return fail("积分不足");
                me.integral -= g.integral;
                g.stock--;
                Record rec = new Record();
                rec.userId = me.id;
                rec.goodsId = g.id;
                rec.goodsName = g.name;
                rec.phone = phone;
                rec.name = name;
                rec.address = address;
                rec.releasedAt = Store.now();
                st.records.add(rec);
                return ok("msg", "兑换成功，消耗" + g.integral + "积分");
            }
            case "shop/get_record": {
                if (me == null) return fail(LOGIN);
                List<Object> rows = new ArrayList<>();
                for (int i = st.records.size() - 1; i >= 0; i--) {
                    Record rec = st.records.get(i);
                    if (rec.userId == me.id) {
                        rows.add(obj("goods_name", rec.goodsName, "status", rec.status, "message", rec.message, "released_at", rec.releasedAt));
                    }
                }
                return ok("data", rows);
            }
            case "card_exchange_vip": {
                if (me == null) return fail(LOGIN);
                String card = r.get("card").trim();
                if (card.isEmpty()) return fail("请输入卡密");
                if (st.usedCards.contains(card)) return fail("卡密已被使用");
                int[] c = st.cards.remove(card);
                if (c == null) return fail("卡密无效");
                st.usedCards.add(card);
                boolean vip = st.isVip(me);
                me.vipUntil = (vip ? me.vipUntil : LocalDateTime.now()).plusDays(c[1]);
                me.vipType = vip ? Math.max(me.vipType, c[0]) : c[0];
                return ok("msg", "激活成功，会员到期时间：" + me.vipUntil.format(Store.DAY_TIME));
            }

            // ---- messages, wishes ----
            case "notice/get_notice_list": {
                if (me == null) return fail(LOGIN);
                int type = r.num("type");
                List<Object> rows = new ArrayList<>();
                for (int i = st.notices.size() - 1; i >= 0; i--) {
                    Store.Notice n = st.notices.get(i);
                    User from = st.user(n.fromUserId);
                    if (n.userId == me.id && n.type == type) {
                        rows.add(obj("content", n.content, "released_at", n.releasedAt, "user", from == null
                                ? obj("id", 0, "avatar", st.base + "/uploads/seed.png", "username", "系统通知", "rank", null) : st.smallUser(from)));
                    }
                }
                return page(r, rows);
            }
            case "report/wish": {
                if (me == null) return fail(LOGIN);
                String content = r.dec("content").trim();
                if (content.isEmpty()) return fail("请输入内容");
                Store.Wish w = new Store.Wish();
                w.userId = me.id;
                w.content = content;
                w.imageUrl = r.num("has_image") == 1 ? r.get("image_url[0]") : null;
                w.releasedAt = Store.now();
                st.wishes.add(w);
                return ok("msg", "许愿提交成功");
            }
            default:
                return null;
        }
    }

    private Map<String, Object> commentJson(Comment c) {
        User u = st.user(c.userId);
        return obj("id", c.id, "content", c.content, "released_at", c.releasedAt, "user", u == null ? null : st.smallUser(u));
    }
}
