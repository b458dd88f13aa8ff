/*
 * Reuses CourseStateDetailActivity for stage-course orders. It changes only the title and the
 * status line, which adds the stage count after the status name.
 */
package com.jalnedor.online.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnedor.online.bean.mine.CourseOrderListBean;

/**
 * 阶段课订单明细：头部显示订单状态与阶段数，列表为各阶段课程的状态
 */
public class StageCourseStateDetailActivity extends CourseStateDetailActivity {

    /**
     * The caller copies the order's status name onto the item before starting this screen.
     */
    public static void start(Context context, CourseOrderListBean.CourseOrderItemBean item) {
        // The item is stored under the parent class's EXTRA_ORDER_ITEM key.
        Intent intent = new Intent(context, StageCourseStateDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ITEM, item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("阶段课详情");
    }

    @Override
    protected void bindStatus() {
        // For a statusName "X" and a stageCount of 3, the text reads "X  共3阶段", with two spaces
        // after the name.
        courseStatus.setText(orderItem.statusName + "  共" + orderItem.stageCount + "阶段");
    }
}
