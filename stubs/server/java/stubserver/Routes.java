package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.BackendStandIn.Fail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.arr;
import static stubserver.Store.b;
import static stubserver.Store.money;
import static stubserver.Store.n;
import static stubserver.Store.obj;
import static stubserver.Store.s;

/**
 * Part of the backend stand-in (stands in for the app's backend): what the route groups share,
 * chiefly the views that shape the stored records as the app's beans read them.
 */
abstract class Routes {
    static final String[] COURSE_STATUS = {"待预约", "待上课", "已上课", "未上课", "已取消", "退款中", "学习中", "已完成"};
    static final String[] COURSE_SOURCE = {"", "购买课程", "手动添加", "购买赠送", "签到赠送", "课程更换", "转让课程", "共享课程"};

    final BackendStandIn server;
    final Store store;

    Routes(BackendStandIn server) {
        this.server = server;
        this.store = server.store;
    }

    abstract void register();

    // ---- look-ups ----

    JsonObject course(String id) {
        JsonObject c = store.find("courses", "id", id);
        if (c == null) {
            throw new Fail("40004", "课程不存在");
        }
        return c;
    }

    JsonObject session(String id) {
        JsonObject s = store.find("sessions", "id", id);
        if (s == null) {
            throw new Fail("40004", "场次不存在");
        }
        return s;
    }

    JsonObject memberByNo(String memberNo) {
        return store.find("members", "memberNo", memberNo);
    }

    /** The member a call acts for: memberNo when an agent acts for a student of theirs, else the caller. */
    JsonObject actingMember(BackendStandIn.Call c) {
        JsonObject me = c.me();
        String memberNo = c.p("memberNo");
        if (memberNo == null || memberNo.equals(s(me, "memberNo"))) {
            return me;
        }
        JsonObject student = memberByNo(memberNo);
        if (student == null || !s(me, "memberNo").equals(s(student, "referrer"))) {
            throw new Fail("40003", "无权操作该学员");
        }
        return student;
    }

    /** The member's own copy of a course (of several, the latest not yet attended), or null. */
    JsonObject purchaseOf(JsonObject member, String courseId) {
        JsonObject best = null;
        for (JsonObject p : store.where("purchases", p -> member != null && s(p, "memberNo").equals(s(member, "memberNo"))
                && s(p, "courseId").equals(courseId) && !b(p, "frozen"))) {
            if (best == null || n(best, "status") == 2 || n(p, "status") != 2) {
                best = p;
            }
        }
        return best;
    }

    List<JsonObject> studentsOf(JsonObject me) {
        return store.where("members", m -> s(me, "memberNo").equals(s(m, "referrer")));
    }

    boolean bookmarked(JsonObject me, int sourceType, String id) {
        return me != null && !store.where("bookmarks", k -> n(k, "sourceType") == sourceType
                && id.equals(s(k, "relationId")) && s(me, "memberNo").equals(s(k, "memberNo"))).isEmpty();
    }

