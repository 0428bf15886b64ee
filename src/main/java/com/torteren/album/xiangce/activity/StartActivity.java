/*
 * Decides at startup whether the privacy dialog must be shown before moving on to
 * LauncherActivity. Accepting the dialog opens the launcher, declining only closes this screen,
 * and when no dialog is needed the launcher opens at once.
 */
package com.torteren.album.xiangce.activity;

import android.content.Intent;

import com.torteren.album.xiangce.R;
import com.pelvelor.sex.zepicsel.activity.LauncherActivity;
import com.pelvelor.sex.zepicsel.base.BaseActivity;
import com.pelvelor.sex.zepicsel.view.OnClickBottomListener;
import com.pelvelor.sex.zepicsel.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        // The return value says whether a dialog was shown; only then do these callbacks decide
        // what happens next.
        boolean isShowPrivacy = PrivacyDialog.showPrivacy(this, new OnClickBottomListener() {

            @Override
            public void onPositiveClick() {
                Intent intent=new Intent(mActivity,LauncherActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNegtiveClick() {
                // Declining finishes this screen without starting LauncherActivity.
                finish();
            }
        });
        // No dialog was shown, so the launcher opens straight away and this screen finishes so
        // Back does not return to it.
        if (!isShowPrivacy) {
            Intent intent=new Intent(this,LauncherActivity.class);
            startActivity(intent);
            finish();
        }

    }
}
