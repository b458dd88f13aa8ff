/*
 * Contract for a component that can be started and stopped, holds a Date, and calls back an
 * UpdateHandle through onUpdate.
 */
package com.gy.library.widget;

import java.util.Date;

public interface DateRefresher {
    void start();
    void stop();
    void setDate(Date date);
    boolean isRunning();

    void setUpdateHandle(UpdateHandle handle);

    interface UpdateHandle {
        void onUpdate();
    }
}
