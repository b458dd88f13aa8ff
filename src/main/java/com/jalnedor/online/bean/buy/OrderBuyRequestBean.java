/*
 * Holds the parameters of a purchase order request as private fields behind plain getters and
 * setters. Nothing here checks values or fills in defaults. Every field except courseSellPrice is
 * a String, so counts, codes and the discount amount are passed along as text. toString prints
 * every field.
 */
package com.jalnedor.online.bean.buy;

public class OrderBuyRequestBean {

    /**
     * 购买类型 1.在线课 2.旧版下单方式，请确入入参的必要性3.生命日历
     */
    private String buyType;

    /**
     * 不用管，默认填1
     */
    private String cityId;

    /**
     * 购买的数量
     */
    private String count;

    /**
     * 这个传1就可以了
     */
    private String courseCount;

    /**
     * 课程ID
     */
    private String courseId;

    /**
     * 课程名称
     */
    private String courseName;

    /**
     * 课次ID
     */
    private String courseSessionId;

    /**
     * 课程价格，单位分
     */
    private int courseSellPrice;

    /**
     * 优惠金额
     */
    private String discountAmount;

    /**
     * 优惠券ID
     */
    private String discountId;

    /**
     * flag标记
     */
    private String orderType;

    /**
     * 支付方式：1.微信 2微信扫码 3支付宝 4 刷脸 8权益金抵扣
     */
    private String payType;

    /**
     * 传1 flag标记
     */
    private String sourceType;

    /**
     * 是否分期 1非分期 2分期
     */
    private String whatIssue;


    public String getBuyType() {
        return buyType;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCount() {
        return count;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseSessionId() {
        return courseSessionId;
    }

    /**
     * Returns 0 on an instance where the price was never set, whereas unset string fields return
     * null.
     */
    public int getCourseSellPrice() {
        return courseSellPrice;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getDiscountId() {
        return discountId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayType() {
        return payType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getWhatIssue() {
        return whatIssue;
    }

    /**
     * Accepts any string; the type codes listed on the field are not checked.
     */
    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    /**
     * No default is applied, so cityId stays null until this is called.
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseSessionId(String courseSessionId) {
        this.courseSessionId = courseSessionId;
    }

    /**
     * There is no range check, so a zero or negative price is stored as given.
     */
    public void setCourseSellPrice(int courseSellPrice) {
        this.courseSellPrice = courseSellPrice;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Stores the code as given; a value outside the listed payment methods is not rejected.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Stores the instalment flag as text, so callers pass the digit as a string rather than a
     * number.
     */
    public void setWhatIssue(String whatIssue) {
        this.whatIssue = whatIssue;
    }

    @Override
    public String toString() {
        // The output order differs from the declaration order: courseCount comes before count, and
        // cityId comes near the end. An unset string prints inside its quotes as null, e.g.
        // courseId='null'.
        return "OrderBuyRequestBean{" +
                "buyType='" + buyType + '\'' +
                ", courseCount='" + courseCount + '\'' +
                ", count='" + count + '\'' +
                ", courseId='" + courseId + '\'' +
                ", courseName='" + courseName + '\'' +
                ", courseSessionId='" + courseSessionId + '\'' +
                ", courseSellPrice=" + courseSellPrice +
                ", discountAmount='" + discountAmount + '\'' +
                ", discountId='" + discountId + '\'' +
                ", payType='" + payType + '\'' +
                ", whatIssue='" + whatIssue + '\'' +
                ", cityId='" + cityId + '\'' +
                ", orderType='" + orderType + '\'' +
                ", sourceType='" + sourceType + '\'' +
                '}';
    }
}
