/*
 * Registers the account routes of this server. Each handler reads parameters through Call, then
 * reads or edits the JSON records of the shared Store in place, and returns a value or throws Fail
 * with a code and a message. SMS codes wait in server.smsCodes as the code and its send time until
 * checkSms accepts them. Sign-in puts a token in server.sessions through newSession, and logout
 * and cancellation take it out again. Nothing here reaches an outside service: no SMS goes out,
 * and the upload credentials point back at this server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.BackendStandIn.Call;
import stubserver.BackendStandIn.Fail;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.b;
import static stubserver.Store.money;
import static stubserver.Store.n;
import static stubserver.Store.obj;
import static stubserver.Store.page;
import static stubserver.Store.s;

/**
 * Part of the backend stand-in (stands in for the account side of the app's backend): sign-in by
 * password, by SMS code or as a guest, passwords, the member's profile and flags, coupons,
 * balance, messages, promotion and cooperation applications, exams and certificates, uploads.
 */
final class AccountRoutes extends Routes {
    private static final long SMS_VALID_MS = 5 * 60 * 1000;
    private final Random random = new Random();

    AccountRoutes(BackendStandIn server) {
        super(server);
    }

    @Override
    void register() {
        // ---- sign-in and passwords ----
        server.get("api/user/getCode", c -> {
            String phone = c.need("phone");
            require(phone.matches("1\\d{10}"), "请输入正确的手机号");
            if (c.flag("findFlag")) {
                require(store.find("members", "mobile", phone) != null, "该手机号未注册");
            }
            // The four-digit code is only stored, keyed by phone, with its send time. This server
            // sends no SMS, so the code never reaches the phone.
            String code = String.format("%04d", random.nextInt(10000));
            server.smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
            return null;
        });
        server.post("api/user/login", c -> {
            String phone = c.need("phone");
            JsonObject m = store.find("members", "mobile", phone);
            if (c.p("password") != null) {
                if (m == null || !c.p("password").equals(s(m, "password"))) {
                    throw new Fail("10001", "账号或密码错误");
                }
            } else {
                checkSms(phone, c.need("code"), true);
                if (m == null) {
                    m = register(phone);
                }
            }
            c.issuedToken = server.newSession(m);
            return memberView(m);
        });
        server.post("api/user/guestLogin", c -> {
            String deviceId = c.need("deviceId");
            JsonObject m = store.find("members", "deviceId", deviceId);
            if (m == null) {
                String id = store.nextId();
                m = store.add("members", obj("id", id, "memberNo", "G" + id, "deviceId", deviceId, "mobile", "",
                        "nickName", "游客" + id, "gender", 2, "balance", 0, "type", 0, "guest", true,
                        "level", "826209006181191680", "levelName", "普通会员", "createTime", Store.now()));
            }
            c.issuedToken = server.newSession(m);
            return memberView(m);
        });
        server.post("api/user/logout", c -> {
            c.me();
            server.sessions.remove(c.token);
            return "退出成功";
        });
        server.post("api/system/bindDevice", c -> {
            c.me().addProperty("pushId", c.need("deviceId"));
            return true;
        });
        server.get("api/user/checkFindPasswordCode", c -> {
            checkSms(c.need("mobile"), c.need("code"), false);
            return true;
        });
        server.post("api/user/findPassword", c -> resetPassword(c.need("mobile"), c.need("code"), c.need("password")));
        server.post("api/user/resetPasswordByCode", c -> resetPassword(c.need("mobile"), c.need("code"), c.need("newPassword")));
        server.get("api/user/checkCancellationCode", c -> {
            JsonObject me = c.me();
            require(c.need("mobile").equals(s(me, "mobile")), "手机号与账号不符");
            checkSms(c.p("mobile"), c.need("code"), true);
            String sign = UUID.randomUUID().toString().replace("-", "");
            me.addProperty("cancelSign", sign);
            return obj("result", true, "sign", sign);
        });
        server.post("api/member/cancellation", c -> {
            JsonObject me = c.me();
            if (!c.need("sign").equals(s(me, "cancelSign"))) {
                return false;
            }
            store.all("members").remove(me);
            server.sessions.values().removeIf(id -> id.equals(s(me, "id")));
            return true;
        });
        server.post("api/user/threeElementTest", c -> {
            JsonObject me = c.me();
            String code = c.need("code");
            // the code went to the phone typed on the form, which the call doesn't name
            String phone = server.smsCodes.entrySet().stream().filter(e -> e.getValue()[0].equals(code))
                    .map(Map.Entry::getKey).findFirst().orElse(s(me, "mobile"));
            checkSms(phone, code, true);
            me.addProperty("realName", c.need("realName"));
            me.addProperty("idCardNo", c.need("idCard"));
            me.addProperty("realCert", true);
            return true;
        });

        // ---- profile ----
        server.get("api/member/myInfo", c -> memberView(c.me()));
        server.get("api/member/myInfoExt", c -> {
            JsonObject me = c.me();
            String no = s(me, "memberNo");
            JsonArray levels = store.all("levels");
            int score = n(me, "score");
            JsonObject next = null;
            for (JsonElement l : levels) {
                if (n(l.getAsJsonObject(), "levelScore") > score) {
                    next = l.getAsJsonObject();
                    break;
                }
            }
            int income = 0;
            for (JsonObject student : studentsOf(me)) {
                for (JsonObject o : store.where("orders", o -> s(student, "memberNo").equals(s(o, "memberNo")) && n(o, "status") == 12)) {
                    income += n(o, "paidAmount") / 10;
                }
            }
            return obj("level", s(me, "level"), "levelName", s(me, "levelName"), "currentScore", score,
                    "diffScore", next == null ? 0 : n(next, "levelScore") - score,
                    "myCourseCount", store.where("purchases", p -> no.equals(s(p, "memberNo")) && !b(p, "frozen")).size(),
                    "myOrderCount", store.where("orders", o -> no.equals(s(o, "memberNo"))).size(),
                    "myMemberCount", studentsOf(me).size(), "myIncome", money(income),
                    "levelIds", levels.deepCopy(), "levelRuleUrl", server.h5Url() + "#/levelRule");
        });
        server.post("api/member/modifyMyInfo", c -> {
            JsonObject me = c.me();
            if (c.p("nickName") != null) {
                require(c.p("nickName").matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{1,10}"), "只能输入汉字,英文，数字");
                me.addProperty("nickName", c.p("nickName"));
            }
            if (c.p("headUrl") != null) {
                me.addProperty("headUrl", c.p("headUrl"));
            }
            return true;
        });
        server.get("api/member/contactHotLine", c -> s(store.root.getAsJsonObject("settings"), "hotLine"));
        server.get("api/member/myQrcode", c -> s(store.root.getAsJsonObject("settings"), "memberQrCodeBase") + c.memberNo() + ".png");
        server.get("api/system/update", c -> store.root.get("version"));

        // ---- coupons ----
        server.get("api/coupon/myCouponList", c -> {
            boolean valid = c.i("status", 0) == 0;
            return page(coupons(c.me(), null).stream().filter(k -> usable(k) == valid).map(this::couponView).toList(),
                    c.p("maxId"), c.i("length", 10));
        });
        server.get("api/coupon/myCouponUsed", c -> page(coupons(c.me(), c.p("courseId")).stream().filter(this::usable)
                .map(this::couponView).toList(), c.p("maxId"), c.i("length", 10)));
        server.get("api/coupon/myCouponCount", c -> {
            boolean valid = c.i("status", 0) == 0;
            return (int) coupons(c.me(), c.p("courseId")).stream().filter(k -> usable(k) == valid).count();
        });

        // ---- balance ----
        server.get("api/member/myBalance", c -> {
            JsonObject me = c.me();
            return obj("balance", n(me, "balance"), "balanceStr", money(n(me, "balance")), "memberId", s(me, "id"));
        });
        server.get("api/consumption/recharge/explain", c -> s(store.root.getAsJsonObject("settings"), "rechargeExplain"));
        server.get("api/consumption/recharge/listProduct", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.all("rechargeProducts")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("priceStr", money(n(v, "price")));
                out.add(v);
            }
            return out;
        });
        server.get("api/consumption/recharge/list", c -> {
            String id = s(c.me(), "id");
            return page(newestFirst(store.where("balanceRecords", r -> id.equals(s(r, "memberId")) && n(r, "type") == 1), "consumptionTime"),
                    c.p("maxId"), c.i("length", 10));
        });

