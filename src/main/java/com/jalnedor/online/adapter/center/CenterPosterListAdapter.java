/*
 * Binds poster rows and reports which row's create-poster button was pressed. Each bind first
 * hides the optional views, then shows each one only when its text field is non-empty, and loads
 * the two images with different corner radii. A press goes straight to the position listener
 * unless liveSate is 2; in that case a confirm dialog appears and the listener fires only after
 * its sure button.
 */
package com.jalnedor.online.adapter.center;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.PosterBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.DialogUtils;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class CenterPosterListAdapter extends BaseQuickAdapter<PosterBean, BaseViewHolder> {

    /**
     * Receives the row's layout position; while it is null, presses do nothing beyond showing the
     * dialog.
     */
    private ValueCallback positionListener;

    public CenterPosterListAdapter(@Nullable List<PosterBean> data) {
        super(R.layout.layout_center_poster_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PosterBean poster) {
        // Recycled holders keep the visibility from their previous row, so every optional view is
        // hidden here before the checks below show it again.
        baseViewHolder.setGone(R.id.iv_course_poster, false);
        baseViewHolder.setGone(R.id.tv_teacher_name, false);
        baseViewHolder.setGone(R.id.tv_start_time, false);
        baseViewHolder.setGone(R.id.tv_end_time, false);

        if (!TextUtils.isEmpty(poster.courseName)) {
            baseViewHolder.setText(R.id.tv_course_name, poster.courseName);
            baseViewHolder.setGone(R.id.iv_course_poster, true);
        }
        // When both names are present, the camp live name wins because it is written after the
        // course name.
        if (!TextUtils.isEmpty(poster.campLiveName)) {
            baseViewHolder.setText(R.id.tv_course_name, poster.campLiveName);
        }
        if (!TextUtils.isEmpty(poster.teacherName)) {
            baseViewHolder.setGone(R.id.tv_teacher_name, true);
            baseViewHolder.setText(R.id.tv_teacher_name, "讲师：" + poster.teacherName);
        }
        if (!TextUtils.isEmpty(poster.startTime)) {
            baseViewHolder.setGone(R.id.tv_start_time, true);
            baseViewHolder.setText(R.id.tv_start_time, "开始时间：" + poster.startTime);
        }
        if (!TextUtils.isEmpty(poster.endTime)) {
            baseViewHolder.setGone(R.id.tv_end_time, true);
            baseViewHolder.setText(R.id.tv_end_time, "结束时间：" + poster.endTime);
        }
        ImageLoader2.loadUrlRoundedRadius(mContext, ((ImageView) baseViewHolder.getView(R.id.iv_course_poster)), poster.courseImg, 40);
        ImageLoader2.loadUrlRoundedRadius(mContext, ((ImageView) baseViewHolder.getView(R.id.iv_poster)), poster.postUrl, 4);
        baseViewHolder.getView(R.id.tv_create_poster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // liveSate 2 takes the path that tells the user the live has ended before
                // forwarding the press.
                if (poster.liveSate == 2) {
                    showEndedDialog(baseViewHolder);
                } else {
                    if (positionListener != null) {
                        // The position is read at click time, so it matches the row's current
                        // place even if rows moved after binding.
                        positionListener.invoke(baseViewHolder.getLayoutPosition());
                    }
                }
            }
        });
    }

    public void setPositionListener(ValueCallback positionListener) {
        this.positionListener = positionListener;
    }

    private void showEndedDialog(BaseViewHolder baseViewHolder) {
        DialogUtils.showConfirmWithListener(mContext, "当前直播已结束", "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the sure button forwards the position; any other view id the dialog passes
                // is ignored.
                if (v.getId() == R.id.dialog_sure) {
                    if (positionListener != null) {
                        positionListener.invoke(baseViewHolder.getLayoutPosition());
                    }
                }
            }
        });
    }
}
