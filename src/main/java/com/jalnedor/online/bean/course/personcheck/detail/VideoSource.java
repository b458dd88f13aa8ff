/*
 * Carries one video's media id, play URL and cover URL and makes it Parcelable, writing the three
 * strings in a fixed order that readFromParcel and the Parcel constructor read back in the same
 * order.
 */
package com.jalnedor.online.bean.course.personcheck.detail;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoSource implements Parcelable {
    public String mediaId;
    public String playUrl;
    public String coverUrl;

    /**
     * Overwrites the three fields of an existing instance; the order must stay mediaId, playUrl,
     * coverUrl to match writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.mediaId = source.readString();
        this.playUrl = source.readString();
        this.coverUrl = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mediaId);
        dest.writeString(this.playUrl);
        dest.writeString(this.coverUrl);
    }

    public VideoSource() {
    }

    protected VideoSource(Parcel in) {
        this.mediaId = in.readString();
        this.playUrl = in.readString();
        this.coverUrl = in.readString();
    }

    /**
     * PersonCheckDetail's readList call recreates each element of its video list through this
     * CREATOR.
     */
    public static final Parcelable.Creator<VideoSource> CREATOR = new Parcelable.Creator<VideoSource>() {
        @Override
        public VideoSource createFromParcel(Parcel source) {
            return new VideoSource(source);
        }

        @Override
        public VideoSource[] newArray(int size) {
            return new VideoSource[size];
        }
    };
}
