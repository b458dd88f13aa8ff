/*
 * Read-only holder of the single url field from the upload reply.
 */
package com.jalnedor.online.bean.mine;

/**
 * Answer to a log-file upload: the address of the uploaded file.
 */
public class UploadImgBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
