package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.BackendStandIn.Call;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.Store.arr;
import static stubserver.Store.b;
import static stubserver.Store.money;
import static stubserver.Store.n;
import static stubserver.Store.obj;
import static stubserver.Store.page;
import static stubserver.Store.s;

/**
 * Part of the backend stand-in (stands in for the learner side of the app's backend): the member's
 * purchased courses, activation, session bookings and check-in, registration forms, course
 * transfers, course changes and their contracts, retraining applications, an agent's sessions.
 */
final class MyCourseRoutes extends Routes {
    MyCourseRoutes(BackendStandIn server) {
        super(server);
    }

    @Override
    void register() {
        // ---- my courses ----
        server.get("api/member/myCourse", c -> {
            JsonObject me = c.me();
            String type = c.p("courseType");
            boolean byClassify = "course_type_online".equals(type) || "course_type_onlive".equals(type);
            String filter = c.p("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : newestFirst(mine(me), "createTime")) {
                JsonObject x = course(s(p, "courseId"));
                String t = s(x, "courseType");
                boolean typeOk = type == null || type.equals(t) || "course_type_online".equals(type) && "person_check".equals(t)
                        || "course_type_oto".equals(type) && n(x, "oto") == 1;
                boolean filterOk = filter == null || "-1".equals(filter) || byClassify && "0".equals(filter)
                        || (byClassify ? filter.equals(s(x, "classifyId")) : filter.equals(String.valueOf(n(p, "status"))));
                if (typeOk && filterOk) {
                    list.add(purchaseView(p));
                }
            }
            return page(list, c.p("maxId"), c.i("length", 10));
        });
        server.get("api/member/queryActivation", c -> {
            for (JsonObject p : mine(c.me())) {
                JsonObject x = course(s(p, "courseId"));
                if (n(x, "oto") == 1 && !b(p, "activation")) {
                    JsonArray sections = courseItem(x, c.me()).getAsJsonArray("sections");
                    return obj("courseId", s(x, "id"), "name", s(x, "name"), "imageUrl", s(x, "imageUrl"), "vcImageUrl", s(x, "vcImageUrl"),
                            "activation", false, "sectionCount", sections.size(), "courseSectionData", sections.isEmpty() ? null : sections.get(0));
                }
            }
            return null;
        });
        server.post("api/member/activation", c -> {
            JsonObject p = purchaseOf(c.me(), c.need("courseId"));
            require(p != null, "未购买该课程");
            p.addProperty("activation", true);
            return true;
        });
        server.get("api/member/queryMemberCourseBySession", c -> {
            JsonObject ses = session(c.need("courseSessionId"));
            JsonObject p = purchaseOf(c.me(), s(ses, "courseId"));
            require(p != null, "未购买该课程");
            return purchaseView(p);
        });
        server.get("api/member/myMemberCourse", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject student : studentsOf(c.me())) {
                // memberNo carries the student's name, number or phone
                String key = c.p("memberNo");
                if (key != null && !key.equals(s(student, "memberNo")) && !contains(student, "realName", key)
                        && !contains(student, "nickName", key) && !contains(student, "mobile", key)) {
                    continue;
                }
                for (JsonObject p : newestFirst(mine(student), "createTime")) {
                    JsonObject x = course(s(p, "courseId"));
                    boolean ok = (c.p("courseId") == null || c.p("courseId").equals(s(x, "id")))
                            && (c.p("status") == null || "-1".equals(c.p("status")) || c.p("status").equals(String.valueOf(n(p, "status"))))
                            && (c.p("oto") == null || "-1".equals(c.p("oto")) || c.i("oto", 0) == (b(x, "stageYn") ? 2 : n(x, "oto")))
                            && (c.p("locationId") == null || c.p("locationId").equals(s(x, "locationId")))
                            && (c.p("memberLocationId") == null || c.p("memberLocationId").equals(s(student, "locationId")));
                    if (ok && !"course_type_online".equals(s(x, "courseType")) && !"course_type_onlive".equals(s(x, "courseType"))) {
                        JsonObject v = purchaseView(p);
                        v.addProperty("memberNo", s(student, "memberNo"));
                        v.addProperty("memberName", s(student, "realName"));
                        v.addProperty("memberMobile", s(student, "mobile"));
                        JsonObject booking = latestBooking(p, null);
                        if (booking != null) {
                            v.add("recordsResp", signRecordView(booking));
                        }
                        list.add(v);
                    }
                }
            }
            return page(list, c.p("maxId"), c.i("length", 10));
        });

        // ---- sessions and bookings ----
        server.get("api/system/getLocationWithSessionAll", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject province : store.where("locations", p -> true)) {
                JsonObject v = province.deepCopy();
                JsonArray cities = new JsonArray();
                for (JsonElement city : province.getAsJsonArray("children")) {
                    if (!upcoming(x -> s(city.getAsJsonObject(), "id").equals(s(x, "cityId"))).isEmpty()) {
                        cities.add(city.deepCopy());
                    }
                }
                v.add("children", cities);
                if (!cities.isEmpty()) {
                    out.add(v);
                }
            }
            return out;
        });
        server.get("api/order/getSignCourseSessionList", c -> {
            String month = c.p("signTime") == null ? null : c.p("signTime").substring(0, 7);
            return Store.array(upcoming(x -> c.need("courseId").equals(s(x, "courseId"))
                    && (c.p("stageId") == null || c.p("stageId").equals(s(x, "stageId")))
                    && (c.p("provinceId") == null || c.p("provinceId").equals(s(x, "provinceId")))
                    && (c.p("cityId") == null || c.p("cityId").equals(s(x, "cityId")))
                    && (month == null || s(x, "startTime").startsWith(month))).stream().map(this::sessionView).toList());
        });
        server.get("api/order/signCourseSession", c -> {
            JsonObject member = actingMember(c);
            JsonObject p = bookable(member, c.need("courseId"));
            JsonObject ses = openSession(c.need("courseSessionId"), s(p, "courseId"));
            require(n(ses, "siteCosts") == 0, "该场次需支付场地费");
            require(activeBooking(p, s(ses, "stageId")) == null, "已预约，请使用改约");
            require(s(ses, "stageId") != null || n(p, "status") == 0 || n(p, "status") == 3 || n(p, "status") == 4, "当前课程状态不可预约");
            return signRecordView(book(member, p, ses));
        });
        server.get("api/order/getSignCounts", c -> n(bookable(actingMember(c), c.need("courseId")), "adjustCount"));
        server.get("api/order/mobileAdjustAppointment", c -> {
            JsonObject member = actingMember(c);
            JsonObject p = bookable(member, c.need("courseId"));
            JsonObject ses = openSession(c.need("courseSessionId"), s(p, "courseId"));
            JsonObject old = activeBooking(p, s(ses, "stageId"));
            require(old != null, "暂无可改约的预约");
            require(n(p, "adjustCount") > 0, "当前剩余预约次数为0");
            require(!s(old, "courseSessionId").equals(s(ses, "id")), "已预约该场次");
            old.addProperty("deleted", true);
            p.addProperty("adjustCount", n(p, "adjustCount") - 1);
            return signRecordView(book(member, p, ses));
        });
        server.get("api/order/cancelSignUp", c -> {
            JsonObject member = actingMember(c);
            JsonObject p = bookable(member, c.need("courseId"));
            JsonObject booking = activeBooking(p, c.p("stageId"));
            require(booking != null, "暂无可取消的预约");
            booking.addProperty("deleted", true);
            p.addProperty("status", 4);
            p.remove("sessionId");
            return true;
        });
        server.get("api/order/querySignRecordsById", c -> {
            JsonObject member = actingMember(c);
            String courseId = c.need("courseId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : store.where("purchases", p -> s(member, "memberNo").equals(s(p, "memberNo")) && courseId.equals(s(p, "courseId")))) {
                for (JsonObject r : newestFirst(store.where("signRecords", r -> s(p, "id").equals(s(r, "purchaseId"))), "createTime")) {
                    JsonObject v = signRecordView(r);
                    if (c.p("stageId") == null || c.p("stageId").equals(s(session(s(r, "courseSessionId")), "stageId"))) {
                        list.add(v);
                    }
                }
            }
            return page(list, c.p("maxId"), c.i("length", 10));
        });
        server.get("api/member/queryMemberCourseSignSessionByBuyCourseId", c -> {
            JsonObject me = c.me();
            JsonObject p = store.find("purchases", "id", c.need("buyCourseId"));
            require(p != null && (s(me, "memberNo").equals(s(p, "memberNo")) || s(me, "memberNo").equals(s(memberByNo(s(p, "memberNo")), "referrer"))), "课程不存在");
            JsonObject member = memberByNo(s(p, "memberNo"));
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(course(s(p, "courseId")), "stages")) {
                String stageId = s(e.getAsJsonObject(), "stageId");
                if (c.p("stageId") != null && !c.p("stageId").equals(stageId)) {
                    continue;
                }
                JsonObject v = obj("id", stageId, "buyCourseId", s(p, "id"), "stageId", stageId, "stageName", s(e.getAsJsonObject(), "stageName"),
                        "courseId", s(p, "courseId"), "memberNo", s(member, "memberNo"), "memberMobile", s(member, "mobile"), "status", 0, "statusName", "待预约");
                JsonObject r = latestBooking(p, stageId);
                if (r != null) {
                    JsonObject ses = session(s(r, "courseSessionId"));
                    int status = bookingState(r);
                    Store.put(v, "courseSessionId", s(ses, "id"));
                    Store.put(v, "sessionName", s(ses, "name"));
                    Store.put(v, "sessionStartTime", s(ses, "startTime"));
                    Store.put(v, "sessionEndTime", s(ses, "endTime"));
                    Store.put(v, "address", s(ses, "address"));
                    Store.put(v, "signNo", s(r, "signNo"));
                    Store.put(v, "groupId", n(ses, "groupId"));
                    Store.put(v, "status", status);
                    Store.put(v, "statusName", COURSE_STATUS[status]);
                    Store.put(v, "alreadyCheckInCounter", n(r, "checkIn"));
                    Store.put(v, "shouldCheckInCounter", 1);
                    Store.put(v, "allCheckInYn", n(r, "checkIn") == 1);
                }
                out.add(v);
            }
            return out;
        });
        server.get("api/signUp/getCourseSessionById", c -> {
            c.me();
            JsonObject v = sessionView(session(c.need("sessionId")));
            v.addProperty("week", LocalDate.parse(s(v, "startTime").substring(0, 10)).getDayOfWeek().toString());
            return v;
        });
        server.get("api/signUp/appointmentDetails", c -> {
            JsonObject r = store.find("signRecords", "signNo", c.need("signNo"));
            require(r != null && c.memberNo().equals(s(r, "memberNo")), "预约不存在");
            return signRecordView(r);
        });

        // ---- check-in ----
        server.get("api/member/signInOnSiteQR", c -> {
            JsonObject me = c.me();
            JsonObject ses = session(c.need("courseSessionId"));
            JsonObject r = store.where("signRecords", x -> s(me, "memberNo").equals(s(x, "memberNo")) && !b(x, "deleted")
                    && s(ses, "id").equals(s(x, "courseSessionId"))).stream().findFirst().orElse(null);
            require(r != null, "您未预约该场次");
            String today = LocalDate.now().toString();
            require(today.compareTo(s(ses, "startTime").substring(0, 10)) >= 0 && today.compareTo(s(ses, "endTime").substring(0, 10)) <= 0, "不在签到时间内");
            JsonObject p = store.find("purchases", "id", s(r, "purchaseId"));
            boolean repeat = n(r, "checkIn") == 1;
            if (!repeat) {
                r.addProperty("checkIn", 1);
                p.addProperty("status", 2);
                store.add("checkIns", obj("id", store.nextId(), "checkInNo", "CI" + store.nextId(), "memberNo", s(me, "memberNo"),
                        "signId", s(r, "id"), "courseSessionId", s(ses, "id"), "groupId", n(ses, "groupId"), "createTime", Store.now(),
                        "giftStatus", b(course(s(ses, "courseId")), "courseGiftYn") ? 2 : 1));
            }
            JsonObject v = checkInView(r);
            v.addProperty("repeatCheck", repeat);
            return v;
        });
        server.get("api/member/getGiftReceiveResult", c -> {
            JsonObject me = c.me();
            JsonObject r = store.where("signRecords", x -> s(me, "memberNo").equals(s(x, "memberNo")) && !b(x, "deleted")
                    && c.need("courseSessionId").equals(s(x, "courseSessionId"))).stream().findFirst().orElse(null);
            require(r != null && n(r, "checkIn") == 1, "尚未签到");
            return checkInView(r);
        });
        server.post("api/member/handCheckIn", c -> {
            JsonObject me = c.me();
            JsonObject r = store.find("signRecords", "id", c.need("id"));
            require(r != null && s(me, "memberNo").equals(s(r, "memberNo")) && !b(r, "deleted"), "预约不存在");
            JsonObject ses = session(s(r, "courseSessionId"));
            String day = c.need("checkInDate").substring(0, 10);
            require(day.compareTo(s(ses, "startTime").substring(0, 10)) >= 0 && day.compareTo(s(ses, "endTime").substring(0, 10)) <= 0, "不在上课日期内");
            r.addProperty("checkIn", 1);
            store.find("purchases", "id", s(r, "purchaseId")).addProperty("status", 2);
            store.add("checkIns", obj("id", store.nextId(), "checkInNo", "CI" + store.nextId(), "memberNo", s(me, "memberNo"), "signId", s(r, "id"),
                    "courseSessionId", s(ses, "id"), "groupId", n(ses, "groupId"), "createTime", day + " 09:00:00", "giftStatus", 1));
            return true;
        });
        server.get("api/member/myCheckIn", c -> {
            JsonObject me = c.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : newestFirst(store.where("signRecords", x -> s(me, "memberNo").equals(s(x, "memberNo")) && !b(x, "deleted")), "createTime")) {
                JsonObject ses = session(s(r, "courseSessionId"));
                JsonArray checks = new JsonArray();
                for (JsonObject k : store.where("checkIns", k -> s(r, "id").equals(s(k, "signId")))) {
                    JsonObject v = k.deepCopy();
                    v.addProperty("checkTime", s(k, "createTime"));
                    v.addProperty("courseName", s(course(s(ses, "courseId")), "name"));
                    checks.add(v);
                }
                long days = ChronoUnit.DAYS.between(LocalDate.parse(s(ses, "startTime").substring(0, 10)),
                        LocalDate.parse(s(ses, "endTime").substring(0, 10))) + 1;
                list.add(obj("id", s(r, "id"), "member", memberView(me), "session", sessionView(ses), "course", courseItem(course(s(ses, "courseId")), me),
                        "checkIn", checks, "shouldCheckInCounter", (int) days, "alreadyCheckInCounter", checks.size(), "supplySessionYn", false));
            }
            return page(list, c.p("maxId"), c.i("length", 10));
        });
        server.get("api/checkIn/info", c -> {
            JsonObject me = c.me();
            JsonObject k = store.find("checkIns", "checkInNo", c.need("checkInNo"));
            require(k != null && s(me, "memberNo").equals(s(k, "memberNo")), "签到记录不存在");
            JsonObject ses = session(s(k, "courseSessionId"));
            return obj("id", s(k, "id"), "checkInNo", s(k, "checkInNo"), "memberNo", s(me, "memberNo"), "createTime", s(k, "createTime"),
                    "groupId", n(k, "groupId"), "courseSessionId", s(ses, "id"), "checkInName", "已签到", "stageYn", s(ses, "stageId") != null,
                    "stageName", s(ses, "stageName"), "member", Store.pick(me, "id", "mobile", "headUrl", "nickName", "realName", "referrer"),
                    "courseName", s(course(s(ses, "courseId")), "name"), "sessionAddress", s(ses, "address"),
                    "sessionStartTime", s(ses, "startTime"), "sessionEndTime", s(ses, "endTime"), "courseSessionName", s(ses, "name"));
        });
        server.get("api/member/mySpecialSession", c -> {
            String no = c.memberNo();
            String now = Store.now();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ses : newestFirst(store.where("sessions", x -> no.equals(s(x, "agent"))), "startTime")) {
                int status = now.compareTo(s(ses, "startTime")) < 0 ? 1 : now.compareTo(s(ses, "endTime")) <= 0 ? 2 : 3;
                boolean ok = (c.p("status") == null || c.p("status").equals(String.valueOf(status)))
                        && (c.p("locationId") == null || c.p("locationId").equals(s(ses, "cityId")))
                        && (c.p("startTime") == null || s(ses, "startTime").compareTo(c.p("startTime")) >= 0)
                        && (c.p("endTime") == null || s(ses, "startTime").compareTo(c.p("endTime")) <= 0);
                if (ok) {
                    JsonObject v = sessionView(ses);
                    JsonObject x = course(s(ses, "courseId"));
                    v.addProperty("courseImageUrl", s(x, "imageUrl"));
                    v.addProperty("signInCount", booked(s(ses, "id")));
                    v.addProperty("checkInCount", store.where("signRecords", r -> s(ses, "id").equals(s(r, "courseSessionId")) && n(r, "checkIn") == 1).size());
                    v.addProperty("status", status);
                    v.addProperty("statusName", new String[]{"", "未开始", "进行中", "已结束"}[status]);
                    v.addProperty("provinceName", s(store.find("locations", "id", s(ses, "provinceId")), "name"));
                    v.addProperty("typeName", "线下场次");
                    v.addProperty("prepaymentStr", money(n(ses, "siteCosts")));
                    v.add("sessionMemberInfoResps", Store.array(List.of(obj("referrerMemberNo", no, "name", s(c.me(), "realName")))));
                    list.add(v);
                }
            }
            return page(list, c.p("maxId"), c.i("length", 10));
        });
        server.get("api/member/mySpecialSessionQr", c -> {
            String no = c.memberNo();
            String id = c.need("sessionId");
            JsonObject ses = session(id);
            require(no.equals(s(ses, "agent")), "无权查看该场次");
            List<JsonObject> codes = store.where("specialQrCodes", k -> id.equals(s(k, "courseSessionId")) && no.equals(s(k, "memberNo")));
            if (codes.isEmpty()) {
                codes = List.of(store.add("specialQrCodes", obj("id", store.nextId(), "courseSessionId", id, "memberNo", no,
                        "shareQrUrl", server.baseUrl() + "files/qrcode/session-" + id + "-" + no + ".png")));
            }
            return Store.array(codes);
        });

        // ---- registration form ----
        server.get("api/order/checkIfStartRegisterForm", c -> formView(owned(c, "orderNo", c.need("orderNo"))));
        server.get("api/order/getReportInfo", c -> formView(owned(c, "id", c.need("id"))));
        server.post("api/order/submitRegisterFormOrder", c -> {
            JsonObject p = owned(c, "id", c.need("id"));
            require(c.p("signBase64") != null, "请签字");
            p.addProperty("submitRegisterFormYn", true);
            p.addProperty("registerImgUrl", server.baseUrl() + "files/register/" + s(p, "id") + ".png");
            p.addProperty("registerPdfUrl", server.baseUrl() + "files/register/" + s(p, "id") + ".pdf");
            return formView(p);
        });

        // ---- transfers ----
        server.get("api/transfer/getCanTransferCourseList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : mine(c.me())) {
                JsonObject x = course(s(p, "courseId"));
                if (transferable(p, x)) {
                    list.add(obj("id", s(p, "id"), "courseId", s(x, "id"), "courseName", s(x, "name"), "imageUrl", s(x, "imageUrl"),
                            "courseImage", s(x, "imageUrl"), "courseTypeName", s(x, "typeName"), "changeType", 3, "count", 1,
                            "changeYn", true, "sonChangeYn", true, "status", n(p, "status"), "statusName", COURSE_STATUS[n(p, "status")]));
                }
            }
            return Store.array(list);
        });
        server.get("api/transfer/getContractLabel", c -> {
            c.me();
            return store.all("contractLabels");
        });
        server.get("api/member/getReceiveMemberInfoByMobile", c -> {
            JsonObject me = c.me();
            JsonObject m = store.find("members", "mobile", c.need("mobile"));
            require(m != null && m != me, "请输入接收账号");
            return Store.pick(m, "id", "mobile", "nickName", "realName", "headUrl", "memberNo");
        });
        server.post("api/transfer/transferCourseToMemberByPhone", c -> {
            JsonObject me = c.me();
            JsonObject to = store.find("members", "mobile", c.need("mobile"));
            require(to != null && to != me, "请输入接收账号");
            List<String> ids = c.p("ids") != null ? Arrays.asList(c.p("ids").split(",")) : List.of(c.need("mealCourseId"));
            for (JsonElement label : store.all("contractLabels")) {
                JsonObject l = label.getAsJsonObject();
                require(!b(l, "required") || c.p(s(l, "key")) != null, s(l, "keyTips"));
            }
            for (String id : ids) {
                JsonObject p = store.find("purchases", "id", id.trim());
                require(p != null && s(me, "memberNo").equals(s(p, "memberNo")) && transferable(p, course(s(p, "courseId"))), "请选择转让课程");
                p.addProperty("frozen", true);
                JsonObject form = new JsonObject();
                c.params.forEach(form::addProperty);
                store.add("transfers", obj("id", store.nextId(), "memberNo", s(me, "memberNo"), "receiveMemberNo", s(to, "memberNo"),
                        "purchaseId", s(p, "id"), "courseId", s(p, "courseId"), "receiveStatus", 1, "changeType", c.i("changeType", 1),
                        "createTime", Store.now(), "form", form));
            }
            return true;
        });
        server.get("api/transfer/getTransferRecordList", c -> {
            String no = c.memberNo();
            boolean received = c.i("receiveYn", 0) == 1;
            int status = c.i("receiveStatus", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : newestFirst(store.where("transfers", t -> no.equals(s(t, received ? "receiveMemberNo" : "memberNo"))
                    && (status == 0 || n(t, "receiveStatus") == status)), "createTime")) {
                JsonObject x = course(s(t, "courseId"));
                int st = n(t, "receiveStatus");
                list.add(obj("id", s(t, "id"), "courseId", s(x, "id"), "courseName", s(x, "name"), "imageUrl", s(x, "imageUrl"),
                        "mobile", s(memberByNo(s(t, "memberNo")), "mobile"), "receiveMobile", s(memberByNo(s(t, "receiveMemberNo")), "mobile"),
                        "receiveStatus", st, "receiveStatusName", new String[]{"", "待接收", "已接收", "已撤回"}[st],
                        "createTime", s(t, "createTime"), "receiveTime", s(t, "receiveTime"), "agreeYn", st == 2,
                        "signYn", true, "receiveSignYn", st == 2, "signId", s(t, "id"), "receiveSignId", s(t, "id"),
                        "typeId", n(t, "changeType"), "typeName", s(x, "typeName"), "meal", false));
            }
            return page(list, c.p("maxId"), c.i("length", 10));
        });
        server.post("api/transfer/revokeTransferCourse", c -> {
            JsonObject t = transfer(c.need("id"), "memberNo", c.memberNo());
            t.addProperty("receiveStatus", 3);
            store.find("purchases", "id", s(t, "purchaseId")).remove("frozen");
            return true;
        });
        server.post("api/transfer/receiveTransferCourse", c -> {
            JsonObject me = c.me();
            JsonObject t = transfer(c.need("id"), "receiveMemberNo", s(me, "memberNo"));
            JsonObject p = store.find("purchases", "id", s(t, "purchaseId"));
            JsonObject from = memberByNo(s(t, "memberNo"));
            t.addProperty("receiveStatus", 2);
            t.addProperty("receiveTime", Store.now());
            p.remove("frozen");
            p.addProperty("memberNo", s(me, "memberNo"));
            p.addProperty("source", 6);
            p.addProperty("transferRealName", s(from, "realName"));
            p.addProperty("createTime", Store.now());
            // the receiver's transfer contract, to sign next
            String id = store.nextId();
            JsonObject x = course(s(p, "courseId"));
            store.add("contracts", obj("id", id, "memberNo", s(me, "memberNo"), "courseId", s(x, "id"), "courseName", s(x, "name"),
                    "contractNo", "CT" + id, "memberContractNo", "MC" + id, "contractTypeName", "课程转让协议", "contractMethod", 1,
                    "memberContractUrl", server.h5Url() + "#/contract?id=" + id, "memberContractSubject", "课程转让：" + s(x, "name"),
                    "memberContractStatus", "1", "memberContractStatusName", "待签署", "createTime", Store.now()));
            return id;
        });

        // ---- course change and contracts ----
        server.get("api/member/myChangeCourse", c -> {
            int type = c.i("type", 1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ch : changes(c.me())) {
                if (n(ch, "status") == type - 1) {
                    list.add(changeInfo(ch));
                }
            }
            return Store.array(list);
        });
        server.get("api/member/myChangeCourseRecord", c -> page(changes(c.me()).stream().filter(ch -> n(ch, "status") == 2)
                .map(this::changeDetail).toList(), null, 100));
        server.get("api/member/myChangeCourseIteming", c -> changeDetail(change(c, c.need("id"))));
        server.get("api/member/getMemberContractId", c -> {
            JsonObject ch = change(c, c.need("id"));
            return s(ch, "memberContractId") == null ? "0" : s(ch, "memberContractId");
        });
        server.post("api/member/uploadContractImage", c -> {
            JsonObject ch = change(c, c.need("recordId"));
            require(c.p("imageUrls") != null, "请上传合同");
            ch.addProperty("imgUrls", c.p("imageUrls"));
            ch.addProperty("uploadType", c.i("uploadType", 1));
            ch.addProperty("auditStatus", 3);
            return true;
        });
        server.get("api/member/myContract", c -> {
            String no = c.memberNo();
            String status = c.p("contractStatus");
            return page(store.where("contracts", k -> no.equals(s(k, "memberNo")) && (status == null || status.equals(s(k, "memberContractStatus")))),
                    c.p("maxId"), c.i("length", 10));
        });
        server.get("api/member/getIfContractUrlById", c -> {
            JsonObject k = contract(c, c.need("memberContractId"));
            return obj("contractStatus", Integer.parseInt(s(k, "memberContractStatus")), "url", s(k, "memberContractUrl"));
        });
        server.get("api/member/getContractLabelByMemberContractId", c -> {
            contract(c, c.need("memberContractId"));
            return store.all("contractLabels");
        });
        server.get("api/member/getContractSignUrlByMemberContractId", c -> {
            JsonObject k = contract(c, c.need("memberContractId"));
            for (JsonElement label : store.all("contractLabels")) {
                JsonObject l = label.getAsJsonObject();
                require(!b(l, "required") || c.p(s(l, "key")) != null, s(l, "keyTips"));
            }
            k.addProperty("memberContractStatus", "2");
            k.addProperty("memberContractStatusName", "已签署");
            k.addProperty("signName", c.p("realName"));
            k.addProperty("signIdcard", c.p("idCardNo"));
            k.addProperty("signTime", Store.now());
            JsonObject ch = store.find("changes", "memberContractId", s(k, "id"));
            if (ch != null && n(ch, "status") == 1) {
                completeChange(ch);
            }
            return s(k, "memberContractUrl");
        });

        // ---- retraining ----
        server.get("api/member/myRepeatCourse", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : mine(c.me())) {
                JsonObject x = course(s(p, "courseId"));
                if ("course_type_offline".equals(s(x, "courseType")) && (n(p, "status") == 2 || b(x, "stageYn"))) {
                    JsonObject v = purchaseView(p);
                    JsonObject apply = lastApply(p, null);
                    v.addProperty("switchStatus", apply == null || n(apply, "auditStatus") != 3);
                    if (apply != null) {
                        v.addProperty("auditStatus", n(apply, "auditStatus"));
                        v.addProperty("auditStatusName", AccountRoutes.auditName(n(apply, "auditStatus")));
                        v.addProperty("auditTime", s(apply, "createTime"));
                    }
                    list.add(v);
                }
            }
            return page(list, c.p("maxId"), c.i("length", 10));
        });
        server.get("api/member/myRepeatStageCourse", c -> {
            JsonObject p = purchaseOf(c.me(), c.need("courseId"));
            require(p != null, "未购买该课程");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr(course(s(p, "courseId")), "stages")) {
                JsonObject v = purchaseView(p);
                String stageId = s(e.getAsJsonObject(), "stageId");
                v.addProperty("stageId", stageId);
                v.addProperty("stageName", s(e.getAsJsonObject(), "stageName"));
                JsonObject apply = lastApply(p, stageId);
                v.addProperty("switchStatus", apply == null || n(apply, "auditStatus") != 3);
                if (apply != null) {
                    v.addProperty("auditStatus", n(apply, "auditStatus"));
                    v.addProperty("auditStatusName", AccountRoutes.auditName(n(apply, "auditStatus")));
                    v.addProperty("auditTime", s(apply, "createTime"));
                }
                list.add(v);
            }
            return page(list, c.p("maxId"), c.i("length", 10));
        });
        server.post("api/member/addRepeatCourseApply", c -> {
            JsonObject p = owned(c, "id", c.need("buyCourseId"));
            require(c.p("applyRemark") != null, "请输入申请原因");
            JsonObject last = lastApply(p, c.p("stageId"));
            require(last == null || n(last, "auditStatus") != 3, "申请审核中，请勿重复提交");
            store.add("refreshments", obj("id", store.nextId(), "purchaseId", s(p, "id"), "stageId", c.p("stageId"),
                    "applyRemark", c.p("applyRemark"), "auditStatus", 3, "createTime", Store.now()));
            return true;
        });
    }

    // ---- helpers ----

    private List<JsonObject> mine(JsonObject member) {
        return store.where("purchases", p -> s(member, "memberNo").equals(s(p, "memberNo")) && !b(p, "frozen"));
    }

    private JsonObject owned(Call c, String key, String value) {
        String no = c.memberNo();
        JsonObject p = store.where("purchases", x -> value.equals(s(x, key)) && no.equals(s(x, "memberNo"))).stream().findFirst().orElse(null);
        require(p != null, "课程不存在");
        return p;
    }

    private JsonObject bookable(JsonObject member, String courseId) {
        JsonObject p = purchaseOf(member, courseId);
        require(p != null, "未购买该课程");
        require(n(p, "status") != 5, "退款中的课程暂不支持预约");
        return p;
    }

    /** Sessions still open for booking. */
    private List<JsonObject> upcoming(Predicate<JsonObject> test) {
        String now = Store.now();
        List<JsonObject> list = store.where("sessions", x -> s(x, "signUpEndTime").compareTo(now) > 0 && test.test(x));
        list.sort(Comparator.comparing(x -> s(x, "startTime")));
        return list;
    }

    private JsonObject openSession(String id, String courseId) {
        JsonObject ses = session(id);
        require(courseId.equals(s(ses, "courseId")), "场次不属于该课程");
        require(s(ses, "signUpEndTime").compareTo(Store.now()) > 0, "该场次已截止预约");
        require(n(ses, "maxNum") > booked(id), "该场次名额已满");
        return ses;
    }

    /** Books a session for a purchase: a new booking record, the course waiting for class. */
    JsonObject book(JsonObject member, JsonObject p, JsonObject ses) {
        JsonObject r = store.add("signRecords", obj("id", store.nextId(), "signNo", "SN" + store.nextId(), "memberNo", s(member, "memberNo"),
                "purchaseId", s(p, "id"), "courseSessionId", s(ses, "id"), "checkIn", 0, "deleted", false, "createTime", Store.now()));
        p.addProperty("status", 1);
        p.addProperty("sessionId", s(ses, "id"));
        return r;
    }

    private static boolean transferable(JsonObject p, JsonObject x) {
        String t = s(x, "courseType");
        return !b(p, "frozen") && n(p, "status") == 0 && ("course_type_offline".equals(t) || "course_type_oto".equals(t));
    }

    private JsonObject transfer(String id, String side, String memberNo) {
        JsonObject t = store.find("transfers", "id", id);
        require(t != null && memberNo.equals(s(t, side)), "转让记录不存在");
        require(n(t, "receiveStatus") == 1, "该转让已处理");
        return t;
    }

    /** CheckInSuccessBean of a booking that was checked in. */
    private JsonObject checkInView(JsonObject r) {
        JsonObject ses = session(s(r, "courseSessionId"));
        JsonObject x = course(s(ses, "courseId"));
        JsonObject m = memberByNo(s(r, "memberNo"));
        JsonObject k = store.where("checkIns", y -> s(r, "id").equals(s(y, "signId"))).stream().findFirst().orElse(null);
        JsonArray gifts = new JsonArray();
        for (JsonElement g : arr(x, "courseGiftItems")) {
            gifts.add(obj("id", s(g.getAsJsonObject(), "giftId"), "name", s(g.getAsJsonObject(), "giftName"), "giftImg", s(g.getAsJsonObject(), "giftImgUrl")));
        }
        return obj("courseId", s(x, "id"), "courseSessionId", s(ses, "id"), "courseSessionName", s(ses, "name"), "memberMobile", s(m, "mobile"),
                "memberName", s(m, "realName"), "checkInTime", s(k, "createTime"), "address", s(ses, "address"), "startTime", s(ses, "startTime"),
                "endTime", s(ses, "endTime"), "groupId", n(ses, "groupId"), "giftList", gifts, "receiveGiftStatus", k == null ? 1 : n(k, "giftStatus"),
                "auditImgUrl", k == null ? null : server.baseUrl() + "files/qrcode/gift-" + s(k, "checkInNo") + ".png");
    }

    /** CreateFormResult of a purchase's registration form. */
    private JsonObject formView(JsonObject p) {
        return obj("id", s(p, "id"), "orderNo", s(p, "orderNo"), "buyCourseId", s(p, "id"), "memberNo", s(p, "memberNo"), "payYn", true,
                "startRegisterYn", b(p, "startRegisterFormYn"), "registerFormYn", b(p, "startRegisterFormYn"), "signYn", b(p, "submitRegisterFormYn"),
                "registerImgUrl", s(p, "registerImgUrl"), "registerPdfUrl", s(p, "registerPdfUrl"));
    }

    private List<JsonObject> changes(JsonObject me) {
        return store.where("changes", ch -> s(me, "memberNo").equals(s(ch, "memberNo")));
    }

    private JsonObject change(Call c, String id) {
        JsonObject ch = store.find("changes", "id", id);
        require(ch != null && c.memberNo().equals(s(ch, "memberNo")), "更换记录不存在");
        return ch;
    }

    /** ChangeCourseInfo of a change: 可更换 (status 0), 待签署 (1, paid), 已完成 (2). */
    private JsonObject changeInfo(JsonObject ch) {
        JsonObject before = course(s(ch, "beforeCourseId"));
        JsonObject after = course(s(ch, "afterCourseId"));
        int status = n(ch, "status");
        int audit = ch.has("auditStatus") ? n(ch, "auditStatus") : 4;
        return obj("id", s(ch, "id"), "recordId", s(ch, "id"), "courseId", s(before, "id"), "courseName", s(before, "name"),
                "changeCourseName", s(after, "name"), "courseTypeName", s(before, "typeName"), "imageUrl", s(before, "imageUrl"),
                "courseImage", s(before, "imageUrl"), "changeType", n(ch, "changeType"), "count", 1, "status", status,
                "statusName", new String[]{"可更换", "待签署", "已完成"}[status], "changeYn", status == 0, "contractSign", ch.has("contractSign") ? n(ch, "contractSign") : status == 0 ? 1 : 0,
                "payYn", status == 1, "uploadYn", s(ch, "imgUrls") != null, "imgUrls", s(ch, "imgUrls"), "memberContractId", s(ch, "memberContractId"),
                "auditStatus", audit, "auditStatusName", AccountRoutes.auditName(audit), "rejectReason", s(ch, "rejectReason"),
                "list", new JsonArray());
    }

    /** ChangeCourseDetail. */
    private JsonObject changeDetail(JsonObject ch) {
        return obj("id", s(ch, "id"), "salePrice", money(n(ch, "salePrice")), "changeTime", s(ch, "changeTime"), "changeType", n(ch, "changeType"),
                "repairYn", false, "replaceDirectlyYn", n(ch, "salePrice") == 0,
                "beforeCourse", changeCourse(s(ch, "beforeCourseId")), "afterCourse", changeCourse(s(ch, "afterCourseId")));
    }

    /** The side of a change, with its list of the courses it holds (here the course itself). */
    private JsonObject changeCourse(String courseId) {
        JsonObject x = course(courseId);
        JsonObject side = obj("courseId", courseId, "courseName", s(x, "name"), "imageUrl", s(x, "imageUrl"), "courseImage", s(x, "imageUrl"),
                "courseTypeName", s(x, "typeName"), "count", 1);
        side.add("list", Store.array(List.of(side.deepCopy())));
        return side;
    }

    /** The paid change waits for its contract: one is drawn up for the member to sign. */
    void changePaid(JsonObject ch) {
        ch.addProperty("status", 1);
        String id = store.nextId();
        JsonObject before = course(s(ch, "beforeCourseId"));
        JsonObject after = course(s(ch, "afterCourseId"));
        store.add("contracts", obj("id", id, "memberNo", s(ch, "memberNo"), "courseId", s(after, "id"), "courseName", s(after, "name"),
                "contractNo", "CT" + id, "memberContractNo", "MC" + id, "contractTypeName", "课程更换协议", "contractMethod", 1,
                "memberContractUrl", server.h5Url() + "#/contract?id=" + id, "memberContractSubject", "课程更换：" + s(before, "name") + " → " + s(after, "name"),
                "memberContractStatus", "1", "memberContractStatusName", "待签署", "changeType", n(ch, "changeType"), "changeRecordId", s(ch, "id"),
                "changeCourseName", s(after, "name"), "createTime", Store.now(), "buyYn", true));
        ch.addProperty("memberContractId", id);
    }

    /** The signed change: the purchase becomes the new course. */
    private void completeChange(JsonObject ch) {
        JsonObject p = store.find("purchases", "id", s(ch, "purchaseId"));
        p.addProperty("courseId", s(ch, "afterCourseId"));
        p.addProperty("source", 5);
        p.addProperty("originalCourse", s(course(s(ch, "beforeCourseId")), "name"));
        p.remove("progress");
        ch.addProperty("status", 2);
        ch.addProperty("changeTime", Store.now());
    }

    private JsonObject contract(Call c, String id) {
        JsonObject k = store.find("contracts", "id", id);
        require(k != null && c.memberNo().equals(s(k, "memberNo")), "合同不存在");
        return k;
    }

    private JsonObject lastApply(JsonObject p, String stageId) {
        return store.where("refreshments", r -> s(p, "id").equals(s(r, "purchaseId"))
                && (stageId == null ? s(r, "stageId") == null : stageId.equals(s(r, "stageId")))).stream().reduce((a, z) -> z).orElse(null);
    }
}
