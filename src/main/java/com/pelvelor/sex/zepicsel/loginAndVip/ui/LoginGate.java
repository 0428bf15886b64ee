package com.pelvelor.sex.zepicsel.loginAndVip.ui;

import android.app.Activity;

import com.pelvelor.sex.zepicsel.data.UserManager;

/** Runs an action for a logged-in user; anyone else is sent to log in first. */
public class LoginGate {
    public static void runWithLogin(Activity activity, Runnable action) {
        if (UserManager.getInstance().isLoggedIn()) {
            action.run();
        } else {
            LoginIndexActivity.start(activity, false);
        }
    }
}
