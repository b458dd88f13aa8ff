/*
 * Shows the result of a member's check-in: the bean passed by start() fills the member, session,
 * time and address fields, and its gift status decides whether the gift area and claim button
 * appear. While a gift is pending, tapping the claim button opens a QR code dialog for the bean's
 * audit image URL. When that dialog reports back, the activity asks MineRepository for the latest
 * gift result for the same course and session, swaps in the returned bean and restyles the button.
 * The bean, the view references and the gift list are fields shared across these callbacks.
 */
package com.jalnedor.online.ui.home;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.DensityUtils3;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.CheckGiftListAdapter;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.CheckGift;
import com.jalnedor.online.bean.CheckInSuccessBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.DialogUtils;
import com.jalnedor.online.view.dialog.QrCodeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到成功界面
 */
public class CheckInSuccessActivity extends BaseActivity {
    /**
     * Extra name used by start() to write the bean and by parseIntent() to read it back, so both
     * sides must use this key.
     */
    private static final String KEY_PARAMS_BEAN = "key_params_bean";
    // 无赠品
    private static final int STATUS_NO_GIFT = 1;
    // 待领取
    private static final int STATUS_PENDING_CLAIM = 2;
    // 已领取
    private static final int STATUS_RECEIVED = 3;

    private TextView memberName;
    private TextView memberPhone;
    private TextView checkGroupNum;
    private TextView checkSessionName;
    private TextView startTime;
    private TextView endTime;
    private TextView checkInTime;
    private TextView addressDetail;
    private TextView bigCheckInGroupNum;

    private RelativeLayout giftContainer;
    private RecyclerView giftRecycler;
    private FrameLayout confirmContainer;
    private TextView confirmButton;

    /**
     * Built over the gifts field, so showGifts() refills that same list instance rather than
     * replacing it.
     */
    private CheckGiftListAdapter giftAdapter;
    private List<CheckGift> gifts = new ArrayList<>();

    /**
     * Null when the intent has no bean; every display and click path checks for null first. It is
     * replaced by the server copy after a claim.
     */
    private CheckInSuccessBean checkInBean;

    /**
     * Created lazily on the first gift-result request and reused for later ones.
     */
    private MineRepository presenter;

