/*
 * Stores long and string values in one named SharedPreferences file opened in private mode. Each
 * call looks the file up again through the Context. Each put takes a new editor and calls apply,
 * which updates the in-memory values at once and writes to disk in the background, so a later get
 * already sees the new value.
 */
package com.pelvelor.sex.zepicsel.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private final Context context;
    private final String prefsName;

    public PrefsHelper(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    private SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public long getLong2(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public String getString2(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString2(String key, String value) {
        getEditor().putString(key, value).apply();
    }
}
