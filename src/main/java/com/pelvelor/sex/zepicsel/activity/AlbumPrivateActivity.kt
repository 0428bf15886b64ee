/*
 * Hosts a two-page pager, pictures then videos, whose page changes only through the two tab
 * buttons. The top bar drives the pages. Sort items and select mode reach the fragments by posting
 * RefshEvent codes on the default EventBus, while the add item calls fraRefsh on the current tab's
 * fragment directly. Select mode swaps the bar buttons for select-all and cancel. Cancel posts
 * code 2 and rebuilds the normal bar through initTopBar.
 */
package com.pelvelor.sex.zepicsel.activity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.adapter.TabPagerAdapter
import com.pelvelor.sex.zepicsel.base.BaseFragment
import com.pelvelor.sex.zepicsel.entity.RefshEvent
import com.pelvelor.sex.zepicsel.fragment.PicFragment
import com.pelvelor.sex.zepicsel.fragment.VedioFragment
import kotlinx.android.synthetic.main.activity_album_private.*
import org.greenrobot.eventbus.EventBus

class AlbumPrivateActivity : BaseAdActivity() {
    private lateinit var picfragment: PicFragment
    private lateinit var vediofragment: VedioFragment
    /**
     * 0 is the picture page and 1 the video page. Only the tab buttons set it, and they are the
     * only way to change pages because swiping is off.
     */
    private var currentTab = 0
    /**
     * Starts at time_desc, so that mark shows the first time the menu opens. Each menu item pairs
     * its mode with an event code that does not match it. For example, size_asc sets 4 but posts
     * RefshEvent(5).
     */
    private var sortMode = 1 // 1: time_desc, 2: time_asc, 3: size_desc, 4: size_asc


    override fun getLayoutId(): Int {
        return R.layout.activity_album_private
    }

    /**
     * Enters select mode only if the current page has something to pick. A count of exactly 1
     * shows a tip and returns without touching the bar. Otherwise it posts RefshEvent(0) and
     * replaces all bar buttons with select-all, which posts 1, and cancel.
     */
    private fun showSelectMode() {
        when (currentTab) {
            0 -> {
                if (picfragment.getPathCount()==1){
                    showInfoTip(topBar,"暂无可选择图片")
                    return
                }
            }
            1 -> {
                if (vediofragment.getItemCount()==1){
                    showInfoTip(topBar,"暂无可选择视频")
                    return
                }
            }
            else -> {}
        }
        EventBus.getDefault().post(RefshEvent(0))
        topBar.removeAllLeftViews()
        topBar.removeAllRightViews()
        val button = topBar.addLeftTextButton("全选",R.id.topbar_right_all)
        button.setTextColor(ContextCompat.getColor(context,R.color.blue))
        button.setOnClickListener {
            EventBus.getDefault().post(RefshEvent(1))
        }
        topBar.addRightTextButton("取消",R.id.topbar_right_text_cancel).setOnClickListener {
            exitSelectMode()
        }
    }

    @SuppressLint("InflateParams")
    private fun showSortMenu(view: View) {
        // Inflated with no parent because the popup takes the view itself, which is why
        // InflateParams is suppressed.
        val menuView = LayoutInflater.from(context).inflate(R.layout.menu_popup, null)

        val popup = QMUIPopups.popup(
            context,
            QMUIDisplayHelper.dp2px(context, 140)
        )
            .edgeProtection(0)
            .borderWidth(0)
            .arrow(false)
            .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
            .view(menuView)
            .skinManager(QMUISkinManager.defaultInstance(context))
            .offsetX(QMUIDisplayHelper.dp2px(context, 12))
            .offsetYIfTop(-QMUIDisplayHelper.dp2px(context, 10))
            .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)

