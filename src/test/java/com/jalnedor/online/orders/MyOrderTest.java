/*
 * Covers the order list and order detail. Several tests place a fresh unpaid order through
 * Screens.unpaidOrder, so it shows as the first row, and read its status with status. The tests
 * pay by WeChat (left unpaid) and then by balance, cancel, check the detail's amounts and labels,
 * track a delivery, and open a stage-course order's stages. Each waits on toasts or screen texts,
 * because every step answers asynchronously.
 */
package com.jalnedor.online.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.MyOrderDetailActivity;
import com.jalnedor.online.ui.mine.StageCourseStateDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My orders (Mine → 我的订单), an order's detail, paying the rest, cancelling, delivery, the courses it holds. */
public class MyOrderTest extends AppTest {

    /**
     * Always reads the first row, which is where the newest order is placed.
     */
    private static String status(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_status)).getText().toString();
    }

    private static void waitToast(String text) {
        // String.valueOf turns a missing toast into the text null, so polling never fails on a
        // null pointer.
        waitUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void payTheRestOfAnOrder() {
        login();
        // Course 301 with these arguments comes to 99.00, as checked below.
        Screens.unpaidOrder("301", 2, 1);
        Activity orders = Screens.fromMine(R.id.ll_my_order);
        RecyclerView list = Screens.rows(orders.getWindow().getDecorView(), 1);
        View row = list.getChildAt(0);
        assertEquals("待支付", status(list));
        assertEquals("99.00", ((TextView) row.findViewById(R.id.tv_order_total_price)).getText().toString());

        // WeChat pay answers unpaid: the order stays to be paid
        row.findViewById(R.id.btn_pay_order).performClick();
        // The WeChat answer on the test server leaves the order unpaid, so the status must stay
        // 待支付.
        Screens.tapInDialog(R.id.tv_pay_wx);
        waitToast("支付失败");
        assertEquals("待支付", status(list));

        row.findViewById(R.id.btn_pay_order).performClick();
        // Paying from the balance succeeds, and the row's status then turns to fully paid.
        Screens.tapInDialog(R.id.tv_pay_balance);
        waitToast("支付成功");
        waitUntil(() -> "已完款".equals(status(list)));
        // A fully paid order no longer offers its cancel area.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_cancel_order_content).getVisibility());
    }

    @Test
    public void cancelAnOrder() {
        login();
        Screens.unpaidOrder("202", 1, 1);
        Activity orders = Screens.fromMine(R.id.ll_my_order);
        RecyclerView list = Screens.rows(orders.getWindow().getDecorView(), 1);
        list.getChildAt(0).findViewById(R.id.btn_cancel_order).performClick();
        Screens.tapInDialog(R.id.dialog_sure);
        waitToast("取消成功");
        waitUntil(() -> "已取消".equals(status(list)));
    }

    @Test
    public void detailShowsTheAmountsAndCopiesTheOrderNumber() {
        login();
        // Course 202 costs 299.00, so with nothing paid the amount due equals the price.
        String orderNo = Screens.unpaidOrder("202", 1, 1);
        Activity orders = Screens.fromMine(R.id.ll_my_order);
        Screens.rows(orders.getWindow().getDecorView(), 1).getChildAt(0).performClick();
        MyOrderDetailActivity detail = next();
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains(orderNo));
        assertEquals("￥299.00", ((TextView) detail.findViewById(R.id.tv_order_price)).getText().toString());
        assertEquals("￥0.00", ((TextView) detail.findViewById(R.id.tv_has_pay_off)).getText().toString());
        assertEquals("￥299.00", ((TextView) detail.findViewById(R.id.tv_need_pay)).getText().toString());
        assertTrue(texts(root).toString(), texts(root).contains("色彩搭配进阶"));
        // The gifted count is hidden when nothing has been given away.
        assertFalse(texts(root).toString(), texts(root).contains("已赠送0份"));

        detail.findViewById(R.id.tv_order_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDiagnosisOrderShowsNoCourseCountLabel() {
        login();
        String orderNo = Screens.unpaidOrder("601", 1, 1);
        MyOrderDetailActivity.start(Screens.fromMine(R.id.ll_my_order), orderNo);
        MyOrderDetailActivity detail = next();
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("个人形象诊断"));
        assertTrue(texts(root).toString(), texts(root).contains("商品信息"));
        // A diagnosis order shows a goods section, but no course-count label.
        assertFalse(texts(root).toString(), texts(root).contains("消费课程 ×1"));
    }

    @Test
    public void trackTheDeliveryOfAnOrder() {
        login();
        // an older order, further down the list
        MyOrderDetailActivity.start(Screens.fromMine(R.id.ll_my_order), "JS20230101000009");
        MyOrderDetailActivity detail = next();
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("物流信息"));
        click(root, "物流信息");
        Activity express = next();
        View shown = express.getWindow().getDecorView();
        // The delivery screen shows the carrier with its tracking number, and then the delivered
        // state.
        Screens.waitShows(shown, "顺丰速运：SF1234567890");
        assertTrue(texts(shown).toString(), texts(shown).contains("快件已签收"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void showTheStagesOfAStageCourseOrder() {
        login();
        MyOrderDetailActivity.start(Screens.fromMine(R.id.ll_my_order), "JS20240101000004");
        // The 1600dp screen lets both stage rows be laid out. courseStates returns once exactly
        // two are shown.
        StageCourseStateDetailActivity stages = Screens.courseStates(next(), 2);
        assertTrue(texts(stages.getWindow().getDecorView()).containsAll(List.of("阶段课详情", "形象顾问阶段课", "已完款  共2阶段")));
        RecyclerView list = stages.findViewById(R.id.rv_course_state);
        // Each row's texts come in layout order: stage name, payment state, booking state and
        // owning package.
        assertEquals(List.of("第一阶段", "已完款", "待预约", "所属套餐形象顾问阶段课"), texts(list.getChildAt(0)));
        assertEquals(List.of("第二阶段", "已完款", "待预约", "所属套餐形象顾问阶段课"), texts(list.getChildAt(1)));
    }
}