        // ---- messages ----
        server.get("api/message/unRead", c -> {
            // msgStatus 1 is unread, as the app's message list marks it; reading sets 0
            List<JsonObject> unread = messages(c.me()).stream().filter(m -> n(m, "msgStatus") == 1).toList();
            return obj("all", unread.size(), "system", count(unread, 1), "task", count(unread, 2), "notice", count(unread, 3));
        });
        server.get("api/message/getMessage", c -> {
            int type = c.i("messageType", 0);
            return page(newestFirst(messages(c.me()), "releaseTime").stream()
                    .filter(m -> type == 0 || n(m, "msgType") == type).toList(), c.p("maxId"), c.i("length", 10));
        });
        server.get("api/message/getPopNotice", c -> Store.array(messages(c.me()).stream()
                .filter(m -> b(m, "pop") && n(m, "msgStatus") == 1).toList()));
        server.post("api/message/readOneMessage", c -> {
            JsonObject m = messages(c.me()).stream().filter(x -> c.need("id").equals(s(x, "id"))).findFirst()
                    .orElseThrow(() -> new Fail("40004", "消息不存在"));
            m.addProperty("msgStatus", 0);
            return true;
        });
        server.post("api/message/readAllMessage", c -> {
            int type = c.i("messageType", 0);
            messages(c.me()).stream().filter(m -> type == 0 || n(m, "msgType") == type).forEach(m -> m.addProperty("msgStatus", 0));
            return true;
        });

