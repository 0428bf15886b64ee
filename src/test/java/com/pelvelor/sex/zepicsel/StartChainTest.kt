package com.pelvelor.sex.zepicsel

import android.app.Dialog
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.pelvelor.sex.zepicsel.activity.LauncherActivity
import com.pelvelor.sex.zepicsel.activity.MainActivity
import com.pelvelor.sex.zepicsel.activity.StartActivity
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import localserver.AppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private lateinit var server: AppServer

    @Before
    fun startServer() {
        server = AppServer.start()
    }

    @After
    fun stopServer() = server.stop()

    private fun launch(): StartActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
    }

    private fun privacyDialog(): Dialog {
        waitUntil("the privacy dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun acceptingThePolicyLeadsToTheMainScreenWithThreeTabs() {
        val start = launch()
        privacyDialog().findViewById<android.view.View>(R.id.positive).performClick()
        val launcher = start.follow(LauncherActivity::class.java)
        waitUntil("the main screen") { shadowOf(launcher).peekNextStartedActivity() != null }
        val main = launcher.follow(MainActivity::class.java)
        assertEquals(3, main.findViewById<QMUITabSegment>(R.id.tabs).tabCount)
        assertTrue(server.requests.contains("api/queryConfigByKey"))

        // the consent is remembered: the next start goes straight on
        val again = launch()
        waitUntil("the launcher") { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(LauncherActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun decliningThePolicyClosesTheApp() {
        val start = launch()
        privacyDialog().findViewById<android.view.View>(R.id.negtive).performClick()
        assertTrue(start.isFinishing)
        assertEquals(null, shadowOf(start).nextStartedActivity)
    }
}
