/*
 * Serializable registration form details: the ids of the form, the order and the purchased course,
 * plus profession and age.
 */
package com.jalnedor.online.bean.buy;

import java.io.Serializable;

public class SignFormInfo implements Serializable {
    public String id;
    public String orderNo; // 订单号
    public String memberProfession; // 从事行业
    public String memberAge; // 年龄
    public String buyCourseId; // 购买课程id
}
