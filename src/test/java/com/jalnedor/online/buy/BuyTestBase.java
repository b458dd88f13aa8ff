/*
 * Shared buying steps built on the AppTest helpers: signing in a fresh member, reaching the
 * checkout, picking pay styles, recharging, and setting WeChat's reply through WxPayHelper. The
 * WeChat answer is static state. weChatPays turns it to success, and it is turned back to failure
 * after every test and right after buy pays. Taps go through tap, which waits past the app's
 * double-tap guard and then drains the main looper, so each step sees the UI its tap produced.
 */
package com.jalnedor.online.buy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.MainActivity;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.ui.login.LoginActivity;
import com.jalnedor.online.ui.wallet.BuyBalanceActivity;
import com.jalnedor.online.ui.wallet.CourseBuyActivity;
import com.jalnedor.online.utils.pay.WxPayHelper;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps the buying tests share: a new member of their own (SMS login of a new phone, balance 0),
 * the checkout reached from a course's detail page, taps spaced as a user's, and WeChat pay that
 * the test completes.
 */
public abstract class BuyTestBase extends AppTest {

    /**
     * Runs after each test so that a success answer set by one test never carries into the next.
     */
    @After
    public void weChatAnswersUnpaidAgain() {
        weChatAnswersUnpaid();
    }

    protected static void weChatAnswersUnpaid() {
        WxPayHelper.setPayAnswer(WxPayHelper.ERR_COMM);
    }

    /** Logs a new member in by SMS code, as the login screen does; the stand-in registers the phone. */
    protected static ActivityController<MainActivity> newMember(String phone) {
        LoginActivity screen = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Ticks the agreement first, as a user would before asking for the code.
        screen.findViewById(R.id.iv_agree).performClick();
        screen.sendSmsCode(phone);
        // The code is read from the server's record of sent codes, so the login uses exactly the
        // code that was sent.
        waitUntil(() -> server().lastSmsCode(phone) != null);
        screen.loginBySms(phone, server().lastSmsCode(phone));
        return nextController();
    }

    /** The main screen's 我的 tab, filled. */
    protected static View mineTab(MainActivity main) {
        // Index 3 is the 我的 tab; its content loads asynchronously, so the method waits for 我的订单 to
        // show.
        View mine = tab(main, 3);
        waitUntil(() -> texts(mine).contains("我的订单"));
        return mine;
    }

    /** The user pays in WeChat: the stand-in's order is paid (the test's own call), then WeChat answers. */
    protected static void weChatPays() {
        // The answer marks the order's prepay id paid on the server before reporting success, so
        // when the app checks, the order is already paid.
        WxPayHelper.setPayAnswer(params -> {
            server().markPaid(params.get("prepayid"));
            return WxPayHelper.ERR_OK;
        });
    }

