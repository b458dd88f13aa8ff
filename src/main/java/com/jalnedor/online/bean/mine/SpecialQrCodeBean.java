/*
 * Serializable holder of a share QR url tied to a course session id, a member number and a record
 * id.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;

public class SpecialQrCodeBean implements Serializable {

    public int courseSessionId;
    public int id;
    public String memberNo;
    public String shareQrUrl;
}
