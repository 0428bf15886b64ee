// Stand-in for the doris media-picker library: what a preview screen shows (Intent extra "MediaPickerPreviewOptions").
package com.doris.media.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaPickerPreviewParameter implements Parcelable {
    public static final String KEY = "MediaPickerPreviewOptions";

    private String path = "";
    private String title = "";

    public MediaPickerPreviewParameter() {
    }

    public MediaPickerPreviewParameter path(String path) {
        this.path = path;
        return this;
    }

    public MediaPickerPreviewParameter title(String title) {
        this.title = title;
        return this;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(title);
    }

    public static final Creator<MediaPickerPreviewParameter> CREATOR = new Creator<MediaPickerPreviewParameter>() {
        @Override
        public MediaPickerPreviewParameter createFromParcel(Parcel in) {
            return new MediaPickerPreviewParameter().path(in.readString()).title(in.readString());
        }

        @Override
        public MediaPickerPreviewParameter[] newArray(int size) {
            return new MediaPickerPreviewParameter[size];
        }
    };
}
