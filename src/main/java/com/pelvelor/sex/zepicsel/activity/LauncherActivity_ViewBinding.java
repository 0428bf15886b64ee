/*
 * Binds the layout's splash_container view to LauncherActivity.mSplashContainer from the given
 * root view; unbind leaves the field as it is.
 */
package com.pelvelor.sex.zepicsel.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvelor.sex.zepicsel.R;

/** {@link LauncherActivity} 视图绑定，绑定开屏广告容器。 */
public class LauncherActivity_ViewBinding implements Unbinder {

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        // Binding fails if the layout lacks this id or the view is not a FrameLayout.
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