    /** Opens the course's detail page, taps 立即购买 and waits for the checkout's pay styles. */
    protected static ActivityController<CourseBuyActivity> checkout(String courseId, String name) {
        CourseDetailActivity.launchCourse(RuntimeEnvironment.getApplication(), courseId);
        Activity detail = next();
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains(name));
        tap(detail.findViewById(R.id.tv_buy));
        ActivityController<CourseBuyActivity> checkout = nextController();
        RecyclerView styles = checkout.get().findViewById(R.id.recycler_paystyle);
        // Waits until every pay style in the adapter has a laid-out row, because later steps find
        // rows by child index.
        waitUntil(() -> styles.getAdapter() != null && styles.getChildCount() == styles.getAdapter().getItemCount());
        return checkout;
    }

    /** The member buys the offline course 形象管理线下课 at its checkout, paying in WeChat. */
    protected static void buyOfflineCourse() {
        buy("401", "形象管理线下课");
    }

    /** The member buys the course at its checkout, paying in WeChat. */
    protected static void buy(String courseId, String name) {
        CourseBuyActivity buy = checkout(courseId, name).get();
        // WeChat needs picking only when the balance style is offered; otherwise the checkout goes
        // straight on.
        if (shown(buy).contains("余额支付")) {
            payStyle(buy, "微信");
        }
        tap(buy.findViewById(R.id.iv_buy_agree));
        weChatPays();
        tap(buy, "确认支付");
        // next waits for the screen that follows payment; the answer is then set back to failure,
        // so later payments fail unless weChatPays is called again.
        next();
        weChatAnswersUnpaid();
    }

    /** Waits for the next activity the app starts and starts it, keeping its lifecycle at hand. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> nextController() {
        Intent started = nextStarted();
        try {
            // The started intent names the activity class; loading the class by that name lets any
            // screen be built from the same intent and taken through setup.
            Class<T> type = (Class<T>) Class.forName(started.getComponent().getClassName());
            return Robolectric.buildActivity(type, started).setup();
        } catch (ClassNotFoundException e) {
            // An activity class that the intent names but the test cannot load fails the test.
            throw new AssertionError(e);
        }
    }

    /** Taps a view as a user does: BaseActivity ignores a second tap within 500 ms of real time. */
    protected static void tap(View view) {
        assertNotNull(view);
        // Sleeping first keeps taps more than 500 ms apart in real time; idling afterwards lets
        // the work the click posted run before the caller looks.
        pause();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same pause as tap, then clicks the view found by its text under the screen's root.
     */
    protected static void tap(Activity screen, String text) {
        pause();
        click(screen.getWindow().getDecorView(), text);
    }

    /** Taps the shown text where a user would: on the nearest clickable view that holds it. */
    protected static void tapRow(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // Climbs the parents until one is clickable, since the text itself is often a plain label
        // inside the row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private static void pause() {
        try {
            // 510 ms is just over the 500 ms window.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks a row of the checkout's pay styles (微信 / 余额支付). */
    protected static void payStyle(Activity checkout, String name) {
        RecyclerView styles = checkout.findViewById(R.id.recycler_paystyle);
        // Matches rows by their shown text and taps the row's container, the view that takes the
        // click.
        for (int i = 0; i < styles.getChildCount(); i++) {
            View row = styles.getChildAt(i);
            if (texts(row).contains(name)) {
                tap(row.findViewById(R.id.rl_container));
                return;
            }
        }
        throw new AssertionError("no pay style " + name);
    }

    /** At the checkout, taps the balance row's 充值: the recharge screen. */
    protected static BuyBalanceActivity recharge(Activity checkout) {
        RecyclerView styles = checkout.findViewById(R.id.recycler_paystyle);
        // The balance row is the first pay style, and its 充值 button opens the recharge screen.
        tap(styles.getChildAt(0).findViewById(R.id.btn_recharge));
        BuyBalanceActivity recharge = next();
        RecyclerView products = recharge.findViewById(R.id.rv_buy_balance);
        // The amounts load asynchronously; returning earlier would leave payRecharge nothing to
        // pick.
        waitUntil(() -> products.getChildCount() > 0);
        return recharge;
    }

    /** On the recharge screen, picks the amount and pays it through WeChat. */
    protected static void payRecharge(BuyBalanceActivity recharge, String amount) {
        RecyclerView products = recharge.findViewById(R.id.rv_buy_balance);
        for (int i = 0; i < products.getChildCount(); i++) {
            // Rows show amounts such as 100.00元; if no row matches, nothing is picked and the
            // payment goes on anyway.
            if (texts(products.getChildAt(i)).contains(amount + "元")) {
                tap(products.getChildAt(i));
            }
        }
        tap(recharge, "立即支付");
        // The pay choice opens as a popup window, taken as the latest one shown, and its WeChat
        // item is tapped.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(pay.getContentView().findViewById(R.id.li_pop_pay_wx));
    }

    /** Opens a filter's picker, turns the wheel to the item and confirms. */
    protected static void pick(View filter, String item) {
        tap(filter);
        Dialog picker = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) { // the picker, not a dialog shown over it
            if (shown.isShowing() && shown.findViewById(R.id.iv_wheel_picker) != null) {
                picker = shown;
            }
        }
        assertNotNull("no picker; latest " + ShadowDialog.getLatestDialog(), picker);
        WheelPicker wheel = picker.findViewById(R.id.iv_wheel_picker);
        // Turns the wheel to the item's index in the wheel's own data list.
        wheel.setSelectedItemPosition(wheel.getData().indexOf(item));
        tap(picker.findViewById(R.id.tv_ensure));
    }

    /** Waits for a toast with this text. */
    protected static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting after a match makes a later call with the same text wait for a new toast
        // rather than see the old one.
        ShadowToast.reset();
    }

    protected static String shown(Activity screen) {
        // All texts under the screen's root as one string, used for contains checks and as failure
        // messages.
        return texts(screen.getWindow().getDecorView()).toString();
    }
}
