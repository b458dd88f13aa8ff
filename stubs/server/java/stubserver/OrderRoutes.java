/*
 * Registers the order, payment, ticket, invoice and agent-income routes on the server, and keeps
 * their state as JSON objects in the shared store. Each purchase route builds an unsaved order
 * with newOrder, adds one item and an amount, and passes it to pay. pay takes the amount still
 * owed from the balance when asked, and saves the order and marks its coupon used only the first
 * time it sees that order number. It then settles the order at once (state 2) or returns WeChat
 * parameters (state 1). settleOrder fills in the paid amount and status 12, then grants by order
 * type: tickets for type 7, a booking for type 8, VIP time for a VIP course, or a purchase record
 * for a bought course. settle finishes an unpaid order through settleOrder, or an unpaid non-order
 * payment according to its kind; the read routes build their answers from stored orders with
 * orderView, and visibleOrder also lets a referrer see a student's orders.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.BackendStandIn.Call;
import stubserver.BackendStandIn.Fail;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Store.arr;
import static stubserver.Store.b;
import static stubserver.Store.money;
import static stubserver.Store.n;
import static stubserver.Store.obj;
import static stubserver.Store.page;
import static stubserver.Store.s;

/**
 * Part of the backend stand-in (stands in for the order and payment side of the app's backend):
 * placing and paying orders, balance and recharge, tickets, order lists and details, refunds,
 * invoices, an agent's student orders, income and performance. WeChat pay leaves an order unpaid
 * (its pay parameters lead nowhere); only {@link BackendStandIn#markPaid} completes it. A payment
 * from the balance takes the amount when the balance holds it.
 */
final class OrderRoutes extends Routes {
    static final int PAY_WECHAT = 1;
    static final int PAY_BALANCE = 19;
    private final MyCourseRoutes myCourses;

    OrderRoutes(BackendStandIn server, MyCourseRoutes myCourses) {
        super(server);
        this.myCourses = myCourses;
    }

