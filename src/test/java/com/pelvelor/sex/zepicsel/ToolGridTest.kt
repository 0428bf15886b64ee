/*
 * Checks that tapping items in ToolFragment's tools grid starts the expected activities. The test
 * hosts the fragment in a bare FragmentActivity, taps grid positions 0, 2 and 3 in turn, and reads
 * each started intent from the host's shadow. Position 3 goes through MediaPickerActivity; the
 * picker's result is fed back to the host before the host's next started activity is checked.
 * Every controller built is kept in opened so that the @After method can tear it down.
 */
package com.pelvelor.sex.zepicsel

import android.Manifest
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.activity.MediaPickerActivity
import com.pelvelor.sex.zepicsel.activity.AlbumMusicActivity
import com.pelvelor.sex.zepicsel.activity.CleanListActivity
import com.pelvelor.sex.zepicsel.activity.photo.ImageProcessActivity
import com.pelvelor.sex.zepicsel.fragment.ToolFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The tools grid: each item opens its screen (through the picker where it picks first). */
@RunWith(RobolectricTestRunner::class)
class ToolGridTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Controllers built during the test. close() pauses, stops and destroys them in the order they
     * were added, so the host goes before the picker.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()

    @After
    fun close() = opened.forEach { it.pause().stop().destroy() }

    @Test
    fun eachItemOpensItsScreen() {
        // Two 8x8 PNGs in the cache dir, installed through FakeMediaStore, give the picker two
        // entries to select. Image reading is granted before the fragment is added.
        val pictures = (1..2).map { n -> image(app.cacheDir, "p$n.png", 8) }
        FakeMediaStore.install(*pictures.toTypedArray())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened.add(it) }.get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ToolFragment()).commitNow()
        val grid = host.findViewById<RecyclerView>(R.id.recy)
        // Positions up to 3 are clicked below, so the wait runs the main looper until position 3
        // has a view holder.
        waitUntil("the grid") { grid.findViewHolderForAdapterPosition(3) != null }
        fun click(position: Int) = grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

        click(0)
        assertEquals(ImageProcessActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        click(2)
        assertEquals(CleanListActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        click(3)
        // Position 3 starts the picker for a result, so the request is read with
        // nextStartedActivityForResult. Its intent builds the picker. After two picks the picker's
        // result code and intent are handed back through receiveResult, and only then must the
        // host start AlbumMusicActivity.
        val request = shadowOf(host).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java, request.intent).setup().also { opened.add(it) }.get()
        picker.toggle(0)
        picker.toggle(1)
        picker.confirm()
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val movie = shadowOf(host).nextStartedActivity
        assertEquals(AlbumMusicActivity::class.java.name, movie.component!!.className)
    }
}
