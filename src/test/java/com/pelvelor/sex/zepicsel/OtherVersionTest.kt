/*
 * Opens the com.torteren.album.xiangce screens directly by intent, with native graphics, and
 * checks what they show and write. The screens covered are the album maker's GL preview and
 * exported file, the per-title picture folders of PicActivity, the device picture list, feedback,
 * and the privacy gate leading to LauncherActivity. Every controller made through open() is kept
 * in opened and destroyed after the test, so running players do not outlive it. Ads are switched
 * off and image and storage permissions granted before each test. FakeMediaStore.install supplies
 * the media a screen lists.
 */
package com.pelvelor.sex.zepicsel

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.activity.MediaPickerActivity
import com.doris.media.picker.model.MediaModel
import com.hw.photomovie.render.GLTextureView
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.torteren.album.xiangce.activity.FeedbackActivity
import com.torteren.album.xiangce.activity.MakeAlbumActivity
import com.torteren.album.xiangce.activity.PicActivity
import com.torteren.album.xiangce.activity.PicLocalActivity
import com.torteren.album.xiangce.activity.StartActivity
import com.pelvelor.sex.zepicsel.activity.LauncherActivity
import org.robolectric.shadows.ShadowDialog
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.DataInputStream
import java.io.File

/** The other version's screens (com.torteren.album.xiangce), opened by their intents. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OtherVersionTest {
    /**
     * Cast to App for its storage paths, such as videoPath, where the export is looked for.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * The shared photo folder the test pictures are written into.
     */
    private val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        AdConfig.adEnabled = false
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    @After
    fun close() = opened.forEach { it.destroy() }

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }.get()

    /**
     * A MediaModel as the picker hands it over, with the 48×48 size the test images are made at.
     */
    private fun File.model() = MediaModel(path, name, length(), 48, 48)

    @Test
    fun makeAlbumPreviewsThePhotosAndExportsThemWithTheChosenTrack() {
        // 300 bytes of a running counter: a pattern the end of the exported file can be matched
        // against.
        val track = File(app.cacheDir, "track.mp3").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        FakeMediaStore.install(track) // the device's audio, listed as music choices
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The intent MakeAlbumActivity.show started is the one used to open the screen, so its
        // extras are what the screen gets.
        MakeAlbumActivity.show(launcher, arrayListOf(image(dcim, "red.png", 48, Color.RED).model(), image(dcim, "blue.png", 48, Color.BLUE).model()))
        val screen = open(MakeAlbumActivity::class.java, shadowOf(launcher).nextStartedActivity)
        val preview = screen.findViewById<GLTextureView>(R.id.gl_texture)
        // The preview shows the photos in the order given, red then blue at the centre. The width
        // check waits for layout.
        waitUntil("the first photo") { preview.width > 0 && centreColour(preview) == Color.RED }
        waitUntil("the second photo") { centreColour(preview) == Color.BLUE }
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.pic_list).adapter!!.itemCount)

        screen.findViewById<View>(R.id.qib_music).performClick()
        screen.findViewById<RecyclerView>(R.id.recycler_music).click(0)
        screen.findViewById<View>(R.id.sure).performClick()
        waitUntil("the export") { screen.isFinishing }
        // Exactly one file whose name starts with video_ must appear in videoPath.
        val video = File(app.videoPath).listFiles()!!.single { it.name.startsWith("video_") }
        DataInputStream(video.inputStream()).use {
            assertEquals("PMJPEG", String(ByteArray(6).also { b -> it.readFully(b) }))
            repeat(4) { _ -> it.readInt() } // version, width, height, frame rate
            assertEquals(2, it.readInt()) // photos
        }
        // The chosen track is appended unchanged: the file's last 300 bytes equal the track.
        assertArrayEquals(track.readBytes(), video.readBytes().takeLast(300).toByteArray())
    }

    @Test
    fun closingTheAlbumMakerStopsItsPreview() {
        val photos = arrayListOf(image(dcim, "red.png", 48, Color.RED).model())
        val intent = Intent(app, MakeAlbumActivity::class.java).putParcelableArrayListExtra("medias", photos)
        // Built without open() so the test drives the lifecycle itself. After pause, stop and
        // destroy the player must no longer be playing.
        val screen = Robolectric.buildActivity(MakeAlbumActivity::class.java, intent).setup()
        waitUntil("the preview") { screen.get().mPhotoMoviePlayer!!.isPlaying }
        assertFalse(screen.pause().stop().destroy().get().mPhotoMoviePlayer!!.isPlaying)
    }

    @Test
    fun picKeepsPickedPicturesUnderItsFolderName() {
        // The title extra names the folder. Two screens titled Trip share their pictures, and one
        // titled Home starts empty.
        val trip = open(PicActivity::class.java, Intent(app, PicActivity::class.java).putExtra("title", "Trip"))
        val empty = trip.findViewById<View>(R.id.empty_view)
        assertEquals(View.VISIBLE, empty.visibility)
        trip.findViewById<View>(R.id.top_bar_right_image).performClick()
        // The add button starts MediaPickerActivity for a result. The test answers with one
        // picture under EXTRA_RESULT, as the picker would.
        val request = shadowOf(trip).nextStartedActivityForResult
        assertEquals(MediaPickerActivity::class.java.name, request.intent.component!!.className)
        val picked = image(dcim, "beach.png", 48, Color.GREEN)
        shadowOf(trip).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(MediaPickerActivity.EXTRA_RESULT, arrayListOf(picked.model())))
        val list = trip.findViewById<RecyclerView>(R.id.list1)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.GONE, empty.visibility)
        // Adding a picture also sets RESULT_OK on the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(trip).resultCode)

        // A new screen with the same title lists the picture again, so it was stored, not only
        // held by the first screen's list.
        val again = open(PicActivity::class.java, Intent(app, PicActivity::class.java).putExtra("title", "Trip"))
        val kept = again.findViewById<RecyclerView>(R.id.list1)
        assertEquals(1, kept.adapter!!.itemCount)
        kept.click(0)
        assertEquals(picked.path, shadowOf(again).nextStartedActivity.getStringExtra("image")) // the preview is opened on the picture
        val other = open(PicActivity::class.java, Intent(app, PicActivity::class.java).putExtra("title", "Home"))
        assertEquals(0, other.findViewById<RecyclerView>(R.id.list1).adapter!!.itemCount)
    }

    @Test
    fun picLocalListsTheDevicePictures() {
        val first = image(dcim, "a.png", 48, Color.RED)
        FakeMediaStore.install(first, image(dcim, "b.png", 48, Color.BLUE))
        val screen = open(PicLocalActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.list1)
        // The pictures arrive from the media store after creation, hence the wait for both.
        waitUntil("the pictures") { list.adapter!!.itemCount == 2 }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.empty_view).visibility)
        list.click(0)
        assertEquals(first.path, shadowOf(screen).nextStartedActivity.getStringExtra("image")) // the preview is opened on the picture
    }

    @Test
    fun feedbackSubmitThanksAndCloses() {
        val screen = open(FeedbackActivity::class.java)
        screen.findViewById<View>(R.id.submit).performClick()
        // Submit with nothing typed still thanks the user with a toast and finishes the screen.
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theOtherPrivacyGateGoesOnToTheLauncherOnceAccepted() {
        // The LuckyPrivacy preferences are cleared so the gate shows its dialog; the positive
        // button accepts.
        app.getSharedPreferences("LuckyPrivacy", 0).edit().clear().commit()
        val gate = open(StartActivity::class.java)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        assertEquals(LauncherActivity::class.java.name, shadowOf(gate).nextStartedActivity.component!!.className)
        assertTrue(gate.isFinishing)
    }
}