        // ---- exams, certificates, reports ----
        server.get("api/exam/myExam", c -> {
            String no = c.memberNo();
            boolean done = c.flag("examYn");
            return page(store.where("exams", e -> no.equals(s(e, "memberNo")) && b(e, "examYn") == done), c.p("maxId"), c.i("length", 10));
        });
        server.get("api/exam/getExamCertInfoById", c -> examCert(c));
        server.post("api/exam/certInfoPerfection", c -> {
            JsonObject cert = examCert(c);
            for (String k : new String[]{"idCardNo", "address", "photo", "idCardImg", "userName", "userMobile"}) {
                if (c.p(k) != null) {
                    cert.addProperty(k, c.p(k));
                }
            }
            require(s(cert, "idCardNo") != null && !s(cert, "idCardNo").isEmpty(), "请填写您的身份证号");
            cert.addProperty("auditStatus", "3");
            cert.remove("rejectReason");
            return true;
        });
        server.get("api/member/myGraduationCertificateList", c -> {
            String no = c.memberNo();
            return page(store.where("certificates", e -> no.equals(s(e, "memberNo"))), c.p("maxId"), c.i("length", 10));
        });
        server.get("api/member/myDeliveryReport", c -> {
            String no = c.memberNo();
            return page(store.where("deliveryReports", e -> no.equals(s(e, "memberNo"))), c.p("maxId"), c.i("length", 10));
        });

