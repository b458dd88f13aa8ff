/*
 * Holds the layout resource ids for the permission tip dialog and its list items, putting built-in
 * default layouts in place of USE_DEFAULT_STYLE.
 */
package com.jalnedor.online.utils.permission.bean;

import com.jalnedor.online.R;

/**
 * 权限提示窗的样式
 */
public class DialogStyleInfo {
    /**
     * Sentinel argument meaning "use the built-in layout".
     */
    public static final int USE_DEFAULT_STYLE = -1;
    private int dialogLayoutId;
    private int itemLayoutId;

    public DialogStyleInfo() {
        this(USE_DEFAULT_STYLE, USE_DEFAULT_STYLE);
    }

    public int getDialogLayoutId() {
        return dialogLayoutId;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    /**
     * Each argument is resolved on its own, so a custom dialog layout can be paired with the
     * default item layout.
     */
    public DialogStyleInfo(int dialogResId, int itemResId) {
        if (dialogResId == USE_DEFAULT_STYLE) {
            this.dialogLayoutId = R.layout.default_permission_tip_dialog;
        } else {
            this.dialogLayoutId = dialogResId;
        }
        if (itemResId == USE_DEFAULT_STYLE) {
            this.itemLayoutId = R.layout.default_permission_tip_dialog_item;
        } else {
            this.itemLayoutId = itemResId;
        }
    }
}
