/*
 * Plays out a sign-up that an H5 page hands to the native checkout. Course 202's detail opens a
 * WebViewActivity on the sign-up page of course 401. The test then calls the page's JavaScript
 * bridge directly with a goto_sign_order action, which must open CourseBuyActivity in sign-order
 * mode. One payment fails; the next, after weChatPays, finishes both the page and the checkout. It
 * then opens the page's backUrl with the payment result appended and leaves the course booked as
 * 待上课 in the purchased-courses tab.
 */
package com.jalnedor.online.buy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.backui.WebViewActivity;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.ui.wallet.CourseBuyActivity;
import com.jalnedor.online.webpay.WebJsBridge;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Pattern;

/** Paying for a sign-up that an H5 page starts (goto_sign_order), at the checkout in sign-order mode. */
public class WebSignUpTest extends BuyTestBase {

    @Test
    public void paysTheSignUpThenOpensThePagesBackUrl() {
        ActivityController<MainActivity> main = newMember("13760000051");
        CourseDetailActivity.launchCourse(main.get(), "202");
        Activity detail = next();
        // Waits for the detail's 报名 text, so the sign-up button is bound before it is tapped.
        waitUntil(() -> find(detail.getWindow().getDecorView(), "报名") != null);
        tap(detail.findViewById(R.id.tv_recommend_course_sign_up));
        WebViewActivity page = next();
        WebView web = page.getWebView();
        // The loaded URL must carry the course id, type=APP and a token. The failure message
        // prints the actual URL.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("#/signUp?courseId=401&type=APP&token="));

        // the page's script asks for the native checkout
        String backUrl = server().h5Url() + "#/signUp?courseId=401";
        ((WebJsBridge) shadowOf(web).getJavascriptInterface(WebViewActivity.JS_BRIDGE_NAME)).openPage(
                "{\"action\":\"goto_sign_order\",\"value\":{\"id\":\"401\",\"name\":\"形象管理线下课\",\"sellPrice\":299900,"
                        + "\"sellPriceStr\":\"2999.00\",\"cityId\":310100,\"enableMBuyYn\":false,\"backUrl\":\"" + backUrl + "\","
                        + "\"signCourseSessionId\":\"4011\"}}");
        // The type argument is given explicitly because the static generic call has no target type
        // to infer it from.
        CourseBuyActivity buy = BuyTestBase.<CourseBuyActivity>nextController().get();
        waitUntil(() -> shown(buy).contains("微信"));
        // Sign-order mode offers WeChat only: no coupon row and no balance payment.
        assertFalse(shown(buy), shown(buy).contains("优惠券") || shown(buy).contains("余额支付"));
        // The agreement box is ticked first, so the failure that follows comes from the payment
        // and not from a missing consent.
        tap(buy.findViewById(R.id.iv_buy_agree));
        tap(buy, "确认支付");
        toast("支付失败");
        // A failed payment keeps the checkout open for another try.
        assertFalse(buy.isFinishing());

        weChatPays();
        tap(buy, "确认支付");
        WebViewActivity back = next();
        String url = shadowOf(back.getWebView()).getLastLoadedUrl();
        // Pattern.quote makes the '#', '?' and '.' of backUrl literal, so only the appended
        // payState=true and an order number of JS plus digits may follow it.
        assertTrue(url, url.matches(Pattern.quote(backUrl) + "&payState=true&orderNo=JS\\d+"));
        assertTrue(page.isFinishing() && buy.isFinishing());

        // signed up and booked on the session the page named
        View courses = tab(main.pause().resume().get(), 2);
        waitUntil(() -> texts(courses).contains("形象管理线下课"));
        assertTrue(texts(courses).toString(), texts(courses).contains("待上课"));
    }
}
