package com.pelvelor.sex.zepicsel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.XXPermissions;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the tabs and pages: inflates getLayoutId(), runs lazyLoad() once when first shown, and
 * registers with EventBus on request.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    private boolean loaded;

    protected abstract int getLayoutId();

    /** Runs once, the first time the page is resumed with its views in place. */
    protected void lazyLoad() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loaded = false;
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /** Sets up the page's views once they are inflated. */
    protected void initViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) {
            handleSystemPermissionBack();
        }
    }

    /** The user came back from the system permission screen (XXPermissions.startPermissionActivity). */
    protected void handleSystemPermissionBack() {
    }

    /** The screen's loading dialog and tips (BaseActivity's). */
    protected void showLoading(String msg) {
        ((BaseActivity) mActivity).showLoading(msg);
    }

    public void dismissLoadingDialog() {
        ((BaseActivity) mActivity).dismissLoadingDialog();
    }

    public void showWarningTip(View anchor, String msg) {
        ((BaseActivity) mActivity).showWarningTip(anchor, msg);
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
