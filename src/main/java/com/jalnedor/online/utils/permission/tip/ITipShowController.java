/*
 * Contract for showing a permission explanation dialog for a given step, then calling the supplied
 * IAction when done.
 */
package com.jalnedor.online.utils.permission.tip;

import android.app.Activity;

/**
 * 权限说明提示窗的展示控制，展示完成后需回调 IAction
 */
public interface ITipShowController {

    void showTipDialog(Activity activity, String[] needPermissions,
                       int step, IAction action);
}
