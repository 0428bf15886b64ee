// Stand-in for XPopup (com.lxj.xpopup): popup whose layout sits in the centre of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int implGravity() {
        return Gravity.CENTER;
    }
}
