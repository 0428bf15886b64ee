/*
 * Exercises the cleaning and compression tools against real files in a DCIM test folder. It covers
 * similar-photo grouping, sorting by size, deletion through a confirm dialog and the completion
 * screen, ImageUtils failure returns, and image and video compression followed by keeping or
 * deleting the original. Test files are written here as PNGs or random bytes, listed through
 * FakeMediaStore, and checked on disk after each action. The two @Before methods grant external
 * storage writing and point the public storage directory at a fresh temp folder. Screens are
 * followed one to the next with the shared follow helper, which builds each activity from the
 * intent that was started.
 */
package com.pelvelor.sex.zepicsel

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.model.MediaModel
import com.pelvelor.sex.zepicsel.activity.CleanListActivity
import com.pelvelor.sex.zepicsel.activity.CleancompletedActivity
import com.pelvelor.sex.zepicsel.activity.ClearResembleActivity
import com.pelvelor.sex.zepicsel.activity.ClearSizeActivity
import com.pelvelor.sex.zepicsel.activity.ImgCompressActivity
import com.pelvelor.sex.zepicsel.activity.ImgCompresssureActivity
import com.pelvelor.sex.zepicsel.activity.VidCompressActivity
import com.pelvelor.sex.zepicsel.activity.VidCompresssureActivity
import com.pelvelor.sex.zepicsel.adapter.MediaSelectAdapter
import com.pelvelor.sex.zepicsel.adapter.ResembleGroupAdapter
import com.pelvelor.sex.zepicsel.util.ImageUtils
import com.pelvelor.sex.zepicsel.util.SimilarityUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolsTest {
    /**
     * Every picture and video in these tests is written into this folder. mkdirs runs when the
     * test instance is constructed.
     */
    private val pictures = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "test").apply { mkdirs() }

    @Before
    fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** The app's folders sit under a folder whose name has a dot, as a package-named one does. */
    @Before
    fun storageUnderADottedFolder() = ShadowEnvironment.setExternalStoragePublicDirectory(Files.createTempDirectory("com.sd"))

    /** A PNG of the given colour, or of random pixels (which JPEG can't squeeze without loss) when none. */
    private fun png(name: String, color: Int? = null, side: Int = 64): File {
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        // ORing with Color.BLACK sets the alpha byte to 0xFF, so random pixels are always opaque.
        bitmap.setPixels(IntArray(side * side) { color ?: (Random.nextInt() or Color.BLACK) }, 0, side, 0, 0, side, side)
        return File(pictures, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** A 64-pixel PNG, red in the given eighths from the top and white below and above. */
    private fun bands(name: String, red: IntRange): File {
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // Each eighth is 8 pixels. For 0..4 the red rectangle spans y = 0 to 4*8+8 = 40; for 3..7
        // it spans 24 to 64, so a and d overlap only in rows 24 to 40.
        Canvas(bitmap).drawRect(0f, red.first * 8f, 64f, red.last * 8f + 8, Paint().apply { color = Color.RED })
        return File(pictures, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /**
     * Searches root and its subviews, parents first, for the first TextView whose text equals
     * text, and taps it. first throws if none matches.
     */
    private fun click(root: View, text: String) = root.all().first { it is TextView && it.text.toString() == text }.performClick()

    /**
     * Taps the view labelled 确定 in the dialog shown most recently.
     */
    private fun confirmDialog() = click(ShadowDialog.getLatestDialog().window!!.decorView, "确定")

    private fun RecyclerView.itemView(position: Int): View {
        // A fixed 1080x4000 measure and layout makes the list bind its rows without a window. The
        // !! fails if position falls outside that area.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openCleanTool(entry: Int): CleanListActivity {
        // Built with no intent. entry is the id of the button tapped on the list screen, and the
        // caller then uses follow on what that tap started.
        val list = Robolectric.buildActivity(CleanListActivity::class.java).setup().get()
        list.findViewById<View>(entry).performClick()
        return list
    }

    @Test
    fun similarPhotosGroupAndOneIsDeleted() {
        val a = bands("a.png", 0..4)
        val b = png("b.png", Color.RED)
        val c = png("c.png", Color.BLUE)
        // a is red over rows 0 to 40, b is all red, c is all blue, and d is red over rows 24 to
        // 64. The one expected group holds a and b, and c is never touched.
        FakeMediaStore.install(a, b, c, bands("d.png", 3..7)) // d is like b, not like a: b stays in a's group only
        val scans = ArrayList<Int>()
        // Each callback appends the size of its result, so listOf(1) below means exactly one
        // callback, carrying one group.
        repeat(2) { SimilarityUtils.loadData { scans += it.size } } // asked twice before the photos are listed: one scan
        waitUntil("the scan") { scans.isNotEmpty() }
        // The pause leaves time for a second callback to arrive, so that a duplicate scan would
        // show up as a second entry.
        Thread.sleep(300)
        assertEquals(listOf(1), scans)
        val screen = openCleanTool(R.id.to_same).follow(ClearResembleActivity::class.java)
        val groups = screen.findViewById<RecyclerView>(R.id.recycler_img)
        waitUntil("the groups") { (groups.adapter as ResembleGroupAdapter).data.isNotEmpty() }
        val adapter = groups.adapter as ResembleGroupAdapter
        assertEquals(1, adapter.data.size)
        assertEquals(setOf(a.path, b.path), adapter.data[0].imgs.toSet())

        screen.findViewById<View>(2131231810).performClick() // 多选
        // Taps the first image in the first group's inner list, which selects one of a and b.
        groups.itemView(0).findViewById<RecyclerView>(R.id.rv).itemView(0).performClick()
        screen.findViewById<View>(R.id.iv_delete).performClick()
        confirmDialog()

        // The completion screen shows the deleted count in tv2. Since the selection came from the
        // a-and-b group, exactly one of the two is gone and c remains.
        val done = screen.follow(CleancompletedActivity::class.java)
        assertEquals("1", done.findViewById<TextView>(R.id.tv2).text.toString())
        assertEquals(1, listOf(a, b).count { it.exists() })
        assertTrue(c.exists())
    }

    @Test
    fun sizeListSortsBothWaysAndDeletesTheSelection() {
        // small is one flat colour and compresses tightly, while middle and large hold random
        // pixels, so file sizes order small, middle, large. The install order differs from that,
        // so the sorting is really tested.
        val small = png("small.png", Color.GREEN, 16)
        val middle = png("middle.png", null, 32)
        val large = png("large.png", null, 96)
        FakeMediaStore.install(middle, small, large)
        val screen = openCleanTool(R.id.to_size).follow(ClearSizeActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_img)
        val adapter = list.adapter as MediaSelectAdapter
        waitUntil("the images") { adapter.data.size == 3 }
        screen.findViewById<View>(R.id.rb_size_asc).performClick()
        waitUntil("the ascending order") { adapter.data.map { it.path } == listOf(small.path, middle.path, large.path) }
        screen.findViewById<View>(R.id.rb_size_desc).performClick()
        waitUntil("the descending order") { adapter.data.map { it.path } == listOf(large.path, middle.path, small.path) }

        // After the descending sort, position 0 is large, so large is the file deleted. The list
        // then keeps the rest in descending order.
        screen.findViewById<View>(R.id.multiSelect).performClick()
        list.itemView(0).performClick()
        screen.findViewById<View>(R.id.iv_delete).performClick()
        confirmDialog()

        val done = screen.follow(CleancompletedActivity::class.java)
        assertEquals("1", done.findViewById<TextView>(R.id.tv2).text.toString())
        assertFalse(large.exists())
        assertTrue(small.exists() && middle.exists())
        assertEquals(listOf(middle.path, small.path), adapter.data.map { it.path })
    }

    @Test
    fun aFileThatIsNoPictureOrAMissingFolderSavesNothing() {
        // A .jpg holding text makes saveScaledBitmap return false and getCompressedSize give an
        // empty result. saveBitmap into the folder "gone", which nothing creates, returns null.
        val note = File(pictures, "note.jpg").apply { writeText("no picture") }
        assertFalse(ImageUtils.saveScaledBitmap(note.path, 0.5f, Bitmap.CompressFormat.JPEG, 50, File(pictures, "out.jpg").path))
        assertEquals("", ImageUtils.getCompressedSize(note.path, 0.5f, Bitmap.CompressFormat.JPEG, 50))
        val picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        assertNull(ImageUtils.saveBitmap(App.getInstance(), picture, Bitmap.CompressFormat.PNG, File(pictures, "gone").path, "a.png", 100))
    }

    /** Compresses the picked image from the compress screen's own button; returns the result screen. */
    private fun compress(original: File): ActivityController<ImgCompresssureActivity> {
        // The list is passed under the key "Models", the same key the video test uses for
        // VidCompressActivity.
        val models = arrayListOf(MediaModel(original.path, original.name, original.length(), 128, 128))
        val screen = Robolectric.buildActivity(ImgCompressActivity::class.java, Intent().putParcelableArrayListExtra("Models", models)).setup().get()
        screen.findViewById<View>(2131231810).performClick() // 压缩, at the lowest quality chosen by default
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity can take it
        // for the result screen.
        waitUntil("the result screen") { shadowOf(screen).peekNextStartedActivity() != null }
        // Returns the controller rather than the activity, so that a caller can destroy the screen
        // without choosing any option.
        return Robolectric.buildActivity(ImgCompresssureActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
    }

    @Test
    fun compressedImageIsSmallerAndTheOriginalGoesOnlyWhenAsked() {
        val original = png("photo.png", null, 128)
        val left = compress(original)
        // One picked image gives exactly one compressed path. That file must be non-empty and
        // smaller than the random-pixel PNG.
        val temp = File(left.get().compressedPaths.single())
        assertTrue(temp.length() in 1 until original.length())
        left.destroy() // leaving without saving drops the compressed copy, not the photo
        assertFalse(temp.exists())
        assertTrue(original.exists())

        val kept = compress(original).get()
        kept.findViewById<View>(R.id.del2).performClick() // 保留原图
        assertTrue(original.exists())
        // single() requires the pictures folder to hold exactly one file, the kept copy, and its
        // length must equal that of the compressed file.
        val saved = File(App.getInstance().appPicturesPath).listFiles()!!.single()
        assertTrue(saved.name.endsWith(".jpg"))
        assertEquals(File(kept.compressedPaths.single()).length(), saved.length())

        // The third run deletes the original and saves a second copy, so the folder now holds two
        // files.
        compress(original).get().findViewById<View>(R.id.del1).performClick() // 删除原图并保留
        assertFalse(original.exists())
        assertEquals(2, File(App.getInstance().appPicturesPath).listFiles()!!.size)
    }

    @Test
    fun videosPassTheTranscoderAndKeepOrDeleteTheOriginal() {
        // Each file holds 300000 random bytes. The last check counts files of exactly that length
        // in the video folder, so both results must be saved at that size.
        val videos = listOf("one.mp4", "two.mp4").map { name -> File(pictures, name).apply { writeBytes(Random.nextBytes(300_000)) } }
        FakeMediaStore.install(*videos.toTypedArray())
        val models = ArrayList(videos.map { MediaModel(it.path, it.name, it.length(), 320, 240) })
        val screen = Robolectric.buildActivity(VidCompressActivity::class.java, Intent().putParcelableArrayListExtra("Models", models)).setup().get()
        screen.findViewById<View>(R.drawable.ic_arrow_next).performClick() // 压缩
        val results = ArrayList<Intent>()
        // Each pass takes at most one started intent, so the loop collects both result screens in
        // whichever order they start.
        waitUntil("both result screens") { shadowOf(screen).nextStartedActivity?.let { results += it }; results.size == 2 }

        val shown = results.map { Robolectric.buildActivity(VidCompresssureActivity::class.java, it).setup().get() }
        assertEquals(videos.map { it.path }.toSet(), results.map { it.getStringExtra("oldpath") }.toSet())
        // The results can start in any order, so the screen whose original is deleted is found by
        // its oldpath extra.
        val deleteFirst = shown.first { it.intent.getStringExtra("oldpath") == videos[0].path }
        deleteFirst.findViewById<View>(R.id.del1).performClick() // 删除原视频并保留
        shown.first { it != deleteFirst }.findViewById<View>(R.id.del2).performClick() // 保留原视频
        assertFalse(videos[0].exists())
        assertTrue(videos[1].exists())
        assertEquals(2, File(App.getInstance().videoPath).listFiles()!!.count { it.length() == 300_000L })
        assertTrue(screen.isFinishing)
    }
}