    @Override
    void register() {
        // ---- placing and paying ----
        server.post("api/order/orderOnline", c -> {
            JsonObject me = c.me();
            JsonObject x = course(c.need("courseId"));
            require(!b(x, "ticketYn"), "门票请按数量购买");
            int count = Math.max(1, c.i("courseCount", 1));
            int amount = n(x, "sellPrice") * count;
            JsonObject order = newOrder(me, "person_check".equals(s(x, "courseType")) ? 6 : "course_type_onlive".equals(s(x, "courseType")) ? 5 : 1, c);
            order.add("items", item(x, count, c.i("buyType", 1)));
            order.addProperty("orderAmount", amount);
            if (b(x, "camp")) {
                require(c.p("whatIssue") != null, "请选择期数，再进行支付");
                require(c.p("cityId") != null, "请选择所在城市，再进行支付");
                JsonObject camp = arr(x, "camps").asList().stream().map(JsonElement::getAsJsonObject)
                        .filter(k -> c.p("whatIssue").equals(s(k, "whatIssue"))).findFirst().orElse(null);
                require(camp != null, "请选择期数，再进行支付");
                order.addProperty("campId", s(camp, "id"));
                order.addProperty("whatIssue", n(camp, "whatIssue"));
                order.addProperty("cityId", c.p("cityId"));
            }
            if (c.p("discountId") != null) {
                JsonObject k = store.find("coupons", "id", c.p("discountId"));
                String today = LocalDate.now().toString();
                require(k != null && s(me, "memberNo").equals(s(k, "memberNo")) && !b(k, "used") && s(k, "endDate").compareTo(today) >= 0
                        && (s(k, "courseId") == null || s(x, "id").equals(s(k, "courseId"))), "优惠券不可用");
                order.addProperty("discountAmount", Math.min(amount, n(k, "cost")));
                order.addProperty("couponId", s(k, "id"));
            }
            return pay(order, c.i("payType", PAY_WECHAT));
        });
        server.post("api/order/ticket/pay", c -> {
            JsonObject x = course(c.need("courseId"));
            require(b(x, "ticketYn"), "该商品不是门票");
            int count = c.i("count", 0);
            require(count > 0, "请选择购买数量");
            JsonObject order = newOrder(c.me(), 7, c);
            order.add("items", item(x, count, 1));
            order.addProperty("orderAmount", n(x, "sellPrice") * count);
            return pay(order, c.i("payType", PAY_WECHAT));
        });
        server.post("api/order/appInsideSignUpOrder", this::signUpOrder);
        server.post("api/order/appInsideOfflineCourseSignUpOrder", this::signUpOrder);
        server.post("api/order/sessionSitePay", c -> {
            JsonObject me = c.me();
            JsonObject ses = session(c.need("courseSessionId"));
            require(n(ses, "siteCosts") > 0, "该场次无需支付场地费");
            JsonObject p = purchaseOf(me, s(ses, "courseId"));
            require(p != null, "未购买该课程");
            require(activeBooking(p, s(ses, "stageId")) == null, "已预约，请使用改约");
            require(n(ses, "maxNum") > booked(s(ses, "id")), "该场次名额已满");
            JsonObject order = newOrder(me, 8, c);
            order.add("items", item(course(s(ses, "courseId")), 1, 1));
            order.addProperty("orderAmount", n(ses, "siteCosts"));
            order.addProperty("sessionId", s(ses, "id"));
            return pay(order, c.i("payType", PAY_WECHAT));
        });
        server.post("api/order/againOrderOnline", c -> {
            JsonObject order = ownOrder(c);
            require(n(order, "status") == 1, "订单无需支付");
            return pay(order, c.i("payType", PAY_WECHAT));
        });
        server.post("api/order/cancelOrderOnline", c -> {
            JsonObject order = ownOrder(c);
            require(n(order, "status") == 1, "订单不可取消");
            order.addProperty("status", 2);
            JsonObject k = store.find("coupons", "id", s(order, "couponId"));
            if (k != null) {
                k.addProperty("used", false);
            }
            return null;
        });
        server.post("api/order/orderOnlineForMoney", c -> {
            JsonObject product = store.find("rechargeProducts", "id", c.need("pid"));
            require(product != null, "充值金额不存在");
            JsonObject payment = payment(c.me(), "recharge", n(product, "price"), s(product, "id"));
            return wechatMap(s(payment, "no"));
        });
        server.post("api/punch/buyPunchCost", c -> {
            JsonObject me = c.me();
            int amount = c.i("amount", 0);
            require(amount > 0, "金额不正确");
            if (c.i("payType", PAY_WECHAT) == PAY_BALANCE) {
                String no = store.nextNo("PC");
                takeBalance(me, amount, no, "打卡费用");
                store.add("payments", obj("no", no, "memberNo", s(me, "memberNo"), "kind", "punch", "amount", amount,
                        "refId", c.need("punchId"), "status", 1, "createTime", Store.now()));
                return obj("payNo", no, "amount", amount, "status", 1);
            }
            JsonObject payment = payment(me, "punch", amount, c.need("punchId"));
            return obj("payNo", s(payment, "no"), "amount", amount, "status", 0, "map", wechatMap(s(payment, "no")));
        });
        server.post("api/member/pullCourseChangePayApp", c -> {
            JsonObject me = c.me();
            JsonObject ch = store.find("changes", "id", c.need("id"));
            require(ch != null && s(me, "memberNo").equals(s(ch, "memberNo")), "更换记录不存在");
            require(n(ch, "status") == 0, "该更换已支付");
            if (n(ch, "salePrice") == 0) {
                myCourses.changePaid(ch);
                return obj("recordId", s(ch, "id"), "state", 2);
            }
            JsonObject payment = payment(me, "change", n(ch, "salePrice"), s(ch, "id"));
            return obj("orderNo", s(payment, "no"), "payNo", s(payment, "no"), "recordId", s(ch, "id"), "state", 1, "map", wechatMap(s(payment, "no")));
        });
        server.get("api/message/getBuyCoursePageTipsMessage", c -> {
            course(c.need("courseId"));
            return s(store.root.getAsJsonObject("settings"), "buyTips");
        });

        // ---- orders ----
        server.get("api/member/myOrder", c -> {
            String no = c.memberNo();
            return page(newestFirst(store.where("orders", o -> no.equals(s(o, "memberNo"))), "createTime").stream().map(this::orderView).toList(),
                    c.p("maxId"), c.i("length", 10));
        });
        server.get("api/member/myOrderItems", c -> orderView(visibleOrder(c)));
        server.get("api/member/mySiteOrderItems", c -> orderView(visibleOrder(c)));
        server.get("api/member/getOrderDeliveryByOrderNo", c -> {
            JsonObject order = visibleOrder(c);
            JsonObject express = order.has("express") ? order.getAsJsonObject("express").deepCopy() : obj("expressYn", false);
            express.addProperty("orderNo", s(order, "orderNo"));
            express.addProperty("expressYn", order.has("express"));
            return express;
        });
        server.get("api/member/myMemberOrderNew", c -> {
            int status = c.i("status", -1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject student : studentsOf(c.me())) {
                if (c.p("memberMobile") != null && !String.valueOf(s(student, "mobile")).contains(c.p("memberMobile"))
                        && !String.valueOf(s(student, "realName")).contains(c.p("memberMobile"))) {
                    continue;
                }
                list.addAll(store.where("orders", o -> s(student, "memberNo").equals(s(o, "memberNo"))
                        && (status == -1 || n(o, "status") == status)
                        && (c.p("courseId") == null || arr(o, "items").asList().stream().anyMatch(i -> c.p("courseId").equals(s(i.getAsJsonObject(), "courseId"))))
                        && (day(c, "startTime") == null || s(o, "createTime").compareTo(day(c, "startTime")) >= 0)
                        && (day(c, "endTime") == null || s(o, "createTime").substring(0, 10).compareTo(day(c, "endTime")) <= 0)));
            }
            return page(newestFirst(list, "createTime").stream().map(this::orderView).toList(), c.p("maxId"), c.i("length", 10));
        });
        server.get("api/order/serviceLaunchRefund", c -> {
            JsonObject order = visibleOrder(c);
            require(!c.memberNo().equals(s(order, "memberNo")), "请联系客服申请退款");
            require(n(order, "status") == 12 || n(order, "status") == 11, "该订单不可退款");
            order.addProperty("status", 7);
            return null;
        });
        server.get("api/course/getCourseByName", c -> {
            c.me();
            String word = c.p("courseName");
            return Store.array(store.where("courses", x -> contains(x, "name", word) && (!c.flag("commission") || b(x, "commission")))
                    .stream().map(x -> obj("id", s(x, "id"), "value", money(n(x, "sellPrice")), "name", s(x, "name"), "imageUrl", s(x, "imageUrl"))).toList());
        });
        server.get("api/order/queryGiveRecord", c -> {
            JsonObject order = visibleOrder(c);
            List<JsonObject> gifts = gifts(s(order, "orderNo"), c.need("courseId"));
            return obj("count", gifts.size(), "giveRecords", Store.array(gifts));
        });

        // ---- tickets ----
        server.get("api/member/myBuyTicketCourseList", c -> {
            String no = c.memberNo();
            boolean shareable = c.flag("canShareYn");
            return page(newestFirst(store.where("tickets", t -> no.equals(s(t, "memberNo")) && (!shareable || !b(t, "given"))), "createTime").stream()
                    .map(t -> {
                        JsonObject x = course(s(t, "courseId"));
                        return obj("orderNo", s(t, "orderNo"), "createTime", s(t, "createTime"), "doneOrderTime", s(t, "createTime"),
                                "courseId", s(x, "id"), "courseName", s(x, "name"), "imageUrl", s(x, "imageUrl"),
                                "realAmount", n(x, "sellPrice"), "realAmountStr", money(n(x, "sellPrice")), "transferYn", b(t, "given"));
                    }).toList(), c.p("maxId"), c.i("length", 10));
        });
        server.post("api/member/giveMyTicketByMobile", c -> {
            JsonObject me = c.me();
            String mobile = c.need("receiveMobile");
            require(mobile.matches("1\\d{10}"), "请输入正确的手机号");
            require(c.p("receiveRealName") != null, "请输入接收人真实姓名");
            JsonObject city = cities(store.where("locations", p -> true)).asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(k -> String.valueOf(c.p("cityId")).equals(s(k, "id"))).findFirst().orElse(null);
            require(city != null, "请选择接收人城市");
            JsonObject ticket = store.where("tickets", t -> s(me, "memberNo").equals(s(t, "memberNo")) && c.need("orderNo").equals(s(t, "orderNo")) && !b(t, "given"))
                    .stream().findFirst().orElseThrow(() -> new Fail("40002", "没有可赠送的门票"));
            ticket.addProperty("given", true);
            store.add("ticketGifts", obj("id", store.nextId(), "transferMemberNo", s(me, "memberNo"), "transferMemberMobile", s(me, "mobile"),
                    "transferRealName", s(me, "realName"), "transferCityName", s(me, "locationName"), "courseName", s(course(s(ticket, "courseId")), "name"),
                    "orderNo", s(ticket, "orderNo"), "receiveMobile", mobile, "receiveRealName", c.p("receiveRealName"),
                    "receiveCityName", s(city, "name"), "createTime", Store.now()));
            return true;
        });
        server.get("api/member/myGiveTicketCourseList", c -> {
            String no = c.memberNo();
            return page(newestFirst(store.where("ticketGifts", t -> no.equals(s(t, "transferMemberNo"))), "createTime"), c.p("maxId"), c.i("length", 10));
        });

        // ---- invoices ----
        server.get("api/member/myInvoiceOrder", c -> {
            String no = c.memberNo();
            return page(newestFirst(store.where("orders", o -> no.equals(s(o, "memberNo")) && n(o, "status") == 12 && n(o, "paidAmount") > 0
                    && store.find("invoices", "orderNo", s(o, "orderNo")) == null), "createTime").stream().map(this::orderView).toList(), c.p("maxId"), c.i("length", 10));
        });
        server.get("api/member/getInvoiceOrderDetail", c -> {
            JsonObject me = c.me();
            JsonObject order = ownOrder(c);
            return obj("orderNo", s(order, "orderNo"), "memberNo", s(me, "memberNo"), "mobile", s(me, "mobile"), "invoiceCount", 1,
                    "orderType", n(order, "orderType"), "orderCourseType", 1, "sourceType", n(order, "sourceType"),
                    "realAmount", n(order, "paidAmount"), "realAmountStr", money(n(order, "paidAmount")), "discountAmount", n(order, "discountAmount"),
                    "invoiceTitleType", "个人", "invoiceTitle", s(me, "realName"), "invoiceTypeName", "电子普通发票",
                    "items", Store.array(List.of(obj("companyId", "1", "invoicingParty", "在线课堂科技有限公司",
                            "invoiceAmount", n(order, "paidAmount"), "invoiceAmountStr", money(n(order, "paidAmount"))))));
        });
        server.post("api/member/applyInvoiceOrder", c -> {
            JsonObject me = c.me();
            JsonObject order = ownOrder(c);
            require(n(order, "status") == 12 && n(order, "paidAmount") > 0, "订单未完款，暂不能开票");
            require(!b(order, "companyPayYn"), "存在对公转账支付记录，请联系客服处理");
            require(store.find("invoices", "orderNo", s(order, "orderNo")) == null, "该订单已申请开票");
            require(c.p("invoiceTitle") != null, "请填写发票抬头");
            store.add("invoices", obj("id", store.nextId(), "memberNo", s(me, "memberNo"), "orderNo", s(order, "orderNo"),
                    "invoiceTitle", c.p("invoiceTitle"), "invoiceHeaderType", "个人", "receivePhone", c.p("receiveMobile") == null ? s(me, "mobile") : c.p("receiveMobile"),
                    "invoiceStatus", 1, "createTime", Store.now()));
            return true;
        });
        server.get("api/member/getInvoiceHistory", c -> {
            String no = c.memberNo();
            return page(newestFirst(store.where("invoices", v -> no.equals(s(v, "memberNo"))), "createTime").stream().map(v -> {
                JsonObject order = store.find("orders", "orderNo", s(v, "orderNo"));
                JsonObject x = course(s(arr(order, "items").get(0).getAsJsonObject(), "courseId"));
                return obj("id", s(v, "id"), "orderNo", s(v, "orderNo"), "memberNo", no, "courseImg", s(x, "imageUrl"), "courseName", s(x, "name"),
                        "invoiceAmount", n(order, "paidAmount"), "invoiceAmountStr", money(n(order, "paidAmount")), "invoiceNumber", arr(v, "details").size(),
                        "invoiceStatus", n(v, "invoiceStatus"), "invoiceStatusName", invoiceStatusName(n(v, "invoiceStatus")),
                        "orderCourseType", 1, "orderCourseTypeStr", "课程");
            }).toList(), c.p("maxId"), c.i("length", 10));
        });
        server.get("api/member/getInvoiceItem", c -> {
            JsonObject order = ownOrder(c);
            JsonObject v = store.find("invoices", "orderNo", s(order, "orderNo"));
            require(v != null, "该订单未开票");
            JsonObject x = course(s(arr(order, "items").get(0).getAsJsonObject(), "courseId"));
            JsonArray details = new JsonArray();
            for (JsonElement e : arr(v, "details")) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.addProperty("invoiceAmountStr", money(n(d, "invoiceAmount")));
                details.add(d);
            }
            return obj("orderNo", s(order, "orderNo"), "orderAmount", n(order, "orderAmount"), "orderAmountStr", money(n(order, "orderAmount")),
                    "orderTime", s(order, "createTime"), "sourceTypeStr", "线上购买", "courseImg", s(x, "imageUrl"), "courseName", s(x, "name"),
                    "invoiceInfo", obj("invoicingParty", "在线课堂科技有限公司", "invoiceAmount", n(order, "paidAmount"), "invoiceAmountStr", money(n(order, "paidAmount")),
                            "invoiceNumber", details.size(), "invoiceStatus", n(v, "invoiceStatus"), "invoiceStatusName", invoiceStatusName(n(v, "invoiceStatus")),
                            "invoiceHeader", s(v, "invoiceTitle"), "invoiceType", "电子普通发票", "invoiceHeaderType", s(v, "invoiceHeaderType"),
                            "receivePhone", s(v, "receivePhone"), "createTime", s(v, "createTime"), "list", details));
        });

