/*
 * Shows every picture that MediaUtils finds on the device in a three-column grid, reusing the
 * layout of the folder screen. Nothing is stored; the list lives only in mediaModels, which the
 * load callback replaces before resetting the adapter and the empty image. Tapping a cell opens a
 * full-screen preview of that picture's path.
 */
package com.torteren.album.xiangce.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity;
import com.torteren.album.xiangce.adapter.PicLocalAdapter;
import com.torteren.album.xiangce.decoration.GridSpaceItemDecoration;
import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.utils.MediaUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvelor.sex.zepicsel.R;

import java.util.ArrayList;
import java.util.List;

public class PicLocalActivity extends BaseAdActivity {
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(com.torteren.album.xiangce.R.id.list1)
    RecyclerView list1;
    private PicLocalAdapter adapter1;
    @BindView(com.torteren.album.xiangce.R.id.empty_view)
    ImageView empty_view;
    /**
     * Starts as an empty list so showEmpty can read it before the load callback has delivered
     * anything.
     */
    private List<MediaModel> mediaModels=new ArrayList<>();
    @Override
    protected int getLayoutId() {
        // Same layout as PicActivity, so the same ids for the list, empty image, bar and banner
        // apply.
        return com.torteren.album.xiangce.R.layout.activity_pic;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        topBar.setTitle("本地相册");
        list1.setLayoutManager(new GridLayoutManager(mContext,3));
        list1.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mContext,10),QMUIDisplayHelper.dp2px(mContext,10)));
        adapter1=new PicLocalAdapter();
        list1.setAdapter(adapter1);
        topBar.addLeftImageButton(com.torteren.album.xiangce.R.mipmap.icon_back, com.torteren.album.xiangce.R.id.top_bar_left_image).setOnClickListener((view1) -> finish());
        // When loading finishes, the callback swaps in the found pictures, updates the empty image
        // and gives the adapter the new list.
        MediaUtils.loadPictures(mActivity, new MediaUtils.LoadMediaCallback() {
            @Override
            public void callback(ArrayList<MediaModel> models) {
                // The whole list is replaced, not appended to, so a second callback would show
                // only its own results.
                mediaModels=models;
                showEmpty();
                adapter1.setNewInstance(mediaModels);
            }
        });
        // Shows the empty view while loading, because mediaModels is still the initial empty list
        // unless the callback has already run.
        showEmpty();
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The item comes from the adapter's current list, which is the one the load
                // callback last set.
                MediaModel item = adapter1.getItem(position);
                ImagePreview.getInstance()
                        .setContext(mActivity)
                        .setImage(item.getPath())
                        .setShowCloseButton(true)
                        .setShowDownButton(false)
                        .start();
            }
        });
        // The banner is placed by the base class, with bannerView as its container.
        showSecondPage_SmallBanner(bannerView);
    }


    /**
     * Hides the empty image when at least one picture is loaded and shows it otherwise.
     */
    private void showEmpty() {
        if(mediaModels.size()>0){
            empty_view.setVisibility(View.GONE);
        }else{
            empty_view.setVisibility(View.VISIBLE);
        }
    }

}
