/*
 * Holds a personal check service offer and makes it Parcelable so it can be passed in Android
 * Intents and Bundles. writeToParcel writes twelve scalar fields and then the video list in a
 * fixed order, and both readFromParcel and the Parcel constructor read them back in that same
 * order; CREATOR builds new instances through that constructor.
 */
package com.jalnedor.online.bean.course.personcheck.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PersonCheckDetail implements Parcelable {

    public boolean diagYn;
    public String sellPriceStr; // 售卖价格字符串
    public boolean isBuy; // 是否已经支付
    public String id;
    public String goodsId;
    public String courseId; // 选课id
    public String diagIntroduce; // 服务说明
    public String diagUrl;
    public String diagName;
    public String diagVideoUrl;
    public String diagImgUrl;
    public int sellPrice;
    public List<VideoSource> diagVideoUrls;

    /**
     * Refills an existing instance; the read order must match writeToParcel exactly, because
     * Parcel values carry no field names and one mismatch shifts every later value into the wrong
     * field.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.goodsId = source.readString();
        this.courseId = source.readString();
        this.diagName = source.readString();
        this.diagVideoUrl = source.readString();
        this.diagImgUrl = source.readString();
        this.sellPrice = source.readInt();
        this.isBuy = source.readByte() != 0;
        this.diagYn = source.readByte() != 0;
        this.sellPriceStr = source.readString();
        this.diagIntroduce = source.readString();
        this.diagUrl = source.readString();
        // A fresh list is made first because readList appends into the list it is given rather
        // than creating one.
        this.diagVideoUrls = new ArrayList<VideoSource>();
        source.readList(this.diagVideoUrls, VideoSource.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this order, or any new field, needs the same change in readFromParcel and the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.goodsId);
        dest.writeString(this.courseId);
        dest.writeString(this.diagName);
        dest.writeString(this.diagVideoUrl);
        dest.writeString(this.diagImgUrl);
        dest.writeInt(this.sellPrice);
        // Each boolean is written as one byte, 1 for true and 0 for false; the readers treat any
        // nonzero byte as true.
        dest.writeByte(this.isBuy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.diagYn ? (byte) 1 : (byte) 0);
        dest.writeString(this.sellPriceStr);
        dest.writeString(this.diagIntroduce);
        dest.writeString(this.diagUrl);
        // Written last, after all scalar fields; each VideoSource element is written through its
        // own writeToParcel.
        dest.writeList(this.diagVideoUrls);
    }

    /**
     * Leaves every field at its default, with diagVideoUrls null and sellPrice 0.
     */
    public PersonCheckDetail() {
    }

    /**
     * Mirrors readFromParcel field for field, so the two must change together.
     */
    protected PersonCheckDetail(Parcel in) {
        this.id = in.readString();
        this.goodsId = in.readString();
        this.courseId = in.readString();
        this.diagName = in.readString();
        this.diagVideoUrl = in.readString();
        this.diagImgUrl = in.readString();
        this.sellPrice = in.readInt();
        this.isBuy = in.readByte() != 0;
        this.diagYn = in.readByte() != 0;
        this.sellPriceStr = in.readString();
        this.diagIntroduce = in.readString();
        this.diagUrl = in.readString();
        this.diagVideoUrls = new ArrayList<VideoSource>();
        in.readList(this.diagVideoUrls, VideoSource.class.getClassLoader());
    }

    /**
     * The Android framework looks up this static field by the name CREATOR to rebuild instances;
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<PersonCheckDetail> CREATOR = new Parcelable.Creator<PersonCheckDetail>() {
        @Override
        public PersonCheckDetail createFromParcel(Parcel source) {
            return new PersonCheckDetail(source);
        }

        @Override
        public PersonCheckDetail[] newArray(int size) {
            return new PersonCheckDetail[size];
        }
    };
}
