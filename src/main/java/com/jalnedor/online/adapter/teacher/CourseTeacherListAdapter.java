/*
 * Binds teacher rows: a round avatar, the real name, and an introduction in an ExpandableTextView
 * set up for two lines with open and close suffixes. The screen width is read once and reused to
 * size every description view.
 */
package com.jalnedor.online.adapter.teacher;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.teacher.CourseTeacherBean;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.ScreenUtils;
import com.jalnedor.online.view.ExpandableTextView;

import java.util.List;

public class CourseTeacherListAdapter extends BaseQuickAdapter<CourseTeacherBean, BaseViewHolder> {

    /**
     * Cached screen width in pixels; 0 means it has not been measured yet, so the first convert
     * call fills it in.
     */
    private int screenWidth = 0;

    public CourseTeacherListAdapter(@Nullable List<CourseTeacherBean> data) {
        super(R.layout.layout_course_teacher_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTeacherBean item) {
        ImageLoader2.loadRoundImage(mContext, helper.getView(R.id.iv_teacher_avator), item.headUrl, 25);
        helper.setText(R.id.tv_teacher_name, item.realName);
        ExpandableTextView tvTeacherDesc = helper.getView(R.id.tv_teacher_desc);

        if (screenWidth == 0) {
            screenWidth = ScreenUtils.getScreenWidth(mContext);
        }
        // The text width is the screen width minus 56dp; on a 1080px-wide screen where 56dp is
        // 168px, the description gets 912px.
        tvTeacherDesc.initWidth(screenWidth - DensityUtils3.dp2px(mContext, 56.0F));
        tvTeacherDesc.setMaxLines(2);
        tvTeacherDesc.setHasAnimation(false);
        tvTeacherDesc.setCloseInNewLine(false);
        tvTeacherDesc.setCloseSuffixColor(Color.parseColor("#FF5C77"));
        tvTeacherDesc.setOpenSuffixColor(Color.parseColor("#FF5C77"));
        tvTeacherDesc.setOpenSuffix("更多");
        tvTeacherDesc.setCloseSuffix("收起");
        // The introduction is supplied only after the width, line and suffix settings have been
        // applied.
        tvTeacherDesc.setOriginalText(item.introduce);
    }
}
