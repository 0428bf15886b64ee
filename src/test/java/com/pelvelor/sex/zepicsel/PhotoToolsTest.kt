/*
 * Runs the ImageProcessActivity photo tools against the local AppServer. A two-colour picture is
 * picked through a simulated picker result and sent. The file the service returned is opened from
 * the PreviewSaveActivity intent and checked pixel by pixel against the colours it was made of.
 * Other tests cover style transfer in StyleTransActivity and the refusals for guests, too-long
 * pictures and failed requests. They also cover the pay flow that decides whether
 * PreviewSaveActivity saves a copy. Each test starts with a fresh server and a logged-in user
 * saved straight into UserManager.
 */
package com.pelvelor.sex.zepicsel

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.activity.MediaPickerActivity
import com.doris.media.picker.model.MediaModel
import com.pelvelor.sex.zepicsel.activity.photo.ImageProcessActivity
import com.pelvelor.sex.zepicsel.activity.photo.PreviewSaveActivity
import com.pelvelor.sex.zepicsel.activity.photo.StyleTransActivity
import com.pelvelor.sex.zepicsel.common.style.StyleModel
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.dialog.LoadingDialog
import com.pelvelor.sex.zepicsel.entity.ToolsModel
import com.pelvelor.sex.zepicsel.loginAndVip.model.User
import com.pelvelor.sex.zepicsel.loginAndVip.ui.AliPayActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.LoginIndexActivity
import localserver.AppServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoToolsTest {
    private lateinit var server: AppServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        server = AppServer.start()
        logInFree()
    }

    /**
     * A logged-in user with vipDay "0", so in the tests below saving requires payment.
     */
    private fun logInFree() = UserManager.getInstance().saveUser(User().apply { id = "7"; username = "13800000000"; vipType = ""; vipDay = "0" })

    @After
    fun stopServer() = server.stop()

    /** A picture (PNG) whose left half is brown and right half blue, as the picker hands it over. */
    private fun picture(w: Int = 40, h: Int = 30): MediaModel {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // Two flat halves: left (100, 60, 40), right (40, 90, 160), meeting at x = w / 2 (20 for
        // the default size). Flat colours let the checks read exact values away from that edge.
        for (x in 0 until w) for (y in 0 until h) bitmap.setPixel(x, y, if (x < w / 2) Color.rgb(100, 60, 40) else Color.rgb(40, 90, 160))
        val file = File.createTempFile("picked", ".png", context.cacheDir)
        // PNG keeps the colours exact, so the service receives these values unchanged.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return MediaModel(file.path, file.name, file.length(), w, h)
    }

    private fun toolScreen(tool: ToolsModel) = Robolectric.buildActivity(ImageProcessActivity::class.java,
        Intent(context, ImageProcessActivity::class.java).putExtra("tools", tool)).setup().get()

    /** Taps the upload image and has the picker answer with the picture. */
    private fun ImageProcessActivity.pick(picture: MediaModel) {
        Thread.sleep(250) // the upload image ignores a second tap within 200 ms
        findViewById<View>(R.id.ivUploadImg).performClick()
        // The tap starts the picker for a result. Answering with the picture under EXTRA_RESULT
        // plays the picker's part.
        val request = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(MediaPickerActivity.EXTRA_RESULT, arrayListOf(picture)))
    }

    private fun Activity.nextScreen(what: String): Intent {
        // The next screen is started only after the service answers, so this wait also covers the
        // request.
        waitUntil(what) { shadowOf(this).peekNextStartedActivityForResult() != null }
        return shadowOf(this).nextStartedActivityForResult.intent
    }

    private fun Bitmap.rgb(x: Int, y: Int) = getPixel(x, y).let { intArrayOf(Color.red(it), Color.green(it), Color.blue(it)) }

    private fun shownBitmap(view: ImageView): Bitmap {
        // The bitmap is set on the view later; until then its drawable is not a BitmapDrawable.
        waitUntil("the picture shown") { view.drawable is BitmapDrawable }
        return (view.drawable as BitmapDrawable).bitmap
    }

    @Test
    fun eachToolSendsThePickedPictureAndPreviewsWhatTheServiceMadeOfIt() {
        val picture = picture()
        // Every tool but id 3 goes through the same pick, send and preview steps.
        for (tool in ToolsModel.load().filter { it.id != 3 }) {
            val screen = toolScreen(tool)
            screen.pick(picture)
            assertEquals(tool.id == 5, screen.findViewById<View>(R.id.llSeekBar).isVisible) // the denoise slider
            screen.findViewById<View>(R.id.qibNext).performClick()
            val preview = screen.nextScreen("the preview of ${tool.title}")
            assertEquals(PreviewSaveActivity::class.java.name, preview.component!!.className)
            val result = BitmapFactory.decodeFile(preview.getStringExtra("path"))
            // One pixel inside each half: (2, 2) on the left and (width − 3, 2) on the right,
            // clear of the borders and the middle edge.
            val left = result.rgb(2, 2)
            val right = result.rgb(result.width - 3, 2)
            when (tool.id) {
                1 -> { // enlarged
                    // 40×30 doubled to 80×60, with the left colour unchanged.
                    assertEquals(80 to 60, result.width to result.height)
                    assertArrayEquals(intArrayOf(100, 60, 40), left)
                    val shown = shownBitmap(Robolectric.buildActivity(PreviewSaveActivity::class.java, preview).setup().get().findViewById(R.id.ivImage))
                    // The preview keeps a 4:3 ratio within 4: for 80×60, 80·3 − 60·4 = 0.
                    assertTrue(abs(shown.width * 3 - shown.height * 4) <= 4)
                    // the picture has no pixel this light (every channel above 100): the watermark's
                    assertTrue((0 until shown.width).any { x -> (0 until shown.height).any { y -> shown.rgb(x, y).all { it > 100 } } })
                }
                // The input's left red minus blue is 100 − 40 = 60; more than 80 means the gap
                // grew by over 20.
                2 -> assertTrue(left[0] - left[2] > 60 + 20) // colours stronger
                4 -> { // each channel stretched to 0..255
                    // Each channel's two values become 0 and 255. Red 100/40 gives left 255 and
                    // right 0, green 60/90 gives 0/255, blue 40/160 gives 0/255.
                    assertArrayEquals(intArrayOf(255, 0, 0), left)
                    assertArrayEquals(intArrayOf(0, 255, 255), right)
                }
                5 -> { // the edge between the halves smoothed, the halves kept
                    assertArrayEquals(intArrayOf(100, 60, 40), left)
                    // Pixel (19, 15) touches the edge at x = 20. Red strictly between 40 and 100
                    // means it was blended from both halves.
                    assertTrue(result.rgb(19, 15)[0] in 41..99)
                }
                // On the right, red − blue starts at 40 − 160 = −120; above −70 means it moved
                // towards red by more than 50.
                6 -> assertTrue(right[0] - right[2] > 40 - 160 + 50) // warmer
            }
        }
    }

    @Test
    fun styleTransferShowsTheChosenStyle() {
        // Index 2 of the loaded tools leads to StyleTransActivity instead of a preview.
        val screen = toolScreen(ToolsModel.load()[2])
        screen.pick(picture())
        screen.findViewById<View>(R.id.qibNext).performClick()
        // The tap itself shows no LoadingDialog before the styles screen opens.
        assertTrue(ShadowDialog.getShownDialogs().none { it is LoadingDialog })
        val styles = Robolectric.buildActivity(StyleTransActivity::class.java, screen.nextScreen("the styles")).setup().get()
        val cartoon = StyleModel.getModels()[0]
        // The first style's result is made when the screen opens; the wait ends once resultImage
        // holds a path.
        waitUntil("the first style") { cartoon.resultImage.isNotEmpty() }
        // Each channel goes to the nearest of 0, 85, 170 and 255. So the left (100, 60, 40)
        // becomes (85, 85, 0).
        assertArrayEquals(intArrayOf(85, 85, 0), BitmapFactory.decodeFile(cartoon.resultImage).rgb(2, 2)) // 4 levels a channel
        val list = styles.findViewById<RecyclerView>(R.id.recyclerStyle)
        waitUntil("the styles") { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val pencil = StyleModel.getModels()[1]
        waitUntil("the pencil style") { pencil.resultImage.isNotEmpty() }
        val view = styles.findViewById<ImageView>(R.id.pvImage)
        // Grey means red and blue within 2 of each other across row 5 of the bitmap shown. The
        // wait also rides out the earlier style still on screen.
        waitUntil("the pencil picture, grey, shown") {
            (view.drawable as? BitmapDrawable)?.bitmap?.let { b -> (0 until b.width).all { x -> b.rgb(x, 5).let { abs(it[0] - it[2]) <= 2 } } } == true
        }
        styles.findViewById<View>(R.id.topbar_right_export).performClick()
        // Export passes on the pencil result's path, not the first style's.
        assertEquals(pencil.resultImage, styles.nextScreen("the preview").getStringExtra("path"))
    }

    @Test
    fun toolsRefuseGuestsAndTooLongPicturesAndReportServiceFailures() {
        UserManager.getInstance().logout()
        val guest = toolScreen(ToolsModel.load()[0])
        guest.pick(picture())
        guest.findViewById<View>(R.id.qibNext).performClick()
        // As a guest, sending leads to LoginIndexActivity and no request is made.
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(guest).nextStartedActivityForResult.intent.component!!.className)

        logInFree()
        val denoise = toolScreen(ToolsModel.load()[4])
        // 100×20 is 5:1, past the 4:1 limit, so the tool shows a tip instead of sending.
        denoise.pick(picture(100, 20))
        denoise.findViewById<View>(R.id.qibNext).performClick()
        assertTrue(shownTexts().contains("请选择长宽比4：1以内的图片"))
        denoise.pick(picture())
        // One failed request ends in the failure tip, and no preview is started.
        server.failures.set(1)
        denoise.findViewById<View>(R.id.qibNext).performClick()
        waitUntil("the failure") { shownTexts().contains("处理失败，请检查网络") }
        assertEquals(null, shadowOf(denoise).peekNextStartedActivityForResult())
    }

    /** Opens the preview of a result, buys the first plan by Alipay and comes back from it; returns the screen. */
    private fun buyOnPreview(): Pair<PreviewSaveActivity, File> {
        val result = File(picture().path)
        val preview = Robolectric.buildActivity(PreviewSaveActivity::class.java,
            PreviewSaveActivity.createIntent(context, "清晰度恢复", result.path)).setup().get()
        // The plans come from the server; the pay button is tapped only once the list has items.
        waitUntil("the plans") { preview.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount > 0 }
        assertFalse(preview.findViewById<View>(R.id.layContainer).isVisible)
        preview.findViewById<View>(R.id.tvPay).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvAliPay).performClick()
        val pay = preview.nextScreen("the pay screen")
        assertEquals(AliPayActivity::class.java.name, pay.component!!.className)
        // The pay screen's result is given as RESULT_OK either way. Whether the order counts as
        // paid comes from server.vip.paid.
        shadowOf(preview).receiveResult(pay, Activity.RESULT_OK, null)
        return preview to result
    }

    /**
     * Saved copies land in appPicturesPath; the tests expect none or exactly one there.
     */
    private fun savedCopies() = File(App.getInstance().appPicturesPath).listFiles()!!.toList()

    @Test
    fun aFreeUserIsSentToPayAndNothingIsSavedUnlessPaid() {
        val (preview, _) = buyOnPreview()
        // RESULT_OK from the pay screen alone is not enough: with the order unpaid a tip shows,
        // nothing is written and the screen stays.
        waitUntil("the answer") { shownTexts().contains("支付未完成，会员未开通") }
        assertTrue(savedCopies().isEmpty())
        assertFalse(preview.isFinishing)
    }

    @Test
    fun aPaidOrderSavesTheCopy() {
        // The server reports the order paid, so coming back from paying saves the result and
        // finishes with RESULT_OK.
        server.vip.paid = true
        val (preview, result) = buyOnPreview()
        waitUntil("the copy") { preview.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        // The saved copy is byte for byte the result file.
        assertArrayEquals(result.readBytes(), savedCopies().single().readBytes())
    }
}
