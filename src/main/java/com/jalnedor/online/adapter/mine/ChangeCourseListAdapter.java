/*
 * Binds course-change records to list rows. The top of each row shows the package and new course
 * names plus outer action buttons, and an inner container holds one sub-row per entry in the
 * record's list. convert fills the top part, then bindInnerItems grows or shrinks the container to
 * match the list. Spare sub-rows come from a pool shared by every row. bindButtons picks which of
 * two buttons show and what they say from the pay, change, contract-sign and audit flags. The
 * bind*Click helpers route taps to the single listener given to setListener, which is read only
 * when a tap happens.
 */
package com.jalnedor.online.adapter.mine;

import android.text.TextUtils;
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
import com.jalnedor.online.bean.mine.AuditState;
import com.jalnedor.online.bean.mine.ChangeCourseInfo;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换课程记录适配器
 */
public class ChangeCourseListAdapter extends BaseQuickAdapter<ChangeCourseInfo, BaseViewHolder> {
    // 从容器中移除、等待复用的子项视图
    private List<View> recycledViews = new ArrayList<>();

    /**
     * Read when a button is tapped, not when it is bound, so it can be set or replaced after rows
     * are drawn; while null, taps do nothing.
     */
    private OnChangeCourseActionListener listener;

    public ChangeCourseListAdapter(@Nullable List<ChangeCourseInfo> data) {
        super(R.layout.layout_change_course_list_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChangeCourseInfo item) {
        int changeType = item.changeType;
        // setGone with true shows the view, so the package name appears only for change types 1
        // and 2.
        helper.setGone(R.id.tv_package_name, changeType == 1 || changeType == 2);
        helper.setText(R.id.tv_package_name, item.courseName);

        helper.setGone(R.id.tv_change_name, !TextUtils.isEmpty(item.changeCourseName));
        // The prefixed text is set even when changeCourseName is empty; the previous step hides
        // the view in that case.
        helper.setText(R.id.tv_change_name, "更换课程：" + item.changeCourseName);
        // For change types 3 and 5 this block is skipped, so the outer buttons and the repair
        // button are neither reset nor rebound here.
        if (!(changeType == 3 || changeType == 5)) {
            TextView leftView = helper.getView(R.id.btn_left);
            TextView rightView = helper.getView(R.id.btn_right);
            bindButtons(leftView, rightView, item);

            helper.setGone(R.id.btn_modify_agree, item.repairYn);
            // leftView is reused to hold the repair button, and its click listener is set even
            // when the button is hidden.
            leftView = helper.getView(R.id.btn_modify_agree);
            bindRepairClick(leftView, item);
        }

        LinearLayout llContainer = helper.getView(R.id.ll_inner_container);
        // A record with no sub-list is shown as a single sub-row of itself: the record is added to
        // its own list. That list stays on the bean, so later binds find a one-element list and
        // skip this step.
        if (item.list == null || item.list.isEmpty()) {
            item.list = new ArrayList<>();
            item.list.add(item);
        }
        bindInnerItems(llContainer, item.list);
    }

    /**
     * Makes the container hold exactly list.size() children in list order, then binds each child
     * to the entry at the same index. Surplus children go to recycledViews, and missing ones are
     * taken from the pool first, inflating only when it is empty. Example: a container with 3
     * children bound to a 1-element list moves its first two children to the pool and rebinds the
     * remaining one to entry 0.
     */
    private void bindInnerItems(LinearLayout ll, List<ChangeCourseInfo> list) {
        // A null list clears the container outright, and the removed views are not added to the
        // pool.
        if (list == null) {
            ll.removeAllViews();
            return;
        }
        int count = list.size();
        while (ll.getChildCount() > count) {
            // Children are removed from the front; every child left is rebound below, so which
            // ones are kept does not matter.
            View view = ll.getChildAt(0);
            recycledViews.add(view);
            ll.removeView(view);
        }

        while (ll.getChildCount() < count) {
            View view;
            if (recycledViews.size() > 0) {
                view = recycledViews.get(0);
                recycledViews.remove(view);
            } else {
                // Inflated with no parent, so the layout's own root params are dropped; the params
                // built next give full width (-1), wrapped height (-2) and a 12dp top gap.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_change_course_inner_item, null);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.setMargins(0, DensityUtils3.dp2px(mContext, 12.0F), 0, 0);
            ll.addView(view, lp);
        }

        for (int i = 0; i < list.size(); i++) {
            ChangeCourseInfo info = list.get(i);
            View view = ll.getChildAt(i);
            // The holder is cached in the view's tag, so the findViewById lookups run only the
            // first time a view is bound, even after it passes through the pool.
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            if (holder == null) {
                holder = new ItemViewHolder(view);
                view.setTag(holder);
            }
            ImageLoader2.loadImage(mContext,holder.coverView,info.imageUrl, 4);
            if (TextUtils.isEmpty(info.courseTypeName)) {
                holder.labelView.setVisibility(View.GONE);
            } else {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setText(info.courseTypeName);
            }
            holder.nameView.setText(info.courseName);
            holder.stateView.setText(info.statusName);

            holder.auditStateView.setText(info.auditStatusName);

            holder.dividerView.setVisibility(View.GONE);
            // The divider shows only for changeable entries that are not last and whose audit
            // status is not PENDING. Example: with three such entries, the first two get a divider
            // and the third does not.
            if (info.changeYn && i != list.size() - 1 && info.auditStatus != AuditState.PENDING.getStatus()) {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            // Hidden first so a reused sub-row does not keep a repair button from its previous
            // entry; the click listener is replaced only when the button is shown.
            holder.modifyAgreeButton.setVisibility(View.GONE);
            if (info.repairYn) {
                holder.modifyAgreeButton.setVisibility(View.VISIBLE);
                holder.modifyAgreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRepair(info);
                        }
                    }
                });
            }

            bindButtons(holder.leftButton, holder.rightButton, info);
        }
    }

    /**
     * Both buttons start hidden, and only the chosen ones are shown again, so nothing lingers from
     * a reused view. payYn wins over every other flag. Otherwise changeYn is required: with
     * contractSign 1 only the change button shows, and with any other value the audit status
     * decides. If neither payYn nor changeYn is set, both buttons stay hidden. Example: payYn
     * false, changeYn true, contractSign 0 and a rejected audit show the reject-reason button on
     * the left and the upload button on the right.
     */
    private void bindButtons(TextView leftBtn, TextView rightBtn, ChangeCourseInfo info) {
        leftBtn.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);
        if (info.payYn) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText("签署协议");
            bindSignAgreementClick(rightBtn, info);
        } else if (info.changeYn) {
            if (info.contractSign == 1) {
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("更换课程");
                bindChangeCourseClick(rightBtn, info);
            } else {
                if (info.auditStatus == AuditState.PASS.getStatus()) {
                    // 审核通过
                    leftBtn.setVisibility(View.VISIBLE);
                    leftBtn.setText("查看合同/声明");
                    bindViewContractClick(leftBtn, info);

                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn.setText("更换课程");
                    bindChangeCourseClick(rightBtn, info);
                } else if (info.auditStatus == AuditState.REJECT.getStatus()) {
                    // 审核失败
                    leftBtn.setVisibility(View.VISIBLE);
                    leftBtn.setText("查看失败原因");
                    bindViewRejectClick(leftBtn, info);

                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn.setText("上传合同/声明");
                    bindUploadContractClick(rightBtn, info);
                } else if (info.auditStatus == AuditState.ING.getStatus()) {
                    // 审核中
                    leftBtn.setVisibility(View.VISIBLE);
                    leftBtn.setText("查看合同/声明");
                    bindViewContractClick(leftBtn, info);
                } else if (info.auditStatus == AuditState.STAY_ING.getStatus()) {
                    // 待审核
                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn.setText("上传合同/声明");
                    bindUploadContractClick(rightBtn, info);
                } else {
                    // Any audit status not matched above falls back to the change-course button
                    // alone.
                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn.setText("更换课程");
                    bindChangeCourseClick(rightBtn, info);
                }
            }
        }
    }

    /**
     * Each bind*Click helper replaces the view's previous listener. The closure keeps the info
     * passed in, so the callback receives the entry the button was last bound to.
     */
    private void bindViewContractClick(TextView view, ChangeCourseInfo info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewContract(info);
                }
            }
        });
    }

    private void bindSignAgreementClick(TextView view, ChangeCourseInfo info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSignAgreement(info);
                }
            }
        });
    }

    private void bindUploadContractClick(TextView view, ChangeCourseInfo info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUploadContract(info);
                }
            }
        });
    }

    private void bindViewRejectClick(TextView view, ChangeCourseInfo info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewRejectReason(info);
                }
            }
        });
    }

    private void bindChangeCourseClick(TextView view, ChangeCourseInfo info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeCourse(info);
                }
            }
        });
    }

    /**
     * Used for the outer repair button; sub-row repair buttons set an equivalent listener inline
     * in bindInnerItems.
     */
    private void bindRepairClick(TextView view, ChangeCourseInfo info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRepair(info);
                }
            }
        });
    }

    /**
     * Holds the views of one inner sub-row; it is built once per inflated view and kept in that
     * view's tag.
     */
    static class ItemViewHolder {
        View itemView;
        ImageView coverView;
        TextView labelView;
        TextView nameView;
        TextView stateView;
        View dividerView;
        TextView auditStateView;

        TextView leftButton;
        TextView rightButton;
        TextView modifyAgreeButton;

        public ItemViewHolder(View view) {
            this.itemView = view;
            labelView = itemView.findViewById(R.id.tv_label);
            coverView = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
            stateView = itemView.findViewById(R.id.tv_state);
            auditStateView = itemView.findViewById(R.id.tv_audit_state);
            leftButton = itemView.findViewById(R.id.btn_inner_left);
            rightButton = itemView.findViewById(R.id.btn_inner_right);
            modifyAgreeButton = itemView.findViewById(R.id.btn_inner_modify_agree);
            dividerView = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Implemented by the hosting screen; each call passes the entry bound to the tapped button,
     * which is either the record itself or one of its sub-list entries.
     */
    public interface OnChangeCourseActionListener {

        /**
         * 查看驳回原因
         */
        void onViewRejectReason(ChangeCourseInfo info);

        /**
         * 签署协议
         */
        void onSignAgreement(ChangeCourseInfo info);

        /**
         * 查看合同
         */
        void onViewContract(ChangeCourseInfo info);

        /**
         * 更换课程
         */
        void onChangeCourse(ChangeCourseInfo info);

        /**
         * 去上传合同/声明
         */
        void onUploadContract(ChangeCourseInfo info);

        /**
         * 修改同意书
         */
        void onRepair(ChangeCourseInfo info);
    }

    public void setListener(OnChangeCourseActionListener listener) {
        this.listener = listener;
    }
}
