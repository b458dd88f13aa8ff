/*
 * Purchase record passed between Android components as a Parcelable. writeToParcel and
 * readFromParcel handle the same nine fields in the same order: six strings, the int amount, the
 * amount string, then transferYn as a byte. The protected constructor and CREATOR rebuild an
 * instance through readFromParcel. equals and hashCode cover those same nine fields, so equal
 * records hash alike.
 */
package com.jalnedor.online.bean.mine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * <p>Description: 购买记录</p>
 */
public class BuyTicketInfo implements Parcelable {

    public String orderNo;
    public String createTime;
    public String doneOrderTime;
    public String courseId;
    public String courseName;
    public String imageUrl;
    public int realAmount;
    public String realAmountStr;
    public boolean transferYn;

    /**
     * Leaves every field at its default for filling by hand.
     */
    public BuyTicketInfo() {
    }

    /**
     * Used by CREATOR. It reads the fields back in the order they were written.
     */
    protected BuyTicketInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel the object, so renaming
     * or removing it stops reading.
     */
    public static final Creator<BuyTicketInfo> CREATOR = new Creator<BuyTicketInfo>() {
        @Override
        public BuyTicketInfo createFromParcel(Parcel in) {
            return new BuyTicketInfo(in);
        }

        @Override
        public BuyTicketInfo[] newArray(int size) {
            return new BuyTicketInfo[size];
        }
    };


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Matches the exact class rather than using instanceof, so a subclass instance never
        // equals a BuyTicketInfo.
        if (obj == null || BuyTicketInfo.class != obj.getClass()) {
            return false;
        }
        BuyTicketInfo that = (BuyTicketInfo) obj;
        return realAmount == that.realAmount
                && transferYn == that.transferYn
                && Objects.equals(orderNo, that.orderNo)
                && Objects.equals(createTime, that.createTime)
                && Objects.equals(doneOrderTime, that.doneOrderTime)
                && Objects.equals(courseId, that.courseId)
                && Objects.equals(courseName, that.courseName)
                && Objects.equals(imageUrl, that.imageUrl)
                && Objects.equals(realAmountStr, that.realAmountStr);
    }

    @Override
    public int hashCode() {

        // Hashes the same fields that equals compares, so equal objects always get equal hashes.
        return Objects.hash(orderNo, createTime, doneOrderTime,
                courseId, courseName, imageUrl, realAmount, realAmountStr, transferYn);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(createTime);
        dest.writeString(doneOrderTime);
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeString(imageUrl);
        dest.writeInt(realAmount);
        dest.writeString(realAmountStr);
        // Booleans are written as a byte: 1 for true and 0 for false.
        dest.writeByte((byte) (transferYn ? 1 : 0));
    }

    /**
     * Must read in exactly the write order. Swapping two reads would put, for example, the
     * createTime value into orderNo.
     */
    public void readFromParcel(Parcel source) {
        orderNo = source.readString();
        createTime = source.readString();
        doneOrderTime = source.readString();
        courseId = source.readString();
        courseName = source.readString();
        imageUrl = source.readString();
        realAmount = source.readInt();
        realAmountStr = source.readString();
        // Any nonzero byte reads back as true, matching the 1 written for true.
        transferYn = source.readByte() != 0;
    }

    @Override
    public String toString() {
        // Debug text built from all nine fields. Null strings appear as null inside the quotes.
        return "BuyTicketInfo{" +
                "orderNo='" + orderNo + '\'' +
                ", createTime='" + createTime + '\'' +
                ", doneOrderTime='" + doneOrderTime + '\'' +
                ", courseId='" + courseId + '\'' +
                ", courseName='" + courseName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", realAmount=" + realAmount +
                ", realAmountStr='" + realAmountStr + '\'' +
                ", transferYn=" + transferYn +
                '}';
    }
}