    /** The booking a purchase holds now (for a stage, the one of that stage), or null. */
    JsonObject activeBooking(JsonObject purchase, String stageId) {
        for (JsonObject r : store.where("signRecords", r -> s(purchase, "id").equals(s(r, "purchaseId")) && !b(r, "deleted"))) {
            JsonObject ses = store.find("sessions", "id", s(r, "courseSessionId"));
            if (stageId == null || stageId.equals(s(ses, "stageId"))) {
                if (n(r, "checkIn") == 0) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The latest booking a purchase holds, kept or attended (for a stage, of that stage), or null. */
    JsonObject latestBooking(JsonObject p, String stageId) {
        return store.where("signRecords", r -> s(p, "id").equals(s(r, "purchaseId")) && !b(r, "deleted")
                && (stageId == null || stageId.equals(s(session(s(r, "courseSessionId")), "stageId")))).stream().reduce((a, z) -> z).orElse(null);
    }

    int booked(String sessionId) {
        return store.where("signRecords", r -> sessionId.equals(s(r, "courseSessionId")) && !b(r, "deleted")).size();
    }

    static List<JsonObject> newestFirst(List<JsonObject> items, String timeKey) {
        List<JsonObject> out = new ArrayList<>(items);
        out.sort(Comparator.comparing((JsonObject o) -> String.valueOf(s(o, timeKey))).reversed());
        return out;
    }

    static boolean contains(JsonObject o, String key, String word) {
        return word == null || String.valueOf(s(o, key)).contains(word);
    }

    // ---- views ----

    /** UserInfoBean / UpdateUserInfoBean. */
    JsonObject memberView(JsonObject m) {
        JsonObject v = m.deepCopy();
        v.remove("password");
        v.remove("deviceId");
        v.remove("pushId");
        v.remove("cancelSign");
        String no = s(m, "memberNo");
        v.addProperty("howManyCourse", store.where("purchases", p -> no.equals(s(p, "memberNo")) && !b(p, "frozen")).size());
        v.addProperty("courseBookMarkCount", String.valueOf(store.where("bookmarks", k -> no.equals(s(k, "memberNo"))).size()));
        v.addProperty("sharerYn", n(m, "sharerStatus") == 1);
        v.addProperty("promoterYn", n(m, "promoterStatus") == 1);
        return v;
    }

    /** CourseListBean.CourseItemBean, as the member sees it. */
    JsonObject courseItem(JsonObject c, JsonObject me) {
        JsonObject v = c.deepCopy();
        int price = n(c, "sellPrice");
        v.addProperty("sellPriceStr", money(price));
        v.addProperty("free", price == 0);
        JsonObject p = purchaseOf(me, s(c, "id"));
        v.addProperty("buy", p != null);
        v.addProperty("bookMark", bookmarked(me, 1, s(c, "id")));
        JsonArray sections = arr(v, "sections");
        v.addProperty("courseSectionCount", sections.size());
        if (p != null) {
            v.addProperty("status", n(p, "status"));
            v.addProperty("activation", b(p, "activation"));
            v.addProperty("source", n(p, "source"));
            v.addProperty("sourceName", COURSE_SOURCE[n(p, "source")]);
            v.addProperty("transferRealName", s(p, "transferRealName"));
            JsonObject booking = latestBooking(p, null);
            if (booking != null) {
                v.add("signRecord", signRecordView(booking));
            }
            if (v.has("camps")) {
                for (JsonElement camp : v.getAsJsonArray("camps")) {
                    camp.getAsJsonObject().addProperty("buy", s(camp.getAsJsonObject(), "id").equals(s(p, "campId")));
                }
            }
        }
        for (JsonElement e : sections) {
            JsonObject sec = e.getAsJsonObject();
            int progress = p == null || !p.has("progress") ? 0 : n(p.getAsJsonObject("progress"), s(sec, "id"));
            sec.addProperty("courseId", s(c, "id"));
            sec.addProperty("progress", progress);
            sec.addProperty("see", b(sec, "free"));
            sec.addProperty("viewYn", true);
            sec.addProperty("watch", p != null);
        }
        return v;
    }

    /** PurchasedCourseBean (also MemberCourseBean, RefreshmentInfo's shared fields). */
    JsonObject purchaseView(JsonObject p) {
        JsonObject c = course(s(p, "courseId"));
        JsonObject v = Store.pick(c, "imageUrl", "vcImageUrl", "stageYn", "diagCourseYn", "oto");
        v.addProperty("id", s(p, "id"));
        v.addProperty("courseId", s(c, "id"));
        v.addProperty("courseName", s(c, "name"));
        v.addProperty("status", n(p, "status"));
        v.addProperty("statusName", COURSE_STATUS[n(p, "status")]);
        v.addProperty("activation", b(p, "activation"));
        v.addProperty("source", n(p, "source"));
        v.addProperty("sourceName", COURSE_SOURCE[n(p, "source")]);
        v.addProperty("transferRealName", s(p, "transferRealName"));
        v.addProperty("graduation", b(p, "graduation"));
        v.addProperty("vipYn", b(c, "vipCourseYn"));
        v.addProperty("diagYn", store.find("diagnoses", "memberNo", s(p, "memberNo")) != null);
        v.addProperty("share", !b(p, "frozen"));
        v.addProperty("sellSessionYn", !store.where("sessions", x -> s(c, "id").equals(s(x, "courseId"))).isEmpty());
        v.addProperty("stageShowSignYn", b(c, "stageYn"));
        v.addProperty("startRegisterFormYn", b(p, "startRegisterFormYn"));
        v.addProperty("submitRegisterFormYn", b(p, "submitRegisterFormYn"));
        v.addProperty("registerImgUrl", s(p, "registerImgUrl"));
        v.addProperty("registerPdfUrl", s(p, "registerPdfUrl"));
        v.addProperty("whatIssue", n(p, "whatIssue"));
        JsonArray sections = c.has("sections") ? c.getAsJsonArray("sections") : new JsonArray();
        int sum = 0;
        for (JsonElement e : sections) {
            sum += p.has("progress") ? n(p.getAsJsonObject("progress"), s(e.getAsJsonObject(), "id")) : 0;
        }
        v.addProperty("sectionCount", sections.size());
        v.addProperty("progress", sections.size() == 0 ? 0 : sum / sections.size());
        int stages = c.has("stages") ? c.getAsJsonArray("stages").size() : 0;
        v.addProperty("stageCount", stages);
        v.addProperty("stageLearnCount", store.where("signRecords", r -> s(p, "id").equals(s(r, "purchaseId")) && n(r, "checkIn") == 1).size());
        JsonObject booking = activeBooking(p, null);
        JsonObject ses = booking != null ? store.find("sessions", "id", s(booking, "courseSessionId"))
                : store.find("sessions", "id", s(p, "sessionId"));
        if (ses != null) {
            v.addProperty("startTime", s(ses, "startTime"));
            v.addProperty("endTime", s(ses, "endTime"));
        }
        return v;
    }

    /** A booking's state as the app reads it (CourseStatus): 1 待上课, 2 已上课 (checked in), 4 已取消. */
    static int bookingState(JsonObject r) {
        return b(r, "deleted") ? 4 : n(r, "checkIn") == 1 ? 2 : 1;
    }

    /**
     * SignUpRecordBean / CourseListBean.SignRecord / SignUpSuccessMessageBean of one booking: its
     * checkIn is the booking state (the stored checkIn is the check-in flag), checkInName its name.
     */
    JsonObject signRecordView(JsonObject r) {
        JsonObject ses = session(s(r, "courseSessionId"));
        JsonObject m = memberByNo(s(r, "memberNo"));
        JsonObject c = store.find("courses", "id", s(ses, "courseId"));
        JsonObject v = obj("id", s(r, "id"), "signNo", s(r, "signNo"), "checkIn", bookingState(r),
                "checkInName", COURSE_STATUS[bookingState(r)], "deleted", b(r, "deleted"),
                "courseSessionId", s(ses, "id"), "courseSessionName", s(ses, "name"), "courseName", s(c, "name"),
                "startTime", s(ses, "startTime"), "endTime", s(ses, "endTime"), "address", s(ses, "address"),
                "cityId", s(ses, "cityId"), "provinceId", s(ses, "provinceId"), "signUpCityName", s(ses, "locationName"),
                "stageYn", s(ses, "stageId") != null, "stageName", s(ses, "stageName"), "deliveryYn", false,
                "memberNo", s(m, "memberNo"), "mobile", s(m, "mobile"), "realName", s(m, "realName"), "nickName", s(m, "nickName"));
        return v;
    }

    /** CourseSignupBean / SessionInfoBean / SessionBean of a session. */
    JsonObject sessionView(JsonObject ses) {
        JsonObject v = ses.deepCopy();
        int left = Math.max(0, n(ses, "maxNum") - booked(s(ses, "id")));
        v.addProperty("remainingQuota", left);
        v.addProperty("siteCostsStr", money(n(ses, "siteCosts")));
        v.addProperty("stageYn", s(ses, "stageId") != null);
        JsonObject c = store.find("courses", "id", s(ses, "courseId"));
        v.addProperty("courseName", s(c, "name"));
        return v;
    }

    static JsonArray cities(List<JsonObject> provinces) {
        JsonArray out = new JsonArray();
        for (JsonObject p : provinces) {
            for (JsonElement c : p.getAsJsonArray("children")) {
                out.add(c.deepCopy());
            }
        }
        return out;
    }

    static void require(boolean ok, String msg) {
        if (!ok) {
            throw new Fail("40002", msg);
        }
    }
}
