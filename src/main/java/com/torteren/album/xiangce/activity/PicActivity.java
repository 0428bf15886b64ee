/*
 * Shows the pictures saved for one folder in a three-column grid and lets the user add more from
 * the device. The folder name arrives as the intent's "title" extra and is the key for every
 * LitePal query and save, so it must be set before findPic runs. New picks from the media picker
 * are saved as PictureModel rows, then the folder is queried again and the new list is handed to
 * the adapter. showEmpty and the picker callback keep the empty image in step with the list, and
 * tapping a grid cell opens a full-screen preview of that picture's path.
 */
package com.torteren.album.xiangce.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity;
import com.torteren.album.xiangce.adapter.PictureAdapter;
import com.torteren.album.xiangce.decoration.GridSpaceItemDecoration;
import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.torteren.album.xiangce.entity.PictureModel;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvelor.sex.zepicsel.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class PicActivity extends BaseAdActivity {
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(com.torteren.album.xiangce.R.id.list1)
    RecyclerView list1;
    private PictureAdapter adapter1;
    /**
     * Rows for the current folder as last read by findPic; each query replaces the list, so it
     * stays null until findPic first runs.
     */
    private List<PictureModel> pictureModels;
    @BindView(com.torteren.album.xiangce.R.id.empty_view)
    ImageView empty_view;
    /**
     * Gathers the path of every picked picture across all picker results in this activity
     * instance; it is appended to and its size logged.
     */
    private List<String> picPaths=new ArrayList<>();
    private List<MediaModel> mediaModels;
    private ActivityResultLauncher<MediaPickerParameter> pickerMedia;
    /**
     * Folder name from the launching intent, used both as the bar title and as the folderName
     * value for queries and saves.
     */
    private String title;

    @Override
    protected int getLayoutId() {
        return com.torteren.album.xiangce.R.layout.activity_pic;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        title=getIntent().getStringExtra("title");
        topBar.setTitle(title);
        // findPic has to come before showEmpty and setNewInstance, because both read
        // pictureModels, which is null until the query has run.
        findPic();
        showEmpty();
        list1.setLayoutManager(new GridLayoutManager(mContext,3));
        // Three columns with 10dp spacing each way, matching the span count of the layout manager.
        list1.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mContext,10),QMUIDisplayHelper.dp2px(mContext,10)));
        adapter1=new PictureAdapter();
        list1.setAdapter(adapter1);
        adapter1.setNewInstance(pictureModels);
        topBar.addLeftImageButton(com.torteren.album.xiangce.R.mipmap.icon_back, com.torteren.album.xiangce.R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Registered during init so the launcher exists before the add button can call launch on
        // it.
        pickerMedia = registerForActivityResult(new MediaPickerContract(), result -> {
            // Only picks carrying request code 1 are handled, the code the add button passes.
            if(result.isPicker()&&result.getRequestCode()==1){//选择图片
                mediaModels = result.getData();
                if(mediaModels.size()>0){

                    empty_view.setVisibility(View.GONE);
                    for(MediaModel m:mediaModels){
                        PictureModel p=new PictureModel();
                        picPaths.add(m.getPath());
                        p.setFolderName(title);
                        p.setPicPath(m.getPath());
                        // Every picked path becomes a new row in this folder; no existing row is
                        // checked, so picking the same picture twice stores it twice.
                        p.save();
                        // Tells the launching screen that pictures were added; running it once per
                        // picked item leaves the same result.
                        setResult(RESULT_OK);
                    }
                    Log.d("TAG", "init1: "+picPaths.size()
                    );
                    // Reads the folder again so the list holds the rows just saved, for example 3
                    // old plus 2 picked gives 5.
                    findPic();
                    Log.d("TAG", "pictureModels: "+pictureModels
                            .size());
                    adapter1.setNewInstance(pictureModels);
                }else{
                    // An empty pick leaves the stored rows as they were, so the empty image is
                    // matched against the current list again.
                    showEmpty();
                }
            }
        });
        Log.d("TAG", "init: "+picPaths.size()
        );
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PictureModel item = adapter1.getItem(position);
                ImagePreview.getInstance()
                        .setContext(mActivity)
                        .setImage(item.getPicPath())
                        .setShowCloseButton(true)
                        .setShowDownButton(false)
                        .start();
            }
        });
        topBar.addRightImageButton(com.torteren.album.xiangce.R.mipmap.ic_add, com.torteren.album.xiangce.R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allows up to 100 pictures per pick; request code 1 is what the result callback
                // checks.
                pickerMedia.launch(new MediaPickerParameter().picture().max(100).requestCode(1));
            }
        });
        // The banner is placed by the base class, with bannerView as its container.
        showSecondPage_SmallBanner(bannerView);
    }

    /**
     * Loads every PictureModel whose folderName column equals title.
     */
    private void findPic() {
        pictureModels=LitePal.where("folderName=?",title).find(PictureModel.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void showEmpty() {
        if(pictureModels.size()>0){
            empty_view.setVisibility(View.GONE);
        }else{
            empty_view.setVisibility(View.VISIBLE);
        }
    }

}
