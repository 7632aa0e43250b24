package com.cloud.photography.app.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A module indicating the class name
 */
public class AlbumKind implements Parcelable {

    public static final String ALBUMKIND = "albumkind";
    //The id of the current class names
    private int id;
    //activity id of the class is in all kinds of album
    private int activityId;
    //class name
    private String className;

    /**
     * Fields are read back in exactly the order writeToParcel writes them: activityId, id, then
     * className. Changing either side alone swaps id and activityId.
     */
    protected AlbumKind(Parcel in) {
        activityId = in.readInt();
        id = in.readInt();
        className = in.readString();
    }

    public static final Creator<AlbumKind> CREATOR = new Creator<AlbumKind>() {
        @Override
        public AlbumKind createFromParcel(Parcel in) {
            return new AlbumKind(in);
        }

        @Override
        public AlbumKind[] newArray(int size) {
            return new AlbumKind[size];
        }
    };

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The class name alone is the text shown when this object sits in an adapter or list.
     */
    @Override
    public String toString() {

        return className;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activityId);
        dest.writeInt(id);
        dest.writeString(className);
    }

    public AlbumKind() {

    }
}
