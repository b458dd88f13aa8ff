/*
 * Binds each special-session row: the course poster and name, a contact line joined from
 * sessionMemberInfoResps, the session's status, name, place, times and two counts. The QR button
 * reports the row's layout position to qrListener, which setQrListener installs; with no listener
 * set, a click does nothing.
 */
package com.jalnedor.online.adapter.mine;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.SpecialSessionBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

/**
 * @description: 我的专场
 */
public class MineSpecialListAdapter extends BaseQuickAdapter<SpecialSessionBean, BaseViewHolder> {
    // 二维码点击
    private ValueCallback qrListener;

    public MineSpecialListAdapter(@Nullable List<SpecialSessionBean> data) {
        super(R.layout.layout_vw_special_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialSessionBean item) {
        ImageLoader2.loadUrlRoundedRadius(mContext, (ImageView) helper.getView(R.id.iv_session_course_poster), item.courseImageUrl, 8);
        helper.setText(R.id.tv_session_course_name, item.courseName);
        StringBuilder stringBuilder = new StringBuilder();
        // Names are joined with commas and no trailing comma: "A", "B", "C" give "A,B,C". An empty
        // list leaves only the label prefix.
        for (int i = 0; i < item.sessionMemberInfoResps.size(); i++) {
            stringBuilder.append(item.sessionMemberInfoResps.get(i).name);
            if (i != item.sessionMemberInfoResps.size() - 1) {
                stringBuilder.append(",");
            }
        }
        helper.setText(R.id.tv_refer_name, "联系人：" + stringBuilder.toString());
        helper.setText(R.id.tv_session_state, item.statusName);
        helper.setText(R.id.tv_session_name, item.name);
        helper.setText(R.id.tv_session_location, item.locationName);
        helper.setText(R.id.tv_session_address, item.address);
        helper.setText(R.id.tv_session_start_time, item.startTime);
        helper.setText(R.id.tv_session_end_time, item.endTime);
        // signInCount and checkInCount are converted with String.valueOf before they are set as
        // text.
        helper.setText(R.id.tv_session_reserve_num, String.valueOf(item.signInCount));
        helper.setText(R.id.tv_session_check_num, String.valueOf(item.checkInCount));
        helper.getView(R.id.btn_special_qr_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != qrListener) {
                    // The callback receives the row's position at click time, not the bean, so the
                    // receiver looks the item up itself.
                    qrListener.invoke(helper.getLayoutPosition());
                }
            }
        });
    }

    public void setQrListener(ValueCallback qrListener) {
        this.qrListener = qrListener;
    }
}
