/*
 * Binds contracts to rows whose layout depends on contractMethod: 1 for a new contract, 2 for a
 * course change with before and after names, and 3 for a rights transfer. Each row also shows the
 * subject and creation time, plus a stamp image for the invalidated status. For methods 1 to 3 the
 * action button reads sign or view depending on whether the status equals the not-signed id. Taps
 * on that button pass the row's position to the callback given to setListener.
 */
package com.jalnedor.online.adapter.mine;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.ContractBean;
import com.jalnedor.online.bean.ContractState;
import com.jalnedor.online.network.ValueCallback;

import java.util.List;

/**
 * 合同适配器
 */
public class ContractListAdapter extends BaseQuickAdapter<ContractBean, BaseViewHolder> {
    /**
     * Read at tap time; while null, taps on the action button are ignored.
     */
    private ValueCallback listener;

    public ContractListAdapter(@Nullable List<ContractBean> data) {
        super(R.layout.layout_vw_contract_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContractBean item) {
        // All four before/after name views are hidden first so a reused row keeps none from its
        // last contract; each branch then shows only the ones it fills.
        helper.setGone(R.id.tv_before_pkg_name, false);
        helper.setGone(R.id.tv_before_course_name, false);
        helper.setGone(R.id.tv_after_pkg_name, false);
        helper.setGone(R.id.tv_after_course_name, false);

        helper.setText(R.id.tv_contract_subject, item.memberContractSubject);
        helper.setText(R.id.tv_contract_create_time, "创建时间：" + item.createTime);

        // Only methods 1, 2 and 3 set the contract number and button label; any other value leaves
        // those views as they were.
        if (item.contractMethod == 1) {
            // 新签合同
            helper.setText(R.id.tv_contract_no, "合同编号：" + item.memberContractNo);
            helper.setGone(R.id.tv_after_course_name, !TextUtils.isEmpty(item.courseName));
            helper.setText(R.id.tv_after_course_name, "购买课程：" + item.courseName);
            // equals is called on the constant's id, so a null memberContractStatus gives the view
            // label rather than the sign label.
            helper.setText(R.id.btn_contract_invoke, ContractState.NOT_SIGN.getTypeId().equals(item.memberContractStatus) ? "签署合同" : "查看合同");
        } else if (item.contractMethod == 2) {
            // 更换合同
            if (item.changeType == 1 || item.changeType == 4) {
                helper.setGone(R.id.tv_before_pkg_name, true);
                helper.setGone(R.id.tv_before_course_name, true);
                helper.setGone(R.id.tv_after_pkg_name, true);
                helper.setGone(R.id.tv_after_course_name, true);
                helper.setText(R.id.tv_before_pkg_name, "原套餐：" + item.courseName);
                helper.setText(R.id.tv_before_course_name, "原课程：" + item.sonCourseNames);
                helper.setText(R.id.tv_after_pkg_name, "更换套餐：" + item.changeCourseName);
                helper.setText(R.id.tv_after_course_name, "更换课程：" + item.changeSonCourseNames);
            } else if (item.changeType == 2) {
                // 主课程 更换 单独课程
                helper.setGone(R.id.tv_before_pkg_name, true);
                helper.setGone(R.id.tv_before_course_name, true);
                helper.setGone(R.id.tv_after_course_name, true);
                helper.setText(R.id.tv_before_pkg_name, "原套餐：" + item.courseName);
                helper.setText(R.id.tv_before_course_name, "原课程：" + item.sonCourseNames);
                helper.setText(R.id.tv_after_course_name, "更换课程：" + item.changeCourseName);
            } else if (item.changeType == 3) {
                // 更换副课程
                helper.setGone(R.id.tv_before_course_name, true);
                helper.setGone(R.id.tv_after_course_name, true);
                helper.setText(R.id.tv_before_course_name, "原课程：" + item.sonCourseNames);
                helper.setText(R.id.tv_after_course_name, "更换课程：" + item.changeSonCourseNames);
            } else {
                // 单课程更换单课程
                helper.setGone(R.id.tv_before_course_name, true);
                helper.setGone(R.id.tv_after_course_name, true);
                helper.setText(R.id.tv_before_course_name, "原课程：" + item.courseName);
                helper.setText(R.id.tv_after_course_name, "更换课程：" + item.changeCourseName);
            }
            helper.setText(R.id.tv_contract_no, "协议编号：" + item.memberContractNo);
            helper.setText(R.id.btn_contract_invoke, ContractState.NOT_SIGN.getTypeId().equals(item.memberContractStatus) ? "签署协议" : "查看协议");


        } else if (item.contractMethod == 3) {
            // 权益合同
            String action = !item.buyYn ? "接收课程：" : "转让课程：";
            helper.setGone(R.id.tv_after_course_name, true);
            helper.setText(R.id.tv_after_course_name, action + item.courseName);
            helper.setText(R.id.tv_contract_no, "权益编号：" + item.memberContractNo);
            helper.setText(R.id.btn_contract_invoke, ContractState.NOT_SIGN.getTypeId().equals(item.memberContractStatus) ? "签署权益" : "查看权益");
        }
        // The invalidated stamp is set on every bind, so a reused row never carries it over.
        helper.getView(R.id.iv_image_contract_state).setVisibility(ContractState.invalidated.getTypeId().equals(item.memberContractStatus) ? View.VISIBLE : View.GONE);

        // A new listener is set on each bind. getLayoutPosition is read at tap time, so the
        // position passed matches where the row currently sits.
        helper.getView(R.id.btn_contract_invoke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.invoke(helper.getLayoutPosition());
                }
            }
        });
    }

    public void setListener(ValueCallback listener) {
        this.listener = listener;
    }
}
