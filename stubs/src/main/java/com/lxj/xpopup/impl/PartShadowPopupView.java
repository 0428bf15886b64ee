// Stand-in for XPopup (com.lxj.xpopup): drop-down below its anchor, shadowing only the screen under the anchor.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

public abstract class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected int implGravity() {
        return Gravity.TOP | (popupPosition == PopupPosition.Right ? Gravity.RIGHT : Gravity.LEFT);
    }

    @Override
    protected FrameLayout.LayoutParams layoutParamsIn(ViewGroup content) {
        int[] anchor = new int[2];
        int[] parent = new int[2];
        atView.getLocationInWindow(anchor);
        content.getLocationInWindow(parent);
        FrameLayout.LayoutParams params = super.layoutParamsIn(content);
        params.topMargin = anchor[1] - parent[1] + atView.getHeight() + offsetY;
        return params;
    }
}
