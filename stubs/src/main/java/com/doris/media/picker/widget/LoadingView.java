// Stand-in for the doris media-picker library: loading / no-permission placeholder over a list.
package com.doris.media.picker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingView extends FrameLayout {
    public static final int ID_PROGRESS = 0x0D000101;
    public static final int ID_PERMISSION = 0x0D000102;
    public static final int ID_PERMISSION_BTN = 0x0D000103;

    private final ProgressBar progress;
    private final LinearLayout permission;
    private final TextView permissionBtn;
    private final GradientDrawable permissionBtnBorder = new GradientDrawable();

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        progress.setId(ID_PROGRESS);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        permission = new LinearLayout(context);
        permission.setId(ID_PERMISSION);
        permission.setOrientation(LinearLayout.VERTICAL);
        permission.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tip = new TextView(context);
        tip.setText("需要存储权限才能读取媒体文件");
        tip.setTextColor(Color.GRAY);
        permission.addView(tip);
        permissionBtn = new TextView(context);
        permissionBtn.setId(ID_PERMISSION_BTN);
        permissionBtn.setText("去授权");
        int pad = dp(8);
        permissionBtn.setPadding(pad * 3, pad, pad * 3, pad);
        permissionBtnBorder.setCornerRadius(dp(20));
        permissionBtnBorder.setStroke(dp(1), Color.GRAY);
        permissionBtn.setBackground(permissionBtnBorder);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = dp(16);
        permission.addView(permissionBtn, btnParams);
        addView(permission, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        showLoading();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        permission.setVisibility(GONE);
    }

    public void showNoPermission() {
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        permission.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setBtnClickListener(View.OnClickListener listener) {
        permissionBtn.setOnClickListener(listener);
    }

    public void setPermissionBtnColor(int color) {
        permissionBtn.setTextColor(color);
    }

    public void setPermissionBtnBorderColor(int color) {
        permissionBtnBorder.setStroke(dp(1), color);
    }
}
