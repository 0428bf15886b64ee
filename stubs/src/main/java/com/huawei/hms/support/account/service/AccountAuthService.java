// Stand-in for Huawei HMS account's AccountAuthService: silent sign-in works only for the device's signed-in account.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.AccountSignInActivity;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = AccountAuthManager.getSignedInAccount();
        return account != null ? new Task<>(account, null)
                : new Task<>(null, new ApiException(AccountAuthManager.SIGN_IN_REQUIRED, "not signed in"));
    }

    public Intent getSignInIntent() {
        return new Intent(activity, AccountSignInActivity.class);
    }
}
