/*
 * Binds each member row with the nickname, level, mobile number and a join-time line prefixed with
 * a fixed label. A null levelName shows as the text "null", because it goes through
 * String.valueOf.
 */
package com.jalnedor.online.adapter.mine;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.MineMemberBean;

import java.util.List;

/**
 * @描述 我的学员列表
 */
public class MineStudentAdapter extends BaseQuickAdapter<MineMemberBean, BaseViewHolder> {

    public MineStudentAdapter(@Nullable List<MineMemberBean> data) {
        super(R.layout.layout_mine_student_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineMemberBean item) {
        helper.setText(R.id.tv_name, item.nickName);
        helper.setText(R.id.tv_level_name, String.valueOf(item.levelName));
        helper.setText(R.id.tv_phone, item.mobile);
        helper.setText(R.id.tv_time, "加入时间：" + item.createTime);
    }
}
