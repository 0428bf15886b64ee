// Stand-in for Huawei HMS account's sign-in screen: signs in only the device's account, and only when the user taps it.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.hms.support.account.result.AuthAccount;

public class AccountSignInActivity extends Activity {
    static final String EXTRA_OPEN_ID = "openId";
    static final String EXTRA_DISPLAY_NAME = "displayName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        AuthAccount account = AccountAuthManager.getSignedInAccount();
        if (account != null) {
            Button signIn = new Button(this);
            signIn.setText(account.getDisplayName());
            signIn.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent()
                        .putExtra(EXTRA_OPEN_ID, account.getOpenId())
                        .putExtra(EXTRA_DISPLAY_NAME, account.getDisplayName()));
                finish();
            });
            layout.addView(signIn);
        }
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        layout.addView(cancel);
        setContentView(layout);
    }
}
