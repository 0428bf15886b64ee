// Stored-album screens: the list with its password sheets, grouping in an album, copying a file.
package com.pelvelor.sex.zepicsel

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huantansheng.easyphotos.EasyPhotosActivity
import com.pelvelor.sex.zepicsel.activity.CreateFolderActivity
import com.pelvelor.sex.zepicsel.activity.FileDetailActivity
import com.pelvelor.sex.zepicsel.activity.FolderDetailActivity
import com.pelvelor.sex.zepicsel.activity.FolderListActivity
import com.pelvelor.sex.zepicsel.entity.FileModel
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.pelvelor.sex.zepicsel.loginAndVip.ui.VipCenterActivity
import com.pelvelor.sex.zepicsel.view.DeleteView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StoredAlbumScreensTest {
    /**
     * The test application is App, which the stored-album screens run under.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Creates the album's directory under filesDir and saves a FolderModel row through LitePal.
     * Elsewhere in these tests, type "1" is the password album and "2" the normal one.
     */
    private fun album(name: String, type: String, password: String? = null) = FolderModel().also {
        it.name = name; it.type = type; it.password = password
        it.path = File(app.filesDir, name).apply { mkdirs() }.path
        it.save()
    }

    /**
     * Writes the file's own name as its contents, so a copy can be checked by reading its text
     * back.
     */
    private fun photo(folder: FolderModel, name: String) = FileModel().also {
        it.name = name; it.pid = folder.id; it.type = "image/jpeg"
        it.path = File(folder.path, name).apply { writeText(name) }.path
        it.save()
    }

    /**
     * Every FileModel whose pid column equals the folder's id.
     */
    private fun filesIn(folder: FolderModel) = LitePal.where("pid=?", folder.id.toString()).find(FileModel::class.java)

    /** The item view at this adapter position, after a layout pass. */
    private fun RecyclerView.item(position: Int): View {
        // Idles first so adapter updates posted to the main looper are applied. The exact
        // 1080×4000 pass then gives each item of these short lists a holder.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The password sheets are dialogs, so their fields are looked up in the latest shown dialog.
     */
    private fun sheet(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    @Test
    fun aPasswordAlbumOpensOnlyWithItsPasswordWhichTheSheetCanChange() {
        val normal = album("旅行", "2")
        val secret = album("私密", "1", "1234")
        val list = Robolectric.buildActivity(FolderListActivity::class.java).setup().get()
        val recy = list.findViewById<RecyclerView>(R.id.recy)
        assertEquals(3, recy.adapter!!.itemCount) // both albums and the "add" tile

        // Rows are in save order, with the add tile last: position 0 is the normal album, 1 the
        // password album, 2 the add tile.
        recy.item(2).performClick()
        assertEquals(CreateFolderActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        recy.item(0).performClick()
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(normal.id, (opened.getSerializableExtra("folderModel") as FolderModel).id)

        // A wrong password shows a toast and starts nothing.
        recy.item(1).performClick()
        (sheet(R.id.et_check_password) as EditText).setText("0000")
        sheet(R.id.iv_check_password_sure).performClick()
        assertEquals("密码不正确！", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(list).nextStartedActivity)

        // The update sheet asks for the old password and the new one twice. Confirming writes the
        // new password to the database right away.
        sheet(R.id.qtv_check_password_update).performClick()
        (sheet(R.id.et_update_password) as EditText).setText("1234")
        (sheet(R.id.et_update_password1) as EditText).setText("abcd")
        (sheet(R.id.et_update_password2) as EditText).setText("abcd")
        sheet(R.id.iv_update_password_sure).performClick()
        assertEquals("abcd", LitePal.find(FolderModel::class.java, secret.id).password)

        // The changed password now opens the album.
        recy.item(1).performClick()
        (sheet(R.id.et_check_password) as EditText).setText("abcd")
        sheet(R.id.iv_check_password_sure).performClick()
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(FolderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(secret.id, (detail.getSerializableExtra("folderModel") as FolderModel).id)
    }

    @Test
    fun twoAddedPhotosAreGroupedUnderTheirDateAndAFreeUserAddsOnlyToAnEmptyAlbum() {
        // Each file's last-modified time is set from the given local time, so the two photos are
        // hours apart on the same day.
        val taken = { name: String, time: String -> File(app.cacheDir, name).apply { writeText(name)
            setLastModified(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(time)!!.time) } }
        FakeMediaStore.install(taken("a.jpg", "2024-03-05 09:00"), taken("b.jpg", "2024-03-05 18:00"))
        val folder = album("旅行", "2")
        val intent = Intent(app, FolderDetailActivity::class.java).putExtra("folderModel", folder as Serializable)
        val detail = Robolectric.buildActivity(FolderDetailActivity::class.java, intent).setup().get()
        detail.findViewById<View>(R.id.to_up_im).performClick()

        val picker = detail.follow(EasyPhotosActivity::class.java)
        val grid = picker.window.decorView.find<GridView>()
        // The picker loads the device's photos asynchronously; both must be listed before they are
        // selected.
        waitUntil("the device's photos") { grid.adapter.count == 2 }
        grid.performItemClick(null, 0, 0)
        grid.performItemClick(null, 1, 1)
        // The confirm button is found by the start of its text.
        picker.window.decorView.find<TextView> { it.text.startsWith("完成") }.performClick()

        val recy = detail.findViewById<RecyclerView>(R.id.recy)
        waitUntil("the grouped files") { recy.adapter!!.itemCount == 4 } // header, two photos, footer
        // The header shows year and month only.
        assertEquals("2024年 03月", (recy.item(0) as TextView).text.toString())
        // b.jpg was taken at 18:00 and a.jpg at 09:00, so by the time field b.jpg is newer. The
        // second assertion shows each stored copy kept its source file's contents.
        assertEquals(listOf("b.jpg", "a.jpg"), filesIn(folder).sortedByDescending { it.time }.map { it.name })
        assertTrue(filesIn(folder).all { File(it.path!!).readText() == it.name })

        Thread.sleep(250)
        detail.findViewById<View>(R.id.to_up_im).performClick() // not VIP, album not empty: an ad, no picker
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(shadowOf(detail).nextStartedActivity)
        // Still the two files from the first add.
        assertEquals(2, filesIn(folder).size)
    }

    @Test
    fun aFreeUserCopiesAFileOnlyIntoAnEmptyAlbumAndIsOfferedVipForTheOthers() {
        val source = album("旅行", "2")
        val file = photo(source, "a.jpg")
        val full = album("家人", "2").also { photo(it, "x.jpg") }
        val empty = album("风景", "2")
        val intent = Intent(app, FileDetailActivity::class.java).putExtra("fileModel", file as Serializable)
        val detail = Robolectric.buildActivity(FileDetailActivity::class.java, intent).setup().get()

        // Opens the album chooser, taps a row, checks that the row's mark now shows
        // R.mipmap.select, then saves.
        fun copyTo(position: Int) {
            Thread.sleep(250)
            detail.findViewById<View>(R.id.to_add_folder).performClick()
            detail.findViewById<RecyclerView>(R.id.recy).item(position).performClick()
            val mark = detail.findViewById<RecyclerView>(R.id.recy).item(position).findViewById<ImageView>(R.id.select)
            assertEquals(R.mipmap.select, shadowOf(mark.drawable).createdFromResId) // beside the cover
            detail.findViewById<View>(R.id.to_save).performClick()
        }
        copyTo(2) // the albums of type "2": 旅行, 家人, 风景
        // The copy finishes asynchronously. It lands under the target album's path with the same
        // name and contents.
        waitUntil("the copy") { filesIn(empty).isNotEmpty() }
        assertEquals(File(empty.path, "a.jpg").path, filesIn(empty)[0].path)
        assertEquals("a.jpg", File(empty.path, "a.jpg").readText())

        // Position 1 holds one file already. A free user gets the VIP dialog instead of a copy, so
        // the album keeps 1 file.
        copyTo(1)
        waitUntil("the VIP offer") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(1, filesIn(full).size)
        // The dialog's button with that text opens VipCenterActivity.
        ShadowDialog.getLatestDialog().window!!.decorView.find<TextView> { it.text == "开通会员" }.performClick()
        assertEquals(VipCenterActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFileDeletedOnItsDetailScreenLeavesTheDiskAndTheAlbum() {
        val folder = album("旅行", "2")
        val file = photo(folder, "a.jpg")
        val intent = Intent(app, FileDetailActivity::class.java).putExtra("fileModel", file as Serializable)
        val detail = Robolectric.buildActivity(FileDetailActivity::class.java, intent).setup().get()
        detail.findViewById<View>(R.id.to_delete).performClick()
        // The confirm view is a DeleteView added to the screen's window, and its action view
        // confirms.
        detail.window.decorView.find<DeleteView>().findViewById<View>(R.id.action).performClick()
        assertTrue(detail.isFinishing)
        // Deleting removes both the file on disk and its row, then finishes the screen.
        assertFalse(File(file.path!!).exists())
        assertTrue(filesIn(folder).isEmpty())
        assertTrue(ShadowLog.getLogsForTag("EventBus").none { it.type == android.util.Log.ERROR }) // the screen took its own 10002 event
    }

    /**
     * Searches the whole view tree for the first view of type T that passes test. first throws
     * NoSuchElementException when no view matches.
     */
    private inline fun <reified T : View> View.find(crossinline test: (T) -> Boolean = { true }): T =
        all().filterIsInstance<T>().first { test(it) }
}
