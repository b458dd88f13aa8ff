/*
 * Binds spending records: each row shows the consumption time, a fixed label, and the amount
 * divided by 100 with a leading plus sign.
 */
package com.jalnedor.online.adapter.wallet;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.RecordBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 消费记录adapter
 */
public class RecordAdapter extends BaseQuickAdapter<RecordBean.DataBean, BaseViewHolder> {

    public RecordAdapter(@Nullable List<RecordBean.DataBean> data) {
        super(R.layout.adapter_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean.DataBean item) {
        helper.setText(R.id.tv_record_time, item.getConsumptionTime());
        helper.setText(R.id.tv_record_type, "通过微信充值");
        BigDecimal price = new BigDecimal(item.getConsumptionAmount());
        // BigDecimal keeps the division exact, with no more decimals than the quotient needs: 1250
        // becomes "+12.5", 1205 becomes "+12.05" and 1200 becomes "+12".
        helper.setText(R.id.tv_record_price,
                "+" + price.divide(new BigDecimal(100)).toString());
    }
}
