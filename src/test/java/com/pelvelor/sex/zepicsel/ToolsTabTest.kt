/*
 * Drives the editing tools reached from the tab that MineFragment shows, end to end. A tool button
 * starts MediaPickerActivity, the picker's result is handed back to the caller, and the caller's
 * next started activity is built from its intent. The crop, filter, sticker and collage tests then
 * press on-screen controls, wait for the screen to finish, and decode the single file in the app
 * pictures folder to check its size or pixel colours. setUp turns ads off, grants image reading
 * and empties that folder so that saved() sees only the current test's output.
 * lockedFilterWaitsForTheAd turns ads back on through adsOn, and native graphics mode makes drawn
 * and decoded pixels real.
 */
package com.pelvelor.sex.zepicsel

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.activity.MediaPickerActivity
import com.pelvelor.sex.zepicsel.activity.ImgCropActivity
import com.pelvelor.sex.zepicsel.activity.ImgFilterActivity
import com.pelvelor.sex.zepicsel.activity.ImgStickerActivity
import com.pelvelor.sex.zepicsel.activity.JigsawActivity
import com.pelvelor.sex.zepicsel.activity.JigsawModelActivity
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.fragment.MineFragment
import com.pelvelor.sex.zepicsel.view.CropImageView
import com.xiaopo.flying.puzzle.PuzzleView
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.MagicImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolsTabTest {
    /**
     * Fixed colours, so that a warmed grey and red or blue collage pieces can be told apart in
     * drawn and saved pixels.
     */
    private val red = Color.rgb(200, 40, 40)
    private val blue = Color.rgb(40, 60, 200)
    private val grey = Color.rgb(128, 128, 128)

    /**
     * Every controller built here. closeScreens pauses, stops and destroys each one after the
     * test.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        AdConfig.adEnabled = false
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // saved() asserts exactly one file in this folder, so files left by an earlier test would
        // make it fail.
        savedDir().deleteRecursively()
    }

    @After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    /** Opens the screen [from] started, as Android would; it is closed after the test. */
    private fun <T : Activity> open(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the intent it returns, so each call uses up one start. The
        // class is asserted before the screen is built from it.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }.get()
    }

    /** A 400x300 picture of one colour. */
    private fun image(name: String, color: Int): File {
        // The fixed 400x300 size lets the crop test expect 400x200 from the 2:1 ratio: the width
        // of 400 is kept and the height is 400 / 2 = 200.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "$name.png")
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun savedDir() = File(App.getInstance().appPicturesPath)

    private fun saved(): Bitmap {
        // listFiles returns null only if the folder is absent. Exactly one file is expected
        // because setUp emptied the folder.
        val files = savedDir().listFiles()!!
        assertEquals(1, files.size)
        return BitmapFactory.decodeFile(files[0].path)
    }

    /** The tools tab in its activity, with the device holding the given pictures. */
    private fun toolsTab(vararg pictures: File): FragmentActivity {
        // The pictures are installed before the host activity and the fragment are created.
        FakeMediaStore.install(*pictures)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened.add(it) }.get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        return host
    }

    /** Picks the first [count] pictures in the picker [from] started, and hands the answer back. */
    private fun pick(from: Activity, count: Int) {
        // The picker is built from the request's own intent, and the first count entries are
        // toggled by index. confirm gives the picker its result, which receiveResult delivers to
        // from as if the picker had finished.
        val request = shadowOf(from).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java, request.intent).setup().also { opened.add(it) }.get()
        repeat(count) { picker.toggle(it) }
        picker.confirm()
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /**
     * Path shared by the single-picture tools: open the tab, tap the tool, pick one picture, then
     * open the screen started with it.
     */
    private fun <T : Activity> clickTool(id: Int, screen: Class<T>, vararg pictures: File): T {
        val host = toolsTab(*pictures)
        host.findViewById<View>(id).performClick()
        pick(host, 1)
        return open(host, screen)
    }

    private fun clickItem(activity: Activity, list: Int, position: Int) {
        val recycler = activity.findViewById<RecyclerView>(list)
        // The adapter is awaited before scrolling. scrollToPosition lets a row below the fold
        // bind, which the second wait checks before the tap.
        waitUntil("the list") { recycler.adapter != null }
        recycler.scrollToPosition(position)
        waitUntil("item $position") { recycler.findViewHolderForAdapterPosition(position) != null }
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun cropSavesTheChosenRatio() {
        val crop = clickTool(R.id.iv_crop, ImgCropActivity::class.java, image("a", red))
        // croppedImage is non-null only once the picture is in the crop view, so the ratio is
        // chosen after that.
        waitUntil("the picture") { crop.findViewById<CropImageView>(R.id.crop_image).croppedImage != null }
        crop.findViewById<View>(2131231596).performClick() // 2:1
        crop.findViewById<View>(2131231808).performClick()
        waitUntil("the save") { crop.isFinishing }
        val bitmap = saved()
        assertEquals(400 to 200, bitmap.width to bitmap.height)
    }

    @Test
    fun freeFilterSaves() {
        val filter = clickTool(R.id.iv_filter, ImgFilterActivity::class.java, image("a", grey))
        val view = filter.findViewById<MagicImageView>(R.id.magic_image)
        waitUntil("the picture") { view.drawable != null }
        clickItem(filter, R.id.recycler_filter, 1)
        // On the grey picture the warm filter should tint the saved pixel so that red is above
        // green, which is above blue.
        assertEquals(MagicFilterType.WARM, view.filterType)
        filter.findViewById<View>(2131231810).performClick()
        waitUntil("the save") { filter.isFinishing }
        val pixel = saved().getPixel(10, 10)
        assertTrue(Color.red(pixel) > Color.green(pixel) && Color.green(pixel) > Color.blue(pixel))
    }

    @Test
    fun lockedFilterWaitsForTheAd() {
        // With ads on, position 5 is expected to stay at NONE after the click, with this activity
        // recorded as the one waiting on an ad. ANTIQUE is applied only once the ad closes, which
        // also moves lastCloseTime away from the 0 that adsOn set.
        adsOn()
        val filter = clickTool(R.id.iv_filter, ImgFilterActivity::class.java, image("a", grey))
        val view = filter.findViewById<MagicImageView>(R.id.magic_image)
        waitUntil("the picture") { view.drawable != null }
        clickItem(filter, R.id.recycler_filter, 5)
        // idle runs the work the click posted, so the unchanged filter is checked after the click
        // has been fully handled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MagicFilterType.NONE, view.filterType)
        assertEquals(ImgFilterActivity::class.java.name, BaseAdActivity.currentAdClassName)
        waitUntil("the ad to close") { view.filterType == MagicFilterType.ANTIQUE }
        assertNotEquals(0L, BaseAdActivity.lastCloseTime)
    }

    @Test
    fun stickerChangesTheSavedPixels() {
        val sticker = clickTool(R.id.iv_sticker, ImgStickerActivity::class.java, image("a", blue))
        // The first sticker is added only after the sticker view has a width.
        waitUntil("the picture") { sticker.findViewById<View>(R.id.sticker).width > 0 }
        clickItem(sticker, R.id.recycler_sticker, 0)
        sticker.findViewById<View>(2131231810).performClick()
        waitUntil("the save") { sticker.isFinishing }
        val bitmap = saved()
        // A corner pixel keeps the picture's blue, while the centre must differ from it once the
        // sticker is drawn over it.
        assertEquals(blue, bitmap.getPixel(2, 2))
        assertNotEquals(blue, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
    }

    @Test
    fun stickerTypeChoosesTheList() {
        val sticker = clickTool(R.id.iv_sticker, ImgStickerActivity::class.java, image("a", blue))
        val stickers = sticker.findViewById<RecyclerView>(R.id.recycler_sticker).adapter!!
        // Position 9 in the type list narrows the sticker list to 7 items, and position 0 brings
        // back all 129. The same adapter instance is read both times.
        clickItem(sticker, R.id.stickertype, 9)
        assertEquals(7, stickers.itemCount)
        clickItem(sticker, R.id.stickertype, 0) // all types again
        assertEquals(129, stickers.itemCount)
    }

    @Test
    fun twoPictureCollageSavesBoth() {
        val host = toolsTab(image("a", red), image("b", blue))
        host.findViewById<View>(R.id.iv_splicing).performClick()
        val model = open(host, JigsawModelActivity::class.java)
        // The picker and JigsawActivity are started from the model screen, not the tab, so pick
        // and open take model as their source.
        clickItem(model, R.id.recycler_jigsaw, 1) // two pieces, one above the other
        model.findViewById<View>(2131231810).performClick()
        pick(model, 2)
        val jigsaw = open(model, JigsawActivity::class.java)
        val puzzle = jigsaw.findViewById<PuzzleView>(R.id.puzzle_view)
        // The wait redraws the puzzle until the upper piece's centre, a quarter of the height
        // down, shows red. The saved bitmap is then sampled at a quarter and at three quarters of
        // its height, for red over blue.
        waitUntil("the pieces") { puzzle.snapshot().getPixel(puzzle.width / 2, puzzle.height / 4) == red }
        jigsaw.findViewById<View>(2131231810).performClick()
        waitUntil("the save") { jigsaw.isFinishing }
        val bitmap = saved()
        assertEquals(red, bitmap.getPixel(bitmap.width / 2, bitmap.height / 4))
        assertEquals(blue, bitmap.getPixel(bitmap.width / 2, bitmap.height * 3 / 4))
    }
}
