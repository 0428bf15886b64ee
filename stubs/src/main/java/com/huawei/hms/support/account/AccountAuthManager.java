// Stand-in for Huawei HMS account's AccountAuthManager; the device's signed-in account is none until a test sets one.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    public static final int SIGN_IN_REQUIRED = 2001;
    private static AuthAccount signedInAccount;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String openId = data == null ? null : data.getStringExtra(AccountSignInActivity.EXTRA_OPEN_ID);
        return openId != null
                ? new Task<>(new AuthAccount(openId, data.getStringExtra(AccountSignInActivity.EXTRA_DISPLAY_NAME)), null)
                : new Task<>(null, new ApiException(SIGN_IN_REQUIRED, "not signed in"));
    }

    public static AuthAccount getSignedInAccount() {
        return signedInAccount;
    }

    public static void setSignedInAccount(AuthAccount account) {
        signedInAccount = account;
    }
}
