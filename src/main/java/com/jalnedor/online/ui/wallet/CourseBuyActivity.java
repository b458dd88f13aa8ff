/*
 * Checkout screen for buying or signing up for a course: the launch intent's extras fill the
 * fields, onResume builds the pay-style list, and a confirm tap sends one of three requests
 * through BuyPresenterImpl. A ticket course sends a counted order, any other course sends a
 * single-unit order with an optional coupon, and a sign-up sends a sign-up request. The presenter
 * answers through the OrderSubmitView and OrderResultView callbacks, which both feed
 * handleOrderResult. That either finishes at once or starts WeChat pay, whose PayCallback ends in
 * onSucceed, onFailure or onCancel. onSucceed routes to a web callback, an activity result or a
 * success screen, then closes the screen. CourseBuyBuilder packs the extras under the EXTRA_ keys
 * that onCreate reads back.
 */
package com.jalnedor.online.ui.wallet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ActivityStack;
import com.gy.library.util.DateUtils;
import com.gy.library.util.DensityUtils3;
import com.gy.library.util.Logger;
import com.gy.library.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.wallet.CoursePayStyleAdapter;
import com.jalnedor.online.bean.BalanceBean;
import com.jalnedor.online.bean.CategoryType;
import com.jalnedor.online.bean.CityBean;
import com.jalnedor.online.bean.buy.OrderBuyRequestBean;
import com.jalnedor.online.bean.buy.OrderBuyResultBean;
import com.jalnedor.online.bean.buy.SignUpRequestBean;
import com.jalnedor.online.bean.course.CampBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.PayStyle;
import com.jalnedor.online.bean.mine.BuyType;
import com.jalnedor.online.bean.mine.CouponBean;
import com.jalnedor.online.bean.mine.CouponStatus;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.buy.OrderContract;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.presenter.finance.BuyPresenterImpl;
import com.jalnedor.online.ui.backui.WebViewActivity;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.ui.mine.MyCouponActivity;
import com.jalnedor.online.utils.AgreementSpanUtils;
import com.jalnedor.online.utils.EventDispatcher;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.MoneyUtils;
import com.jalnedor.online.utils.WebViewLauncher;
import com.jalnedor.online.utils.callback.PayCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程购买界面
 */
public class CourseBuyActivity extends BaseActivity implements OrderContract.OrderSubmitView, OrderContract.OrderResultView, PayCallback {
    /**
     * 是否是报名课程
     */
    private boolean isSignOrder = false;
    /**
     * 已报课程id 用于报名
     */
    private String signCourseSessionId;
    /**
     * 是否可以使用余额
     */
    private boolean canUseBalance = true;
    /**
     * 数量
     */
    private int buyCount = -1;

    /**
     * These views are looked up in initExtras and stay null until it runs; initListeners and
     * doClick write to them without null checks.
     */
    private ImageView ivCoursePic;
    private TextView tvCourseTitle;
    private TextView tvPrice;
    private TextView tvWhatIssue;
    private TextView tvBuyEndTime;
    private TextView tvBuyCount;
    private View tvConfirmPay;
    private View rlCoupon;
    private TextView tvTotalAmount;
    private TextView tvCouponCount;
    private LinearLayout llCashierCoupon;
    private TextView tvCashierCouponAmount;
    private TextView tvBuyInfo;
    private ImageView ivBuyAgree;
    private TextView tvBuyProtocol;
    private RecyclerView recyclerPayStyle;
    /**
     * Null until onResume builds it, either at once or after the balance request answers; doClick
     * refuses to submit while it is null, and every submit method reads the selected pay style
     * from it.
     */
    private CoursePayStyleAdapter payStyleAdapter;
    /**
     * Rebuilt from scratch on every onResume, so the pay styles shown always reflect the latest
     * balance request.
     */
    private List<PayStyle.PayStyleBean> payStyleList;
    //选中的城市
    private CityBean selectedCity;
    //订单号
    private String orderNo;
    /**
     * 成功后要跳转的界面
     */
    private Intent successJumpIntent;
    /**
     * Created lazily in loadBalance and reused on later resumes.
     */
    private OrderApi balanceModel;
    // 网络请求发起者
    private BuyPresenterImpl orderPresenter;
    /**
     * 报名回调地址
     */
    private String backUrl;
    /**
     * Read from the intent in onCreate and then used without null checks in initListeners, doClick
     * and showCoupon. Its sellPrice is in hundredths of the shown amount, since both total
     * calculations divide it by 100.
     */
    private CourseListBean.CourseItemBean courseItem;
    /**
     * The chosen period with its issue number, city and dates. validateBuyInfo requires it for
     * live and camp orders, and jumpToLiveSuccess opens nothing without it.
     */
    private CampBean campBean;
    /**
     * Set from the coupon picker's result in onActivityResult; its cost and id become the discount
     * in submitOrder.
     */
    private CouponBean selectedCoupon;
    private MineRepository mineRepository = new MineRepository();

