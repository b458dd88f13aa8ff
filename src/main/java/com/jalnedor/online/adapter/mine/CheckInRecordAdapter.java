/*
 * Binds each check-in record to a row showing the course poster, the course and session names, an
 * optional stage, and the address and times. It registers the check-record button so its taps
 * reach the adapter's item-child click listener.
 */
package com.jalnedor.online.adapter.mine;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.CheckInRecordBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class CheckInRecordAdapter extends BaseQuickAdapter<CheckInRecordBean, BaseViewHolder> {
    public CheckInRecordAdapter(@Nullable List<CheckInRecordBean> data) {
        super(R.layout.layout_check_in_record_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckInRecordBean item) {
        ImageView iv= helper.getView(R.id.iv_course_poster);
        // item.course and item.session are read without null checks, so every bean passed in must
        // carry both.
        ImageLoader2.loadImage(mContext,iv, item.course.imageUrl, 4);
        // 如果是补充场次
        helper.setGone(R.id.ll_session_address_container, !(item.supplySessionYn || item.session.deliveryYn));
        helper.setGone(R.id.ll_start_time_container, !(item.supplySessionYn || item.session.deliveryYn));
        helper.setGone(R.id.ll_end_time_container, !(item.supplySessionYn || item.session.deliveryYn));
        // setGone shows the course type and stage name when stageYn is true.
        helper.setGone(R.id.tv_course_type, item.session.stageYn);
        helper.setGone(R.id.ll_stage_name_container, item.session.stageYn);
        // The session name is hidden for supplementary sessions, the reverse of the address and
        // time rows, which show for supplementary or delivery sessions.
        helper.setGone(R.id.tv_course_session_name, !item.supplySessionYn);

        helper.setText(R.id.tv_stage_name, item.session.stageName);
        helper.setText(R.id.tv_course_name, item.course.name);
        helper.setText(R.id.tv_course_session_name, item.session.name);
        helper.setText(R.id.tv_start_time, item.session.startTime);
        helper.setText(R.id.tv_end_time, item.session.endTime);
        helper.setText(R.id.tv_session_address, item.session.address);
        helper.addOnClickListener(R.id.btn_check_record);
    }
}
