/*
 * Binds each poster as a camp live row, always setting all four labelled text fields and loading
 * the poster image with a placeholder. It holds no listener of its own: the create and copy
 * buttons are registered as child clicks, so the host handles them through BaseQuickAdapter's item
 * child click listener.
 */
package com.jalnedor.online.adapter.center;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.PosterBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class CenterXiaoeTechListAdapter extends BaseQuickAdapter<PosterBean, BaseViewHolder> {

    public CenterXiaoeTechListAdapter(@Nullable List<PosterBean> data) {
        super(R.layout.layout_center_xiao_e_tech_item_view, data);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PosterBean poster) {
        baseViewHolder.setText(R.id.tv_course_name, poster.campLiveName);
        baseViewHolder.setText(R.id.tv_teacher_name, "讲师：" + poster.teacherName);
        baseViewHolder.setText(R.id.tv_start_time, "开始时间：" + poster.startTime);
        baseViewHolder.setText(R.id.tv_end_time, "结束时间：" + poster.endTime);
        ImageLoader2.loadUrlPlaceholder(mContext, ((ImageView) baseViewHolder.getView(R.id.iv_poster)), poster.postUrl);
        baseViewHolder.addOnClickListener(R.id.btn_create_poster, R.id.btn_copy_url);
    }
}
