/*
 * Hosts the main screen: a pager of three fragments that cannot be swiped and is driven by a tab
 * segment with image icons. It also has a delete-album bar that callers can slide in, slide out
 * and attach a click listener to. init calls initTabs before initViewPager, so the three tabs
 * already exist when the segment is bound to the pager with false, meaning the tabs are not taken
 * from adapter titles. init then starts a version check. The pager, tabs and bar are looked up by
 * id on every use rather than kept in fields.
 */
package com.pelvelor.sex.zepicsel.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.adapter.TabPagerAdapter
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.base.BaseFragment
import com.pelvelor.sex.zepicsel.fragment.HomeFragment
import com.pelvelor.sex.zepicsel.fragment.MineFragment
import com.pelvelor.sex.zepicsel.util.CheckVersionUtils

class MainActivity : BaseAdActivity() {

    /**
     * The builder is shared between calls, so each call overwrites the drawables set by the
     * previous one before building the next tab.
     */
    private fun createTab(
        builder: QMUITabBuilder,
        normalIcon: Int,
        selectIcon: Int
    ): QMUITab {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalIcon))
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectIcon))
        return builder.build((this))
    }

    private fun initViewPager() {
        // The fragment order must match the order of tabs added in initTabs, because pager
        // position i is paired with tab i.
        val fragmentList = ArrayList<BaseFragment>()
        fragmentList.add(HomeFragment())
        fragmentList.add(MineFragment())
        fragmentList.add(com.pelvelor.sex.zepicsel.loginAndVip.ui.MineFragment())


        val pager = findViewById<QMUIViewPager>(R.id.pager)
        val adapter = TabPagerAdapter(supportFragmentManager, fragmentList)
        pager.adapter = adapter
        // The limit equals the fragment count (3), so no page is destroyed when switching tabs.
        pager.offscreenPageLimit = fragmentList.size
        findViewById<QMUITabSegment>(R.id.tabs).setupWithViewPager(findViewById<QMUIViewPager>(R.id.pager), false)
    }

    private fun initTabs() {
        // Pages change only through tab clicks.
        findViewById<QMUIViewPager>(R.id.pager).setSwipeable(false)
        val tab = findViewById<QMUITabSegment>(R.id.tabs)
        val normalBuilder = findViewById<QMUITabSegment>(R.id.tabs).tabBuilder()
        // Scale 1 and the two false flags keep the selected icon at its normal size and its
        // colours as drawn, so only the swapped drawable shows the selected state.
        normalBuilder.setSelectedIconScale(1f)
        normalBuilder.setDynamicChangeIconColor(false)
        normalBuilder.skinChangeWithTintColor(false)

        val tab1 = createTab(
            normalBuilder,
            R.mipmap.bg_jigsaw_1_1,
            R.mipmap.bg_jigsaw_selected
        )

        tab.addTab(tab1)

        val tab2 = createTab(
            normalBuilder,
            R.mipmap.bg_jigsaw_2_2,
            R.mipmap.bg_jigsaw_2_1
        )
        findViewById<QMUITabSegment>(R.id.tabs).addTab(tab2)

        val tab3 = createTab(
            normalBuilder,
            R.mipmap.bg_jigsaw_3_2,
            R.mipmap.bg_jigsaw_3_1
        )
        findViewById<QMUITabSegment>(R.id.tabs).addTab(tab3)
        // Refreshes the segment once all three tabs have been added.
        findViewById<QMUITabSegment>(R.id.tabs).notifyDataChanged()
    }

    /**
     * Does nothing unless the bar is visible; otherwise it slides out downward over 200 ms.
     */
    fun hideDeleteAlbum() {
        if (findViewById<FrameLayout>(R.id.fl_delete_album).visibility == View.VISIBLE) {
            QMUIViewHelper.slideOut(
                findViewById<FrameLayout>(R.id.fl_delete_album),
                200,
                null,
                true,
                QMUIDirection.TOP_TO_BOTTOM
            )
        }
    }

    override fun init() {
        // Runs first in init, so the screen enters with right_in while the previous screen stays
        // still.
        overridePendingTransition(R.anim.right_in, R.anim.no_anim)

        initTabs();
        initViewPager();
        CheckVersionUtils.checkAppVersion()

    }

    fun setDeleteAlbumListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_delete_album).setOnClickListener(listener)
    }

    /**
     * Returns early when the bar is already visible, so repeated calls do not replay the slide-in.
     */
    fun showDeleteAlbum() {
        if (findViewById<FrameLayout>(R.id.fl_delete_album).visibility == View.VISIBLE) {
            return
        }
        QMUIViewHelper.slideIn(
            findViewById<FrameLayout>(R.id.fl_delete_album),
            200,
            null,
            true,
            QMUIDirection.BOTTOM_TO_TOP
        )
    }



    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

}
