/*
 * Requests Android runtime permissions through RxPermissions and reports the combined outcome to a
 * PermissionListener only after every requested permission has produced a result. Each result
 * updates static counters and a list of permissions denied with "don't ask again".
 * handlePermission then calls accept when all were granted, refuse when some were refused but none
 * permanently, or noAsk when any was permanently denied. When noAsk returns false, or there is no
 * listener, a dialog names the blocked permissions and offers to open settings. This state is
 * static and reset at the start of each request, so overlapping requests overwrite each other's
 * counts.
 */
package com.jalnedor.online.utils.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.gy.library.util.Logger;
import com.jalnedor.online.R;
import com.jalnedor.online.utils.DialogUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    //被拒绝且不再询问的权限集合
    private static final List<Permission> noAskPermission = new ArrayList<>();
    //未允许的申请权限次数
    private static int refuseCount = 0;
    //总的申请权限次数
    private static int requestCount = 0;

    // 重置数据
    private static void clearData() {
        // Runs at the start of every request so counts and permanent denials from an earlier
        // request do not mix into the new one.
        noAskPermission.clear();
        refuseCount = 0;
        requestCount = 0;
    }

    /**
     * 获取App的名称
     */
    private static String getAppName(Activity activity) {
        try {
            // Looks up this app's own package to read its label resource; if the lookup fails, a
            // fixed fallback name is returned instead.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return activity.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            return "示例应用";
        }
    }

    /**
     * 获取权限的名称
     */
    private static String getPermissionName() {
        StringBuilder permissionName = new StringBuilder();
        for (Permission per : noAskPermission) {
            // Only these five permissions map to display names; any other permanently denied
            // permission adds nothing, so the result can be empty.
            switch (per.name) {
                case Manifest.permission.CALL_PHONE:
                    permissionName.append("电话、");
                    break;
                case Manifest.permission.CAMERA:
                    permissionName.append("相机、");
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    permissionName.append("麦克风、");
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    permissionName.append("存储、");
                    break;
                case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                    permissionName.append("安装外部来源应用、");
                    break;
            }
        }
        // With no mapped names, a generic word is returned; otherwise the trailing separator is
        // cut, so camera plus microphone yields the two names joined by one separator.
        if (TextUtils.isEmpty(permissionName.toString())) {
            return "相关";
        } else {
            return permissionName.substring(0, permissionName.length() - 1);
        }
    }

    /**
     * 处理权限
     */
    private static void handlePermission(Activity activity, int permissionLength, PermissionListener listener) {
        // Runs after every single result and returns early until the result count equals the
        // number requested, e.g. with three permissions only the third callback gets past this
        // check.
        if (permissionLength != requestCount) {
            return;
        }
        if (refuseCount == 0 && noAskPermission.size() == 0) {
            //表示全部同意了
            if (listener != null) {
                listener.accept();
            }
        } else {
            //表示有不同意的权限
            if (noAskPermission.size() == 0) {
                //表示被拒绝
                if (listener != null) {
                    listener.refuse();
                }
            } else {
                // Any permanent denial takes priority over plain refusals, so noAsk fires even
                // when other permissions were only refused.
                if (listener != null) {
                    // A true return means the caller handles it itself and the default settings
                    // dialog is skipped.
                    boolean onlyHandleByOuter = listener.noAsk();
                    Logger.logVerbose("是否自己处理-->" + onlyHandleByOuter);
                    if (!onlyHandleByOuter) {
                        //表示被拒绝且不再询问（默认操作）
                        showGotoSettingDialog(activity, null);
                    }
                } else {
                    showGotoSettingDialog(activity, null);
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    public static void requestPermissions(Activity activity, PermissionListener listener, final String... permissions) {
        // Captured before the request so each callback can compare it with requestCount.
        final int permissionLength = permissions.length;
        clearData();
        // The cast needs a FragmentActivity; any other Activity throws ClassCastException here.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
        rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                // Every branch increments requestCount so the total reaches permissionLength;
                // refusals the system may still ask about go to refuseCount, permanent ones to
                // noAskPermission.
                if (permission.granted) {
                    //同意的权限
                    requestCount++;
                } else if (permission.shouldShowRequestPermissionRationale) {
                    //拒绝的权限
                    requestCount++;
                    refuseCount++;
                } else {
                    //拒绝且不再询问的权限
                    requestCount++;
                    noAskPermission.add(permission);
                }
                handlePermission(activity, permissionLength, listener);
            }
        });
    }

    /**
     * 发起去设置页面
     */
    public static void showGotoSettingDialog(Activity activity, View.OnClickListener listener) {
        //前往设置中心的提示文本
        String tipText = "请前往设置->应用->" + getAppName(activity) + "->权限中打开" + getPermissionName() + "权限,否则无法正常运行！";
        // Only the confirm button acts: a supplied listener replaces the default jump to settings,
        // and handlePermission always passes null, so it gets the jump.
        DialogUtils.showCustomDialog(activity, "提示", tipText, "确定", "取消", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (vId == R.id.dialog_sure) {
                    if (listener != null) {
                        listener.onClick(v);
                    } else {
                        JumpPermissionUtil.GoToSetting(activity);
                    }
                }
            }
        });
    }
}
