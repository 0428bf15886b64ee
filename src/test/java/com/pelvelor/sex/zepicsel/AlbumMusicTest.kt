/*
 * Robolectric tests of the photo-music screen, opened the way the tools grid does it: photos are
 * picked in MediaPickerActivity, then AlbumMusicActivity.start gets the picked paths. The photos
 * are plain-colour PNGs in the public DCIM folder, served through FakeMediaStore. The first test
 * follows playback through the seek bar and the preview's centre colour, then tries a filter and a
 * ratio. The second test changes the transition and the track, then checks that the video written
 * after the ad ends with the track's bytes. The one screen built per test is kept in opened and
 * destroyed afterwards.
 */
package com.pelvelor.sex.zepicsel

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.activity.MediaPickerActivity
import com.doris.media.picker.result.contract.MediaPickerContract
import com.pelvelor.sex.zepicsel.activity.AlbumMusicActivity
import com.pelvelor.sex.zepicsel.ads.AdSdkHolder
import com.hw.photomovie.render.GLTextureView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumMusicTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * The public DCIM folder, where the photos to pick are written.
     */
    private val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    /**
     * Set by openFromTools; every test calls it before close() runs, otherwise close() would throw
     * on the uninitialised property.
     */
    private lateinit var opened: ActivityController<AlbumMusicActivity>

    /**
     * Granted before any screen is built, so the picker can read the images.
     */
    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)

    @After
    fun close() {
        opened.destroy() // one screen at a time waits for the ad's close
    }

    /** The tools grid's 4th item: the picker for 2-20 photos, then the screen started with the picked paths as ToolFragment does. */
    private fun openFromTools(vararg photos: File): AlbumMusicActivity {
        // Registered before the picker opens, so its query returns these files.
        FakeMediaStore.install(*photos)
        val contract = MediaPickerContract()
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java,
            contract.createIntent(app, app.mediaPickerParameter.min(2).max(20).requestCode(2131558551))).setup().get()
        // Selects each photo by its index in the list.
        photos.indices.forEach { picker.toggle(it) }
        picker.confirm()
        // parseResult turns the picker's result code and intent into the result checked below.
        val result = contract.parseResult(shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(2131558551, result.requestCode)
        // A plain Activity acts as the caller, so the intent that start() sends can be captured
        // without launching anything.
        val tools = Robolectric.buildActivity(Activity::class.java).setup().get()
        AlbumMusicActivity.start(tools, result.pathData)
        // The screen is then built from this exact intent, so it gets the extras that start() put
        // in.
        val started = shadowOf(tools).nextStartedActivity
        assertEquals(AlbumMusicActivity::class.java.name, started.component!!.className)
        opened = Robolectric.buildActivity(AlbumMusicActivity::class.java, started).setup()
        return opened.get()
    }

    @Test
    fun pickedPhotosArePreparedAndPlayedInTurn() {
        val screen = openFromTools(image(dcim, "red.png", 64, Color.RED), image(dcim, "blue.png", 64, Color.BLUE))
        val seek = screen.findViewById<SeekBar>(R.id.seklight)
        val preview = screen.findViewById<GLTextureView>(R.id.gl_texture)
        // Playback has begun once the seek bar moves.
        waitUntil("playback") { seek.progress > 0 }
        // The qibbf view stays hidden while the movie plays and appears when it ends.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.qibbf).visibility)
        // The red photo comes first, then the blue one: the photos play in the order they were
        // picked.
        assertEquals(Color.RED, centreColour(preview))
        waitUntil("the second photo") { centreColour(preview) == Color.BLUE }
        waitUntil("the end") { screen.findViewById<View>(R.id.qibbf).visibility == View.VISIBLE }
        // At the end the seek bar sits at its maximum.
        assertEquals(seek.max, seek.progress)

        screen.findViewById<View>(R.id.qib_filter).performClick()
        screen.findViewById<RecyclerView>(R.id.recycler_filter).click(1) // 黑白: prepared and played again, in grey
        // Grey means the red and blue channels are equal; the check that red is above zero rules
        // out a black frame.
        waitUntil("the grey replay") { centreColour(preview).let { Color.red(it) == Color.blue(it) && Color.red(it) > 0 } }
        screen.findViewById<View>(R.id.qib_ratio).performClick()
        screen.findViewById<RecyclerView>(R.id.recycler_ratio).click(2) // 16:9
        // For 16:9 the height is width × 9 / 16, so a width of 320 gives 180.
        assertEquals(preview.layoutParams.width * 9 / 16, preview.layoutParams.height)
    }

    @Test
    fun chosenTrackAndTransitionGoIntoTheVideoExportedAfterTheAd() {
        val screen = openFromTools(image(dcim, "one.png", 64, Color.GREEN), image(dcim, "two.png", 64, Color.YELLOW))
        val seek = screen.findViewById<SeekBar>(R.id.seklight)
        waitUntil("playback") { seek.progress > 0 }
        // The movie's length is kept so the test can see when the transition change builds a new
        // movie.
        val length = seek.max

        screen.findViewById<View>(R.id.qib_turn).performClick()
        screen.findViewById<RecyclerView>(R.id.recycler_turn).click(3) // 分屏进入
        // A new movie has a different length and restarts playback.
        waitUntil("the new movie") { seek.max != length && seek.progress > 0 }

        screen.findViewById<View>(R.id.qib_music).performClick()
        screen.findViewById<RecyclerView>(R.id.recycler_music).click(1)
        // The track's bytes as shipped in assets, compared first with the copy and then with the
        // end of the video.
        val track = app.assets.open("music/music01.wav").readBytes()
        val copy = File(app.audioPath, "music01.wav")
        // The chosen track is copied into audioPath; the test waits until the copy has the full
        // size.
        waitUntil("the track's copy") { copy.exists() && copy.length() == track.size.toLong() }

        // Ads are switched on only here, so the steps before were not gated.
        adsOn()
        waitUntil("the ad SDK") { AdSdkHolder.isReady() }
        screen.findViewById<View>(R.drawable.ic_back_go).performClick() // 完成
        val movies = File(app.videoPath)
        // A second of main-looper time passes while the ad stays up, and no video is written
        // during it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(movies.listFiles().isNullOrEmpty()) // the ad is still on
        // The export runs when the ad closes and then finishes the screen.
        waitUntil("the export") { screen.isFinishing }
        val video = movies.listFiles()!!.single()
        assertTrue(video.length() > track.size)
        // One video, longer than the track, whose last bytes are the track itself.
        assertArrayEquals(track, video.readBytes().takeLast(track.size).toByteArray())
    }
}