        // ---- agents: students, sharing, cooperation ----
        server.get("api/member/myMember", c -> {
            String word = c.p("mobileOrName");
            String level = c.p("levelId");
            return page(studentsOf(c.me()).stream()
                    .filter(m -> word == null || contains(m, "mobile", word) || contains(m, "realName", word) || contains(m, "nickName", word))
                    .filter(m -> level == null || level.equals(s(m, "level")))
                    .map(m -> Store.pick(m, "id", "birthday", "gender", "headUrl", "idCardNo", "mobile", "nickName", "realName", "createTime", "level", "levelName"))
                    .toList(), c.p("maxId"), c.i("length", 10));
        });
        server.get("api/member/myShareClue", c -> {
            String no = c.memberNo();
            String type = c.p("type");
            return page(store.where("shareClues", x -> no.equals(s(x, "memberNo")) && (type == null || type.equals(s(x, "type"))))
                    .stream().map(x -> { JsonObject v = x.deepCopy(); v.remove("details"); return v; }).toList(),
                    c.p("maxId"), c.i("length", 10));
        });
        server.get("api/member/myShareClueDetail", c -> {
            String no = c.memberNo();
            JsonObject clue = store.where("shareClues", x -> no.equals(s(x, "memberNo")) && c.need("clueId").equals(s(x, "id")))
                    .stream().findFirst().orElseThrow(() -> new Fail("40004", "推广记录不存在"));
            String from = c.p("startTime");
            String to = c.p("endTime");
            List<JsonObject> details = Store.arr(clue, "details").asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(d -> from == null || s(d, "createTime").compareTo(from) >= 0)
                    .filter(d -> to == null || s(d, "createTime").compareTo(to) <= 0).toList();
            return page(details, c.p("maxId"), c.i("length", 10));
        });
        server.get("api/member/myShare", c -> {
            // one row per shared article: its views and the sign-ups among the member's students
            List<String> students = studentsOf(c.me()).stream().map(m -> s(m, "id")).toList();
            List<JsonObject> shared = new ArrayList<>();
            for (JsonObject article : store.where("articles", a -> true)) {
                List<JsonObject> reached = store.where("shareDetails", d -> s(article, "id").equals(s(d, "articleId"))
                        && students.contains(s(d, "memberId")));
                if (!reached.isEmpty()) {
                    shared.add(obj("id", s(article, "id"), "articleId", s(article, "id"), "title", s(article, "title"),
                            "description", s(article, "description"), "articleUrl", s(article, "imgUrl"),
                            "viewCount", reached.stream().mapToInt(d -> n(d, "viewCount")).sum(),
                            "signupCount", reached.stream().filter(d -> b(d, "signUp")).count(), "enabled", true));
                }
            }
            return page(shared, c.p("maxId"), c.i("length", 10));
        });
        server.get("api/member/myShareDetail", c -> {
            String article = c.p("articleId");
            int flag = c.i("signFlag", 0);
            JsonObject me = c.me();
            List<String> students = studentsOf(me).stream().map(m -> s(m, "id")).toList();
            return page(store.where("shareDetails", d -> (article == null || article.equals(s(d, "articleId"))) && students.contains(s(d, "memberId"))
                    && (flag == 0 || b(d, "signUp") == (flag == 2))), null, 100);
        });
        server.get("api/member/queryThirdPartyCooperationInfoList", c -> {
            String no = c.memberNo();
            int type = c.i("applyType", 1);
            return page(store.where("cooperations", x -> no.equals(s(x, "memberNo")) && n(x, "applyType") == type && !b(x, "cancelled"))
                    .stream().map(x -> { JsonObject v = x.deepCopy(); v.addProperty("auditStatusName", auditName(n(x, "auditStatus"))); return v; }).toList(),
                    c.p("maxId"), c.i("length", 10));
        });
        server.post("api/member/applyPromoter", c -> apply(c, 1, c.need("finderId")));
        server.post("api/member/applyScope", c -> apply(c, 2, c.need("awemeId")));
        server.post("api/member/cancelPromoterCooperation", c -> cancelCooperation(c, 1));
        // OkHttp trims the trailing space that MemberApi declares in this path
        server.post("api/tiktok/course/cancelScope", c -> cancelCooperation(c, 2));
        server.post("api/member/applySharer", c -> {
            JsonObject me = c.me();
            require(b(me, "canApplyYn"), "暂无申请资格");
            me.addProperty("sharerCode", c.need("code"));
            me.addProperty("webChatAccount", c.need("code"));
            me.addProperty("sharerStatus", 8);
            return true;
        });
        server.get("api/weixinmp/refreshMemberBind", c -> {
            JsonObject me = c.me();
            if (n(me, "sharerStatus") == 8) {
                me.addProperty("sharerStatus", 1);
                return true;
            }
            return n(me, "sharerStatus") == 1;
        });
        server.post("api/member/unbindMemberSharer", c -> {
            JsonObject me = c.me();
            if (n(me, "sharerStatus") != 1) {
                return false;
            }
            me.addProperty("sharerStatus", 0);
            return true;
        });

