/*
 * Request body that pairs a registration form id with its Base64 signature image.
 */
package com.jalnedor.online.bean.buy;

public class CreateSignFormRequest {
    public String id; // 报名表id
    public String signBase64; // 签名图转base64返回
}
