/*
 * Carries a string list inside a Binder, so the list object is handed over as a binder rather than
 * serialized.
 */
package com.pelvelor.sex.zepicsel.entity;

import android.os.Binder;

import java.util.ArrayList;

public class BigBinder extends Binder {
    private final ArrayList<String> data;

    public BigBinder(ArrayList<String> data) {
        this.data = data;
    }

    public ArrayList<String> getData() {
        return data;
    }
}