        // ---- uploads, places, reports ----
        String endpoint = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        // The key id and bucket are fixed strings, and the secret and token are random UUIDs, not
        // credentials issued by an STS service. They are never checked, and they carry an expiry
        // one hour after issue.
        server.post("api/upload/getAliyunSTSToken", c -> {
            // OSS is the stand-in itself (BackendStandIn.putObject), which relays the upload's
            // callback to api/upload/ossCallback
            return obj("AccessKeyId", "STS.standin", "AccessKeySecret", UUID.randomUUID().toString(),
                    "SecurityToken", UUID.randomUUID().toString(), "Expiration", Instant.now().plusSeconds(3600).toString(),
                    "endpoint", endpoint, "bucketName", "standin",
                    "ossKey", "upload/" + c.memberNo() + "/" + LocalDate.now(), "callBackUrl", server.baseUrl() + "api/upload/ossCallback",
                    "callBackUrlBody", "bucket=${bucket}&object=${object}&size=${size}&mimeType=${mimeType}",
                    "callbackBodyType", "application/x-www-form-urlencoded");
        });
        server.post("api/upload/ossCallback", c -> obj("filename", server.baseUrl() + c.need("bucket") + "/" + c.need("object"),
                "size", c.p("size"), "mimeType", c.p("mimeType")));
        server.get("api/upload/uploadPlayAuth", c -> {
            c.me();
            // The address and auth are Base64 JSON built here and aimed at this server, so no VOD
            // media is created. Only an uploads record is kept, which CourseRoutes.playAuth later
            // finds by this mediaId.
            String mediaId = "vod-up-" + store.nextId();
            String address = "{\"Endpoint\":\"" + server.baseUrl() + "\",\"Bucket\":\"standin\",\"FileName\":\"video/" + mediaId + ".mp4\"}";
            store.add("uploads", obj("mediaId", mediaId, "title", c.p("title"), "type", c.i("type", 1)));
            return obj("mediaId", mediaId, "uploadAddress", base64(address),
                    "uploadAuth", base64("{\"AccessKeyId\":\"STS.standin\",\"SecurityToken\":\"" + UUID.randomUUID() + "\"}"));
        });
        server.get("api/punch/getVideoUrlByOSSUrl", c -> {
            c.me();
            // the OSS URL the app builds from the STS answer, http://<bucket>.<endpoint>/<key>, of
            // an object kept at <bucket>/<key>: the URL it is served at
            Matcher m = Pattern.compile("http://([^./]+)\\." + Pattern.quote(endpoint) + "/(.+)").matcher(c.need("ossUrl"));
            require(m.matches() && server.holds(m.group(1) + "/" + m.group(2)), "文件不存在");
            return server.baseUrl() + m.group(1) + "/" + m.group(2);
        });
        server.post("upload/uploadAndroidLogFile", c -> {
            require(c.uploadName != null, "缺少文件");
            store.add("logFiles", obj("fileName", c.uploadName, "size", c.uploadSize, "createTime", Store.now()));
            return obj("url", server.baseUrl() + "files/log/" + c.uploadName, "fileName", c.uploadName);
        });
        server.post("api/system/report", c -> {
            store.add("reports", obj("typeId", c.need("typeId"), "data", c.p("data"), "token", c.token, "createTime", Store.now()));
            return null;
        });
        server.get("api/system/getProvincialAndUrbanAreas", c -> store.all("locations"));
    }

    // ---- helpers ----

    private void checkSms(String phone, String code, boolean consume) {
        String[] sent = server.smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code)) {
            throw new Fail("90005", "验证码错误");
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > SMS_VALID_MS) {
            throw new Fail("90006", "验证码过期");
        }
        if (consume) {
            server.smsCodes.remove(phone);
        }
    }

    private JsonObject register(String phone) {
        String id = store.nextId();
        return store.add("members", obj("id", id, "memberNo", "M" + id, "mobile", phone, "password", "",
                "nickName", "学员" + phone.substring(7), "gender", 2, "balance", 0, "score", 0, "level", "826209006181191680", "levelName", "普通会员",
                "joinDays", 0, "type", 1, "enabled", true, "createTime", Store.now()));
    }

    private Object resetPassword(String mobile, String code, String password) {
        JsonObject m = store.find("members", "mobile", mobile);
        require(m != null, "该手机号未注册");
        checkSms(mobile, code, true);
        m.addProperty("password", password);
        return true;
    }

    private List<JsonObject> coupons(JsonObject me, String courseId) {
        return store.where("coupons", k -> s(me, "memberNo").equals(s(k, "memberNo"))
                && (courseId == null || s(k, "courseId") == null || courseId.equals(s(k, "courseId"))));
    }

    private boolean usable(JsonObject k) {
        String today = LocalDate.now().toString();
        return !b(k, "used") && s(k, "endDate").compareTo(today) >= 0 && s(k, "startDate").compareTo(today) <= 0;
    }

    /** CouponBean. */
    private JsonObject couponView(JsonObject k) {
        JsonObject v = k.deepCopy();
        boolean usable = usable(k);
        v.addProperty("costStr", money(n(k, "cost")));
        v.addProperty("status", usable ? "0" : "1");
        v.addProperty("statusName", b(k, "used") ? "已使用" : usable ? "可使用" : "已过期");
        return v;
    }

    private List<JsonObject> messages(JsonObject me) {
        return store.where("messages", m -> s(me, "id").equals(s(m, "userId")));
    }

    private static int count(List<JsonObject> messages, int type) {
        return (int) messages.stream().filter(m -> n(m, "msgType") == type).count();
    }

    private JsonObject examCert(Call c) {
        String no = c.memberNo();
        String id = c.p("id");
        return store.where("examCerts", e -> no.equals(s(e, "memberNo")) && (id == null || id.equals(s(e, "id"))))
                .stream().findFirst().orElseThrow(() -> new Fail("40004", "证书信息不存在"));
    }

    private Object apply(Call c, int type, String info) {
        JsonObject me = c.me();
        require(b(me, "canApplyYn"), "暂无申请资格");
        require(store.where("cooperations", x -> s(me, "memberNo").equals(s(x, "memberNo")) && n(x, "applyType") == type
                && info.equals(s(x, "applyInfo")) && !b(x, "cancelled")).isEmpty(), "请勿重复申请");
        store.add("cooperations", obj("id", store.nextId(), "memberNo", s(me, "memberNo"), "applyType", type, "applyInfo", info,
                "inviteStatus", 0, "inviteStatusName", "待邀请", "auditStatus", 3, "createTime", Store.now()));
        return true;
    }

    private Object cancelCooperation(Call c, int type) {
        String no = c.memberNo();
        JsonObject x = store.where("cooperations", k -> no.equals(s(k, "memberNo")) && n(k, "applyType") == type
                && c.need("id").equals(s(k, "id")) && !b(k, "cancelled")).stream().findFirst()
                .orElseThrow(() -> new Fail("40004", "合作记录不存在"));
        x.addProperty("cancelled", true);
        return true;
    }

    static String auditName(int status) {
        return switch (status) {
            case 1 -> "审核通过";
            case 2 -> "驳回";
            case 3 -> "审核中";
            case 4 -> "待审核(补充资料中)";
            default -> "待处理(等待员工同意)";
        };
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
