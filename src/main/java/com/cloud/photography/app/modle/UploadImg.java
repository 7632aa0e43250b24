/*
 * Describes one local image queued for upload: its file path, sort position and two status flags.
 * It is Parcelable, so it can be passed between components through a Parcel, with the constructor
 * and writeToParcel keeping one fixed field order.
 */
package com.cloud.photography.app.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadImg implements Parcelable {
    //The location of the image
    private String filePath;
    //image sort
    private int position;
    // need delete
    private boolean needDelete;
    // save success
    private boolean isSaveSuccess;

    public static final String UPLOAD = "upload_img";

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isNeedDelete() {
        return needDelete;
    }

    public void setNeedDelete(boolean needDelete) {
        this.needDelete = needDelete;
    }

    public boolean isSaveSuccess() {
        return isSaveSuccess;
    }

    public void setSaveSuccess(boolean saveSuccess) {
        isSaveSuccess = saveSuccess;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (path, position, then the
     * two flag bytes); changing one side without the other shifts every later value.
     */
    protected UploadImg(Parcel in) {
        filePath = in.readString();
        position = in.readInt();
        // Any non-zero byte reads as true; writeToParcel only ever writes 0x01 or 0x00.
        needDelete = in.readByte() != 0x00;
        isSaveSuccess = in.readByte() != 0x00;
    }

    public static final Creator<UploadImg> CREATOR = new Creator<UploadImg>() {
        @Override
        public UploadImg createFromParcel(Parcel in) {
            return new UploadImg(in);
        }

        @Override
        public UploadImg[] newArray(int size) {
            return new UploadImg[size];
        }
    };

    public UploadImg() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeInt(position);
        dest.writeByte((byte) (needDelete ? 0x01 : 0x00));
        dest.writeByte((byte) (isSaveSuccess ? 0x01 : 0x00));
    }

    @Override
    public String toString() {
        return "filePath: " + filePath + "\n"
                + "position: " + position + "\n"
                + "isSaveSuccess: " + isSaveSuccess + "\n"
                + "needDelete: " + needDelete;
    }
}
