package com.jalnedor.online.bean.mine;

/**
 * Answer to a log-file upload; the caller only checks the response code.
 */
public class UploadImgBean {
}
