/*
 * Connects PicLocalActivity's four annotated view fields to the views with matching ids, and
 * clears them again on unbind.
 */
package com.torteren.album.xiangce.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvelor.sex.zepicsel.R;

public class PicLocalActivity_ViewBinding implements Unbinder {
  private PicLocalActivity target;

  @UiThread
  public PicLocalActivity_ViewBinding(PicLocalActivity target) {
    // With no root given, the activity window's decor view is searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicLocalActivity_ViewBinding(PicLocalActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.list1 = Utils.findRequiredViewAsType(source, com.torteren.album.xiangce.R.id.list1, "field 'list1'", RecyclerView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, com.torteren.album.xiangce.R.id.empty_view, "field 'empty_view'", ImageView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicLocalActivity target = this.target;
    // A repeated unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the activity reference first, then nulls each bound field so the views are released.
    this.target = null;

    target.topBar = null;
    target.list1 = null;
    target.empty_view = null;
    target.bannerView = null;
  }
}
