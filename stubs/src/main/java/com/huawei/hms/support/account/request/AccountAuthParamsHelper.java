// Stand-in for Huawei HMS account's AccountAuthParamsHelper.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    public AccountAuthParamsHelper(AccountAuthParams params) {
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
