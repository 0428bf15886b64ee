package com.pelvelor.sex.zepicsel.view;

/** The two buttons of the privacy dialog. */
public interface OnClickBottomListener {
    void onPositiveClick();

    void onNegtiveClick();
}