    /**
     * Keys written by CourseBuyBuilder and read back in onCreate; because both sides use these
     * constants, a key can be renamed in one place.
     */
    public static final String EXTRA_COURSE_INFO = "courseInfo";
    public static final String EXTRA_SIGN_COURSE_SESSION_ID = "signCourseSessionId";
    public static final String EXTRA_IS_SIGN_ORDER = "isSignOrder";
    public static final String EXTRA_BACK_URL = "backUrl";
    public static final String EXTRA_CAMP_BEAN = "campBean";
    public static final String EXTRA_SUCCESS_JUMP_INTENT = "successJumpIntent";
    public static final String EXTRA_CAN_USE_BALANCE = "canUseBalance";
    public static final String EXTRA_BUY_COUNT_NUM = "buyCountNum";

    /**
     * 跳转支付成功界面
     */
    private void jumpAfterPay() {
        // Live courses, and online courses flagged as camps, go to the live success screen; this
        // test matches the one in submitOrder that decides whether validateBuyInfo runs.
        if (TextUtils.equals(courseItem.typeId, CategoryType.Live.getCourseType()) ||
                (TextUtils.equals(courseItem.typeId, CategoryType.OnLine.getCourseType()) && courseItem.camp)) {
            jumpToLiveSuccess();
        } else {
            // For other courses, an intent supplied by the caller takes priority; without one, the
            // generic success screen receives the saved orderNo.
            if (successJumpIntent != null) {
                context.startActivity(successJumpIntent);
            } else {
                PaySuccessActivity.start(this, orderNo);
            }
        }
    }

    /**
     * Returns true when the order must stop, the reverse of a usual validity check. In that case
     * it dismisses the loading dialog that doClick opened and shows a toast. On success it writes
     * whatIssue and cityId into the request.
     */
    private boolean validateBuyInfo(OrderBuyRequestBean requestBean) {
        if (campBean == null) {
            dismissLoadingDialog();
            ToastUtil.showShortToast(context, "请选择期数，再进行支付");
            return true;
        }
        requestBean.setWhatIssue(String.valueOf(campBean.whatIssue));
        if (campBean.city == null) {
            dismissLoadingDialog();
            ToastUtil.showShortToast(context, "请选择所在城市，再进行支付");
            return true;
        }
        requestBean.setCityId(campBean.city.id);
        return false;
    }


    /**
     * Asks for the number of effective coupons for this course and writes it through a format
     * string; a failed request shows the error as a long toast.
     */
    private void loadCouponCount() {
        // 获取当前课程可用票券
        mineRepository.getMyCouponCount(CouponStatus.EFFECT.status, courseItem.id, new ResponseCallback<BaseResponse<Integer>>() {
            @Override
            public void onResponse(BaseResponse<Integer> response) {
                if (response != null) {
                    tvCouponCount.setText(getString(R.string.course_buy_coupon_count, response.data));
                }
            }

            @Override
            public void onFailure(String errString) {
                ToastUtil.showLongToast(context, errString);
            }
        });
    }

    /**
     * Fetches the purchase tips text for the course; a failed request is ignored, so the tips view
     * keeps its layout text.
     */
    private void loadBuyInfo(String courseId) {
        if (mineRepository == null) {
            mineRepository = new MineRepository();
        }
        mineRepository.getBuyCoursePageTipsMessage(courseId, new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.data != null) {
                    // The reply carries literal backslash-n pairs, which are turned into real line
                    // breaks; for example "a\nb" as typed becomes two lines.
                    tvBuyInfo.setText(response.data.toString().replace("\\n", "\n"));
                }
            }