    /**
     * The bean travels as a Serializable extra. A non-activity Application context cannot start an
     * activity in an existing task, so FLAG_ACTIVITY_NEW_TASK is added only in that case.
     */
    public static void start(Context context, CheckInSuccessBean checkInSuccessBean) {
        Intent intent = new Intent(context, CheckInSuccessActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_PARAMS_BEAN, checkInSuccessBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views again after the base setup, so the fields below are set before later
        // code uses them.
        initExtras();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_in_success;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The adapter holds the gifts field; filling it later in showGifts() is what makes the
        // gifts appear.
        giftAdapter = new CheckGiftListAdapter(gifts);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // Only resolves view references. Filling them from the bean happens in initListeners().
        memberName = findViewById(R.id.tv_member_name);
        memberPhone = findViewById(R.id.tv_member_phone);
        checkGroupNum = findViewById(R.id.tv_check_group_num);
        checkSessionName = findViewById(R.id.tv_check_session_name);
        startTime = findViewById(R.id.tv_start_time);
        endTime = findViewById(R.id.tv_end_time);
        checkInTime = findViewById(R.id.tv_check_in_time);
        addressDetail = findViewById(R.id.tv_address_detail);
        bigCheckInGroupNum = findViewById(R.id.tv_big_check_in_group_num);
        giftContainer = findViewById(R.id.rl_gift_container);
        giftRecycler = findViewById(R.id.rv_gift_list);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmContainer = findViewById(R.id.fl_confirm_container);
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        // Only the confirm container reacts, and only while the gift is pending (status 2). A
        // received gift (status 3) or no gift (status 1) ignores the tap.
        if (view.getId() == R.id.fl_confirm_container) {
            if (checkInBean != null && checkInBean.receiveGiftStatus == STATUS_PENDING_CLAIM) {
                showConfirmDialog(checkInBean.auditImgUrl);
            }
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // The cast assumes the extra was written by start(); a missing extra leaves checkInBean
        // null.
        checkInBean = (CheckInSuccessBean) intent.getSerializableExtra(KEY_PARAMS_BEAN);
    }

    @Override
    public void initData() {
        super.initData();
        // The click reaches doClick() through the activity acting as the listener.
        confirmContainer.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setTitleText("签到成功");
        // Needs the views bound and the bean parsed before this runs. Group id is an int, so it
        // goes through String.valueOf; passing it straight to setText would be read as a resource
        // id.
        if (checkInBean != null) {
            memberName.setText(checkInBean.memberName);
            memberPhone.setText(checkInBean.memberMobile);
            checkGroupNum.setText(String.valueOf(checkInBean.groupId));
            bigCheckInGroupNum.setText(String.valueOf(checkInBean.groupId));
            checkSessionName.setText(checkInBean.courseSessionName);
            startTime.setText(checkInBean.startTime);
            endTime.setText(checkInBean.endTime);
            checkInTime.setText(checkInBean.checkInTime);
            addressDetail.setText(checkInBean.address);
            // Status 1 hides the whole gift area. Any other value shows the gifts and lets
            // updateConfirmButton() style the button. The bean's gift list must be non-null here,
            // because showGifts() adds all of its items.
            if (checkInBean.receiveGiftStatus == STATUS_NO_GIFT) {
                // 无礼品
                giftContainer.setVisibility(View.GONE);
            } else {
                giftContainer.setVisibility(View.VISIBLE);
                showGifts(checkInBean.giftList);
                updateConfirmButton();
            }
            // A repeat check-in still shows the same details, with a notice dialog on top.
            if (checkInBean.repeatCheck) {
                DialogUtils.showStyledMessage(context, "提示", "您已签到，请勿重新签到", "确定");
            }
        }

    }

    /**
     * 更新礼品状态button
     */
    private void updateConfirmButton() {
        // Status 3 gives a white pill with a pink label, a trailing "received" icon and 8dp
        // padding. Status 2 gives the normal button with no icon. Any other status leaves the
        // button as it was.
        if (checkInBean.receiveGiftStatus == STATUS_RECEIVED) {
            confirmContainer.setBackgroundResource(R.drawable.shape_r25_ffffff);
            confirmButton.setTextColor(context.getResources().getColor(R.color.color_FF5C77));
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_check_gift_received_label, 0);
            confirmButton.setCompoundDrawablePadding(DensityUtils3.dp2px(context, 8.0F));
            confirmButton.setText("礼品已领取");
        } else if (checkInBean.receiveGiftStatus == STATUS_PENDING_CLAIM) {
            confirmContainer.setBackgroundResource(R.drawable.bg_common_btn_normal);
            confirmButton.setTextColor(context.getResources().getColor(R.color.white));
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            confirmButton.setText("确认领取");
        }
    }

    /**
     * 获取签到信息转为签到状态
     */
    private void loadCheckInDetail() {
        // Shows a loading dialog that both callbacks dismiss, so a success, an error code or a
        // failure all clear it.
        if (checkInBean == null) {
            return;
        }
        showLoadingDialog();
        if (presenter == null) {
            presenter = new MineRepository();
        }
        presenter.getGiftReceiveResult(checkInBean.courseSessionId, checkInBean.courseId, new ResponseCallback<BaseResponse<CheckInSuccessBean>>() {
            @Override
            public void onResponse(BaseResponse<CheckInSuccessBean> response) {
                dismissLoadingDialog();
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                    // Only the bean and the button are refreshed here. The text fields and gift
                    // grid keep their first values.
                    checkInBean = response.data;
                    if (checkInBean.receiveGiftStatus == STATUS_RECEIVED) {
                        ToastUtil.showShortToast(context, "礼品领取成功");
                    }
                    updateConfirmButton();
                } else {
                    ToastUtil.showShortToast(context, response.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                ToastUtil.showShortToast(context, message);
            }
        });
    }

    /**
     * The dialog's callback ignores its argument and always triggers a fresh gift-result request.
     */
    private void showConfirmDialog(String qrCodeUrl) {
        QrCodeDialog dialog = new QrCodeDialog(context);
        dialog.setQrCodeContent(qrCodeUrl);
        dialog.setCallback(new ValueCallback() {
            @Override
            public void invoke(Object o) {
                loadCheckInDetail();
            }
        });
        dialog.show();
    }

    private void showGifts(List<CheckGift> gifts) {
        // Clearing and adding in place keeps the adapter's list reference valid. The grid uses two
        // vertical columns, and nested scrolling is turned off so the list scrolls with its
        // parent.
        this.gifts.clear();
        this.gifts.addAll(gifts);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        giftRecycler.setNestedScrollingEnabled(false);
        giftRecycler.setLayoutManager(layoutManager);
        giftRecycler.setAdapter(giftAdapter);
    }

}
