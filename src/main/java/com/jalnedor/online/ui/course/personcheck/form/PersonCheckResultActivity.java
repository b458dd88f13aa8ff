/*
 * Loads the user's personal image diagnosis and shows it either as a waiting or purchase prompt or
 * as a full report. loadResult fetches one PersonCheckResultInfo, and showResult keeps it in
 * resultInfo and sets the reset and QR code buttons. Only when the diagnosis is both bought and
 * done does it copy the fields into three sections (hair style, colour matching, clothing
 * collocation), always in that order. diagResultType then selects which of two adapters renders
 * the sections, under a header built from the person's details. Resetting clears the diagnosis on
 * the server and, on success, reopens the submit form.
 */
package com.jalnedor.online.ui.course.personcheck.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.PersonCheckResultAdapter;
import com.jalnedor.online.adapter.course.PersonCheckResultAdapter2;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.course.personcheck.ClothsItem;
import com.jalnedor.online.bean.course.personcheck.PersonCheckResultInfo;
import com.jalnedor.online.bean.course.personcheck.result.BaseCheckResultGridItem;
import com.jalnedor.online.bean.course.personcheck.result.BasePersonCheckResult;
import com.jalnedor.online.bean.course.personcheck.result.CollocationResult;
import com.jalnedor.online.bean.course.personcheck.result.CollocationResultGrid;
import com.jalnedor.online.bean.course.personcheck.result.CollocationResultGridTitle;
import com.jalnedor.online.bean.course.personcheck.result.HairStyleResult;
import com.jalnedor.online.bean.course.personcheck.result.MatchColorResult;
import com.jalnedor.online.ui.course.personcheck.detail.PersonCheckDetailActivity;
import com.jalnedor.online.view.dialog.QrCodeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人形象诊断报告：发型、色彩、服饰搭配三部分；报告未生成时显示等待提示
 */
public class PersonCheckResultActivity extends BaseActivity {
    /**
     * diagResultType of the reports laid out with the second set of section layouts.
     */
    private static final int RESULT_TYPE_2 = 2;

    private View resultContainer;
    private View waitingContainer;
    private TextView waitingTipView;
    private TextView gotoBuyView;
    private TextView resetView;
    private TextView showQrCodeView;
    private RecyclerView resultRecycler;

