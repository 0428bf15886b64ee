/*
 * onCreate runs in a fixed order: onPreInit before the platform's onCreate, then context fields,
 * layout, view binding and init, so init sees bound views. onDestroy unregisters any
 * registerEventBus subscription and closes the loading dialog. Every showLoading path dismisses
 * the current dialog first, so one is tracked at a time; tips close themselves. requestPicker
 * opens the picker or the system permission screen, whose return arrives as
 * handleSystemPermissionBack.
 */
package com.pelvelor.sex.zepicsel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout from getLayoutId(), binds views, runs init(); EventBus
 * registration, the loading dialog and short tips shared by the screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * They all point at this activity from onCreate on; in onPreInit they are still null.
     */
    protected Context context;
    protected Context mContext;
    protected Activity activity;
    protected Activity mActivity;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void init();

    /** Runs before super.onCreate (the splash screen is installed here). */
    protected void onPreInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onPreInit();
        super.onCreate(savedInstanceState);
        context = mContext = activity = mActivity = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    protected void registerEventBus() {
        // EventBus's register throws if this subscriber is already registered, so the check makes
        // repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Closing here keeps a loading dialog from outliving the activity's window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) {
            handleSystemPermissionBack();
        }
    }

    /** The user came back from the system permission screen (XXPermissions.startPermissionActivity). */
    protected void handleSystemPermissionBack() {
    }

    /** Opens the screen's media picker (openPickerWhenReady) once storage access is granted, else asks for it. */
    protected void requestPicker() {
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            openPickerWhenReady();
        } else {
            // This path does not open the picker; the return comes through onActivityResult as
            // handleSystemPermissionBack.
            XXPermissions.startPermissionActivity(this);
        }
    }

    protected void openPickerWhenReady() {
    }

    protected boolean isBackEnabled() {
        return true;
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When isBackEnabled returns false the press is ignored; doOnBackPressed calls the
        // superclass's onBackPressed directly.
        if (isBackEnabled()) {
            doOnBackPressed();
        }
    }

    protected void showLoading(String msg, boolean cancelable) {
        // Dismissing first keeps one dialog on screen; a replaced one would otherwise stay with no
        // reference to close it.
        dismissLoadingDialog();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(cancelable);
        loadingDialog.show();
    }

    protected void showLoading(String msg) {
        showLoading(msg, true);
    }

    protected void showLoading() {
        showLoading("加载中...");
    }

    protected void showLoadingDialog(String msg) {
        showLoading(msg);
    }

    protected void showLoadingNotCancelable(String msg) {
        showLoading(msg, false);
    }

    /** Changes the word of the loading dialog that is showing. */
    protected void setProgressText(String msg) {
        // Builds a new non-cancelable dialog in place of the current one, and shows it even when
        // none was showing.
        showLoading(msg, false);
    }

    public void dismissLoadingDialog() {
        // Repeated calls do nothing after the first, since the field is cleared.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void dismissLoading() {
        dismissLoadingDialog();
    }

    protected void hideLoading() {
        dismissLoadingDialog();
    }

    protected void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    private void showTip(View anchor, String msg, int iconType) {
        // Tips aren't tracked in loadingDialog; each is dismissed 1500 ms later by a post on the
        // anchor, or on the window's decor view when anchor is null.
        QMUITipDialog tip = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(msg).create();
        tip.show();
        (anchor != null ? anchor : getWindow().getDecorView()).postDelayed(tip::dismiss, 1500);
    }

    public void showTip(View anchor, String msg) {
        showTip(anchor, msg, QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }

    public void showInfoTip(View anchor, String msg) {
        showTip(anchor, msg, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    public void showWarningTip(View anchor, String msg) {
        // Warning tips use the info icon; error tips below use the fail icon.
        showInfoTip(anchor, msg);
    }

    public void showFailTip(View anchor, String msg) {
        showTip(anchor, msg, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    public void showErrorTip(View anchor, String msg) {
        showFailTip(anchor, msg);
    }

    public void showErrorTip(String msg) {
        showFailTip(null, msg);
    }
}