            @Override
            public void onFailure(String errString) {

            }
        });
    }

    /**
     * Sign-up orders have the coupon row hidden, so their coupon count is never fetched. The
     * presenter is created here and is used by every submit method.
     */
    @Override
    public void initViews() {
        super.initViews();
        if (!isSignOrder) {
            loadCouponCount();
        }
        if (courseItem != null) {
            loadBuyInfo(courseItem.id);
        }
        orderPresenter = new BuyPresenterImpl(this);
    }

    /**
     * The defaults in create() match the defaults onCreate uses when reading the extras (false,
     * true, -1), so a setter left uncalled behaves like an absent extra.
     */
    public static class CourseBuyBuilder {
        private CourseListBean.CourseItemBean courseInfo;
        private String signCourseSessionId;
        private boolean isSignOrder;
        private boolean canUseBalance;
        private String backUrl;
        private CampBean campBean;
        private Intent successJumpIntent;
        private int buyCountNum = -1;

        public static CourseBuyBuilder create() {
            CourseBuyBuilder builder = new CourseBuyBuilder();
            builder.isSignOrder = false;
            builder.canUseBalance = true;
            builder.buyCountNum = -1;

            return builder;
        }

        public CourseBuyBuilder setCourseInfo(CourseListBean.CourseItemBean courseInfo) {
            this.courseInfo = courseInfo;
            return this;
        }

        public CourseBuyBuilder setSignCourseSessionId(String signCourseSessionId) {
            this.signCourseSessionId = signCourseSessionId;
            return this;
        }

        public CourseBuyBuilder setSignOrder(boolean signOrder) {
            isSignOrder = signOrder;
            return this;
        }

        public CourseBuyBuilder setCanUseBalance(boolean canUseBalance) {
            this.canUseBalance = canUseBalance;
            return this;
        }

        public CourseBuyBuilder setBackUrl(String backUrl) {
            this.backUrl = backUrl;
            return this;
        }

        public CourseBuyBuilder setCampBean(CampBean campBean) {
            this.campBean = campBean;
            return this;
        }

        public CourseBuyBuilder setSuccessJumpIntent(Intent successJumpIntent) {
            this.successJumpIntent = successJumpIntent;
            return this;
        }

        public CourseBuyBuilder setBuyCountNum(int buyCountNum) {
            this.buyCountNum = buyCountNum;
            return this;
        }

        /**
         * An Application context is not an activity, so starting from it needs
         * FLAG_ACTIVITY_NEW_TASK.
         */
        public void start(Context context) {
            Intent intent = new Intent(context, CourseBuyActivity.class);
            intent.putExtra(EXTRA_COURSE_INFO, courseInfo);
            intent.putExtra(EXTRA_SIGN_COURSE_SESSION_ID, signCourseSessionId);
            intent.putExtra(EXTRA_IS_SIGN_ORDER, isSignOrder);
            intent.putExtra(EXTRA_BACK_URL, backUrl);
            intent.putExtra(EXTRA_CAMP_BEAN, campBean);
            intent.putExtra(EXTRA_SUCCESS_JUMP_INTENT, successJumpIntent);
            intent.putExtra(EXTRA_CAN_USE_BALANCE, canUseBalance);
            intent.putExtra(EXTRA_BUY_COUNT_NUM, buyCountNum);
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        /**
         * Use this for sign-up flows without a backUrl: there onSucceed reports success only
         * through setResult, with RESULT_OK and payState set to true.
         */
        public void startForResult(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, CourseBuyActivity.class);
            intent.putExtra(EXTRA_COURSE_INFO, courseInfo);
            intent.putExtra(EXTRA_SIGN_COURSE_SESSION_ID, signCourseSessionId);
            intent.putExtra(EXTRA_IS_SIGN_ORDER, isSignOrder);
            intent.putExtra(EXTRA_BACK_URL, backUrl);
            intent.putExtra(EXTRA_CAMP_BEAN, campBean);
            intent.putExtra(EXTRA_SUCCESS_JUMP_INTENT, successJumpIntent);
            intent.putExtra(EXTRA_CAN_USE_BALANCE, canUseBalance);
            intent.putExtra(EXTRA_BUY_COUNT_NUM, buyCountNum);
            activity.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Binds the views and turns the protocol text into the course purchase agreement span.
     */
    @Override
    public void initExtras() {
        super.initExtras();
        recyclerPayStyle = findViewById(R.id.recycler_paystyle);
        ivCoursePic = findViewById(R.id.iv_course_pic);
        tvCourseTitle = findViewById(R.id.tv_course_title);
        tvPrice = findViewById(R.id.tv_price);
        tvBuyCount = findViewById(R.id.tv_buy_count);
        tvWhatIssue = findViewById(R.id.tv_what_issue);
        tvBuyEndTime = findViewById(R.id.tv_buy_end_time);
        tvConfirmPay = findViewById(R.id.tv_confirm_pay);
        rlCoupon = findViewById(R.id.rl_coupon);
        tvCouponCount = findViewById(R.id.tv_coupon_count);
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        llCashierCoupon = findViewById(R.id.ll_cashier_coupon);
        tvCashierCouponAmount = findViewById(R.id.tv_cashier_coupon_amount);
        tvBuyInfo = findViewById(R.id.tv_buy_info);
        ivBuyAgree = findViewById(R.id.iv_buy_agree);
        tvBuyProtocol = findViewById(R.id.tv_buy_protocol);
        AgreementSpanUtils.showCoursePurchaseAgreement(tvBuyProtocol);
    }

    /**
     * A confirm tap needs the agreement ticked and the pay styles loaded before the loading dialog
     * opens. Every later path must dismiss that dialog, either in a presenter callback or in
     * validateBuyInfo.
     */
    @Override
    public void doClick(View v) {
        super.doClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_confirm_pay) {
            // 立即购买
            if (!ivBuyAgree.isSelected()) {
                ToastUtil.showShortToast(context, "请先阅读并同意《课程购买须知》");
                return;
            }
            if (payStyleAdapter == null) {
                ToastUtil.showShortToast(context, "正在加载支付方式，请稍候");
                return;
            }
            showLoadingDialog();
            if (!isSignOrder) {
                // Ticket courses order the buyCount taken from the intent and cannot use a coupon.
                // Other courses order exactly one unit, with the coupon cost as the discount; for
                // example, a coupon of cost 500 sends discountAmount "500", and no coupon sends
                // "0" with a null id.
                if (courseItem.ticketYn) {
                    submitCountOrder();
                } else {
                    int discount = selectedCoupon == null ? 0 : selectedCoupon.cost;
                    submitOrder(1, discount, selectedCoupon == null ? null : selectedCoupon.id);
                }
            } else {
                submitSignUp();
            }
        } else if (viewId == R.id.rl_coupon) {
            // The picker's choice comes back through onActivityResult.
            MyCouponActivity.start(this, courseItem.id);
        } else if (viewId == R.id.iv_buy_agree) {
            // The selected state of the image acts as the agreement checkbox.
            ivBuyAgree.setSelected(!ivBuyAgree.isSelected());
        }
    }

    /**
     * All three clickable views route to doClick.
     */
    @Override
    public void initData() {
        super.initData();
        ivBuyAgree.setOnClickListener(this);
        tvConfirmPay.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_buy;
    }

    /**
     * Fills the order summary from courseItem and campBean; it also shows or hides the coupon row
     * according to the sign-up flag.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        rlCoupon.setVisibility(isSignOrder ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(courseItem.vcImageUrl)) {
            ImageLoader2.loadUrlRoundedRadius(this, ivCoursePic, courseItem.vcImageUrl, 4);
        } else {
            ImageLoader2.loadUrlRoundedRadius(this, ivCoursePic, courseItem.imageUrl, 4);
        }
        tvCourseTitle.setText(courseItem.name);
        tvPrice.setText("¥" + courseItem.sellPriceStr);
        // The total starts as the unit price and is replaced below when a count is given, or later
        // by showCoupon.
        tvTotalAmount.setText(courseItem.sellPriceStr);
        if (buyCount > 0) {
            tvBuyCount.setVisibility(View.VISIBLE);
            tvBuyCount.setText("数量：" + buyCount);
            BigDecimal hundred = new BigDecimal(100);
            // Example: sellPrice 1990 and buyCount 3 give 5970 / 100 = 59.7, which formatMoney
            // then formats. Dividing by 100 always gives an exact decimal, so BigDecimal.divide
            // cannot fail here.
            BigDecimal totalPrice = new BigDecimal(courseItem.sellPrice).multiply(new BigDecimal(buyCount)).divide(hundred);
            tvTotalAmount.setText(DensityUtils3.formatMoney(totalPrice.toString()));
        } else {
            tvBuyCount.setVisibility(View.GONE);
        }

        if (campBean != null) {
            tvWhatIssue.setVisibility(View.VISIBLE);
            tvBuyEndTime.setVisibility(View.VISIBLE);
            // Empty dates are shown as empty text rather than passed to formatDate.
            String startTime = TextUtils.isEmpty(campBean.startTime) ? "" : DateUtils.formatDate(campBean.startTime);
            String endTime = TextUtils.isEmpty(campBean.endTime) ? "" : DateUtils.formatDate(campBean.endTime);
            tvWhatIssue.setText("第" + campBean.whatIssue + "期：" + startTime + "至" + endTime);
            String signUpEndTime = TextUtils.isEmpty(campBean.signUpEndTime) ? "" : DateUtils.formatDate(campBean.signUpEndTime);
            tvBuyEndTime.setText("购课截止时间：" + signUpEndTime);
        } else {
            tvWhatIssue.setVisibility(View.GONE);
            tvBuyEndTime.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The coupon picker answers with MyCouponActivity.REQUEST_CODE as its result code; any
        // other result leaves the current coupon and total unchanged.
        if (resultCode == MyCouponActivity.REQUEST_CODE) {
            if (data != null) {
                selectedCoupon = (CouponBean) data.getSerializableExtra("couponBean");
                if (selectedCoupon != null) {
                    showCoupon(selectedCoupon);
                }
            }
        }
    }

    @Override
    public void onCancel() {
        ToastUtil.showShortToast(this, "取消支付");
    }

    /**
     * The fields are filled from the intent before super.onCreate; without an intent they keep
     * their declared defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            courseItem = (CourseListBean.CourseItemBean) intent.getSerializableExtra(EXTRA_COURSE_INFO);
            campBean = (CampBean) intent.getSerializableExtra(EXTRA_CAMP_BEAN);
            isSignOrder = intent.getBooleanExtra(EXTRA_IS_SIGN_ORDER, false);
            canUseBalance = intent.getBooleanExtra(EXTRA_CAN_USE_BALANCE, true);
            buyCount = intent.getIntExtra(EXTRA_BUY_COUNT_NUM, -1);
            signCourseSessionId = intent.getStringExtra(EXTRA_SIGN_COURSE_SESSION_ID);
            backUrl = intent.getStringExtra(EXTRA_BACK_URL);
            successJumpIntent = intent.getParcelableExtra(EXTRA_SUCCESS_JUMP_INTENT);
        }
        super.onCreate(savedInstanceState);
        // Styles the title bar to match the status bar colour set in initImmersionBar.
        rootView.setTitleBarBackgroundColor(getResources().getColor(R.color.color_text_primary));
        rootView.setBackImg(R.drawable.icon_back_white);
        rootView.setTitle("结算台");
        rootView.setTitleColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onFailure() {
        ToastUtil.showShortToast(this, "支付失败");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this on every resume means that returning from BuyBalanceActivity after a
        // recharge reloads the balance. Without balance use, the only pay style offered, and the
        // one selected, is WeChat.
        if (canUseBalance) {
            loadBalance();
        } else {
            payStyleList = new ArrayList<>();
            payStyleList.add(new PayStyle.PayStyleBean(PayStyle.WX));
            payStyleAdapter = new CoursePayStyleAdapter(payStyleList, PayStyle.WX, false);
            recyclerPayStyle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerPayStyle.setAdapter(payStyleAdapter);
        }
    }

    @Override
    public void onSucceed() {
        // Sign-up orders with a backUrl open it with the payment state and order number added,
        // then close WebViewActivity through ActivityStack. Sign-ups without a backUrl report
        // through setResult instead. Normal purchases notify CourseDetailActivity and go to a
        // success screen. All paths then close this screen.
        if (isSignOrder) {
            // 报名回调
            if (!TextUtils.isEmpty(backUrl)) {
                // "&" is appended, so backUrl is expected to already carry a query string; for
                // example "...?id=1" becomes "...?id=1&payState=true&orderNo=N".
                backUrl += "&payState=true&orderNo=" + orderNo;
                Logger.logError("backUrl:" + backUrl);
                WebViewLauncher.open(this.context, backUrl, "");
                ActivityStack.getInstance().finishActivity(WebViewActivity.class);
            } else {
                Intent intent = new Intent();
                intent.putExtra("payState", true);
                setResult(Activity.RESULT_OK, intent);
            }
        } else {
            EventDispatcher.dispatchAction(CourseDetailActivity.class);
            jumpAfterPay();
        }
        finish();
    }

    /**
     * 处理订单结果
     *
     * @param data 下单结果
     */
    private void handleOrderResult(OrderBuyResultBean data) {
        // orderNo is saved first because onSucceed and jumpAfterPay read it.
        orderNo = data.getOrderNo();
        if (data.getState() == 2) {
            // 支付成功
            onSucceed();
        } else {
            // WeChat pay hands the returned parameter map to MoneyUtils, with this activity as the
            // PayCallback. Balance pay counts as success right away, and any other style does
            // nothing further.
            PayStyle payStyle = payStyleAdapter.getSelectedPayStyle();
            if (payStyle == PayStyle.WX) {
                // 发起微信支付
                MoneyUtils.startWechatPay(context, data.getMap(), CourseBuyActivity.this);
            } else if (payStyle == PayStyle.BALANCE) {
                onSucceed();
            }
        }
    }

    /**
     * Balance comes first and is preselected, with its amount text attached; WeChat comes second.
     * The recharge callback opens BuyBalanceActivity, and coming back from it triggers onResume,
     * which rebuilds this list.
     */
    private void setupPayStyles(String balanceStr) {
        payStyleList = new ArrayList<>();
        PayStyle.PayStyleBean balanceBean = new PayStyle.PayStyleBean(PayStyle.BALANCE);
        balanceBean.balanceStr = balanceStr;
        payStyleList.add(balanceBean);
        payStyleList.add(new PayStyle.PayStyleBean(PayStyle.WX));
        payStyleAdapter = new CoursePayStyleAdapter(payStyleList, PayStyle.BALANCE, false);
        payStyleAdapter.setRechargeListener(new ValueCallback() {
            @Override
            public void invoke(Object value) {
                // 去充值
                BuyBalanceActivity.start(context);
            }
        });
        recyclerPayStyle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerPayStyle.setAdapter(payStyleAdapter);
    }

    @Override
    public void showOrderError(String s) {
        dismissLoadingDialog();
        ToastUtil.showShortToast(context, s);
    }

    @Override
    public void showOrderResult(OrderBuyResultBean orderResp) {
        Logger.logVerbose("orderOnlineSuc:" + orderResp.toString());
        dismissLoadingDialog();
        handleOrderResult(orderResp);
    }

    @Override
    public void showSubmitError(String error) {
        dismissLoadingDialog();
        ToastUtil.showShortToast(this, error);
        Logger.logError("orderOnlineFail:" + error);
    }

    @Override
    public void showSubmitResult(OrderBuyResultBean orderResp) {
        Logger.logVerbose("orderOnlineSuc:" + orderResp.toString());
        dismissLoadingDialog();
        handleOrderResult(orderResp);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.color_text_primary)
                .fitsSystemWindows(false)
                .init();
    }

    private void jumpToLiveSuccess() {
        // Without a campBean no screen opens, but onSucceed still closes this one.
        if (campBean != null) {
            PayLiveSuccessActivity.start(this, courseItem, campBean);
        }
    }

    /**
     * The balance request runs asynchronously; until it answers, payStyleAdapter stays null and a
     * confirm tap is turned away in doClick.
     */
    private void loadBalance() {
        if (balanceModel == null) {
            balanceModel = new OrderApi();
        }
        balanceModel.getBalance(new ResponseCallback<BaseResponse<BalanceBean>>() {
            @Override
            public void onResponse(BaseResponse<BalanceBean> response) {
                // A null response or null data falls back to "0", as a failure does, so the pay
                // styles are built in every case and confirm becomes usable.
                if (response != null && response.data != null) {
                    setupPayStyles(response.data.getBalanceStr());
                } else {
                    setupPayStyles("0");
                }
            }

            @Override
            public void onFailure(String errString) {
                setupPayStyles("0");
            }
        });
    }

    /**
     * Called only after doClick has checked that payStyleAdapter exists. Live and camp courses
     * must pass validateBuyInfo; when it fails, this returns with the dialog already dismissed.
     */
    private void submitOrder(int count, int discountAmount, String discountId) {
        if (courseItem != null) {
            OrderBuyRequestBean requestBean = new OrderBuyRequestBean();
            if (TextUtils.equals(courseItem.typeId, CategoryType.Live.getCourseType()) ||
                    (TextUtils.equals(courseItem.typeId, CategoryType.OnLine.getCourseType()) && courseItem.camp)) {
                if (validateBuyInfo(requestBean)) return;
            }
            // sourceType defaults to "13"; PersonCheck courses switch it to "24" and also send
            // their typeId as the order type.
            requestBean.setSourceType("13");
            if (TextUtils.equals(courseItem.typeId, CategoryType.PersonCheck.getCourseType())) {
                requestBean.setOrderType(courseItem.typeId);
                requestBean.setSourceType("24");
            }
            requestBean.setBuyType(String.valueOf(BuyType.BUY_TYPE1.getTypeId()));
            requestBean.setCourseCount(String.valueOf(count));
            requestBean.setCourseId(courseItem.id);
            requestBean.setCourseName(courseItem.name);
            requestBean.setCourseSellPrice(courseItem.sellPrice);
            requestBean.setPayType(String.valueOf(payStyleAdapter.getSelectedPayStyle().typeId));
            requestBean.setDiscountAmount(String.valueOf(discountAmount));
            requestBean.setDiscountId(discountId);
            orderPresenter.payOrderRequest(requestBean);
        }
    }

    /**
     * Unlike submitOrder, the city comes from courseItem.locationId rather than campBean, and no
     * count or coupon is sent.
     */
    private void submitSignUp() {
        SignUpRequestBean requestBean = new SignUpRequestBean();
        requestBean.setSignCourseSessionId(signCourseSessionId);
        requestBean.setCourseId(courseItem.id);
        requestBean.setCourseName(courseItem.name);
        requestBean.setCityId(courseItem.locationId);
        requestBean.setCourseSellPrice(String.valueOf(courseItem.sellPrice));
        requestBean.setPayType(String.valueOf(payStyleAdapter.getSelectedPayStyle().typeId));
        orderPresenter.signUp(requestBean);
    }

    /**
     * Sends only the course, the count from the intent, the pay type and sourceType "24"; it does
     * nothing unless buyCount is positive.
     */
    private void submitCountOrder() {
        if (courseItem != null && buyCount > 0) {
            OrderBuyRequestBean requestBean = new OrderBuyRequestBean();
            requestBean.setCourseId(courseItem.id);
            requestBean.setCount(String.valueOf(buyCount));
            requestBean.setPayType(String.valueOf(payStyleAdapter.getSelectedPayStyle().typeId));
            requestBean.setSourceType("24");
            orderPresenter.submitOrder(requestBean);
        }
    }

    /**
     * The coupon cost replaces the coupon-count text and fills the cashier row. The total is
     * sellPrice minus cost, clamped at zero, then shown with two decimals: 1990 - 500 = 1490 shows
     * "14.90", and a cost of 3000 shows "0.00".
     */
    private void showCoupon(CouponBean selectedCoupon) {
        llCashierCoupon.setVisibility(View.VISIBLE);
        tvCouponCount.setText("¥" + selectedCoupon.costStr);
        tvCouponCount.setTextColor(getResources().getColor(R.color.color_text_primary));
        tvCashierCouponAmount.setText("¥" + selectedCoupon.costStr);
        int totalPrice = courseItem.sellPrice - this.selectedCoupon.cost;
        if (totalPrice < 0) {
            totalPrice = 0;
        }
        tvTotalAmount.setText(MoneyUtils.divideWithScale(totalPrice, 100L, 2).toString());
    }
}
