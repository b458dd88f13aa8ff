/*
 * Holds an order record for invoicing, with member and amount fields and the order's course lines
 * reusing CourseOrderListBean.CourseOrderItemBean.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;
import java.util.List;

public class InvoiceOrderInfo implements Serializable {
    public String memberNo;
    public String memberName;
    public String memberMobile;
    public String orderNo;
    public int orderAmount;
    public int realAmount;
    /**
     * payUp, ownRefundFlag, refundFlag, refundable and havingCourse are typed Object, so callers
     * must check their runtime type, for example with instanceof Boolean, before use.
     */
    public Object payUp;
    public String statusName;
    public int status;
    public Object ownRefundFlag;
    public Object refundFlag;
    public String orderTypeName;
    public String createTime;
    public int orderType;
    public String tradeTime;
    public String location;
    public boolean diagYn;
    public Object refundable;
    public int refundableAmount;
    public String doneOrderTime;
    public int sourceType;
    public String sourceTypeName;
    public String orderAmountStr;
    public String realAmountStr;
    public int sectionCount;
    public String remainTime;
    public String refundmentNo;
    public String payNo;
    public boolean companyPayYn;
    public Object havingCourse;
    public int orderCourseType;
    public String orderCourseTypeName;
    /**
     * The element type is Serializable, so this object serializes as a whole only while its Object
     * fields also hold serializable values.
     */
    public List<CourseOrderListBean.CourseOrderItemBean> list;
}
