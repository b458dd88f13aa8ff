/*
 * Holds a customer's mobile number, email, ID card number and int city id. toString prints all
 * four.
 */
package com.jalnedor.online.bean.course;

public class Customer {
    //手机号
    public String mobile;
    //邮箱
    public String email;
    //身份证
    public String code;
    //城市ID
    public int locationId;

    @Override
    public String toString() {
        return "Customer{" +
                "mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", code='" + code + '\'' +
                ", locationId=" + locationId +
                '}';
    }
}
