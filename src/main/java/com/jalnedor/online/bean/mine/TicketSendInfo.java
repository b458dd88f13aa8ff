/*
 * Records one ticket transfer between two members and defines value equality over all eleven
 * fields. equals and hashCode read the same field set, so equal objects hash alike and the class
 * can serve as a key in hash-based collections; toString lists the same fields as text.
 */
package com.jalnedor.online.bean.mine;

import java.util.Objects;

public class TicketSendInfo {
    /* *
     * @自然的Id
     * */
    public String id;
    /* *
     * @转让人会员号
     * */
    public String transferMemberNo;
    /* *
     * @转让人手机号
     * */
    public String transferMemberMobile;
    /* *
     * @转让人姓名
     * */
    public String transferRealName;
    /* *
     * @转让人城市
     * */
    public String transferCityName;
    /* *
     * @课程名称
     * */
    public String courseName;
    /* *
     * @订单号
     * */
    public String orderNo;
    /* *
     * @接收人手机号
     * */
    public String receiveMobile;
    /* *
     * @接收人姓名
     * */
    public String receiveRealName;
    /* *
     * @接收人所在城市
     * */
    public String receiveCityName;
    /* *
     * @转让时间
     * */
    public String createTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // TicketSendInfo and the check stays symmetric.
        if (o == null || TicketSendInfo.class != o.getClass()) {
            return false;
        }
        TicketSendInfo that = (TicketSendInfo) o;
        // Objects.equals treats two nulls as equal, so records with the same fields unset still
        // match; a single differing field, such as createTime, makes them unequal.
        return Objects.equals(id, that.id)
                && Objects.equals(transferMemberNo, that.transferMemberNo)
                && Objects.equals(transferMemberMobile, that.transferMemberMobile)
                && Objects.equals(transferRealName, that.transferRealName)
                && Objects.equals(transferCityName, that.transferCityName)
                && Objects.equals(courseName, that.courseName)
                && Objects.equals(orderNo, that.orderNo)
                && Objects.equals(receiveMobile, that.receiveMobile)
                && Objects.equals(receiveRealName, that.receiveRealName)
                && Objects.equals(receiveCityName, that.receiveCityName)
                && Objects.equals(createTime, that.createTime);
    }

    @Override
    public int hashCode() {
        // Null fields contribute zero to the hash; since all fields are public and mutable,
        // altering one after insertion into a HashSet or HashMap leaves the entry under its old
        // hash.
        return Objects.hash(id, transferMemberNo, transferMemberMobile,
                transferRealName, transferCityName, courseName, orderNo,
                receiveMobile, receiveRealName, receiveCityName, createTime);
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, for example id='null'.
        return "TicketSendInfo{" +
                "id='" + id + '\'' +
                ", transferMemberNo='" + transferMemberNo + '\'' +
                ", transferMemberMobile='" + transferMemberMobile + '\'' +
                ", transferRealName='" + transferRealName + '\'' +
                ", transferCityName='" + transferCityName + '\'' +
                ", courseName='" + courseName + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", receiveMobile='" + receiveMobile + '\'' +
                ", receiveRealName='" + receiveRealName + '\'' +
                ", receiveCityName='" + receiveCityName + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
