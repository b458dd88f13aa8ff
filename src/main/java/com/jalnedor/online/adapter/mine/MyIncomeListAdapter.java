/*
 * Binds each income record: order number, status, the member's name and mobile, the course name
 * and four amounts formatted through the course_price resource. A courseType of 2 shows the
 * package icon and the settlement block with its course count; any other value hides both.
 */
package com.jalnedor.online.adapter.mine;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.IncomeBean;

import java.util.List;

public class MyIncomeListAdapter extends BaseQuickAdapter<IncomeBean.CourseListBean.Data, BaseViewHolder> {
    public MyIncomeListAdapter(@Nullable List<IncomeBean.CourseListBean.Data> data) {
        super(R.layout.layout_vw_income_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeBean.CourseListBean.Data item) {
        // Both views follow the same test, so the package icon and the settlement block always
        // appear together.
        helper.getView(R.id.iv_package_course).setVisibility(item.courseType == 2 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ll_settlement_course_content).setVisibility(item.courseType == 2 ? View.VISIBLE : View.GONE);
        // The count is followed by a fixed unit suffix and is set even when the settlement block
        // is hidden.
        helper.setText(R.id.tv_settlement_course_count, item.incomeCourseCount + "门");
        helper.setText(R.id.tv_order_no, "关联订单：" + item.orderNo);
        helper.setText(R.id.tv_pay_status, item.courseStatusStr);
        helper.setText(R.id.tv_user_info, item.memberName + " " + item.memberMobile);
        // course_price takes the already formatted amount string, here settlementAmountStr, as its
        // argument.
        helper.setText(R.id.tv_order_amount, mContext.getResources().getString(R.string.course_price, item.settlementAmountStr));
        helper.setText(R.id.tv_done_course, item.courseName);
        helper.setText(R.id.tv_prospective_yield, mContext.getResources().getString(R.string.course_price, item.amountSettledStr));
        helper.setText(R.id.tv_settlement_yield, mContext.getResources().getString(R.string.course_price, item.settlementIncomeStr));
        helper.setText(R.id.tv_unsettlement_yield, mContext.getResources().getString(R.string.course_price, item.notSettlementIncomeStr));
    }

}
