/*
 * Binds course rows that each hold a vertical container of inner course views, reusing removed
 * inner views through one pool shared by every row. Which courses a row has picked is kept in
 * selectedCourses, keyed by the row's layout position. The inner select icons fill it, convert
 * seeds it for changeType 3 and trims it after a reload, and getSelectedCourses hands it to
 * callers. convert prepares selectedCourses before calling bindCourseItems, because binding reads
 * it to set each icon's selected look.
 */
package com.jalnedor.online.adapter.mine;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.ChangeCourseInfo;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SendCourseListAdapter extends BaseQuickAdapter<ChangeCourseInfo, BaseViewHolder> {

    /**
     * Inner views removed from any row's container wait here and are reused by any row before a
     * new one is inflated.
     */
    private final LinkedList<View> recycledViews = new LinkedList<>();
    /**
     * Key is the row's layout position at bind time; value is the courses picked in that row,
     * compared with contains and retainAll.
     */
    private SparseArray<List<ChangeCourseInfo>> selectedCourses = new SparseArray<>();

    public SendCourseListAdapter(@Nullable List<ChangeCourseInfo> data) {
        super(R.layout.layout_trans_course_info_item, data);
    }

    /**
     * Makes the container hold exactly one child per course, then binds child i to course i.
     * Example: 3 children and 1 course means two views are taken from the front and pooled; 1
     * child and 3 courses means two views come from the pool, or are inflated, and are appended
     * with a 12dp top margin. A null list clears the container, and those views are not pooled.
     */
    private void bindCourseItems(LinearLayout container, List<ChangeCourseInfo> courseInfoList, int position) {
        if (courseInfoList == null) {
            container.removeAllViews();
            return;
        }
        int count = courseInfoList.size();
        while (container.getChildCount() > count) {
            View removeView = container.getChildAt(0);
            recycledViews.add(removeView);
            container.removeView(removeView);
        }
        while (container.getChildCount() < count) {
            // The view is inflated with no parent, so its layout params are built here and passed
            // to addView.
            View addView = recycledViews.size() > 0 ? recycledViews.removeFirst() : LayoutInflater.from(mContext).inflate(R.layout.layout_trans_course_inner_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DensityUtils3.dp2px(mContext, 12.0F), 0, 0);
            container.addView(addView, layoutParams);
        }
        for (int i = 0; i < courseInfoList.size(); i++) {
            final ChangeCourseInfo info = courseInfoList.get(i);
            View view = container.getChildAt(i);
            // The holder stays in the view's tag while the view is pooled, so a reused view skips
            // the findViewById lookups.
            SendCourseHolder holder = (SendCourseHolder) view.getTag();
            if (holder == null) {
                holder = new SendCourseHolder(view);
                view.setTag(holder);
            }
            ImageLoader2.loadUrlRoundedRadius(mContext, holder.coverImage, info.imageUrl, 4);

            if (TextUtils.isEmpty(info.courseTypeName)) {
                holder.labelText.setVisibility(View.GONE);
            } else {
                holder.labelText.setVisibility(View.VISIBLE);
                holder.labelText.setText(info.courseTypeName);
            }

            holder.nameText.setText(info.courseName);
            holder.stateText.setText(info.statusName);
            // Only courses whose changeYn is true show a select icon.
            holder.selectImage.setVisibility(info.changeYn ? View.VISIBLE : View.GONE);
            List<ChangeCourseInfo> picked = selectedCourses.get(position);
            // The icon's look comes from selectedCourses, so a recycled view never keeps the
            // previous row's selection.
            holder.selectImage.setSelected(picked != null && picked.contains(info));
            final SendCourseHolder finalHolder = holder;
            // A new listener replaces the old one on each bind, capturing this bind's row position
            // and course.
            holder.selectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected look is set from selectedCourses on every bind, so toggling
                    // it here stays in step with the entry toggled below.
                    finalHolder.selectImage.setSelected(!finalHolder.selectImage.isSelected());
                    List<ChangeCourseInfo> list = selectedCourses.get(position);
                    if (list == null) {
                        list = new ArrayList<>();
                        selectedCourses.put(position, list);
                    }
                    // Each tap toggles the course: the first tap adds it to the row's list and the
                    // next tap removes it.
                    if (list.contains(info)) {
                        list.remove(info);
                    } else {
                        list.add(info);
                    }
                }
            });
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChangeCourseInfo item) {
        // In BaseQuickAdapter, setGone shows the view when the flag is true and hides it
        // otherwise, so the package header and name appear only for changeType 1 or 2.
        helper.setGone(R.id.rl_pkg, (item.changeType == 1 || item.changeType == 2));
        helper.setGone(R.id.tv_pkg_name, (item.changeType == 1 || item.changeType == 2));

        helper.setText(R.id.tv_pkg_name, item.courseName);
        helper.setGone(R.id.btn_send_pkg, item.changeYn && (item.changeType == 1 || item.changeType == 2));
        helper.setGone(R.id.btn_select_send, item.sonChangeYn);
        // Taps on these buttons reach the adapter's item-child click listener, which is set
        // outside this class.
        helper.addOnClickListener(R.id.btn_send_pkg);
        helper.addOnClickListener(R.id.btn_select_send);
        LinearLayout layout = helper.getView(R.id.ll_course_container);
        // On every bind, this row's selection is replaced by a list holding only the item.
        // Clearing changeYn also hides its inner icon, so the choice cannot be undone.
        if (item.changeType == 3) {
            // a single course is shown as its own only inner item and is preselected
            if (item.list == null) {
                item.list = new ArrayList<>();
                item.list.add(item);
                item.changeYn = false;
            }
            List<ChangeCourseInfo> infoList = new ArrayList<>();
            infoList.add(item);
            selectedCourses.put(helper.getLayoutPosition(), infoList);
        } else if (item.list != null && selectedCourses.get(helper.getLayoutPosition()) != null) {
            // A reload brings new course objects: picks that are not among this row's courses are
            // dropped, so the icons and the courses sent stay in step.
            selectedCourses.get(helper.getLayoutPosition()).retainAll(item.list);
        }
        // This runs after the selection changes above so the icons reflect them.
        bindCourseItems(layout, item.list, helper.getLayoutPosition());
    }

    /**
     * The live map is returned, so later taps show through it and changes made by callers affect
     * the icons on the next bind.
     */
    public SparseArray<List<ChangeCourseInfo>> getSelectedCourses() {
        return selectedCourses;
    }

    /**
     * Looked-up inner views, cached in the inner view's tag.
     */
    static class SendCourseHolder {
        View itemView;
        TextView labelText;
        ImageView coverImage;
        TextView nameText;
        TextView stateText;
        ImageView selectImage;

        public SendCourseHolder(View itemView) {
            this.itemView = itemView;
            coverImage = itemView.findViewById(R.id.iv_cover);
            labelText = itemView.findViewById(R.id.tv_label);
            nameText = itemView.findViewById(R.id.tv_name);
            stateText = itemView.findViewById(R.id.tv_state);
            selectImage = itemView.findViewById(R.id.iv_select);
        }
    }
}
