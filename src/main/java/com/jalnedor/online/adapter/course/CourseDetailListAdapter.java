/*
 * Binds a course's section list, giving each section a progress label, a status icon and
 * highlighting when it is the selected section. The label comes from viewYn and progress, plus
 * course-level flags for trial viewing. The icon starts as selected or normal and is then replaced
 * by a lock depending on camp, one-to-one mode, activation, status, purchase and free flags.
 * setCourseInfo must run before rows bind, and setSelectedPosition rebinds the whole list to move
 * the highlight.
 */
package com.jalnedor.online.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.CourseMode;
import com.jalnedor.online.api2.CourseStatus;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.CourseSectionItemBean;

import java.util.List;

public class CourseDetailListAdapter extends BaseQuickAdapter<CourseSectionItemBean, BaseViewHolder> {

    /**
     * -1 matches no layout position, so nothing is highlighted until a section is selected.
     */
    private int selectedPosition = -1;
    private CourseListBean.CourseItemBean courseInfo;
    /**
     * Fixed at construction; when false, the progress label is still computed but hidden.
     */
    private boolean showProgress;

    public CourseDetailListAdapter(@Nullable List<CourseSectionItemBean> data, boolean showProgress) {
        super(R.layout.layout_vw_course_detail_list, data);
        this.showProgress = showProgress;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CourseSectionItemBean sectionItemBean) {
        if (sectionItemBean == null) return;
        TextView tvDesc = baseViewHolder.getView(R.id.tv_desc);
        tvDesc.setText(sectionItemBean.name);

        ImageView ivStatus = baseViewHolder.getView(R.id.iv_status);
        TextView tvProcess = baseViewHolder.getView(R.id.tv_process);

        if (!sectionItemBean.viewYn) {
            tvProcess.setText("未开始");
        } else {
            if (sectionItemBean.progress > 0) {
                // Clamps in place, so the bean itself changes. For example, a progress of 130 is
                // stored as 100 and shown as "已学习100%", or as "上次学习100%" when nowPlay is set.
                if (sectionItemBean.progress > 100) {
                    sectionItemBean.progress = 100;
                }
                if (sectionItemBean.nowPlay) {
                    tvProcess.setText("上次学习" + sectionItemBean.progress + "%");
                } else {
                    tvProcess.setText("已学习" + sectionItemBean.progress + "%");
                }
            } else {
                tvProcess.setText("未开始");
                //未观看且未购买时，可试看的章节显示可试看
                if (!courseInfo.camp) {
                    if (!courseInfo.free && !courseInfo.buy) {
                        if (sectionItemBean.see) {
                            tvProcess.setText("可试看");
                        }
                    }
                } else {
                    if (!courseInfo.buy) {
                        if (sectionItemBean.see) {
                            tvProcess.setText("可试看");
                        }
                    }
                }
            }
        }

        // The highlight is applied before the lock checks below, so a locked selected section
        // keeps the primary text colours but shows the lock icon.
        if (baseViewHolder.getLayoutPosition() == selectedPosition) {
            tvProcess.setTextColor(mContext.getResources().getColor(R.color.color_text_primary));
            ivStatus.setImageResource(R.drawable.icon_course_ready_play);
            tvDesc.setTextColor(mContext.getResources().getColor(R.color.color_text_primary));
        } else {
            tvProcess.setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
            ivStatus.setImageResource(R.drawable.icon_course_section_normal);
            tvDesc.setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
        }

        if (!sectionItemBean.viewYn) {
            ivStatus.setImageResource(R.drawable.icon_course_lock);
        } else {
            // For camp courses, before purchase only trial sections stay open; after purchase a
            // section is locked only if it is neither a trial nor marked watch.
            if (courseInfo.camp) {
                if (!courseInfo.buy) {
                    if (!sectionItemBean.see) {
                        ivStatus.setImageResource(R.drawable.icon_course_lock);
                    }
                } else {
                    if (!sectionItemBean.see && !sectionItemBean.watch) {
                        ivStatus.setImageResource(R.drawable.icon_course_lock);
                    }
                }
            } else {
                if (courseInfo.oto == CourseMode.STATUS_1.type) {
                    //一对一课程：未激活或处于STATUS_5状态时，不可试看的章节加锁
                    if (!courseInfo.activation || courseInfo.status == CourseStatus.STATUS_5.pos) {
                        if (!sectionItemBean.see) {
                            ivStatus.setImageResource(R.drawable.icon_course_lock);
                        }
                    }
                } else {
                    // Any other mode locks a section only when the course is neither free nor
                    // bought and the section is not open to trial. For example, free false, buy
                    // false and see true leaves the icon unlocked.
                    if (!courseInfo.free && !courseInfo.buy && !sectionItemBean.see) {
                        ivStatus.setImageResource(R.drawable.icon_course_lock);
                    }
                }
            }
        }

        tvProcess.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    public void setCourseInfo(CourseListBean.CourseItemBean courseInfo) {
        this.courseInfo = courseInfo;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Calls notifyDataSetChanged so both the old and the new row rebind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
