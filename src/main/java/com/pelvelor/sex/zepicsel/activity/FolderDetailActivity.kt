/*
 * Shows the files stored under one folder as a grouped grid, and lets the user filter by type,
 * change the header format and column count, open a file, edit the folder and add photos. Every
 * reload takes the same path: it queries FileModel rows whose pid equals the folder id and passes
 * them, with dateFormat and fileType, to mediasViewModel.getFileModelMedia. The LiveData observer
 * then copies the grouped result into fileGroups and notifies the adapter. fileGroups is shared by
 * the adapter, which renders it, and the child click handler, which indexes into it. init has to
 * load the folder first, because every query uses its id.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.google.android.material.tabs.TabLayout
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ad.AdActivity
import com.pelvelor.sex.zepicsel.adapter.CmGroupEntity
import com.pelvelor.sex.zepicsel.adapter.CmGroupedListAdapter
import com.pelvelor.sex.zepicsel.entity.FileModel
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.pelvelor.sex.zepicsel.entity.event.EventBusBean
import com.pelvelor.sex.zepicsel.fragment.MediasViewModel
import com.pelvelor.sex.zepicsel.fragment.MediasFactory
import com.pelvelor.sex.zepicsel.fragment.MediasRepository
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.util.DebounceUtils.ClickGuard
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.pelvelor.sex.zepicsel.util.GlideEngine
import com.pelvelor.sex.zepicsel.util.TimeFormat
import com.pelvelor.sex.zepicsel.view.SelectView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import kotlin.concurrent.thread

/**
 * Holds the current type filter, header format and column count, which every reload and cell
 * binding reads.
 */
class FolderDetailActivity : AdActivity() {
    /**
     * Kept as a field so that the SelectView callback can change the column count later.
     */
    var layoutManager: GroupedGridLayoutManager? = null

    /**
     * Assigned at the start of init; reading it earlier throws.
     */
    lateinit var folderModel: FolderModel


    lateinit var mediasViewModel: MediasViewModel

    override fun init() {
        initAd()
        // The start function puts this extra in; only its id is used here.
        val model = intent.getSerializableExtra("folderModel") as FolderModel

        // Reads the folder again from the database by id, so its name, path and type come from the
        // stored row rather than from the serialized copy.
        folderModel = LitePal.find(FolderModel::class.java, model.id)

        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)

