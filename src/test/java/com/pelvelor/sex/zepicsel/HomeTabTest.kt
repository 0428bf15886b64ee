/*
 * Robolectric test of the home tab's album list. Folders of images under appPicturesPath are shown
 * as albums with their image counts. In edit mode an album can be deleted, which stores a DelModel
 * with its name and hides it from the list. Tapping an album opens AlbumMyActivity. Each test
 * instance starts an AppServer, and stopServer stops it after the test.
 */
package com.pelvelor.sex.zepicsel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelvelor.sex.zepicsel.activity.AlbumMyActivity
import com.pelvelor.sex.zepicsel.activity.MainActivity
import com.pelvelor.sex.zepicsel.adapter.FolderAdapter
import com.pelvelor.sex.zepicsel.adapter.ImageSelectAdapter
import com.pelvelor.sex.zepicsel.entity.DelModel
import localserver.AppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A getter, so appPicturesPath is read each time root is used.
     */
    private val root get() = File(app.appPicturesPath)
    private val server = AppServer.start() // the main screen checks it for updates

    @After
    fun stopServer() = server.stop()

    @Test
    fun homeTabListsAlbumsWithCountsAndHidesADeletedOne() {
        image(File(root, "Trip"), "1.png", 20); image(File(root, "Trip"), "2.png", 20)
        image(File(root, "Food"), "1.png", 20)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recycler_folder)
        val adapter = list.adapter as FolderAdapter
        // Three entries: a leading one plus the two albums, which is why the check below uses
        // drop(1).
        waitUntil("the albums") { adapter.data.size == 3 }
        // Each album's size is the number of images in its folder.
        assertEquals(mapOf("Trip" to 2, "Food" to 1), adapter.data.drop(1).associate { it.name to it.size })

        main.findViewById<View>(R.id.topbar_home_edit).performClick()
        list.click(adapter.data.indexOfFirst { it.name == "Food" })
        // Selecting an album in edit mode shows the delete bar.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fl_delete_album).visibility)
        main.findViewById<View>(R.id.iv_delete_album).performClick()
        waitUntil("the list without Food") { adapter.data.size == 2 }
        assertEquals("Trip", adapter.data[1].name)
        // The deleted album is hidden through a stored DelModel with its name.
        assertEquals(1, LitePal.where("name = ?", "Food").find(DelModel::class.java).size)

        list.click(1)
        // follow() gives the AlbumMyActivity that the click on Trip started.
        val album = main.follow(AlbumMyActivity::class.java)
        // Three entries again: Trip's two images plus the grid's leading entry.
        waitUntil("the album's images") { (album.findViewById<RecyclerView>(R.id.recycler_album).adapter as ImageSelectAdapter).data.size == 3 }
    }
}
