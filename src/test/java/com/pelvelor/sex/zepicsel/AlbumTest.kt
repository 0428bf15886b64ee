/*
 * Robolectric tests of an album's image grid, the image preview and the media picker. Images are
 * PNGs written under appPicturesPath or DCIM, and FakeMediaStore serves them as media rows. The
 * album test adds a copy of a picked image, sorts by size both ways and deletes one image in
 * select mode. The preview test deletes an image, then shares through the FileProvider. The picker
 * test checks the minimum count and the order of the returned paths. Menu choices go through
 * clickMenu, and dialog buttons through actions().
 */
package com.pelvelor.sex.zepicsel

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.activity.MediaPickerActivity
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.pelvelor.sex.zepicsel.activity.AlbumMyActivity
import com.pelvelor.sex.zepicsel.activity.ImgPreviewActivity
import com.pelvelor.sex.zepicsel.adapter.ImageSelectAdapter
import com.pelvelor.sex.zepicsel.adapter.UrlImageAdapter
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.qmuiteam.qmui.layout.QMUIButton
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
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AlbumTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A getter, so appPicturesPath is read each time root is used.
     */
    private val root get() = File(app.appPicturesPath)

    /**
     * Granted before each test, so the picker and the album can read images.
     */
    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)

    // the dialog's action buttons, in order
    private fun Dialog.actions() = window!!.decorView.all().filterIsInstance<QMUIButton>()

    /**
     * Clicks the anchor, then an item inside the popup window that the click just showed.
     */
    private fun clickMenu(activity: Activity, anchorId: Int, itemId: Int) {
        activity.findViewById<View>(anchorId).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(itemId).performClick()
    }

    @Test
    fun albumAddsAPickedCopyDeletesAndSortsBySize() {
        val folder = File(root, "Trip")
        val small = image(folder, "small.png", 10)
        val big = image(folder, "big.png", 300)
        val picked = image(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "picked.png", 100)
        FakeMediaStore.install(picked)
        val model = FolderModel().apply { name = "Trip"; img = folder.path }
        // The album screen gets the FolderModel as a Parcelable "Model" extra naming the folder.
        val album = Robolectric.buildActivity(AlbumMyActivity::class.java, Intent(app, AlbumMyActivity::class.java).putExtra("Model", model as android.os.Parcelable)).setup().get()
        val list = album.findViewById<RecyclerView>(R.id.recycler_album)
        val adapter = list.adapter as ImageSelectAdapter
        // The grid holds one more entry than the folder's two images; the checks below use drop(1)
        // to skip it.
        waitUntil("the images") { adapter.data.size == 3 }

        // add: item 0 opens the picker; the pick is copied into the folder
        list.click(0)
        // The picker is started for a result; the test waits until the album has asked for it.
        waitUntil("the picker") { shadowOf(album).peekNextStartedActivityForResult() != null }
        val request = shadowOf(album).nextStartedActivityForResult
        assertEquals(MediaPickerActivity::class.java.name, request.intent.component!!.className)
        // The picker is built from the album's own request, its first row is selected and
        // confirmed, and its result is handed back to the album.
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java, request.intent).setup().get()
        picker.toggle(0)
        picker.confirm()
        shadowOf(album).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitUntil("the copy") { adapter.data.size == 4 }
        // The pick is copied into the folder, and the original stays in DCIM.
        assertTrue(File(folder, "picked.png").exists() && picked.exists())

        clickMenu(album, 2131231808, R.id.tv_menu_size_desc)
        waitUntil("the size order") { adapter.data[1] == big.path }
        // Descending by size gives big, picked, small, matching the 300, 100 and 10 passed to
        // image().
        assertEquals(listOf(big.path, File(folder, "picked.png").path, small.path), adapter.data.drop(1))

        clickMenu(album, 2131231808, R.id.tv_menu_picker)
        // The view with this raw id appears only in select mode.
        waitUntil("select mode") { album.findViewById<View?>(2131231807) != null }
        // In descending order, position 3 is small.png.
        list.click(3)
        album.findViewById<View>(R.id.qib_delete).performClick()
        // The second dialog button confirms the deletion.
        ShadowDialog.getLatestDialog().actions()[1].performClick()
        waitUntil("the deletion") { adapter.data.size == 3 }
        // The deletion removes the file from disk as well as from the grid.
        assertFalse(small.exists())
        clickMenu(album, 2131231808, R.id.tv_menu_size_asc)
        waitUntil("the size order") { adapter.data[1] != big.path }
        // Ascending by size, with small gone: picked (100) before big (300).
        assertEquals(listOf(File(folder, "picked.png").path, big.path), adapter.data.drop(1))
    }

    @Test
    fun previewDeletesAndSharesAsContentUri() {
        val a = image(File(root, "Trip"), "a.png", 20)
        val b = image(File(root, "Trip"), "b.png", 20)
        FakeMediaStore.install(a, b)
        val preview = Robolectric.buildActivity(ImgPreviewActivity::class.java,
            ImgPreviewActivity.launcher.createIntent(app, arrayListOf(a.path, b.path), 0)).setup().get()

        preview.findViewById<View>(R.id.qib_delete).performClick()
        ShadowDialog.getLatestDialog().actions()[1].performClick()
        assertFalse(a.exists())
        // Only b is left in the preview's list.
        assertEquals(listOf(b.path), (preview.findViewById<RecyclerView>(R.id.recycler_img_preview).adapter as UrlImageAdapter).data)
        // RESULT_OK tells the caller that the album changed.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)

        preview.findViewById<View>(R.id.qib_share).performClick()
        waitUntil("the share") { shadowOf(preview).peekNextStartedActivity() != null }
        // Sharing starts a chooser that wraps the send intent in EXTRA_INTENT.
        val send = shadowOf(preview).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // The stream is a content Uri under the app's FileProvider authority, not a file path.
        assertEquals("${app.packageName}.fileprovider", uri.authority)
        // Reading through the Uri gives all of b's bytes.
        assertEquals(b.length(), app.contentResolver.openInputStream(uri)!!.use { it.readBytes().size.toLong() })
    }

    @Test
    fun pickerReturnsTheSelectionAndRefusesFewerThanMin() {
        // Three DCIM images, named 1.png to 3.png.
        val images = (1..3).map { image(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "$it.png", 10) }
        FakeMediaStore.install(*images.toTypedArray())
        val contract = MediaPickerContract()
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java,
            contract.createIntent(app, MediaPickerParameter().min(2).max(3).requestCode(7))).setup().get()
        picker.toggle(1)
        picker.confirm()
        // With one photo selected, confirming does not close the picker.
        assertFalse(picker.isFinishing)
        picker.toggle(2)
        picker.confirm()
        val result = contract.parseResult(shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertTrue(result.isPicker)
        assertEquals(7, result.requestCode)
        // The result holds the two selected photos, in the order they were selected.
        assertEquals(listOf(images[1].path, images[2].path), result.data.map { it.path })
    }
}
