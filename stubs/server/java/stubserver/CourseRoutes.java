/*
 * Registers the catalogue routes of this server. List handlers filter Store collections with
 * predicates and decorate deep copies with fields for the member, such as bookMark. They then page
 * the results, and courses() passes each enabled course through courseItem. Routes that use
 * meOrNull also answer callers who are not signed in, while those that use me() resolve the
 * member. Play auth is looked up by media id and built locally instead of being requested from a
 * VOD service.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.BackendStandIn.Call;
import stubserver.BackendStandIn.Fail;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import static stubserver.Store.arr;
import static stubserver.Store.b;
import static stubserver.Store.blank;
import static stubserver.Store.money;
import static stubserver.Store.n;
import static stubserver.Store.obj;
import static stubserver.Store.page;
import static stubserver.Store.s;

/**
 * Part of the backend stand-in (stands in for the catalogue side of the app's backend): home page,
 * course lists and details, learning materials (articles, short videos, posters), bookmarks,
 * share cards, video play auth and learning progress, VIP offers and the image diagnosis.
 */
final class CourseRoutes extends Routes {
    CourseRoutes(BackendStandIn server) {
        super(server);
    }

    @Override
    void register() {
        // ---- home and course lists (public; personalised when signed in) ----
        server.get("api/index/banner", c -> obj("courseClassify", Store.array(classifies("course_type_online")),
                "rotationData", store.all("banners")));
        server.get("api/index/allTags", c -> store.all("tags"));
        server.get("api/index/getChildrenCurseType", c -> Store.array(classifies(c.need("label"))));
        server.get("api/index/recommendV2", c -> {
            int tag = c.i("tagId", 0);
            if (c.i("objectType", 1) == 2) {
                return page(videos(c.meOrNull(), v -> tag == 0 || hasTag(v, tag)), c.p("maxId"), c.i("length", 10));
            }
            return page(courses(c.meOrNull(), x -> tag == 0 || hasTag(x, tag)), c.p("maxId"), c.i("length", 10));
        });
        server.get("api/index/search", c -> {
            String word = c.p("value");
            if (c.i("tab", 1) == 2) {
                return page(videos(c.meOrNull(), v -> contains(v, "title", word)), c.p("maxId"), c.i("length", 10));
            }
            return page(courses(c.meOrNull(), x -> contains(x, "name", word) && !b(x, "ticketYn")), c.p("maxId"), c.i("length", 10));
        });
        server.get("api/course/getCourse", c -> {
            String type = c.p("courseType");
            String classify = c.p("classifyId");
            return page(courses(c.meOrNull(), x -> (type == null || type.equals(s(x, "courseType")))
                    && (classify == null || "0".equals(classify) || classify.equals(s(x, "classifyId")))), c.p("maxId"), c.i("length", 10));
        });
        server.get("api/course/getAllCourse", c -> {
            String type = c.p("courseType");
            boolean commission = c.flag("commission");
            return Store.array(courses(c.meOrNull(), x -> (type == null || type.equals(s(x, "courseType"))) && (!commission || b(x, "commission"))));
        });
        server.get("api/course/getTicketCourse", c -> page(courses(c.meOrNull(), x -> b(x, "ticketYn")), c.p("maxId"), c.i("length", 10)));
        server.get("api/course/getVipCourseList", c -> Store.array(courses(c.meOrNull(), x -> b(x, "vipCourseYn"))));
        server.get("api/course/recommendDiversion", c -> courses(c.meOrNull(), x -> s(x, "appUrl") != null).stream().findFirst().orElse(null));
        server.get("api/course/getCourseById", c -> {
            JsonObject study = store.find("studyCourses", "id", c.need("id"));
            return courseItem(study != null ? study : course(c.p("id")), c.meOrNull());
        });
        server.get("api/order/getOnlineWebCitys", c -> cities(store.where("locations", p -> true)));
        server.get("api/member/vipEquity", c -> Store.array(store.where("vipEquity", v -> c.need("courseId").equals(s(v, "courseId")))));
        server.get("api/course/getVipCampList", c -> {
            boolean vip = b(c.me(), "vipYn");
            List<JsonObject> lives = new ArrayList<>();
            for (JsonObject l : store.where("xiaoeLives", l -> true)) {
                JsonObject v = l.deepCopy();
                v.addProperty("learnYn", vip || !b(l, "vipOnly"));
                lives.add(v);
            }
            return page(lives, c.p("maxId"), c.i("length", 10));
        });
        server.get("api/course/getStudyCourseList", c -> {
            c.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : store.where("studyCourses", x -> true)) {
                JsonObject v = x.deepCopy();
                v.addProperty("sectionCount", arr(x, "sections").size());
                v.remove("sections");
                list.add(v);
            }
            return page(list, c.p("maxId"), c.i("length", 10));
        });
        server.get("api/course/getStudyCourseById", c -> {
            JsonObject x = store.find("studyCourses", "id", c.need("id"));
            if (x == null) {
                throw new Fail("40004", "课程不存在");
            }
            return courseItem(x, c.me());
        });
        server.get("api/course/getStudyQuestionList", c -> {
            c.me();
            return page(store.where("qafVideos", x -> true), c.p("maxId"), c.i("length", 10));
        });

