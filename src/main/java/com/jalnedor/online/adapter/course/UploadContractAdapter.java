/*
 * Lists uploaded contract images followed by an add tile, with the layout chosen by item type: 1
 * for an image, 2 for the add tile. Only type 1 rows get data bound: their image loads with small
 * rounded corners and their delete icon is registered for the adapter's child-click callback. The
 * constructor flag decides whether that icon is shown.
 */
package com.jalnedor.online.adapter.course;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.UploadContractItem;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

/**
 * @description: 上传合同/文件 的适配器
 */
public class UploadContractAdapter extends BaseMultiItemQuickAdapter<UploadContractItem, BaseViewHolder> {

    /**
     * Always overwritten by the constructor argument.
     */
    private boolean showDeleteButton = true;

    public UploadContractAdapter(List<UploadContractItem> data, boolean showDeleteButton) {
        super(data);
        this.showDeleteButton = showDeleteButton;
        addItemType(1, R.layout.layout_upload_contract_normal_item);//正常条目
        addItemType(2, R.layout.layout_upload_contract_add_item);// 添加项
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UploadContractItem item) {
        switch (item.getItemType()) {
            case 1:
                ImageLoader2.loadUrlRoundedRadius(mContext, (ImageView) helper.getView(R.id.iv_image), item.getPath(), 4);
                // The delete click goes to the adapter's item-child click listener, so the screen
                // that owns the list handles removal.
                helper.addOnClickListener(R.id.iv_delete);
                // When hidden, the icon is made invisible but still takes up its space.
                helper.setVisible(R.id.iv_delete, showDeleteButton);
                break;
        }
    }

}
