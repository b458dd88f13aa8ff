/*
 * Gives the course tests two steps: signing a fresh member in through the login screen's SMS flow,
 * and giving that member a paid order through the app's own OrderApi. Call newMember before buy,
 * because buy sends its order through the app's API and has no member of its own. buy waits for
 * the order number to come back. It then asks the test server to mark that order paid, so that
 * later screens see the course as owned.
 */
package com.jalnedor.online.course;

import static com.jalnedor.online.AppTest.next;
import static com.jalnedor.online.AppTest.server;
import static com.jalnedor.online.AppTest.waitUntil;

import android.content.Intent;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.bean.buy.OrderBuyRequestBean;
import com.jalnedor.online.bean.buy.OrderBuyResultBean;
import com.jalnedor.online.ui.login.LoginActivity;

import org.robolectric.RuntimeEnvironment;

/** Members of a test's own: signed up by SMS login, owning what they buy through the app's order call. */
final class Members {
    private Members() {
    }

    /** Logs a new member in by SMS code on the login screen; the stand-in registers the phone. */
    static void newMember(String phone) {
        LoginActivity screen = AppTest.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The agreement box is tapped before the code is requested, in the same order a user
        // follows on this screen.
        screen.findViewById(R.id.iv_agree).performClick();
        screen.sendSmsCode(phone);
        // The code is read back from the test server once it has been sent, so the test never has
        // to know it in advance.
        waitUntil(() -> server().lastSmsCode(phone) != null);
        screen.loginBySms(phone, server().lastSmsCode(phone));
        // Takes the screen that the login opens, so later next() calls in a test get only the
        // screens the test itself starts.
        next();
    }

    /** The member orders the course (a camp's period and city, if given), paying in WeChat: the test pays. */
    static void buy(String courseId, String whatIssue, String cityId) {
        OrderBuyRequestBean order = new OrderBuyRequestBean();
        order.setCourseId(courseId);
        order.setCourseCount("1");
        order.setBuyType("1");
        order.setPayType("1");
        order.setWhatIssue(whatIssue);
        order.setCityId(cityId);
        // A one-slot array lets the anonymous callback hand the order number back. It stays null
        // until onResponse runs, and the wait below polls for that.
        String[] orderNo = new String[1];
        new OrderApi().buyOrder(order, new ResponseCallback<BaseResponse<OrderBuyResultBean>>() {
            @Override
            public void onResponse(BaseResponse<OrderBuyResultBean> response) {
                orderNo[0] = response.data.getOrderNo();
            }

            @Override
            public void onFailure(String message) {
                // A failed order is raised as a test failure from inside the callback.
                throw new AssertionError(message);
            }
        });
        waitUntil(() -> orderNo[0] != null);
        // Payment is not driven through the app: the test server is told the order is paid, and
        // that is what makes the course owned.
        server().markPaid(orderNo[0]);
    }
}