        // ---- learning materials ----
        server.get("api/navigation/material/list", c -> store.all("materials"));
        server.get("api/material/getArticle", c -> {
            JsonObject me = c.meOrNull();
            String nav = c.p("navigationConfigId");
            String word = c.p("value");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : newestFirst(store.where("articles", a -> inCategory(a, nav) && contains(a, "title", word)), "createTime")) {
                JsonObject v = a.deepCopy();
                v.addProperty("bookMark", bookmarked(me, 3, s(a, "id")));
                list.add(v);
            }
            return page(list, c.p("maxId"), c.i("length", 10));
        });
        server.get("api/video/getShareVideo", c -> {
            String nav = c.p("navigationConfigId");
            return page(videos(c.meOrNull(), v -> inCategory(v, nav) && contains(v, "title", c.p("value"))), c.p("maxId"), c.i("length", 10));
        });
        server.get("api/wechat/share/posterAll", c -> {
            int type = c.i("type", 0);
            String nav = c.p("navigationConfigId");
            return page(newestFirst(store.where("posters", x -> (type == 0 || n(x, "type") == type) && inCategory(x, nav)), "createTime"),
                    c.p("maxId"), c.i("length", 10));
        });
        server.get("api/wechat/share/savePoster", c -> {
            JsonObject poster = store.find("posters", "id", c.need("id"));
            if (poster == null) {
                throw new Fail("40004", "海报不存在");
            }
            return server.h5Url() + "#/poster?id=" + s(poster, "id") + "&inviter=" + c.memberNo();
        });
        server.post("api/member/generateContactInvitationShortChainAndQRcode", c -> {
            String liveId = c.need("id");
            JsonObject poster = store.find("posters", "campLiveId", liveId);
            String inviteId = store.nextId();
            String url = server.h5Url() + "#/live?id=" + liveId + "&invite=" + inviteId;
            store.add("invites", obj("id", inviteId, "memberNo", c.memberNo(), "campLiveId", liveId, "createTime", Store.now()));
            return obj("inviteRecordId", inviteId, "shareUrl", url, "shortChainText", s(poster, "campLiveName") + " " + url,
                    "shareQrCodeUrl", server.baseUrl() + "files/qrcode/invite-" + inviteId + ".png",
                    "endYn", poster != null && s(poster, "endTime").compareTo(Store.now()) < 0);
        });
        server.get("api/share/getArticleById", c -> {
            JsonObject a = store.find("articles", "id", c.need("articleId"));
            if (a == null) {
                throw new Fail("40004", "文章不存在");
            }
            a.addProperty("viewCount", n(a, "viewCount") + 1);
            JsonObject v = a.deepCopy();
            v.addProperty("width", 750);
            v.addProperty("length", 1334);
            return v;
        });
        server.get("api/wechat/share/article", c -> {
            JsonObject a = store.find("articles", "id", c.need("id"));
            return share(c, s(a, "title"), s(a, "description"), s(a, "imgUrl"), s(a, "wxUrl"));
        });
        server.get("api/wechat/share/course", c -> {
            JsonObject x = course(c.need("id"));
            return share(c, s(x, "name"), s(x, "depict"), s(x, "imageUrl"), server.h5Url() + "#/course?id=" + s(x, "id"));
        });
        server.get("api/wechat/share/shortVideo", c -> {
            JsonObject v = store.find("videos", "id", c.need("id"));
            return share(c, s(v, "title"), s(v, "companyName"), s(v, "coverUrl"), server.h5Url() + "#/video?id=" + s(v, "id"));
        });
        server.get("api/wechat/share/coupon", c -> {
            JsonObject k = store.find("coupons", "id", c.need("id"));
            require(k != null && c.memberNo().equals(s(k, "memberNo")) && b(k, "giftCoupon"), "该优惠券不可赠送");
            return share(c, "送你一张" + s(k, "title"), "立减" + money(n(k, "cost")) + "元", server.baseUrl() + "files/coupon.png",
                    server.h5Url() + "#/coupon?id=" + s(k, "id"));
        });
        server.get("api/wechat/share/drawCourse", c -> {
            JsonObject x = course(c.need("id"));
            return share(c, "送你一门课：" + s(x, "name"), s(x, "depict"), s(x, "imageUrl"),
                    server.h5Url() + "#/drawCourse?id=" + s(x, "id") + "&orderNo=" + c.need("orderNo"));
        });
        server.get("api/wechat/share/invite", c -> share(c, "邀请你一起学习", "在线课堂", server.baseUrl() + "files/logo.png",
                server.h5Url() + "#/invite"));

        // ---- bookmarks ----
        server.post("api/member/addBookmark", c -> {
            String no = c.memberNo();
            int type = c.i("sourceType", 1);
            String id = c.need("relationId");
            if (!bookmarked(c.me(), type, id)) {
                store.add("bookmarks", obj("memberNo", no, "sourceType", type, "relationId", id, "createTime", Store.now()));
            }
            return true;
        });
        server.post("api/member/deleteBookmarkByType", c -> {
            String no = c.memberNo();
            int type = c.i("sourceType", 1);
            String id = c.need("id");
            store.all("bookmarks").asList().removeIf(e -> no.equals(s(e.getAsJsonObject(), "memberNo"))
                    && n(e.getAsJsonObject(), "sourceType") == type && id.equals(s(e.getAsJsonObject(), "relationId")));
            return true;
        });
        server.get("api/member/myBookmark", c -> {
            JsonObject me = c.me();
            int type = c.i("sourceType", 1);
            List<String> ids = newestFirst(store.where("bookmarks", k -> s(me, "memberNo").equals(s(k, "memberNo")) && n(k, "sourceType") == type), "createTime")
                    .stream().map(k -> s(k, "relationId")).toList();
            List<JsonObject> items = new ArrayList<>();
            for (String id : ids) {
                if (type == 1 && store.find("courses", "id", id) != null) {
                    items.add(courseItem(course(id), me));
                } else if (type == 2 && store.find("videos", "id", id) != null) {
                    items.add(videos(me, v -> id.equals(s(v, "id"))).get(0));
                } else if (type == 3 && store.find("articles", "id", id) != null) {
                    JsonObject a = store.find("articles", "id", id).deepCopy();
                    a.addProperty("bookMark", true);
                    items.add(a);
                }
            }
            return page(items, c.p("maxId"), c.i("length", 10));
        });

        // ---- playing and progress ----
        server.get("api/video/getPlayAuthByMediaId", c -> playAuth(c, c.need("mediaId")));
        server.post("api/course/reportLeaning", c -> {
            JsonObject me = c.me();
            JsonObject x = course(c.need("courseId"));
            JsonObject p = purchaseOf(me, s(x, "id"));
            String section = c.need("sectionId");
            if (p != null) {
                JsonObject progress = p.has("progress") ? p.getAsJsonObject("progress") : new JsonObject();
                p.add("progress", progress);
                progress.addProperty(section, Math.max(n(progress, section), Math.min(100, c.i("progress", 0))));
                if ("course_type_online".equals(s(x, "courseType")) && (n(p, "status") == 0 || n(p, "status") == 6)) {
                    boolean done = arr(x, "sections").asList().stream().allMatch(e -> n(progress, s(e.getAsJsonObject(), "id")) >= 100);
                    p.addProperty("status", done ? 7 : 6);
                }
            }
            return courseItem(x, me).get("sections");
        });

        // ---- image diagnosis ----
        server.get("api/diagnose/getDiagnoseIntroduce", c -> {
            JsonObject me = c.meOrNull();
            JsonObject v = diagnose().getAsJsonObject("intro").deepCopy();
            v.addProperty("sellPriceStr", money(n(v, "sellPrice")));
            v.addProperty("isBuy", purchaseOf(me, s(v, "courseId")) != null);
            v.addProperty("diagYn", me != null && store.find("diagnoses", "memberNo", s(me, "memberNo")) != null);
            return v;
        });
        server.get("api/diagnose/getDiagnoseBaseInfo", c -> {
            JsonObject me = c.me();
            JsonObject saved = store.find("diagnoses", "memberNo", s(me, "memberNo"));
            JsonObject v = saved != null ? saved.deepCopy() : obj("realName", s(me, "realName"), "memberNo", s(me, "memberNo"),
                    "birthday", s(me, "birthday"), "gender", String.valueOf(n(me, "gender")));
            for (String k : new String[]{"skinColorItems", "bodyFormItems", "eyeShapeItems", "faceShapeItems"}) {
                v.add(k, diagnose().get(k).deepCopy());
            }
            return v;
        });
        server.post("api/diagnose/saveDiagnoseInfo", c -> {
            JsonObject me = c.me();
            require(purchaseOf(me, s(diagnose().getAsJsonObject("intro"), "courseId")) != null, "请先购买个人形象诊断");
            JsonObject d = obj("id", store.nextId(), "memberNo", s(me, "memberNo"), "createTime", Store.now());
            for (String k : new String[]{"realName", "age", "height", "weight", "profession", "cityId", "faceShape", "skinColor", "eyeColor", "bodyForm"}) {
                require(c.p(k) != null, "请完善" + k);
                d.addProperty(k, c.p(k));
            }
            for (String k : new String[]{"provinceId", "birthday", "gender"}) {
                if (c.p(k) != null) {
                    d.addProperty(k, c.p(k));
                }
            }
            store.all("diagnoses").asList().removeIf(e -> s(me, "memberNo").equals(s(e.getAsJsonObject(), "memberNo")));
            store.add("diagnoses", d);
            return true;
        });
        server.get("api/diagnose/getDiagResult", c -> {
            JsonObject me = c.me();
            JsonObject d = store.find("diagnoses", "memberNo", s(me, "memberNo"));
            require(d != null, "尚未提交诊断信息");
            JsonObject intro = diagnose().getAsJsonObject("intro");
            JsonArray fit = diagnose().getAsJsonArray("fitColors");
            JsonArray hair = diagnose().getAsJsonArray("hairItems");
            JsonObject city = cities(store.where("locations", p -> true)).asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(x -> s(d, "cityId").equals(s(x, "id"))).findFirst().orElse(null);
            return obj("id", s(d, "id"), "memberNo", s(me, "memberNo"), "realName", s(d, "realName"), "createTime", s(d, "createTime"),
                    "age", Integer.parseInt(s(d, "age")), "profession", s(d, "profession"), "birthday", s(d, "birthday"), "cityName", s(city, "name"),
                    "height", Float.parseFloat(s(d, "height")), "weight", Float.parseFloat(s(d, "weight")),
                    "faceShape", item("faceShapeItems", s(d, "faceShape")), "skinColor", item("skinColorItems", s(d, "skinColor")),
                    "eyeColor", item("eyeShapeItems", s(d, "eyeColor")), "bodyForm", item("bodyFormItems", s(d, "bodyForm")),
                    "fitColor", fit.deepCopy(), "fitColorMap", obj("COLOR", fit.deepCopy()), "fitColorCount", fit.size(),
                    "hairItems", hair.deepCopy(), "hairCount", hair.size(), "clothing", clothing(), "clothCount", diagnose().getAsJsonArray("cloths").size(),
                    "diagnoseYn", true, "buyYn", true, "showYn", true, "sellPrice", n(intro, "sellPrice"), "sellPriceStr", money(n(intro, "sellPrice")),
                    "custQrCodeUrl", s(store.root.getAsJsonObject("settings"), "diagQrCodeUrl"), "introduceUrl", s(intro, "diagUrl"));
        });
        server.get("api/diagnose/resetDiagInfo", c -> {
            String no = c.memberNo();
            return store.all("diagnoses").asList().removeIf(e -> no.equals(s(e.getAsJsonObject(), "memberNo")));
        });
        server.get("api/diagnose/getMyClothing", c -> {
            JsonObject me = c.me();
            boolean done = store.find("diagnoses", "memberNo", s(me, "memberNo")) != null;
            return obj("id", s(me, "id"), "memberNo", s(me, "memberNo"), "diagnoseYn", done,
                    "buyYn", purchaseOf(me, s(diagnose().getAsJsonObject("intro"), "courseId")) != null, "cloths", done ? clothing() : null);
        });
        server.get("api/diagnose/getDiagCustQrCodeUrlByMemberNo", c -> {
            c.me();
            return s(store.root.getAsJsonObject("settings"), "diagQrCodeUrl");
        });
    }

    // ---- helpers ----

    private List<JsonObject> classifies(String label) {
        return store.where("classifies", x -> label.equals(s(x, "lab")));
    }

    private static boolean hasTag(JsonObject o, int tag) {
        return arr(o, "tags").asList().stream().anyMatch(t -> t.getAsInt() == tag);
    }

    /** Items of a category: "0" (or none) is every category. */
    private static boolean inCategory(JsonObject o, String nav) {
        return blank(nav) || "0".equals(nav) || nav.equals(s(o, "navigationConfigId"));
    }

    private List<JsonObject> courses(JsonObject me, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : store.where("courses", x -> b(x, "enabled") && test.test(x))) {
            out.add(courseItem(x, me));
        }
        return out;
    }

    /** VideoListBean.VideoBean items. */
    private List<JsonObject> videos(JsonObject me, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : newestFirst(store.where("videos", test::test), "createTime")) {
            JsonObject v = x.deepCopy();
            v.addProperty("bookMark", bookmarked(me, 2, s(x, "id")));
            out.add(v);
        }
        return out;
    }

    /** ShareBean: the card a WeChat share shows; the link carries the sharer. */
    private JsonObject share(Call c, String title, String description, String imgUrl, String url) {
        require(title != null, "分享内容不存在");
        String link = url + (url.contains("?") ? "&" : "?") + "inviter=" + c.memberNo();
        return obj("title", title, "description", description, "imgUrl", imgUrl, "url", link);
    }

    private JsonObject diagnose() {
        return store.root.getAsJsonObject("diagnose");
    }

    private JsonElement item(String list, String id) {
        for (JsonElement e : diagnose().getAsJsonArray(list)) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.deepCopy();
            }
        }
        return null;
    }

    /** ClothsItem: the clothes of the report, by season. */
    private JsonObject clothing() {
        JsonObject out = new JsonObject();
        for (JsonElement e : diagnose().getAsJsonArray("cloths")) {
            arr(out, s(e.getAsJsonObject(), "season")).add(e.deepCopy());
        }
        return out;
    }

    /**
     * MediaInfoBean for a video the member may play: a trial section, a section of an owned (and,
     * for online+offline courses, activated) course, a short video, a study or Q&A video, an upload.
     */
    private JsonObject playAuth(Call c, String mediaId) {
        JsonObject me = c.me();
        JsonObject meta = null;
        for (String list : new String[]{"courses", "studyCourses"}) {
            for (JsonObject x : store.where(list, x -> true)) {
                for (JsonElement e : arr(x, "sections")) {
                    JsonObject sec = e.getAsJsonObject();
                    if (mediaId.equals(s(sec, "mediaId"))) {
                        JsonObject p = "courses".equals(list) ? purchaseOf(me, s(x, "id")) : null;
                        boolean open = "studyCourses".equals(list) || b(sec, "free")
                                || p != null && (n(x, "oto") != 1 || b(p, "activation"));
                        require(open, p == null ? "购买课程即可观看学习" : "请先激活课程");
                        meta = obj("title", s(sec, "name"), "duration", n(sec, "duration"), "coverURL", s(x, "imageUrl"));
                    }
                }
            }
        }
        for (String list : new String[]{"videos", "qafVideos", "uploads"}) {
            JsonObject v = store.find(list, "mediaId", mediaId);
            if (meta == null && v != null) {
                meta = obj("title", s(v, v.has("title") ? "title" : "name"), "coverURL", s(v, "coverUrl"));
            }
        }
        if (meta == null && mediaId.equals(s(arr(diagnose().getAsJsonObject("intro"), "diagVideoUrls").get(0).getAsJsonObject(), "mediaId"))) {
            meta = obj("title", "诊断介绍");
        }
        require(meta != null, "视频不存在");
        meta.addProperty("videoId", mediaId);
        meta.addProperty("status", "Normal");
        // The play auth carries the video's meta as the VOD service's does; the player reads it.
        JsonObject auth = obj("mediaId", mediaId, "member", s(me, "memberNo"), "nonce", UUID.randomUUID().toString(), "VideoMeta",
                obj("VideoId", mediaId, "Title", s(meta, "title"), "Duration", n(meta, "duration"), "CoverURL", s(meta, "coverURL"), "Status", "Normal"));
        // The play auth is only this JSON (mediaId, member, a random nonce and the meta) encoded
        // as Base64 here. No VOD service issues or signs it.
        return obj("requestId", UUID.randomUUID().toString(), "videoMeta", meta,
                "playAuth", Base64.getEncoder().encodeToString(auth.toString().getBytes(StandardCharsets.UTF_8)));
    }
}
