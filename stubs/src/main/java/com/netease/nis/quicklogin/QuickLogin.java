// Stand-in for NetEase quick login: the carrier knows no number ("no SIM") until a test sets one; accessCode = Base64 of it.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Unlike the real SDK, which asks the carrier, this stub answers from the number setSimNumber
 * stores, using a UUID of businessId and number as token; quitActivity does nothing.
 */
public class QuickLogin {
    private static final QuickLogin INSTANCE = new QuickLogin();
    private static String simNumber;
    private String businessId;

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public static void setSimNumber(String number) {
        simNumber = number;
    }

    public void init(Context context, String businessId) {
        this.businessId = businessId;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        String number = simNumber;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (number == null) {
                listener.onGetMobileNumberError("", "no SIM");
            } else {
                listener.onGetMobileNumberSuccess(token(number),
                        number.substring(0, 3) + "****" + number.substring(number.length() - 4));
            }
        });
    }

    public void onePass(QuickLoginTokenListener listener) {
        String number = simNumber;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (number == null) {
                listener.onGetTokenError("", "no SIM");
            } else {
                listener.onGetTokenSuccess(token(number),
                        Base64.encodeToString(number.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            }
        });
    }

    public void quitActivity() {
    }

    private String token(String number) {
        return UUID.nameUUIDFromBytes((businessId + ":" + number).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
