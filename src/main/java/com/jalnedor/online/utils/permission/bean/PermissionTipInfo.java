/*
 * Pairs a permission display name with its tip text, with value equality on both fields so
 * instances holding the same name and tip compare equal and hash alike.
 */
package com.jalnedor.online.utils.permission.bean;

import java.util.Objects;

public class PermissionTipInfo {
    private String permission;
    private String tip;

    /**
     * The name argument is stored in the permission field.
     */
    public PermissionTipInfo(String name, String tip) {
        this.permission = name;
        this.tip = tip;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PermissionTipInfo)) return false;
        PermissionTipInfo compareObj = (PermissionTipInfo) obj;
        return Objects.equals(permission, compareObj.permission)
                && Objects.equals(tip, compareObj.tip);
    }

    public String getPermission() {
        return permission;
    }

    public String getTip() {
        return tip;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, keeping equal objects' hash codes equal.
        return Objects.hash(permission, tip);
    }
}
