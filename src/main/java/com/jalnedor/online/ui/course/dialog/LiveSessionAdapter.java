/*
 * Binds live sessions into list rows: the name, formatted start and end times, and a list of
 * teachers built by hand inside each row's LinearLayout. Teacher child views are recycled through
 * one pool shared by the whole adapter. Rows with too many children push the extras into the pool,
 * and rows with too few take from the pool before inflating new ones. Each child caches its
 * lookups in a TeacherViewHolder stored as its tag, created the first time that view is bound.
 */
package com.jalnedor.online.ui.course.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.util.DateUtils;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.CampBean;
import com.jalnedor.online.bean.teacher.CourseTeacherBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class LiveSessionAdapter extends BaseQuickAdapter<CampBean.Session, BaseViewHolder> {
    /**
     * Shared by all rows and holds only views detached from a container, so a view is never in two
     * parents at once.
     */
    private List<View> recycledViews = new ArrayList<>();

    public LiveSessionAdapter(@Nullable List<CampBean.Session> data) {
        super(R.layout.layout_live_session_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CampBean.Session item) {
        helper.setText(R.id.tv_session_name, item.name);
        // An empty or null time shows just the label, without calling the date formatter.
        helper.setText(R.id.tv_start_time, "开课时间：" + (TextUtils.isEmpty(item.startTime) ? "" : DateUtils.formatDate(item.startTime)));
        helper.setText(R.id.tv_end_time, "结课时间：" + (TextUtils.isEmpty(item.endTime) ? "" : DateUtils.formatDate(item.endTime)));

        // 设置老师列表
        LinearLayout teacherContainer = helper.getView(R.id.ll_teacher_container);
        bindTeachers(teacherContainer, item.teachers);
    }

    private void bindTeachers(LinearLayout teacherContainer, List<CourseTeacherBean> data) {
        // Precondition: the teacher list is non-null; size() is called on it directly.
        int newCount = data.size();

        // 如果旧 View 数量大于新数据数量，则需要回收
        while (teacherContainer.getChildCount() > newCount) {
            View recycledView = teacherContainer.getChildAt(teacherContainer.getChildCount() - 1);
            teacherContainer.removeView(recycledView);
            recycledViews.add(recycledView);
        }

        // 复用或添加所需的 View
        while (teacherContainer.getChildCount() < newCount) {
            View teacherView;
            if (recycledViews.size() > 0) {
                teacherView = recycledViews.get(0);
                recycledViews.remove(teacherView);
            } else {
                teacherView = LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_wv_teacher_info_item, null);
            }
            teacherContainer.addView(teacherView);
        }

        // 更新数据
        for (int i = 0; i < data.size(); i++) {
            CourseTeacherBean model = data.get(i);
            if (model == null) {
                continue;
            }
            View teacherView = teacherContainer.getChildAt(i);
            // Views from the pool or from earlier binds already carry a holder; only freshly
            // inflated views get one here.
            TeacherViewHolder viewHolder = (TeacherViewHolder)teacherView.getTag();
            if(viewHolder==null){
                viewHolder = new TeacherViewHolder(teacherView);
                teacherView.setTag(viewHolder);
            }
            ImageLoader2.loadUrlNoTransition(mContext, viewHolder.headImage, model.headUrl);
            viewHolder.nameText.setText(model.realName);
            viewHolder.descText.setText(model.introduce);
        }
    }

    public static class TeacherViewHolder {
        private TextView nameText;
        private ImageView headImage;
        private TextView descText;

        public TeacherViewHolder(View view) {
            this.headImage = view.findViewById(R.id.iv_teacher_head);
            this.nameText = view.findViewById(R.id.tv_teacher_name);
            this.descText = view.findViewById(R.id.tv_teacher_desc);
        }
    }
}
