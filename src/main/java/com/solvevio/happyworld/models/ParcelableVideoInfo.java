/*
 * Wraps a VideoInfo so it can travel through a Parcel, for example in fragment arguments.
 * writeToParcel writes all fifteen fields one by one, and the private constructor reads them back
 * in the same order into a new VideoInfo. CREATOR is how the platform reaches that constructor.
 */
package com.solvevio.happyworld.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableVideoInfo implements Parcelable {

    private VideoInfo videoInfo;

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public ParcelableVideoInfo(VideoInfo videoInfo) {

        this.videoInfo = videoInfo;
    }

    private ParcelableVideoInfo(Parcel in){

        // Parcel values carry no names, so each read must match the type and position of the
        // matching write below. Moving or adding a field on only one side shifts every later
        // value.
        this.videoInfo = new VideoInfo(in.readInt(), in.readString(), in.readString(), in.readString(),
                in.readLong(), in.readString(), in.readString(), in.readInt(), in.readDouble(),
                in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt(),
                in.readInt());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.videoInfo.getId());
        parcel.writeString(this.videoInfo.getVideoUrl());
        parcel.writeString(this.videoInfo.getYoutubeId());
        parcel.writeString(this.videoInfo.getEmbedUrl());
        parcel.writeLong(this.videoInfo.getPublishedDate());
        parcel.writeString(this.videoInfo.getTitle());
        parcel.writeString(this.videoInfo.getDescription());
        parcel.writeInt(this.videoInfo.getViewCount());
        parcel.writeDouble(this.videoInfo.getHappyFactor());
        parcel.writeInt(this.videoInfo.getCityId());
        parcel.writeString(this.videoInfo.getCityName());
        parcel.writeString(this.videoInfo.getCountryName());
        parcel.writeString(this.videoInfo.getSourceName());
        parcel.writeInt(this.videoInfo.getUpVote());
        parcel.writeInt(this.videoInfo.getDownVote());
    }

    /**
     * The Parcelable contract looks up a static field with exactly this name to rebuild objects.
     */
    public static final Parcelable.Creator<ParcelableVideoInfo> CREATOR =
            new Parcelable.Creator<ParcelableVideoInfo>() {
                public ParcelableVideoInfo createFromParcel(Parcel in) {
                    return new ParcelableVideoInfo(in);
                }

                public ParcelableVideoInfo[] newArray(int size) {
                    return new ParcelableVideoInfo[size];
                }
            };
}
