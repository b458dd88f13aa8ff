/*
 * Keeps a mediaId together with the upload address and upload auth strings.
 */
package com.jalnedor.online.bean;

import java.io.Serializable;

public class PlayAuthBean implements Serializable {

    public String mediaId;
    public String uploadAddress;
    public String uploadAuth;

}
