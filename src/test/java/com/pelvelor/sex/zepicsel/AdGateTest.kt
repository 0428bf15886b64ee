/*
 * Robolectric tests that drive ad-gated actions through real screens: saving from the crop screen,
 * the main screen's banner, and the personalised-ads switch kept by AdSdkHolder. Before each test,
 * setUp resets the shared BaseAdActivity.lastAdShownTime, turns ads on and empties the
 * saved-pictures folder, so every test starts with no recent ad and no saved file. Every screen is
 * opened through open(), which records its controller so close() can tear each one down. close()
 * also stops the AppServer that each test instance starts.
 */
package com.pelvelor.sex.zepicsel

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.pelvelor.sex.zepicsel.activity.ImgCropActivity
import com.pelvelor.sex.zepicsel.activity.MainActivity
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.pelvelor.sex.zepicsel.ads.AdSdkHolder
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.view.CropImageView
import localserver.AppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The ad gates, the banner and the personalised-ads switch, through screens that use them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdGateTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Controllers of the screens opened by open(), destroyed in close(); a test that tears a
     * screen down early removes it from here first.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()
    /**
     * Folder where a save from the crop screen writes; it is deleted before each test, so
     * listFiles() gives null until the first save creates it.
     */
    private val savedDir = File(App.getInstance().appPicturesPath)

    @Before
    fun setUp() {
        // With zero as the last ad time, the first gated action in a test is treated as outside
        // the interval and gets an ad.
        BaseAdActivity.lastAdShownTime = 0
        adsOn()
        // Runs the main-looper work already queued before the folder is cleared and any screen
        // opens.
        shadowOf(Looper.getMainLooper()).idle()
        savedDir.deleteRecursively()
    }

    /**
     * Each test instance starts its own server, and close() stops it.
     */
    private val server = AppServer.start() // the main screen checks it for updates

    @After
    fun close() {
        // Pause, stop, destroy in lifecycle order for each screen still recorded.
        opened.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    /**
     * setup() takes the screen through create, start and resume; the controller is recorded before
     * the activity is returned. The default intent carries no extras.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }.get()

    /** The crop screen on a picture, ready to save. */
    private fun crop(): ImgCropActivity {
        val picture = File(app.cacheDir, "p.png")
        // A 40×30 PNG written to the cache is enough for the crop screen to load.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The screen reads the picture's path from the "Path" extra.
        val crop = open(ImgCropActivity::class.java, Intent(app, ImgCropActivity::class.java).putExtra("Path", picture.path))
        // Saving needs a cropped image, so the test waits until the view has one.
        waitUntil("the picture") { crop.findViewById<CropImageView>(R.id.crop_image).croppedImage != null }
        return crop
    }

    private fun save(crop: ImgCropActivity) {
        // Clicks the save control by its raw id, then idles so the click's queued work runs.
        crop.findViewById<View>(2131231808).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aGatedActionRunsWhenTheAdClosesAndNoSecondAdComesWithinTheInterval() {
        val first = crop()
        save(first)
        // The first save shows an ad, so the screen stays open and nothing has been written yet.
        assertFalse(first.isFinishing)
        assertEquals(null, savedDir.listFiles())
        // The gated save runs only when the ad closes: the screen finishes and one file appears.
        waitUntil("the ad to close") { first.isFinishing }
        assertEquals(1, savedDir.listFiles()!!.size)
        // Tears the first screen down now and drops it from opened, so close() does not destroy it
        // twice.
        opened.removeAt(0).pause().stop().destroy()

        val second = crop()
        save(second)
        // A second save inside the interval gets no ad and finishes at once.
        assertTrue(second.isFinishing)
    }

    @Test
    fun withAdsClosedByTheConfigTheActionRunsAtOnce() {
        AdConfig.adEnabled = false
        val crop = crop()
        save(crop)
        // With ads off in the config the save is not gated: the screen finishes and one file is
        // written during the click.
        assertTrue(crop.isFinishing)
        assertEquals(1, savedDir.listFiles()!!.size)
    }

    @Test
    fun theBannerLandsInBannerViewAndADislikeRemovesIt() {
        val main = open(MainActivity::class.java)
        val banner = main.findViewById<ViewGroup>(R.id.bannerView)
        // The banner is added as the only child of bannerView.
        waitUntil("the banner") { banner.childCount == 1 }
        banner.getChildAt(0).performClick()
        val reasons = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.tt_dislike_lv)
        // Clicking the banner opens the dislike dialog, which lists four reasons.
        assertEquals(4, reasons.adapter.count)
        shadowOf(reasons).performItemClick(0)
        // Picking the first reason removes the banner from bannerView.
        assertEquals(0, banner.childCount)
    }

    @Test
    fun thePersonalisedAdsSwitchIsKeptAndReachesTheSdk() {
        AdSdkHolder.setAdNoticeOpen(false)
        assertFalse(AdSdkHolder.isNoticeOpen())
        // Turning the switch off puts "0" into the SDK's config data.
        assertTrue(TTAdSdk.getConfigData().contains("\"value\":\"0\""))
        // The default given to getBoolean is true, so reading false shows that the "ADNotice"
        // preferences really hold the "off" value.
        assertFalse(app.getSharedPreferences("ADNotice", 0).getBoolean("isOpen", true))
        AdSdkHolder.setAdNoticeOpen(true)
        assertTrue(AdSdkHolder.isNoticeOpen())
        // Turning the switch back on puts "1" into the SDK's config data.
        assertTrue(TTAdSdk.getConfigData().contains("\"value\":\"1\""))
    }
}
