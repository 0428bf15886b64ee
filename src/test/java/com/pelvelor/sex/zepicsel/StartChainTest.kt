/*
 * Robolectric tests of the app's start chain. StartActivity shows a privacy dialog; accepting goes
 * on to LauncherActivity and then MainActivity, and declining finishes StartActivity. launch
 * builds StartActivity from the package's launch intent, and startToMain accepts the dialog and
 * follows each started intent in turn. The tests also cover the version check: no prompt when the
 * server has the same version, an UpdateAppActivity prompt for a newer one, and no unhandled
 * RxJava error when the check fails.
 */
package com.pelvelor.sex.zepicsel

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.pelvelor.sex.zepicsel.activity.LauncherActivity
import com.pelvelor.sex.zepicsel.activity.MainActivity
import com.pelvelor.sex.zepicsel.activity.StartActivity
import com.pelvelor.sex.zepicsel.util.CheckVersionUtils
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import localserver.AppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import update.UpdateAppActivity

@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private lateinit var server: AppServer

    @Before
    fun startServer() {
        server = AppServer.start()
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Uses the package's real launch intent, so StartActivity gets the same action and categories
     * as a start from the home screen.
     */
    private fun launch(): StartActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
    }

    private fun privacyDialog(): Dialog {
        // The dialog can appear after setup returns, so the test waits until the latest dialog is
        // showing.
        waitUntil("the privacy dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /** Accepts the policy and follows the start chain to the main screen. */
    private fun startToMain(): MainActivity {
        val start = launch()
        privacyDialog().findViewById<android.view.View>(R.id.positive).performClick()
        val launcher = start.follow(LauncherActivity::class.java)
        // LauncherActivity starts MainActivity only after some delay, so the test waits until an
        // intent is queued before following it.
        waitUntil("the main screen") { shadowOf(launcher).peekNextStartedActivity() != null }
        return launcher.follow(MainActivity::class.java)
    }

    @Test
    fun acceptingThePolicyLeadsToTheMainScreenWithThreeTabs() {
        val main = startToMain()
        assertEquals(3, main.findViewById<QMUITabSegment>(R.id.tabs).tabCount)
        // The config query has already reached the server by the time the main screen exists.
        assertTrue(server.requests.contains("api/queryConfigByKey"))
        // the server has this version: the update check shows nothing
        waitUntil("the update check") { server.requests.contains("api/appIsRenew") }
        // The update check's reply arrives off the test thread. The test waits, then runs the main
        // looper's pending tasks, and only then checks that nothing was started.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(main).nextStartedActivity)

        // the consent is remembered: the next start goes straight on
        val again = launch()
        waitUntil("the launcher") { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(LauncherActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNewerVersionOnTheServerShowsTheUpdateDialogOnTheMainScreen() {
        // With versionCode 352 on the server, the main screen starts UpdateAppActivity. Its
        // content extra begins with the server's version name.
        server.support.versionCode = 352
        server.support.versionName = "3.5.2"
        val main = startToMain()
        waitUntil("the update dialog") { shadowOf(main).peekNextStartedActivity() != null }
        val prompt = shadowOf(main).nextStartedActivity
        assertEquals(UpdateAppActivity::class.java.name, prompt.component!!.className)
        assertTrue(prompt.getStringExtra("content")!!.startsWith("更新版本：3.5.2"))
    }

    @Test
    fun aFailedUpdateCheckIsNoCrash() {
        val unhandled = ArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { unhandled += it } // an error no one handles would end the app
        // The next server request fails, here the appIsRenew check.
        server.failures.set(1)
        CheckVersionUtils.checkAppVersion()
        waitUntil("the update check") { server.requests.contains("api/appIsRenew") }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // Reset before the assertion, so the handler is removed even when the assertion fails.
        RxJavaPlugins.reset()
        assertEquals(listOf<Throwable>(), unhandled)
    }

    @Test
    fun decliningThePolicyClosesTheApp() {
        val start = launch()
        // Declining finishes StartActivity and starts nothing.
        privacyDialog().findViewById<android.view.View>(R.id.negtive).performClick()
        assertTrue(start.isFinishing)
        assertEquals(null, shadowOf(start).nextStartedActivity)
    }
}