        // ---- an agent's income and performance ----
        server.get("api/member/checkMyIncomeNew", c -> {
            boolean agent = b(c.me(), "agent");
            if (!agent) {
                c.msg = "您当前没有收入权限，请联系客服";
            }
            return agent;
        });
        server.get("api/member/myIncomeNew", c -> {
            JsonObject me = c.me();
            require(b(me, "agent"), "您当前没有收入权限，请联系客服");
            List<JsonObject> rows = new ArrayList<>();
            int all = 0;
            int settled = 0;
            int income = 0;
            String monthAgo = LocalDateTime.now().minusDays(30).format(Store.TIME);
            for (JsonObject o : studentOrders(me, c.p("startTime"), c.p("endTime"))) {
                JsonObject m = memberByNo(s(o, "memberNo"));
                JsonObject x = course(s(arr(o, "items").get(0).getAsJsonObject(), "courseId"));
                int paid = n(o, "paidAmount");
                int commission = paid / 10;
                boolean done = s(o, "doneOrderTime").compareTo(monthAgo) < 0;
                all += paid;
                income += commission;
                settled += done ? commission : 0;
                rows.add(obj("id", s(o, "orderNo"), "orderNo", s(o, "orderNo"), "createTime", s(o, "createTime"), "memberNo", s(m, "memberNo"),
                        "memberName", s(m, "realName"), "memberMobile", s(m, "mobile"), "courseId", s(x, "id"), "courseName", s(x, "name"),
                        "sourceType", n(o, "sourceType"), "orderStatus", n(o, "status"), "settlementAmount", paid, "settlementAmountStr", money(paid),
                        "settlementIncome", commission, "settlementIncomeStr", money(commission), "amountSettled", done ? commission : 0,
                        "amountSettledStr", money(done ? commission : 0), "notSettlementIncome", done ? 0 : commission,
                        "notSettlementIncomeStr", money(done ? 0 : commission), "settlementType", 1, "settlementTypeName", "课程佣金",
                        "incomeCourseCount", 1, "courseStatusStr", done ? "已结算" : "待结算"));
            }
            return obj("courseAllAmount", all, "courseAllAmountStr", money(all), "shouldSettlementAmount", income, "shouldSettlementAmountStr", money(income),
                    "alreadySettlementAmount", settled, "alreadySettlementAmountStr", money(settled),
                    "notSettlementAmount", income - settled, "notSettlementAmountStr", money(income - settled),
                    "courseList", page(rows, c.p("maxId"), c.i("length", 10)));
        });
        server.get("api/member/myPerformance", c -> {
            JsonObject me = c.me();
            List<JsonObject> orders = studentOrders(me, c.p("startTime"), c.p("endTime"));
            Map<String, JsonObject> byMonth = new LinkedHashMap<>();
            Map<String, JsonObject> byCourse = new LinkedHashMap<>();
            long total = 0;
            for (JsonObject o : orders) {
                total += n(o, "paidAmount");
                JsonObject row = byMonth.computeIfAbsent(s(o, "createTime").substring(0, 7), t -> obj("time", t, "orderCount", 0, "totalOrderAmount", 0));
                row.addProperty("orderCount", n(row, "orderCount") + 1);
                row.addProperty("doneOrderCount", n(row, "orderCount"));
                row.addProperty("totalOrderAmount", n(row, "totalOrderAmount") + n(o, "paidAmount"));
                row.addProperty("totalPayAmount", n(row, "totalOrderAmount"));
                JsonObject x = course(s(arr(o, "items").get(0).getAsJsonObject(), "courseId"));
                JsonObject stat = byCourse.computeIfAbsent(s(x, "id"), id -> obj("id", id, "courseId", id, "courseName", s(x, "name"),
                        "imageUrl", s(x, "imageUrl"), "orderCount", 0));
                stat.addProperty("orderCount", n(stat, "orderCount") + 1);
            }
            return obj("statisticsBase", obj("orderCount", orders.size(), "doneOrderCount", orders.size(), "totalOrderAmount", total,
                    "totalOrderAmountStr", money((int) total), "totalPayAmount", total, "totalUnPayAmount", 0,
                    "signUpCount", store.where("signRecords", r -> orders.stream().anyMatch(o -> s(o, "memberNo").equals(s(r, "memberNo")))).size(),
                    "doneOrderPercent", orders.isEmpty() ? 0 : 100, "orderPercent", 100, "refundPercent", 0, "refundOrderCount", 0, "totalRefundAmount", 0),
                    "courseStatistics", Store.array(new ArrayList<>(byCourse.values())), "rows", Store.array(new ArrayList<>(byMonth.values())));
        });
    }

    // ---- placing and paying ----

    private Object signUpOrder(Call c) {
        JsonObject me = c.me();
        JsonObject x = course(c.need("courseId"));
        JsonObject order = newOrder(me, 1, c);
        order.add("items", item(x, 1, 1));
        order.addProperty("orderAmount", n(x, "sellPrice"));
        order.addProperty("cityId", c.p("cityId"));
        if (c.p("signCourseSessionId") != null) {
            JsonObject ses = session(c.p("signCourseSessionId"));
            require(s(x, "id").equals(s(ses, "courseId")), "场次不属于该课程");
            order.addProperty("signSessionId", s(ses, "id"));
        }
        return pay(order, c.i("payType", PAY_WECHAT));
    }

    private JsonObject newOrder(JsonObject me, int orderType, Call c) {
        return obj("orderNo", store.nextNo("JS"), "memberNo", s(me, "memberNo"), "orderType", orderType, "sourceType", c.i("sourceType", 13),
                "status", 1, "createTime", Store.now(), "orderAmount", 0, "discountAmount", 0, "paidAmount", 0);
    }

    private static JsonArray item(JsonObject x, int count, int buyType) {
        JsonArray items = new JsonArray();
        items.add(obj("courseId", s(x, "id"), "courseCount", count, "buyType", buyType));
        return items;
    }

    /**
     * Pays what an order still owes: nothing owed settles it; the balance pays when it holds the
     * amount, else the answer is an error and nothing changes; WeChat leaves it unpaid (state 1).
     * OrderBuyResultBean: state 2 is paid.
     */
    private JsonObject pay(JsonObject order, int payType) {
        JsonObject me = memberByNo(s(order, "memberNo"));
        int due = n(order, "orderAmount") - n(order, "discountAmount") - n(order, "paidAmount");
        if (payType == PAY_BALANCE && due > 0) {
            takeBalance(me, due, s(order, "orderNo"), "购买课程");
        }
        if (store.find("orders", "orderNo", s(order, "orderNo")) == null) {
            store.add("orders", order);
            JsonObject k = store.find("coupons", "id", s(order, "couponId"));
            if (k != null) {
                k.addProperty("used", true);
            }
        }
        order.addProperty("payType", payType);
        JsonObject result = obj("orderNo", s(order, "orderNo"), "payNo", s(order, "orderNo"));
        if (due <= 0 || payType == PAY_BALANCE) {
            settleOrder(order);
            result.addProperty("state", 2);
        } else {
            result.addProperty("state", 1);
            result.add("map", wechatMap(s(order, "orderNo")));
        }
        return result;
    }

    private void takeBalance(JsonObject me, int amount, String relationId, String remark) {
        if (n(me, "balance") < amount) {
            throw new Fail("60001", "余额不足，请先充值");
        }
        me.addProperty("balance", n(me, "balance") - amount);
        store.add("balanceRecords", obj("id", store.nextId(), "memberId", s(me, "id"), "consumptionTime", Store.now(),
                "consumptionAmount", amount, "type", 2, "behaviour", 2, "relationId", relationId, "remark", remark));
    }

    /** A payment that is not a course order (recharge, punch fee, change difference), unpaid. */
    private JsonObject payment(JsonObject me, String kind, int amount, String refId) {
        return store.add("payments", obj("no", store.nextNo("PY"), "memberNo", s(me, "memberNo"), "kind", kind, "amount", amount,
                "refId", refId, "status", 0, "createTime", Store.now()));
    }

    /** MapBean: WeChat pay parameters. The prepayid is the number that markPaid takes. */
    private static JsonObject wechatMap(String no) {
        return obj("appid", "wx-standin", "partnerid", "standin", "prepayid", no, "package", "Sign=WXPay",
                "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", UUID.randomUUID().toString().replace("-", "").toUpperCase());
    }

    /** Completes a WeChat payment (the tests' own call, through BackendStandIn.markPaid). */
    void settle(String no) {
        JsonObject order = store.find("orders", "orderNo", no);
        if (order != null && n(order, "status") == 1) {
            settleOrder(order);
            return;
        }
        JsonObject payment = store.find("payments", "no", no);
        if (payment == null || n(payment, "status") != 0) {
            throw new IllegalArgumentException("no unpaid order or payment " + no);
        }
        payment.addProperty("status", 1);
        JsonObject me = memberByNo(s(payment, "memberNo"));
        switch (s(payment, "kind")) {
            case "recharge" -> {
                me.addProperty("balance", n(me, "balance") + n(payment, "amount"));
                store.add("balanceRecords", obj("id", store.nextId(), "memberId", s(me, "id"), "consumptionTime", Store.now(),
                        "consumptionAmount", n(payment, "amount"), "type", 1, "behaviour", 1, "relationId", no, "remark", "储值充值"));
            }
            case "change" -> myCourses.changePaid(store.find("changes", "id", s(payment, "refId")));
            default -> { }
        }
    }

    /** The order is paid in full: the member gets what it bought. */
    private void settleOrder(JsonObject order) {
        JsonObject me = memberByNo(s(order, "memberNo"));
        int paid = n(order, "orderAmount") - n(order, "discountAmount");
        order.addProperty("paidAmount", paid);
        order.addProperty("status", 12);
        order.addProperty("tradeTime", Store.now());
        order.addProperty("doneOrderTime", Store.now());
        me.addProperty("score", n(me, "score") + paid / 100);
        JsonObject it = arr(order, "items").get(0).getAsJsonObject();
        JsonObject x = course(s(it, "courseId"));
        int type = n(order, "orderType");
        if (type == 7) {
            for (int i = 0; i < n(it, "courseCount"); i++) {
                store.add("tickets", obj("id", store.nextId(), "memberNo", s(me, "memberNo"), "orderNo", s(order, "orderNo"),
                        "courseId", s(x, "id"), "given", false, "createTime", Store.now()));
            }
        } else if (type == 8) {
            myCourses.book(me, purchaseOf(me, s(x, "id")), session(s(order, "sessionId")));
        } else if (b(x, "vipCourseYn")) {
            boolean renew = b(me, "vipYn") && s(me, "vipEndTime") != null && s(me, "vipEndTime").compareTo(Store.now()) > 0;
            String from = renew ? s(me, "vipEndTime") : Store.now();
            me.addProperty("vipYn", true);
            me.addProperty("vipStartTime", renew ? s(me, "vipStartTime") : Store.now());
            me.addProperty("vipEndTime", LocalDateTime.parse(from, Store.TIME).plusDays(n(x, "vipDays")).format(Store.TIME));
            if (purchaseOf(me, s(x, "id")) == null) {
                store.add("purchases", obj("id", store.nextId(), "memberNo", s(me, "memberNo"), "courseId", s(x, "id"),
                        "orderNo", s(order, "orderNo"), "status", 6, "source", 1, "activation", true, "createTime", Store.now()));
            }
        } else if (n(it, "buyType") == 1) {
            JsonObject p = store.add("purchases", obj("id", store.nextId(), "memberNo", s(me, "memberNo"), "courseId", s(x, "id"),
                    "orderNo", s(order, "orderNo"), "status", 0, "source", 1, "activation", n(x, "oto") != 1, "adjustCount", 2,
                    "campId", s(order, "campId"), "whatIssue", n(order, "whatIssue"), "createTime", Store.now(),
                    "startRegisterFormYn", "course_type_offline".equals(s(x, "courseType"))));
            if (s(order, "signSessionId") != null) {
                myCourses.book(me, p, session(s(order, "signSessionId")));
            }
        }
    }

    // ---- reading orders ----

    private JsonObject ownOrder(Call c) {
        JsonObject order = store.find("orders", "orderNo", c.need("orderNo"));
        require(order != null && c.memberNo().equals(s(order, "memberNo")), "订单不存在");
        return order;
    }

    /** An order of the caller, or of a student of theirs. */
    private JsonObject visibleOrder(Call c) {
        JsonObject me = c.me();
        JsonObject order = store.find("orders", "orderNo", c.need("orderNo"));
        JsonObject owner = order == null ? null : memberByNo(s(order, "memberNo"));
        require(owner != null && (owner == me || s(me, "memberNo").equals(s(owner, "referrer"))), "订单不存在");
        return order;
    }

    /** A time bound of a filter, or null when it names no day (the filter panel sends " 00:00:00" for an unset day). */
    private static String day(Call c, String key) {
        String v = c.p(key);
        return v != null && v.matches("\\d{4}-\\d{2}-\\d{2}.*") ? v : null;
    }

    private List<JsonObject> gifts(String orderNo, String courseId) {
        return store.where("gifts", g -> orderNo.equals(s(g, "orderNo")) && courseId.equals(s(g, "courseId")));
    }

    private List<JsonObject> studentOrders(JsonObject me, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject student : studentsOf(me)) {
            out.addAll(store.where("orders", o -> s(student, "memberNo").equals(s(o, "memberNo")) && n(o, "status") == 12
                    && (from == null || s(o, "createTime").compareTo(from) >= 0)
                    && (to == null || s(o, "createTime").substring(0, 10).compareTo(to.substring(0, Math.min(10, to.length()))) <= 0)));
        }
        return newestFirst(out, "createTime");
    }

    /** CourseOrderBean / OrderDetailBean / InvoiceOrderInfo of an order. */
    private JsonObject orderView(JsonObject o) {
        JsonObject m = memberByNo(s(o, "memberNo"));
        int type = n(o, "orderType");
        int amount = n(o, "orderAmount");
        int discount = n(o, "discountAmount");
        int paid = n(o, "paidAmount");
        int status = n(o, "status");
        JsonArray items = new JsonArray();
        int i = 0;
        for (JsonElement e : arr(o, "items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject x = course(s(it, "courseId"));
            JsonObject p = store.where("purchases", q -> s(o, "orderNo").equals(s(q, "orderNo"))).stream().findFirst().orElse(null);
            List<JsonObject> gifts = gifts(s(o, "orderNo"), s(x, "id"));
            items.add(obj("id", s(o, "orderNo") + "-" + (++i), "orderNo", s(o, "orderNo"), "buyCourseId", s(p, "id"), "courseId", s(x, "id"),
                    "orderType", type, "orderTypeName", ORDER_TYPE[type], "detailType", 1, "buyType", n(it, "buyType"),
                    "buyTypeName", n(it, "buyType") == 2 ? "赠送购买" : "消费购买", "courseName", s(x, "name"), "vcImageUrl", s(x, "vcImageUrl"),
                    "courseImageUrl", s(x, "imageUrl"), "courseSalePrice", n(x, "sellPrice"), "courseSalePriceStr", money(n(x, "sellPrice")),
                    "courseCount", n(it, "courseCount"), "giveNum", gifts.size(), "list", Store.array(gifts), "giveFlag", n(it, "buyType") == 2,
                    "stageYn", b(x, "stageYn"), "statusName", p == null ? ORDER_STATUS.getOrDefault(status, "") : COURSE_STATUS[n(p, "status")],
                    "courseStatusName", p == null ? null : COURSE_STATUS[n(p, "status")], "stageCount", x.has("stages") ? x.getAsJsonArray("stages").size() : 0,
                    "courseResps", p == null ? null : courseResps(o, x, p), "createTime", s(o, "createTime"), "diagYn", type == 6));
        }
        JsonObject v = obj("orderNo", s(o, "orderNo"), "memberNo", s(m, "memberNo"), "memberName", s(m, "realName"), "memberMobile", s(m, "mobile"),
                "creator", s(m, "realName"), "orderType", type, "orderTypeName", ORDER_TYPE[type], "sourceType", n(o, "sourceType"),
                "sourceTypeName", "线上购买", "status", status, "statusName", ORDER_STATUS.getOrDefault(status, ""), "payStatus", paid > 0 ? 1 : 0,
                "payUp", status == 12, "refundFlag", status == 12 && paid > 0, "diagYn", type == 6, "orderCourseType", 1, "orderCourseTypeName", "课程",
                "createTime", s(o, "createTime"), "tradeTime", s(o, "tradeTime") == null ? s(o, "createTime") : s(o, "tradeTime"),
                "doneOrderTime", s(o, "doneOrderTime"), "location", s(m, "locationName"), "cityId", s(o, "cityId"),
                "orderAmount", amount, "orderAmountStr", money(amount), "discountAmount", discount, "discountAmountStr", money(discount),
                "realAmount", paid, "realAmountStr", money(paid), "payableAmount", amount - discount, "payableAmountStr", money(amount - discount),
                "unpaidAmount", amount - discount - paid, "unpaidAmountStr", money(amount - discount - paid), "surplusAmountStr", money(amount - discount - paid),
                "proPhasePaidAmount", 0, "proPhasePaidAmountStr", money(0), "companyPayYn", b(o, "companyPayYn"),
                "sectionCount", items.size(), "payNo", s(o, "orderNo"), "list", items, "orderCourses", items.deepCopy());
        // the detail lists the gifts that come with a course (detailType 2), sent with the order's delivery
        for (JsonElement e : arr(o, "items")) {
            JsonObject x = course(s(e.getAsJsonObject(), "courseId"));
            for (JsonElement g : x.has("courseGiftItems") ? arr(x, "courseGiftItems") : new JsonArray()) {
                JsonObject gift = g.getAsJsonObject();
                arr(v, "orderCourses").add(obj("id", s(o, "orderNo") + "-g" + s(gift, "giftId"), "orderNo", s(o, "orderNo"), "courseId", s(x, "id"),
                        "orderType", type, "detailType", 2, "giftType", "0", "courseName", s(gift, "giftName"), "courseImageUrl", s(gift, "giftImgUrl"),
                        "courseCount", 1, "showExpressNoYn", o.has("express")));
            }
        }
        if (s(o, "sessionId") != null) {
            JsonObject ses = session(s(o, "sessionId"));
            v.add("sessionItem", obj("itemName", "场地费", "itemCount", 1, "sessionId", s(ses, "id"), "sessionName", s(ses, "name"),
                    "sessionImg", s(course(s(ses, "courseId")), "imageUrl"), "startTime", s(ses, "startTime"), "endTime", s(ses, "endTime"),
                    "siteCosts", n(ses, "siteCosts"), "siteCostsStr", money(n(ses, "siteCosts"))));
        }
        return v;
    }

    /**
     * OrderCourseResp of the courses an order's purchase holds: the course itself, or each stage
     * of a stage course, with its state from the purchase's bookings.
     */
    private JsonArray courseResps(JsonObject o, JsonObject x, JsonObject p) {
        int status = n(o, "status");
        JsonArray out = new JsonArray();
        for (JsonElement e : b(x, "stageYn") ? arr(x, "stages") : Store.array(List.of(new JsonObject()))) {
            String stageId = s(e.getAsJsonObject(), "stageId");
            JsonObject r = latestBooking(p, stageId);
            out.add(obj("courseName", stageId == null ? s(x, "name") : s(e.getAsJsonObject(), "stageName"), "imageUrl", s(x, "imageUrl"),
                    "statusName", stageId == null ? COURSE_STATUS[n(p, "status")] : r == null ? COURSE_STATUS[0] : COURSE_STATUS[bookingState(r)],
                    "signUpStatusName", r == null ? "未预约" : "已预约", "onClassStatusName", r != null && n(r, "checkIn") == 1 ? "已上课" : "未上课",
                    "doneStatusName", s(o, "doneOrderTime") == null ? "未完款" : "已完款",
                    "refundStatusName", status >= 5 && status <= 8 ? ORDER_STATUS.get(status) : "未退款",
                    "mealCourseName", s(x, "name"), "stageName", s(e.getAsJsonObject(), "stageName"), "stageId", stageId));
        }
        return out;
    }

    private static final String[] ORDER_TYPE = {"", "购买课程", "补差价", "好友赠送", "系统赠送", "购买直播课程", "个人形象诊断报告", "购买门票订单", "场地费订单"};
    private static final Map<Integer, String> ORDER_STATUS = Map.of(1, "待支付", 2, "已取消", 5, "全额退款", 6, "部分退款",
            7, "退款申请中", 8, "退款驳回", 11, "部分支付", 12, "已完款");

    private static String invoiceStatusName(int status) {
        return new String[]{"未开票", "发票开具中", "发票开具中", "已开发票", "发票红冲中", "发票红冲", "不可开票"}[status];
    }
}
