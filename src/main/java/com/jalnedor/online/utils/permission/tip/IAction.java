/*
 * Callback that a step has finished and the flow may continue.
 */
package com.jalnedor.online.utils.permission.tip;

public interface IAction {
    void onComplete();
}
