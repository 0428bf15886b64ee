// Stored albums: creating, renaming, changing the password, and the album tabs grouping files by date.
package com.pelvelor.sex.zepicsel

import android.Manifest
import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.pelvelor.sex.zepicsel.activity.CreateFolderActivity
import com.pelvelor.sex.zepicsel.activity.EditFolderActivity
import com.pelvelor.sex.zepicsel.activity.FolderListActivity
import com.pelvelor.sex.zepicsel.activity.ResetPassActivity
import com.pelvelor.sex.zepicsel.entity.FileModel
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.pelvelor.sex.zepicsel.fragment.MediasRepository
import com.pelvelor.sex.zepicsel.fragment.MediasViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StoredAlbumTest {
    private val app = RuntimeEnvironment.getApplication() as App

    /** Fills CreateFolderActivity (name, type row, passwords, a camera cover) and taps "create". */
    private fun fillNewAlbum(name: String, typeRow: Int, pass1: String, pass2: String): CreateFolderActivity {
        // Camera and storage permissions are granted up front for the camera-cover step at to_cam.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val create = Robolectric.buildActivity(CreateFolderActivity::class.java).setup().get()
        // The name is entered in name_ed and confirmed with action, then the folder_name label
        // shows it.
        create.click(R.id.folder_name)
        create.type(R.id.name_ed, name)
        create.click(R.id.action)
        // Opens the type chooser and taps the given row: nor_rl for a normal album, pass_rl for a
        // password one.
        create.click(R.id.select_fl_rl)
        create.click(typeRow)
        create.type(R.id.pass1, pass1)
        create.type(R.id.pass2, pass2)
        create.click(R.id.to_up_im)
        create.click(R.id.to_cam)
        create.click(R.id.to_create)
        return create
    }

    /** The names the album list shows, the "add" tile's empty one last. */
    private fun FolderListActivity.names() = adapter.data.map { it.name }

    @Test
    fun createsANormalAndAPasswordAlbumAndRefusesPasswordsThatDiffer() {
        val list = Robolectric.buildActivity(FolderListActivity::class.java).setup().get()
        // Different passwords show a toast and keep the screen open.
        val differ = fillNewAlbum("私密", R.id.pass_rl, "1234", "4321")
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast())
        assertFalse(differ.isFinishing)

        val normal = fillNewAlbum("旅行", R.id.nor_rl, "", "")
        val secret = fillNewAlbum("私密", R.id.pass_rl, "1234", "1234")
        // Saving finishes the screens asynchronously, so the test waits for both.
        waitUntil("both albums saved") { normal.isFinishing && secret.isFinishing }
        // id>0 matches every stored album.
        val albums = LitePal.select().where("id>?", "0").find(FolderModel::class.java).associateBy { it.name }
        assertEquals(setOf("旅行", "私密"), albums.keys)
        assertEquals("2", albums["旅行"]!!.type)
        assertEquals("1", albums["私密"]!!.type)
        assertEquals("1234", albums["私密"]!!.password)
        // Each album gets a cover file ending in ".jpg.p" and a path.
        assertTrue(albums.values.all { it.cover!!.endsWith(".jpg.p") && it.path != null })
        // The list screen was already open, yet it shows both new albums in creation order, with
        // the add tile's empty name last.
        assertEquals(listOf("旅行", "私密", ""), list.names())
    }

    @Test
    fun renamesAnAlbumAndChangesItsPasswordOnlyWithTheOldOne() {
        val folder = FolderModel().apply { name = "旧名"; type = "1"; password = "1234"; path = app.filesDir.path }
        folder.save()
        val list = Robolectric.buildActivity(FolderListActivity::class.java).setup().get()
        val intent = Intent(app, EditFolderActivity::class.java).putExtra("folderModel", folder as Serializable)
        val editor = Robolectric.buildActivity(EditFolderActivity::class.java, intent).setup()
        val edit = editor.get()
        edit.click(R.id.folder_name)
        edit.type(R.id.name_ed, "新名")
        edit.click(R.id.action)
        // A rename updates the label and the stored row at once.
        assertEquals("新名", edit.findViewById<TextView>(R.id.folder_name).text.toString())
        assertEquals("新名", LitePal.find(FolderModel::class.java, folder.id).name)

        edit.click(R.id.pass_set_rl)
        val reset = edit.follow(ResetPassActivity::class.java)
        reset.type(R.id.pass_tv, "0000")
        reset.type(R.id.pass1, "5678")
        reset.type(R.id.pass2, "5678")
        reset.click(R.id.action)
        // A wrong old password shows a toast and keeps the password unchanged.
        assertEquals("输入的密码不正确", ShadowToast.getTextOfLatestToast())
        Thread.sleep(250) // the button ignores a second tap within 200 ms
        reset.type(R.id.pass_tv, "1234")
        reset.click(R.id.action)
        assertTrue(reset.isFinishing)
        assertEquals("5678", LitePal.find(FolderModel::class.java, folder.id).password)
        // Destroying the editor returns to the list, which by then shows the new name.
        editor.pause().stop().destroy()
        assertEquals(listOf("新名", ""), list.names())
    }

    @Test
    fun theAlbumTabsLoadAllFilesPhotosOrVideosGroupedUnderTheirDate() {
        // Converts a local time to epoch seconds, the unit these FileModel times are given in.
        val seconds = { date: String -> SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(date)!!.time / 1000 }
        val files = listOf(
            FileModel().apply { name = "a"; type = "image/jpeg"; time = seconds("2024-03-05 09:00") },
            FileModel().apply { name = "b"; type = "image/png"; time = seconds("2024-03-05 18:00") },
            FileModel().apply { name = "c"; type = "video/mp4"; time = seconds("2024-04-01 12:00") })
        val viewModel = MediasViewModel(MediasRepository())
        fun load(tab: String): List<Pair<String, List<String?>>> {
            // Cleared first, so the wait passes only on this load's result and not on the previous
            // tab's.
            viewModel.fileModelsLiveData.value = null
            viewModel.getFileModelMedia("yyyy年 MM月dd日", tab, files)
            waitUntil("tab $tab") { viewModel.fileModelsLiveData.value != null }
            return viewModel.fileModelsLiveData.value!!.map { it.headerTitle to it.children.map { f -> f.name } }
        }
        // Tab "1" groups every file, "2" only the images (jpeg and png) and "3" only the video.
        // Groups and the files inside them run newest first, so b (18:00) comes before a (09:00).
        // Headers follow the pattern passed to getFileModelMedia.
        assertEquals(listOf("2024年 04月01日" to listOf("c"), "2024年 03月05日" to listOf("b", "a")), load("1"))
        assertEquals(listOf("2024年 03月05日" to listOf("b", "a")), load("2"))
        assertEquals(listOf("2024年 04月01日" to listOf("c")), load("3"))
    }
}