        menuView.findViewById<TextView>(R.id.tv_menu_picker).setOnClickListener {
            popup.dismiss()
            // Each action runs 200 ms later on the anchor view, after dismiss has been called.
            // sortMode also changes only then, so reopening the menu within that time still marks
            // the old mode.
            view.postDelayed({showSelectMode()},200)
        }
        menuView.findViewById<TextView>(R.id.tv_menu_time_desc).setOnClickListener {
            popup.dismiss()
            view.postDelayed({ EventBus.getDefault().post(RefshEvent(3)); sortMode = 1 }, 200)
        }
        menuView.findViewById<TextView>(R.id.tv_menu_add).setOnClickListener {
            popup.dismiss()
            // Unlike the sort items, this goes straight to the current tab's fragment and not over
            // the bus.
            view.postDelayed({ if (currentTab == 0) picfragment.fraRefsh(RefshEvent(7)) else vediofragment.fraRefsh(RefshEvent(7)) }, 200)
        }
        menuView.findViewById<TextView>(R.id.tv_menu_time_asc).setOnClickListener {
            popup.dismiss()
            view.postDelayed({ EventBus.getDefault().post(RefshEvent(4)); sortMode = 2 }, 200)
        }
        menuView.findViewById<TextView>(R.id.tv_menu_size_desc).setOnClickListener {
            popup.dismiss()
            view.postDelayed({ EventBus.getDefault().post(RefshEvent(6)); sortMode = 3 }, 200)
        }
        menuView.findViewById<TextView>(R.id.tv_menu_size_asc).setOnClickListener {
            popup.dismiss()
            view.postDelayed({ EventBus.getDefault().post(RefshEvent(5)) ;sortMode = 4}, 200)
        }

        // All four marks are hidden first, so only the one chosen below ends up visible.
        menuView.findViewById<ImageView>(R.id.iv_menu_time_desc).setVisibility(View.GONE)
        menuView.findViewById<ImageView>(R.id.iv_menu_time_asc).setVisibility(View.GONE)
        menuView.findViewById<ImageView>(R.id.iv_menu_size_desc).setVisibility(View.GONE)
        menuView.findViewById<ImageView>(R.id.iv_menu_size_asc).setVisibility(View.GONE)

        // Only the mark for the current sortMode is shown.
        when (sortMode) {
            1 -> menuView.findViewById<ImageView>(R.id.iv_menu_time_desc).setVisibility(View.VISIBLE)
            2 -> menuView.findViewById<ImageView>(R.id.iv_menu_time_asc).setVisibility(View.VISIBLE)
            3 -> menuView.findViewById<ImageView>(R.id.iv_menu_size_desc).setVisibility(View.VISIBLE)
            4 -> menuView.findViewById<ImageView>(R.id.iv_menu_size_asc).setVisibility(View.VISIBLE)
        }

        popup.show(view)
    }
    private fun initTopBar() {
        topBar.addLeftBackImageButton().setOnClickListener{
            finish()
        }
        topBar.addRightImageButton(R.mipmap.icon_sort,R.id.topbar_right_sort).setOnClickListener { v ->
            showSortMenu(v)
        }
    }
    private fun exitSelectMode() {
        EventBus.getDefault().post(RefshEvent(2))
        topBar.removeAllLeftViews()
        topBar.removeAllRightViews()
        initTopBar()
    }

    private fun setupPager() {
        val pages = ArrayList<BaseFragment>()
        pages.add(picfragment)
        pages.add(vediofragment)
        val pagerAdapter = TabPagerAdapter(supportFragmentManager, pages)
        pager.setAdapter(pagerAdapter)
        // The limit equals the page count (2), so the pager keeps both fragments while the other
        // page shows.
        pager.setOffscreenPageLimit(pages.size)
        // With swiping off, currentTab cannot fall out of step with the shown page.
        pager.setSwipeable(false)
    }

    override fun init() {
        topBar.setTitle("私密相册")
        initTopBar()
        // Both lateinit fragments must exist before setupPager and before the sort button can
        // reach them.
        picfragment = PicFragment()
        vediofragment = VedioFragment()
        setupPager()
        qib1.setOnClickListener {
            pager.setCurrentItem(0)
            currentTab = 0
            qib1.setImageResource(R.mipmap.tab_pic_selected)
            qib2.setImageResource(R.mipmap.tab_vedio)
        }
        qib2.setOnClickListener {
            pager.setCurrentItem(1)
            currentTab = 1
            qib1.setImageResource(R.mipmap.tab_pic)
            qib2.setImageResource(R.mipmap.tab_vedio_selected)
        }
    }
}
