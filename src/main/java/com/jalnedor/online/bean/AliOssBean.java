/*
 * Holds the values an upload needs: an access key pair with a security token and expiration, an
 * endpoint, a bucket name, a callback URL and body with its type, and an object key.
 */
package com.jalnedor.online.bean;

import java.io.Serializable;

public class AliOssBean implements Serializable {

    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    public String Expiration;
    public String endpoint;
    public String bucketName;
    public String callBackUrl;
    public String callBackUrlBody;
    public String callbackBodyType;
    public String ossKey;

}
