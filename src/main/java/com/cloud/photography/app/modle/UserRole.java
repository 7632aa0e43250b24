/*
 * Id and name pair used as a user identity or an activity tag. It is Parcelable, so it can travel
 * in an Intent or a Bundle, and also Serializable, and unlike most models here both of its fields
 * have setters.
 */
package com.cloud.photography.app.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 用户身份/活动标签
 */
public class UserRole implements Parcelable, Serializable {
    private String id;
    private String name;

    public UserRole() {
    }

    /**
     * Reads id and then name, matching the order in writeToParcel; both are Strings, so null
     * values come back as null.
     */
    protected UserRole(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<UserRole> CREATOR = new Creator<UserRole>() {
        @Override
        public UserRole createFromParcel(Parcel in) {
            return new UserRole(in);
        }

        @Override
        public UserRole[] newArray(int size) {
            return new UserRole[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name is the text shown for a list of labels.
     */
    @Override
    public String toString() {
        // A null name makes the string form null, so any list that shows these labels has to
        // handle that.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
