/*
 * The callbacks do nothing by default and noAsk returns false, so a subclass overrides only the
 * outcomes it handles.
 */
package com.jalnedor.online.utils.permission;

/**
 * Result of PermissionUtils.requestPermissions. accept runs when every permission was granted,
 * refuse when one was denied, noAsk when one was denied for good: returning true there means the
 * caller handles it, false lets PermissionUtils offer the settings page.
 */
public abstract class PermissionListener {

    public void accept() {
    }

    public void refuse() {
    }

    public boolean noAsk() {
        return false;
    }
}
