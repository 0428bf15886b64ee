/*
 * Runs the start chain once with native graphics so views really draw, waiting at each step for
 * the screen to be ready. snap renders an activity's decor view into an ARGB_8888 bitmap and
 * writes it as a PNG. The privacy dialog is drawn on its own because it lives in a separate
 * window.
 */
package com.pelvelor.sex.zepicsel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.RuntimeEnvironment
import com.pelvelor.sex.zepicsel.activity.LauncherActivity
import com.pelvelor.sex.zepicsel.activity.MainActivity
import com.pelvelor.sex.zepicsel.activity.StartActivity
import localserver.AppServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command: the host's part only. Starts the server replacement, launches the app
 * from its launcher intent, accepts the privacy dialog and follows the start chain to MainActivity,
 * saving a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    /**
     * The bitmap takes the decor view's current size. createBitmap throws for a zero width or
     * height, so a screen must be laid out before it is snapped.
     */
    private fun snap(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // FileOutputStream fails when target/ does not exist, so the directory must be there
        // before the test runs.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/$name.png")
    }

    @Test
    fun start() {
        val server = AppServer.start()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val start = Robolectric.buildActivity(StartActivity::class.java, launch).setup().get()
        waitUntil("the privacy dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        snap(start, "1-start")
        val dialog = ShadowDialog.getLatestDialog()
        // A dialog has its own window, so the activity's decor view does not contain it and snap
        // cannot be used for it.
        val dialogView = dialog.window!!.decorView
        val bitmap = Bitmap.createBitmap(dialogView.width, dialogView.height, Bitmap.Config.ARGB_8888)
        dialogView.draw(Canvas(bitmap))
        File("target/2-privacy-dialog.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        dialog.findViewById<android.view.View>(R.id.positive).performClick()
        val launcher = start.follow(LauncherActivity::class.java)
        snap(launcher, "3-launcher")
        waitUntil("the main screen") { shadowOf(launcher).peekNextStartedActivity() != null }
        val main = launcher.follow(MainActivity::class.java)
        // The main screen may not be laid out yet when it is followed; snapping it at width 0
        // would throw.
        waitUntil("the main screen's layout") { main.window.decorView.width > 0 }
        snap(main, "4-main")
        server.stop()
    }
}
