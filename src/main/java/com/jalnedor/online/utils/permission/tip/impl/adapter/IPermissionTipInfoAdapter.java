/*
 * Maps one permission name to its tip, or returns null so the permission is left out of the
 * dialog.
 */
package com.jalnedor.online.utils.permission.tip.impl.adapter;

import android.app.Activity;

import com.jalnedor.online.utils.permission.bean.PermissionTipInfo;

public interface IPermissionTipInfoAdapter {
    PermissionTipInfo getDescForPermission(String permission, Activity context);
}