        topBar.setTitle(folderModel.name)
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated taps within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // The tap is accepted when more than 200 ms have passed since this view's last
            // accepted tap, or always when the view is Checkable. For example, taps at 1000 and
            // 1150 ms differ by 150, which is not greater than 200, so the second tap is ignored.
            if (currentTimeMillis - ClickGuard.getLastClickTime(backButton) > 200L || backButton is Checkable) {
                ClickGuard.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        val editButton = topBar.addRightImageButton(R.mipmap.tab_ar_add, 2131232024)
        editButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickGuard.getLastClickTime(editButton) > 200L || editButton is Checkable) {
                ClickGuard.setLastClickTime(editButton, currentTimeMillis)
                EditFolderActivity.launch(mContext, folderModel)
            }
        }


        mediasViewModel =
            ViewModelProvider(this, MediasFactory(MediasRepository())).get(MediasViewModel::class.java)

        val tablayout = findViewById<TabLayout>(R.id.tablayout)
        tablayout.addTab(tablayout.newTab().setText("全部"))
        tablayout.addTab(tablayout.newTab().setText("图片"))
        tablayout.addTab(tablayout.newTab().setText("视频"))
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Maps the first, second and third tab labels to the codes "1", "2" and "3". A label
            // that matches none of them keeps the previous fileType, and the list is then reloaded
            // with that filter.
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.text) {
                    "全部" -> {
                        fileType = "1"
                    }
                    "图片" -> {
                        fileType = "2"
                    }
                    "视频" -> {
                        fileType = "3"
                    }
                }

                val files =
                    LitePal.where("pid=" + folderModel.id).find(FileModel::class.java)
                mediasViewModel.getFileModelMedia(dateFormat, fileType, files)
            }

        })

        // The adapter receives the fileGroups list itself, so the clear and addAll in the observer
        // change what it renders.
        adapter = object : CmGroupedListAdapter<CmGroupEntity<FileModel>, FileModel>(
            mContext,
            fileGroups,
            R.layout.section_head_item,
            R.layout.file_grid_item,
        ) {
            override fun convertHeader(
                holder: BaseViewHolder,
                data: CmGroupEntity<FileModel>,
                groupPosition: Int
            ) {
                holder.setText(R.id.title, data.headerTitle)
            }

            override fun convertChild(
                holder: BaseViewHolder,
                data: FileModel,
                groupPosition: Int,
                childPosition: Int
            ) {
                val card = holder.get<CardView>(R.id.card)
                val layoutParams = card.layoutParams
                // Computes (screen width - 2dp*2*spanCount - 20dp) / spanCount with integer
                // division. For example, if those calls return 1080, 6 and 60 and spanCount is 5,
                // the result is (1080 - 60 - 60) / 5 = 192.
                layoutParams.width =
                    (QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dp2px(mContext, 2) * 2 * spanCount - QMUIDisplayHelper.dp2px(mContext, 20)) / spanCount
                // Uses the same expression as the width, so every cell is square.
                layoutParams.height =
                    (QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dp2px(mContext, 2) * 2 * spanCount - QMUIDisplayHelper.dp2px(mContext, 20)) / spanCount
                card.layoutParams = layoutParams

                val time = holder.get<TextView>(R.id.time)

                // Only types that contain "video" show the duration label; a null type counts as
                // not video.
                if (data.type?.contains("video") == true) {
                    time.visibility = View.VISIBLE
                    time.text = TimeFormat.formatDuration(data.duration.toInt())

                } else {
                    time.visibility = View.GONE
                }

                val image = holder.get<ImageView>(R.id.image)
                Glide.with(mContext).load(data.path).centerCrop().into(image)

            }
        }
        // Must be built after the adapter is assigned, because the adapter is passed in. It starts
        // with the spanCount value at that moment.
        layoutManager = GroupedGridLayoutManager(mContext, spanCount, adapter)
        val recy = findViewById<RecyclerView>(R.id.recy)
        recy.layoutManager = layoutManager
        recy.adapter = adapter

        adapter!!.setOnChildClickListener(object : GroupedRecyclerViewAdapter.OnChildClickListener {
            override fun onChildClick(
                groupedAdapter: GroupedRecyclerViewAdapter,
                holder: BaseViewHolder,
                groupPosition: Int,
                childPosition: Int
            ) {
                // Indexes fileGroups with the positions the adapter reports, which holds only
                // while fileGroups matches the data last passed to notifyDataSetChanged.
                val item = fileGroups[groupPosition].children[childPosition]
                FileDetailActivity.start(mContext, item)
            }
        })

        // Each emission replaces the whole list and triggers a full redraw.
        mediasViewModel.fileModelsLiveData.observe(this, {
            fileGroups.clear()
            fileGroups.addAll(it)
            adapter?.notifyDataSetChanged()
        })
        // Runs after the observer is registered, so the first grouped result reaches the grid.
        loadFiles()

        var home_select = findViewById<ImageView>(R.id.home_select)
        home_select.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickGuard.getLastClickTime(home_select) > 200L || home_select is Checkable) {
                ClickGuard.setLastClickTime(home_select, currentTimeMillis)
                XPopup.Builder(mContext)
                    .atView(findViewById(R.id.home_select))
                    .popupPosition(PopupPosition.Right)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        SelectView(mContext, dateFormat).addOnCallBack(object :
                            SelectView.OnCallBack {
                            // Stores the new format and column count and updates the layout
                            // manager so the columns change. It then reloads so the headers
                            // regroup under the new format; rebound cells take their size from the
                            // new spanCount.
                            override fun call(format: String, spanCount: Int) {
                                this@FolderDetailActivity.dateFormat = format
                                this@FolderDetailActivity.spanCount = spanCount
                                layoutManager?.setSpanCount(spanCount)
                                val files =
                                    LitePal.where("pid=" + folderModel.id)
                                        .find(FileModel::class.java)
                                mediasViewModel.getFileModelMedia(dateFormat, fileType, files)
                            }

                        })
                    )
                    .show()
            }
        }

        val toUpIm = findViewById<TextView>(R.id.to_up_im)
        toUpIm.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickGuard.getLastClickTime(toUpIm) > 200L || toUpIm is Checkable) {
                ClickGuard.setLastClickTime(toUpIm, currentTimeMillis)
                // Adding is allowed for a logged-in VIP, or for anyone when the folder has no
                // files yet. For example, a non-VIP whose folder holds 3 files goes to
                // refreshAfterAd instead.
                if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().isVip()
                    || LitePal.
                    select()
                        .where("pid=" + folderModel.id)
                        .count(FileModel::class.java) <= 0
                ) {
                    EasyPhotos.createAlbum(this@FolderDetailActivity, false, false, GlideEngine.getInstance())
                        .setFileProviderAuthority(mContext.packageName + ".fileprovider")
                        .complexSelector(false, 1, 5)
                        .start(object : SelectCallback() {
                            override fun onCancel() {
                            }

                            override fun onResult(resultPhotos: java.util.ArrayList<Photo>?, isOriginal: Boolean) {
                                hideLoading()
                                // Copying and database writes run on a background thread, and only
                                // refreshView is posted back to the UI thread.
                                thread {
                                    if (resultPhotos != null) {
                                        // Folders of type "3" skip the copy and save steps but are
                                        // still reloaded.
                                        if (folderModel.type != "3") {
                                            for (photo in resultPhotos) {
                                                // Copies each selected item into the folder's
                                                // directory as its name plus ".p". The path saved a
                                                // few lines below is built the same way, so the row
                                                // points at the copy.
                                                FileUtils.copyFile(photo?.path, "${folderModel.path}/${photo?.name}.p")
                                                val fileModel = FileModel()
                                                fileModel.pid = folderModel.id
                                                fileModel.pid = folderModel.id
                                                fileModel.type = photo?.type
                                                fileModel.name = photo?.name
                                                fileModel.width = photo?.width!!
                                                fileModel.height = photo.height
                                                fileModel.size = photo.size
                                                fileModel.duration = photo.duration
                                                fileModel.time = photo.time
                                                fileModel.path = folderModel.path + "/" + photo.name + ".p"
                                                fileModel.save()
                                            }
                                        }
                                        // Runs after the saves, so the reload includes the new
                                        // rows.
                                        val files =
                                            LitePal.where("pid=" + folderModel.id)
                                                .find(FileModel::class.java)
                                        mediasViewModel.getFileModelMedia(dateFormat, fileType, files)
                                    }
                                    runOnUiThread {
                                        refreshView()
                                    }
                                }

                            }
                        })
                } else {
                    refreshAfterAd()
                }
            }


        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    fun onFlash(msg: EventBusBean) {
        // Only events with tag 10002 cause a reload; all other tags are ignored.
        if (msg.tag == 10002) {
            loadFiles()
        }
    }

    /**
     * Reads the folder's current rows and passes them on with the current format and filter. The
     * grouped result arrives later through the observer set up in init.
     */
    fun loadFiles() {
        val files =
            LitePal.where("pid=" + folderModel.id)
                .find(FileModel::class.java)
        mediasViewModel.getFileModelMedia(dateFormat, fileType, files)
    }


    /**
     * "1", "2" and "3" correspond to the three tabs set up in init; "1" matches the first tab,
     * which is selected at start.
     */
    var fileType: String = "1"
    private var adapter: CmGroupedListAdapter<CmGroupEntity<FileModel>, FileModel>? = null
    /**
     * The starting header pattern, which is passed both to the view model and to SelectView.
     */
    var dateFormat: String = "yyyy年 MM月"
    /**
     * The starting column count, which sets both the grid's span and the cell size in
     * convertChild.
     */
    var spanCount: Int = 5
    val fileGroups = ArrayList<CmGroupEntity<FileModel>>()
    override fun getLayoutId(): Int {
        return R.layout.activity_folder_detail
    }

    companion object Launcher {
        /**
         * Puts the folder under the key "folderModel" that init reads. The value travels as a
         * Serializable extra, because init casts it back from getSerializableExtra.
         */
        fun start(context: Context, folderModel: FolderModel) {
            context.startActivity<FolderDetailActivity>("folderModel" to folderModel)
        }
    }
}
