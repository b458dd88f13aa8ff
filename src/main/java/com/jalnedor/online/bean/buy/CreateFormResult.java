/*
 * Carries the result of creating a registration form so it can be passed between Android
 * components as a Parcel. Fields are public and set directly. The protected constructor and
 * readFromParcel both read values back in exactly the order writeToParcel writes them, so all
 * three must be changed together when a field is added, removed or moved.
 */
package com.jalnedor.online.bean.buy;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateFormResult implements Parcelable {

   public String id; // 报名表id
   public boolean payYn; // 是否已付款 true是 false否
   public boolean startRegisterYn;
   public boolean registerFormYn; // 是否需要报名表 true是 false否
   public String orderNo;
   public String registerPdfUrl; // 报名表地址pdf
   public String registerImgUrl;
   public boolean signYn; // 是否签过了
   public String memberNo;
   public String buyCourseId;
   public String signBase64;

   public CreateFormResult() {

   }

   /**
    * Rebuilds an instance for CREATOR. Each boolean comes back from one byte, and any non-zero
    * byte reads as true.
    */
   protected CreateFormResult(Parcel in) {
      id = in.readString();
      payYn = in.readByte() != 0;
      startRegisterYn = in.readByte() != 0;
      registerFormYn = in.readByte() != 0;
      orderNo = in.readString();
      registerPdfUrl = in.readString();
      registerImgUrl = in.readString();
      signYn = in.readByte() != 0;
      memberNo = in.readString();
      buyCourseId = in.readString();
      signBase64 = in.readString();
   }

   public static final Creator<CreateFormResult> CREATOR = new Creator<CreateFormResult>() {
      @Override
      public CreateFormResult createFromParcel(Parcel in) {
         return new CreateFormResult(in);
      }

      @Override
      public CreateFormResult[] newArray(int size) {
         return new CreateFormResult[size];
      }
   };

   /**
    * Refills an existing instance from a Parcel, using the same field order as the constructor and
    * writeToParcel.
    */
   public void readFromParcel(Parcel source) {
      id = source.readString();
      payYn = source.readByte() != 0;
      startRegisterYn = source.readByte() != 0;
      registerFormYn = source.readByte() != 0;
      orderNo = source.readString();
      registerPdfUrl = source.readString();
      registerImgUrl = source.readString();
      signYn = source.readByte() != 0;
      memberNo = source.readString();
      buyCourseId = source.readString();
      signBase64 = source.readString();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(id);
      // Booleans go out as one byte: 1 for true, 0 for false. For example, payYn true writes 1,
      // which the readers turn back into true.
      dest.writeByte((byte) (payYn ? 1 : 0));
      dest.writeByte((byte) (startRegisterYn ? 1 : 0));
      dest.writeByte((byte) (registerFormYn ? 1 : 0));
      dest.writeString(orderNo);
      dest.writeString(registerPdfUrl);
      dest.writeString(registerImgUrl);
      dest.writeByte((byte) (signYn ? 1 : 0));
      dest.writeString(memberNo);
      dest.writeString(buyCourseId);
      dest.writeString(signBase64);
   }
}
