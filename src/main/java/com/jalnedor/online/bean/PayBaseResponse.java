/*
 * A payment response carrying a string code, a message and order data.
 */
package com.jalnedor.online.bean;

import java.io.Serializable;

public class PayBaseResponse implements Serializable {

    /**
     * A fixed value, so serialized instances stay readable after compatible edits to the class.
     */
    private static final long serialVersionUID = 1654943301630344850L;

    public static final String RESPONSE_ERROR = "0";
    public String code;
    public String msg;
    public PayOrderBean data;
}
