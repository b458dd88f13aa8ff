/*
 * Receives an asynchronous load result: the data, or the failure exception.
 */
package com.jalnedor.online.api2;

public interface DataCallback {

    void onError(Exception e);

    void onData(Object data);

}
