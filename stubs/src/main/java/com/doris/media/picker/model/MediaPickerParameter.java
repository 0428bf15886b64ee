// Stand-in for the doris media-picker library: the picker's options (chainable), sent in the Intent.
package com.doris.media.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MediaPickerParameter implements Parcelable {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;

    private int type = TYPE_IMAGE;
    private int max = 1;
    private int min = 1;
    private int requestCode;
    private int spanCount = 4;
    private boolean statusDark;
    private boolean light;
    private int pageColor;
    private int permissionBtnColorRes;
    private int permissionBtnBorderColorRes;
    private ArrayList<MediaModel> pickerData = new ArrayList<>();

    public MediaPickerParameter() {
    }

    public MediaPickerParameter statusThemeDark() {
        statusDark = true;
        return this;
    }

    public MediaPickerParameter pageColor(int color) {
        pageColor = color;
        return this;
    }

    public MediaPickerParameter permissionBtnColorRes(int colorRes) {
        permissionBtnColorRes = colorRes;
        return this;
    }

    public MediaPickerParameter permissionBtnBorderColorRes(int colorRes) {
        permissionBtnBorderColorRes = colorRes;
        return this;
    }

    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    public MediaPickerParameter min(int min) {
        this.min = min;
        return this;
    }

    public MediaPickerParameter picture() {
        type = TYPE_IMAGE;
        return this;
    }

    public MediaPickerParameter video() {
        type = TYPE_VIDEO;
        return this;
    }

    public MediaPickerParameter audio() {
        type = TYPE_AUDIO;
        return this;
    }

    public MediaPickerParameter isLight(boolean light) {
        this.light = light;
        return this;
    }

    public MediaPickerParameter pickerData(ArrayList<MediaModel> data) {
        pickerData = new ArrayList<>(data);
        return this;
    }

    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MediaPickerParameter spanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public boolean getStatusDark() {
        return statusDark;
    }

    public boolean getLight() {
        return light;
    }

    public int getPageColor() {
        return pageColor;
    }

    public int getPermissionBtnColorRes() {
        return permissionBtnColorRes;
    }

    public int getPermissionBtnBorderColorRes() {
        return permissionBtnBorderColorRes;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(max);
        dest.writeInt(min);
        dest.writeInt(requestCode);
        dest.writeInt(spanCount);
        dest.writeInt(statusDark ? 1 : 0);
        dest.writeInt(light ? 1 : 0);
        dest.writeInt(pageColor);
        dest.writeInt(permissionBtnColorRes);
        dest.writeInt(permissionBtnBorderColorRes);
        dest.writeTypedList(pickerData);
    }

    public static final Creator<MediaPickerParameter> CREATOR = new Creator<MediaPickerParameter>() {
        @Override
        public MediaPickerParameter createFromParcel(Parcel in) {
            MediaPickerParameter p = new MediaPickerParameter();
            p.type = in.readInt();
            p.max = in.readInt();
            p.min = in.readInt();
            p.requestCode = in.readInt();
            p.spanCount = in.readInt();
            p.statusDark = in.readInt() == 1;
            p.light = in.readInt() == 1;
            p.pageColor = in.readInt();
            p.permissionBtnColorRes = in.readInt();
            p.permissionBtnBorderColorRes = in.readInt();
            p.pickerData = in.createTypedArrayList(MediaModel.CREATOR);
            return p;
        }

        @Override
        public MediaPickerParameter[] newArray(int size) {
            return new MediaPickerParameter[size];
        }
    };
}
