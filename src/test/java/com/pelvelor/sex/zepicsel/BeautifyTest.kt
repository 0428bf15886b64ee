// Beautifying a stored photo from its detail screen: mosaic, graffiti, text and watermark each edit the shared bitmap; save rewrites the file.
package com.pelvelor.sex.zepicsel

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelvelor.sex.zepicsel.activity.BeautifyActivity
import com.pelvelor.sex.zepicsel.activity.FileDetailActivity
import com.pelvelor.sex.zepicsel.activity.PsGraffitiActivity
import com.pelvelor.sex.zepicsel.activity.PsMosaicActivity
import com.pelvelor.sex.zepicsel.activity.PsSaveActivity
import com.pelvelor.sex.zepicsel.activity.PsTxtActivity
import com.pelvelor.sex.zepicsel.activity.WatermarkActivity
import com.pelvelor.sex.zepicsel.entity.FileModel
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.pelvelor.sex.zepicsel.entity.RecordModel
import com.pelvelor.sex.zepicsel.util.BitmapHolder
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.Serializable

/**
 * Robolectric tests of beautifying a stored photo from its detail screen. The editors share the
 * picture through BitmapHolder.bitmap. NATIVE graphics mode gives real pixels, so the edited
 * bitmaps can be compared pixel by pixel and encoded byte for byte.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BeautifyTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller built by open(); closeScreens tears down each one, including screens that
     * already finished.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    /**
     * The controller is recorded before setup(), so a screen whose setup throws is still destroyed
     * after the test.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    /** Red and blue stripes 10 pixels wide. */
    private fun stripes() = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).apply {
        // x / 10 % 2 makes columns 0–9 red, 10–19 blue and so on, so the 200-pixel width holds 20
        // stripes.
        for (x in 0 until 200) for (y in 0 until 150) setPixel(x, y, if (x / 10 % 2 == 0) Color.RED else Color.BLUE)
    }

    /** A stored photo (PNG) of stripes, in its album. */
    private fun storedPhoto(): FileModel {
        // The folder is saved first, so its id exists to link the photo record to it.
        val folder = FolderModel().apply { name = "旅行"; type = "2"; path = File(app.filesDir, "旅行").apply { mkdirs() }.path; save() }
        // The photo file is written into that folder as a PNG.
        val file = File(folder.path, "a.png").apply { outputStream().use { stripes().compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The pid ties the file record to its album; saving the record gives it the id the tests
        // look up later.
        return FileModel().apply { name = "a.png"; path = file.path; type = "image/png"; pid = folder.id; save() }
    }

    private fun View.drag(x0: Float, y0: Float, x1: Float, y1: Float) {
        // One timestamp serves as both down time and event time for every event of the gesture.
        val t = SystemClock.uptimeMillis()
        // Down, a move to the midpoint, a move to the end, then up: the views get a path, not a
        // single jump.
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, x0, y0), Triple(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2),
                Triple(MotionEvent.ACTION_MOVE, x1, y1), Triple(MotionEvent.ACTION_UP, x1, y1))) {
            dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
    }

    /**
     * Checks every second pixel both ways, so a 200×150 bitmap gives 100 × 75 = 7500 samples;
     * other must be at least as large as this bitmap.
     */
    private fun Bitmap.changedPixels(other: Bitmap) =
        (0 until width step 2).sumOf { x -> (0 until height step 2).count { y -> getPixel(x, y) != other.getPixel(x, y) } }

    /** Taps [button] on Beautify, lets [edit] work in the editor it opens, and hands the editor's result back. */
    private fun <T : Activity> BeautifyActivity.edit(button: Int, type: Class<T>, apply: Int, edit: T.() -> Unit) {
        Thread.sleep(250) // past the buttons' double-tap guard
        findViewById<View>(button).performClick()
        // Beautify starts each editor for a result; the test waits until the request appears.
        waitUntil("the editor") { shadowOf(this).peekNextStartedActivityForResult() != null }
        val request = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(type.name, request.component!!.className)
        // The held picture before editing, compared with the held picture after apply.
        val before = BitmapHolder.bitmap
        val editor = open(type, request)
        waitUntil("the picture laid out") { editor.findViewById<View>(R.id.fl_picture).width > 0 }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)) // the fitted sizes applied
        editor.edit()
        // The mosaic, graffiti and text editors apply through the same raw id; the watermark
        // editor uses its top bar's right item.
        editor.findViewById<View>(apply).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // More than 20 changed samples counts as an edit.
        assertTrue("${type.simpleName} changed the photo", BitmapHolder.bitmap.changedPixels(before) > 20)
        // The result is handed back with no data, so only the held bitmap carries the edit to
        // Beautify.
        shadowOf(this).receiveResult(request, Activity.RESULT_OK, null)
    }

    @Test
    fun eachEditorChangesThePhotoAndSaveWritesTheResultOverTheStoredFile() {
        val photo = storedPhoto()
        // The detail screen reads the photo record from the Serializable "fileModel" extra.
        val detail = open(FileDetailActivity::class.java, Intent(app, FileDetailActivity::class.java).putExtra("fileModel", photo as Serializable))
        detail.findViewById<View>(R.id.to_beautify).performClick()
        // Beautify is built from the intent that the detail screen started for a result.
        val beautify = open(BeautifyActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent)

        beautify.edit(R.id.to_msk, PsMosaicActivity::class.java, 2131232024) {
            val mosaic = findViewById<View>(R.id.mosaic)
            // A horizontal drag across the middle crosses many stripes.
            mosaic.drag(5f, mosaic.height / 2f, mosaic.width - 5f, mosaic.height / 2f)
        }
        beautify.edit(R.id.to_tuya, PsGraffitiActivity::class.java, 2131232024) {
            val graffiti = findViewById<View>(R.id.graffiti)
            // A diagonal drag from corner to corner.
            graffiti.drag(5f, 5f, graffiti.width - 5f, graffiti.height - 5f)
        }
        beautify.edit(R.id.to_text, PsTxtActivity::class.java, 2131232024) {
            val typefaces = findViewById<RecyclerView>(R.id.recycler_typeface)
            waitUntil("the typefaces") { typefaces.adapter!!.itemCount == 3 } // the default and the two in assets/typeface
            // Add opens a dialog with exactly one text field and one button; entering text and
            // confirming closes it.
            findViewById<View>(R.id.qib_add).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.window!!.decorView.all().filterIsInstance<EditText>().single().setText("Hello")
            dialog.window!!.decorView.all().filterIsInstance<Button>().single().performClick()
            assertFalse(dialog.isShowing)
        }
        beautify.edit(R.id.to_shuiyin, WatermarkActivity::class.java, R.id.qmui_topbar_item_right) {
            val grid = findViewById<RecyclerView>(R.id.recycler_picture_watermark)
            // The grid is measured and laid out by hand at 320×400, so a view holder exists at
            // position 3 to be clicked.
            grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 320, 400)
            grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        }

        // After all four edits, the held bitmap is what save must write.
        val edited = BitmapHolder.bitmap
        // Waits past the double-tap guard, as edit() does.
        Thread.sleep(250)
        beautify.findViewById<View>(R.id.save).performClick()
        waitUntil("the save") { beautify.isFinishing }
        // The original PNG is gone, and the record now points to a new file whose name ends in
        // ".p".
        assertFalse(File(photo.path!!).exists())
        val saved = LitePal.find(FileModel::class.java, photo.id)
        assertTrue(saved.path!!.endsWith(".p"))
        assertEquals(saved.path, detail.fileModel.path) // the detail screen heard of the change
        val jpeg = ByteArrayOutputStream().also { edited.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
        // The saved bytes equal the edited bitmap encoded as JPEG at quality 100.
        assertArrayEquals("the edited picture, as JPEG", jpeg, File(saved.path!!).readBytes())
    }

    @Test
    fun aFailedSaveKeepsThePhotoAndEditsLeftUnsavedDoNotReachTheNextBeautify() {
        val photo = storedPhoto()
        val bytes = File(photo.path!!).readBytes()
        val detail = open(FileDetailActivity::class.java, Intent(app, FileDetailActivity::class.java).putExtra("fileModel", photo as Serializable))
        detail.findViewById<View>(R.id.to_beautify).performClick()
        val beautify = open(BeautifyActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent)
        // The held bitmap is replaced with an all-green picture, the way an editor leaves its
        // result.
        BitmapHolder.bitmap = stripes().apply { eraseColor(Color.GREEN) } // an editor's result
        // The folder record is read before its path is changed, so it can be restored later.
        val folder = LitePal.find(FolderModel::class.java, photo.pid)
        LitePal.find(FolderModel::class.java, photo.pid).apply { path = File(app.filesDir, "gone").path }.save() // the album's folder is gone
        Thread.sleep(250)
        beautify.findViewById<View>(R.id.save).performClick()
        waitUntil("the failure tip") { "保存失败" in shownTexts() }
        // After the failure, the photo's bytes and its record's path are unchanged.
        assertArrayEquals(bytes, File(photo.path!!).readBytes())
        assertEquals(photo.path, LitePal.find(FileModel::class.java, photo.id).path)

        folder.save() // the folder is back, and the screen is left unsaved
        // The failed screen is torn down now and dropped from opened, so closeScreens does not
        // destroy it twice.
        opened.removeAt(opened.indexOfFirst { it.get() === beautify }).pause().stop().destroy()
        detail.findViewById<View>(R.id.to_beautify).performClick()
        // A new Beautify on the same photo, saved right away.
        val next = open(BeautifyActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent)
        Thread.sleep(250)
        next.findViewById<View>(R.id.save).performClick()
        waitUntil("the screen closed") { next.isFinishing }
        // The file still has its original bytes, so the green picture left by the failed screen
        // did not reach the new one.
        assertArrayEquals(bytes, File(photo.path!!).readBytes())
    }

    @Test
    fun anEditorAppliedWithNothingDrawnHandsNothingBackAndTheSaveScreenSavesTheHeldPicture() {
        // The stripes are held directly, and the mosaic editor is opened with no extras.
        val photo = stripes().also { BitmapHolder.bitmap = it }
        val mosaic = open(PsMosaicActivity::class.java, Intent(app, PsMosaicActivity::class.java))
        waitUntil("the picture laid out") { mosaic.findViewById<View>(R.id.mosaic).width > 0 }
        // Applying with nothing drawn finishes with RESULT_CANCELED and leaves the very same
        // bitmap object held.
        mosaic.findViewById<View>(2131232024).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(mosaic.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mosaic).resultCode)
        assertSame(photo, BitmapHolder.bitmap)

        // Write permission is granted before the save screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val save = open(PsSaveActivity::class.java, Intent(app, PsSaveActivity::class.java))
        save.findViewById<View>(R.id.qtv_save).performClick()
        waitUntil("the save") { save.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(save).resultCode)
        val record = LitePal.where().find(RecordModel::class.java).single()
        // The save creates one RecordModel whose image decodes to the stripes' width of 200.
        assertEquals(200, BitmapFactory.decodeFile(record.img).width)
    }
}
