/*
 * Describes a group of Android permissions sharing one display name and tip; getPermissionTip
 * builds a new PermissionTipInfo for a member permission, otherwise returns null.
 */
package com.jalnedor.online.utils.permission.bean;

import java.util.List;

public class PermissionDescJson {
    private String permissionTip;
    private String showPermissionName;
    private List<String> androidPermissionNames;

    public PermissionTipInfo getPermissionTip(String androidPermission) {
        if (androidPermissionNames.contains(androidPermission)) {
            return new PermissionTipInfo(showPermissionName, permissionTip);
        }
        return null;
    }
}
