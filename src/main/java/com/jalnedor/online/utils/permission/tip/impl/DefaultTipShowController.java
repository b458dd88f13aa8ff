/*
 * Decides whether to explain the requested permissions before they are asked for, and ends by
 * calling the caller's completion action along one of two paths. showTipDialog asks the injected
 * adapter for one tip per permission through getTipInfoList, which drops nulls and duplicates.
 * When the Activity is a FragmentActivity and at least one tip exists, a non-cancelable
 * PermissionsDescribeDialog is shown, and completion waits for that dialog's dismiss button.
 * Otherwise completion runs at once.
 */
package com.jalnedor.online.utils.permission.tip.impl;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.jalnedor.online.utils.permission.bean.DialogStyleInfo;
import com.jalnedor.online.utils.permission.bean.PermissionTipInfo;
import com.jalnedor.online.utils.permission.tip.IAction;
import com.jalnedor.online.utils.permission.tip.ITipShowController;
import com.jalnedor.online.utils.permission.tip.impl.adapter.IPermissionTipInfoAdapter;
import com.jalnedor.online.utils.permission.tip.impl.view.PermissionsDescribeDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DefaultTipShowController implements ITipShowController {
    private DialogStyleInfo dialogStyleInfo;
    private IPermissionTipInfoAdapter tipInfoAdapter;


    public DefaultTipShowController(IPermissionTipInfoAdapter tipInfoAdapter) {
        this.tipInfoAdapter = tipInfoAdapter;
        // Without a style argument, a default DialogStyleInfo supplies the dialog and item
        // layouts.
        dialogStyleInfo = new DialogStyleInfo();
    }

    public DefaultTipShowController(IPermissionTipInfoAdapter tipInfoAdapter, DialogStyleInfo dialogStyleInfo) {
        this.tipInfoAdapter = tipInfoAdapter;
        this.dialogStyleInfo = dialogStyleInfo;
    }

    private List<PermissionTipInfo> getTipInfoList(Activity context, String[] permissions) {
        // LinkedHashSet removes entries that PermissionTipInfo's equals treats as duplicates and
        // keeps request order, so two permissions that map to one shared tip give a single row.
        Set<PermissionTipInfo> tempSet = new LinkedHashSet<>();

        for (String permission : permissions) {
            PermissionTipInfo bean = tipInfoAdapter.getDescForPermission(permission,context);
            if (bean != null) {
                tempSet.add(bean);
            }
        }

        List<PermissionTipInfo> tipInfos = new ArrayList<>(tempSet);

        return tipInfos;
    }

    @Override
    public void showTipDialog(Activity context, String[] permissions,int requestCode, IAction onCompleteListener) {
        FragmentActivity activity = null;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }

        if (activity != null) {
            List<PermissionTipInfo> datas = getTipInfoList(context, permissions);
            if (!datas.isEmpty()) {
                PermissionsDescribeDialog dialog = new PermissionsDescribeDialog(context, datas, dialogStyleInfo);
                // It is non-cancelable so a back press or an outside tap cannot close it without
                // running the completion action wired below.
                dialog.setCancelable(false);
                dialog.setOnDismissLister(onCompleteListener::onComplete);
                dialog.show(activity.getSupportFragmentManager(), "top");
                return;
            }
        }

        onCompleteListener.onComplete();
    }

}
