/*
 * Models a paged list of course orders and the nested records an order carries: line items, gifts,
 * per-course status rows and a session, plus separate order detail and delivery tracking types. A
 * page holds a maxId cursor, a length and the order list; each order holds CourseOrderItemBean
 * lines, and each line can hold OrderGiveBean gifts and OrderCourseResp course rows. Only the
 * nested classes implement Serializable; the outer page class does not, so writing a page object
 * with ObjectOutputStream throws NotSerializableException.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;
import java.util.List;

public class CourseOrderListBean {
    /**
     * maxId is a string cursor and length an int count kept next to data; nothing in this class
     * ties length to data.size().
     */
    public String maxId;
    public int length;
    public List<CourseOrderBean> data;

    /**
     * One order, whose line items are in list; amounts appear as int fields and as separate string
     * fields that this class does not derive from the ints.
     */
    public static class CourseOrderBean implements Serializable{

        public String memberNo;
        public String memberName;
        public String memberMobile;
        public String orderNo;
        /**
         * orderAmount and realAmount are ints, while unpaid, payable, surplus and pre-phase paid
         * amounts exist here only as strings.
         */
        public int orderAmount;
        public int realAmount;
        public String statusName;
        public String orderTypeName;
        public String surplusAmountStr;
        public int status;
        public String createTime;
        public int orderType;
        public String tradeTime;
        public String location;
        public String doneOrderTime;
        public String unpaidAmountStr;
        public int sourceType;
        public String sourceTypeName;
        public List<CourseOrderItemBean> list;
        public boolean refundFlag;
        public boolean diagYn;
        public String orderAmountStr;
        public String realAmountStr;
        public String payableAmountStr;
        public String proPhasePaidAmountStr;
        public int orderCourseType;
        /**
         * Uses the same SessionItem type as OrderDetailBean, so both views read session data the
         * same way.
         */
        public SessionItem sessionItem;
        public boolean payUp;
    }

    /**
     * One course line in an order; it nests gifts in list and per-course status rows in
     * courseResps.
     */
    public static class CourseOrderItemBean implements Serializable{
        public String id;
        public String orderNo;
        public String buyCourseId;
        public String courseId;
        public int orderType;
        public String orderTypeName;
        public int detailType;
        public String buyTypeName;
        public int buyType;
        public String courseName;
        public String courseSessionName;
        public String vcImageUrl;
        public String courseStatusName;
        public String courseImageUrl;
        public String createTime;
        public String tiktokTypeName;
        public String tiktokTypeStr;
        public int courseSalePrice;
        public String courseSalePriceStr;
        public String statusName;
        public int tiktokType;
        public boolean refundBackYn;
        public boolean showExpressNoYn;
        public int courseCount;
        public boolean stageYn;
        public int stageCount;
        public boolean giveFlag;
        /**
         * Gifts made from this line; giveNum is a separate count and is not computed from this
         * list here.
         */
        public List<OrderGiveBean> list;
        public int giveNum;
        public List<OrderCourseResp> courseResps;
        /**
         * Declared boolean in this class, unlike the int orderCourseType of CourseOrderBean, so
         * data mapped into it must be a true or false value.
         */
        public boolean orderCourseType;
        public String giftType;
        public boolean diagYn;
    }

    /**
     * Detail view of one order whose lines are in orderCourses rather than list; each of its seven
     * amounts is kept twice, as an int and as a matching Str string.
     */
    public static class OrderDetailBean implements Serializable{


        public String orderNo;
        public String creator;
        public String location;
        public int orderType;
        public String buyTypeName;
        /**
         * sourceType is a String here, while CourseOrderBean stores it as an int.
         */
        public String sourceType;
        public String sourceTypeName;
        public String doneOrderTime;
        public String provinceId;
        public String cityId;
        public int status;
        public String statusName;
        public int payStatus;
        public boolean payUp;
        public String tradeTime;
        public int orderAmount;
        public String orderAmountStr;
        public int discountAmount;
        public String discountAmountStr;
        public int realAmount;
        public String realAmountStr;
        public String payableAmountStr;
        public int payableAmount;
        public String proPhasePaidAmountStr;
        public int proPhasePaidAmount;
        public String unpaidAmountStr;
        public int unpaidAmount;
        public String surplusAmountStr;
        public int surplusAmount;
        public SessionItem sessionItem;
        public List<CourseOrderItemBean> orderCourses;


    }

    /**
     * Session linked to an order and referenced from both CourseOrderBean and OrderDetailBean;
     * siteCosts has a string twin in siteCostsStr.
     */
    public static class SessionItem implements Serializable{
        public String itemName;
        public int itemCount;
        public String sessionImg;
        public String sessionName;
        public String startTime;
        public String endTime;
        public int sessionId;
        public int siteCosts;
        public String siteCostsStr;
    }

    /**
     * A gift record linking a giving member, a collecting member and their order numbers for one
     * course.
     */
    public static class OrderGiveBean implements Serializable{
        public String id;
        public String giveMemberNo;
        public String courseId;
        public int sellPrice;
        public String createTime;
        public int collectType;
        public String collectName;
        public String collectUrl;
        public String imageUrl;
        public String courseName;
        public String collectMemberNo;
        public String collectMemberHeadUrl;
        public String collectMobile;
        public String buyTypeName;
        public String collectOrderNo;
        public String orderNo;
    }

    /**
     * Status row for a course within an order line; id is a boxed Integer, so it can hold null.
     */
    public static class OrderCourseResp implements Serializable{
        public Integer id;
        public String courseName;
        public String imageUrl;
        public String signUpStatusName;
        public String onClassStatusName;
        public String doneStatusName;
        public String refundStatusName;
        public String statusName;
        public String mealCourseName;
        public String deletedName;
        public String stageName;
        public String stageId;
    }

    /**
     * Delivery info for an order: recipient and sender contacts, an expressYn flag and the
     * tracking steps in details.
     */
    public static class ExpressInfo implements Serializable{
        public String expressCompany;
        public String expressNo;
        public String orderNo;
        public String recipientName;
        public String recipientMobile;
        public String recipientAddress;
        public String sendName;
        public String sendMobile;
        public String sendAddress;
        public boolean expressYn;
        public List<ExpressDetail> details;
        public int orderProductType;
        public String orderProductTypeName;
        public String sourceTypeName;
    }

    /**
     * One tracking step with a state code, a readable state name, a remark and an operation date
     * string.
     */
    public static class ExpressDetail implements Serializable{
        public String state;

        public String stateName;

        public String remark;

        public String operateDate;
    }
}