    /**
     * Reused across calls to showResult: it is cleared and rebuilt, then handed to a newly created
     * adapter each time.
     */
    private final List<BasePersonCheckResult> results = new ArrayList<>();
    /**
     * Set only once a successful load reaches showResult; until then the QR code click does
     * nothing.
     */
    private PersonCheckResultInfo resultInfo;
    /**
     * Created in initData before the first request; loadResult and resetDiagnose both depend on
     * it.
     */
    private OnlineApi api;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PersonCheckResultActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_check_result;
    }

    @Override
    public void initExtras() {
        super.initExtras();
        resultContainer = findViewById(R.id.ll_result_container);
        waitingContainer = findViewById(R.id.ll_waiting_container);
        waitingTipView = findViewById(R.id.tv_waiting_tip);
        gotoBuyView = findViewById(R.id.tv_goto_buy);
        resetView = findViewById(R.id.tv_reset);
        showQrCodeView = findViewById(R.id.tv_show_qr_code);
        resultRecycler = findViewById(R.id.rv_result);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        gotoBuyView.setOnClickListener(this);
        resetView.setOnClickListener(this);
        showQrCodeView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleText("诊断报告");
        api = new OnlineApi();
        resultRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        loadResult();
    }

    private void loadResult() {
        // Both callbacks dismiss the dialog first, so it closes whether or not data arrives.
        showLoadingDialog();
        api.fetchPersonCheckResult(new ResponseCallback<BaseResponse<PersonCheckResultInfo>>() {
            @Override
            public void onResponse(BaseResponse<PersonCheckResultInfo> response) {
                dismissLoadingDialog();
                // A success code with null data is handled like a failure and shows the server's
                // msg.
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS) && response.data != null) {
                    showResult(response.data);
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

    private void showResult(PersonCheckResultInfo info) {
        resultInfo = info;
        // A null or empty custQrCodeUrl hides the button, so the button is visible only when
        // resultInfo carries a non-empty URL.
        showQrCodeView.setVisibility(TextUtils.isEmpty(info.custQrCodeUrl) ? View.GONE : View.VISIBLE);
        resetView.setVisibility(info.repeatDiagYn ? View.VISIBLE : View.GONE);
        // Traced cases: buyYn false shows the purchase tip with the buy button; buyYn true with
        // diagnoseYn false shows the generating tip with the buy button hidden; only both true go
        // on to the report.
        if (!info.buyYn || !info.diagnoseYn) {
            // Not bought: offer the purchase. Bought but not yet diagnosed: wait for the report.
            resultContainer.setVisibility(View.GONE);
            waitingContainer.setVisibility(View.VISIBLE);
            waitingTipView.setText(info.buyYn ? "诊断报告生成中，请耐心等待" : "您还没有购买形象诊断");
            gotoBuyView.setVisibility(info.buyYn ? View.GONE : View.VISIBLE);
            // Returning here leaves the results list and the recycler's adapter untouched.
            return;
        }
        waitingContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);

        results.clear();
        HairStyleResult hairStyle = new HairStyleResult();
        hairStyle.faceShape = info.faceShape;
        hairStyle.hairCount = info.hairCount;
        if (info.hairItems != null) {
            // The copy widens the element type to BaseCheckResultGridItem for setList; a null list
            // skips setList altogether.
            hairStyle.setList(new ArrayList<BaseCheckResultGridItem>(info.hairItems));
        }
        results.add(hairStyle);

        MatchColorResult matchColor = new MatchColorResult();
        matchColor.eyeColor = info.eyeColor;
        matchColor.skinColor = info.skinColor;
        matchColor.fitColorMap = info.fitColorMap;
        matchColor.fitColorCount = info.fitColorCount;
        if (info.fitColor != null) {
            matchColor.setList(new ArrayList<BaseCheckResultGridItem>(info.fitColor));
        }
        results.add(matchColor);

        CollocationResult collocation = new CollocationResult();
        collocation.bodyForm = info.bodyForm;
        collocation.fatThin = info.fatThin;
        collocation.heightData = info.heightData;
        collocation.clothCount = info.clothCount;
        // buildClothGrid returns an empty list rather than null, so setList is always called for
        // this section.
        collocation.setList(buildClothGrid(info.clothing));
        results.add(collocation);

        // Only diagResultType 2 picks PersonCheckResultAdapter2; every other value, including 0,
        // uses PersonCheckResultAdapter. Both receive the same three-section list.
        BaseQuickAdapter adapter = info.diagResultType == RESULT_TYPE_2
                ? new PersonCheckResultAdapter2(results) : new PersonCheckResultAdapter(results);
        // The header goes onto the newly created adapter, so each showResult produces exactly one
        // header.
        adapter.addHeaderView(createHeader(info));
        resultRecycler.setAdapter(adapter);
    }

    private View createHeader(PersonCheckResultInfo info) {
        // Inflating against the recycler's parent with attachToRoot false gives the header proper
        // layout params without adding it to that parent.
        View header = LayoutInflater.from(context).inflate(R.layout.layout_person_check_result_header, (ViewGroup) resultRecycler.getParent(), false);
        ((TextView) header.findViewById(R.id.tv_name)).setText(info.realName);
        ((TextView) header.findViewById(R.id.tv_base_info)).setText(
                "年龄：" + info.age + "    身高：" + info.height + "cm    体重：" + info.weight + "斤");
        ((TextView) header.findViewById(R.id.tv_profession)).setText(
                "职业：" + (info.profession == null ? "" : info.profession) + "    城市：" + (info.cityName == null ? "" : info.cityName));
        return header;
    }

    /**
     * One title row per non-empty clothing group, followed by its items. In a group of odd size
     * the last item is marked as the last row, which takes the whole width.
     */
    private List<BaseCheckResultGridItem> buildClothGrid(ClothsItem clothing) {
        List<BaseCheckResultGridItem> grid = new ArrayList<>();
        if (clothing == null) {
            return grid;
        }
        // Groups are added in this fixed order; a null or empty group adds nothing, not even its
        // title.
        addClothGroup(grid, "春秋", clothing.SPRING);
        addClothGroup(grid, "夏季", clothing.SUMMER);
        addClothGroup(grid, "冬季", clothing.WINTER);
        addClothGroup(grid, "上装", clothing.A);
        addClothGroup(grid, "裤装", clothing.B);
        addClothGroup(grid, "裙装", clothing.C);
        return grid;
    }

    private void addClothGroup(List<BaseCheckResultGridItem> grid, String title, List<CollocationResultGrid> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        CollocationResultGridTitle titleItem = new CollocationResultGridTitle();
        titleItem.title = title;
        grid.add(titleItem);
        for (int i = 0; i < items.size(); i++) {
            CollocationResultGrid item = items.get(i);
            // With three items only the last one, at index 2, is marked; with four items none are.
            // The marking changes the item objects from the response in place.
            if (i == items.size() - 1 && items.size() % 2 != 0) {
                item.setItemType(BaseCheckResultGridItem.ITEM_CONTENT_LAST);
            }
            grid.add(item);
        }
    }

    private void resetDiagnose() {
        showLoadingDialog();
        api.resetDiagInfo(new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                dismissLoadingDialog();
                // Success needs both the success code and data equal to TRUE; a null or false data
                // shows msg instead.
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS) && Boolean.TRUE.equals(response.data)) {
                    PersonCheckSubmitActivity.launch(context);
                    // Finishing here lets the submit form replace this report in the back stack.
                    finish();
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

    @Override
    public void doClick(View v) {
        super.doClick(v);
        int id = v.getId();
        if (id == R.id.tv_goto_buy) {
            PersonCheckDetailActivity.start(context);
            // This screen is finished too, so Back from the detail screen does not return here.
            finish();
        } else if (id == R.id.tv_reset) {
            resetDiagnose();
        } else if (id == R.id.tv_show_qr_code) {
            // resultInfo stays null until the first successful load, and a click before that is
            // ignored.
            if (resultInfo != null) {
                QrCodeDialog dialog = new QrCodeDialog(context);
                dialog.setQrCodeContent(resultInfo.custQrCodeUrl);
                dialog.show();
            }
        }
    }
}
