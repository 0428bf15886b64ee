/*
 * prefetchNumber asks the SDK for this phone's number; either outcome replaces loginModel and
 * posts it on loginLiveData, and only success stamps prefetchTime. isPrefetchValid accepts a
 * successful prefetch younger than two minutes. reset drops the model and time, so isPrefetchValid
 * is false until the next success. onePassLogin hands its listener straight to the SDK.
 */
package com.pelvelor.sex.zepicsel.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.pelvelor.sex.zepicsel.App;
import com.pelvelor.sex.zepicsel.loginAndVip.model.MobileLoginModel;

/** NetEase one-click login: prefetches this phone's number, then gets the token the server checks. */
public class QuickLoginManager {
    /** A prefetched number is good for this long (the carriers' token lifetime is a few minutes). */
    private static final long PREFETCH_VALID_MILLIS = 2 * 60 * 1000;
    /**
     * The constructor's SDK init runs when the first getInstance call creates this.
     */
    private static QuickLoginManager instance;
    private final MutableLiveData<MobileLoginModel> loginLiveData = new MutableLiveData<>();
    private MobileLoginModel loginModel = new MobileLoginModel();
    private long prefetchTime;

    public static QuickLoginManager getInstance() {
        if (instance == null) {
            instance = new QuickLoginManager();
        }
        return instance;
    }

    private QuickLoginManager() {
        QuickLogin.getInstance().init(App.getInstance(), "YOUR_BUSINESS_ID");
    }

    private QuickLogin quickLogin() {
        return QuickLogin.getInstance();
    }

    public void prefetchNumber() {
        quickLogin().prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                MobileLoginModel model = new MobileLoginModel();
                model.setPrefetchResult(true);
                model.setToken(YDToken);
                model.setMobile(mobileNumber);
                prefetchTime = System.currentTimeMillis();
                loginModel = model;
                // postValue delivers on the main thread whatever thread the SDK calls back on; if
                // several values come before delivery, observers see only the last.
                loginLiveData.postValue(model);
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                MobileLoginModel model = new MobileLoginModel();
                // A null message becomes empty; prefetchTime is left as it was.
                model.setMsg(msg == null ? "" : msg);
                loginModel = model;
                loginLiveData.postValue(model);
            }
        });
    }

    public boolean isPrefetchValid() {
        // E.g. a prefetch at time t stays valid through t+119,999 ms and is stale at t+120,000.
        return loginModel.isPrefetchResult() && System.currentTimeMillis() - prefetchTime < PREFETCH_VALID_MILLIS;
    }

    public void onePassLogin(QuickLoginTokenListener listener) {
        quickLogin().onePass(listener);
    }

    public void quitLogin() {
        quickLogin().quitActivity();
    }

    public void reset() {
        loginModel = new MobileLoginModel();
        prefetchTime = 0;
    }

    /**
     * Returns the latest model even when stale; isPrefetchValid is the age check.
     */
    public MobileLoginModel getLoginModel() {
        return loginModel;
    }

    public LiveData<MobileLoginModel> getLoginLiveData() {
        return loginLiveData;
    }
}
