/*
 * Parcelable text item made of an id and a content string, so it can be put into an Intent or a
 * Bundle.
 */
package com.cloud.photography.app.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基础信息（关于我们、咨询服务等文字）
 */
public class BasicMessage implements Parcelable {
    private int id;
    private String content;

    public BasicMessage() {
    }

    /**
     * Reads id first and then content, in the same order that writeToParcel writes them; changing
     * one order without the other scrambles the fields.
     */
    protected BasicMessage(Parcel in) {
        id = in.readInt();
        content = in.readString();
    }

    public static final Creator<BasicMessage> CREATOR = new Creator<BasicMessage>() {
        @Override
        public BasicMessage createFromParcel(Parcel in) {
            return new BasicMessage(in);
        }

        @Override
        public BasicMessage[] newArray(int size) {
            return new BasicMessage[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        // Zero tells the platform that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
    }
}
