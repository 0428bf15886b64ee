/*
 * Exercises AlbumPrivateActivity's photo and video pages. Importing through MediaPickerActivity
 * moves files into the private folders, and sorting reorders the page's ImageSelectAdapter. Moving
 * out copies a file back to shared storage, and sharing goes through a FileProvider uri. Each page
 * is a fragment whose RecyclerView and adapter are found by page(). adapter.data holds an add tile
 * before the files, which the click on position 0 and the drop(1) calls rely on. The activity is
 * kept in screen so close() can run its full teardown.
 */
package com.pelvelor.sex.zepicsel

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.activity.MediaPickerActivity
import com.pelvelor.sex.zepicsel.activity.AlbumPrivateActivity
import com.pelvelor.sex.zepicsel.adapter.ImageSelectAdapter
import com.pelvelor.sex.zepicsel.adapter.SelectionListener
import com.pelvelor.sex.zepicsel.fragment.PicFragment
import com.pelvelor.sex.zepicsel.fragment.VedioFragment
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PrivateAlbumTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val dcim get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)

    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

    private var screen: ActivityController<AlbumPrivateActivity>? = null

    /**
     * Kept in screen so the teardown in close() reaches it.
     */
    private fun open() = Robolectric.buildActivity(AlbumPrivateActivity::class.java, Intent(app, AlbumPrivateActivity::class.java)).setup().also { screen = it }.get()

    // the pages leave EventBus (static, shared by the tests) with the screen
    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
    }

    private fun AlbumPrivateActivity.page(type: Class<out Fragment>): Pair<RecyclerView, ImageSelectAdapter> {
        // Fragments attach after setup(); a page counts only once its view exists, since the list
        // is looked up inside that view.
        waitUntil("the pages") { supportFragmentManager.fragments.any { type.isInstance(it) && it.view != null } }
        val list = supportFragmentManager.fragments.first { type.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id.recycler_album)
        return list to list.adapter as ImageSelectAdapter
    }

    private fun menu(activity: Activity): View {
        activity.findViewById<View>(R.id.topbar_right_sort).performClick()
        // The sort button opens a PopupWindow whose content view holds the menu entries.
        return shadowOf(app).latestPopupWindow.contentView
    }

    // picks the first item the picker lists and hands the result back
    private fun pick(activity: Activity) {
        waitUntil("the picker") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java, request.intent).setup().get()
        // Selects the first listed item and confirms. The picker's own result code and intent are
        // passed back, so the screen receives what the picker produced.
        picker.toggle(0)
        picker.confirm()
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun photoImportsSortsBySizeAndMovesOut() {
        val private = File(app.privatePath)
        val small = image(private, "small.png", 10)
        val big = image(private, "big.png", 300)
        val picked = image(dcim, "picked.png", 100)
        // A file of another name in another folder, to show the import moves only the picked file.
        val unpicked = image(File(app.appPicturesPath), "unpicked.png", 5)
        FakeMediaStore.install(picked)
        val activity = open()
        val (list, adapter) = activity.page(PicFragment::class.java)
        // small, big and the add tile make 3 entries.
        waitUntil("the private photos") { adapter.data.size == 3 }

        // the add tile: past the ad gate to the picker; the pick moves into the private folder
        list.click(0)
        pick(activity)
        val copy = File(private, "picked.png")
        // The import adds the copy as a fourth entry and removes the original from DCIM.
        waitUntil("the import") { adapter.data.size == 4 }
        assertTrue(copy.exists())
        assertFalse(picked.exists())
        assertTrue(copy.path in adapter.data)
        assertTrue(unpicked.exists()) // only a file of the picked name goes

        menu(activity).findViewById<View>(R.id.tv_menu_size_desc).performClick()
        // Made at 300, 100 and 10 pixels, the files sort big, copy, small; drop(1) skips the add
        // tile.
        waitUntil("size, big first") { adapter.data.drop(1) == listOf(big.path, copy.path, small.path) }
        val sortMenu = menu(activity)
        // The reopened menu marks the active sort with the size-descending icon.
        assertEquals(View.VISIBLE, sortMenu.findViewById<View>(R.id.iv_menu_size_desc).visibility)
        sortMenu.findViewById<View>(R.id.tv_menu_size_asc).performClick()
        waitUntil("size, small first") { adapter.data.drop(1) == listOf(small.path, copy.path, big.path) }

        // long press, "move out of the private album": back to shared Pictures under its full name
        list.findViewHolderForAdapterPosition(2)!!.itemView.performLongClick()
        ShadowDialog.getLatestDialog().window!!.decorView.all().filterIsInstance<QMUIDialogMenuItemView>()[0].performClick()
        val out = File(app.picturesDirPath, "picked.png")
        // Moving out recreates the file in picturesDirPath under picked.png and deletes the
        // private copy.
        waitUntil("the move out") { out.exists() && !copy.exists() }
        assertEquals(listOf(small.path, big.path), adapter.data.drop(1))
    }

    @Test
    fun aVideoThatCannotBeCopiedOutStaysPrivate() {
        val clip = File(app.privateVideoPath, "clip.mp4").apply { writeBytes(ByteArray(10)) }
        File(app.videoPath, "clip.mp4").mkdirs() // a folder of that name: the copy fails
        val activity = open()
        activity.findViewById<View>(R.id.qib2).performClick()
        val (list, adapter) = activity.page(VedioFragment::class.java)
        waitUntil("the private video") { adapter.data.size == 2 && list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        ShadowDialog.getLatestDialog().window!!.decorView.all().filterIsInstance<QMUIDialogMenuItemView>()[0].performClick()
        assertTrue(clip.exists())
        // The failed copy leaves the list as it was: the add tile and the clip.
        assertEquals(listOf("", clip.path), adapter.data)
    }

    @Test
    fun selectAllOnAnEmptyPageSelectsNothing() = ImageSelectAdapter(object : SelectionListener {
        override fun onSelectionCountChanged(selectedCount: Int) {}
        override fun onItemClicked(position: Int) {}
    }).run { selectAll(); assertEquals(0, getSelectedCount()) }

    @Test
    fun videoImportsThroughTheMenuOfItsPage() {
        val clip = File(dcim, "clip.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096) { it.toByte() }) }
        FakeMediaStore.install(clip)
        val activity = open()
        // qib2 switches to the video page.
        activity.findViewById<View>(R.id.qib2).performClick()
        val (list, adapter) = activity.page(VedioFragment::class.java)

        // On the video page the add entry sits in the sort menu. The picker result moves the
        // 4096-byte clip into privateVideoPath.
        menu(activity).findViewById<View>(R.id.tv_menu_add).performClick()
        pick(activity)
        val copy = File(app.privateVideoPath, "clip.mp4")
        waitUntil("the import") { adapter.data.size == 2 }
        assertEquals(listOf("", copy.path), adapter.data)
        assertEquals(4096L, copy.length())
        assertFalse(clip.exists())
        // only the page shown opened a picker
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // select mode, select all, share: the private copy goes out through the FileProvider
        menu(activity).findViewById<View>(R.id.tv_menu_picker).performClick()
        waitUntil("select mode") { activity.findViewById<View?>(R.id.topbar_right_all) != null }
        activity.findViewById<View>(R.id.topbar_right_all).performClick()
        // Select all takes the clip but not the add tile.
        assertEquals(listOf(copy.path), adapter.getSelectedItems())
        (list.parent as View).findViewById<View>(R.id.qib_share).performClick()
        // The started intent wraps the send intent under EXTRA_INTENT. The stream uri must open
        // through the content resolver and yield the copy's 4096 bytes.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(copy.length(), app.contentResolver.openInputStream(uri)!!.use { it.readBytes().size.toLong() })
    }
}
