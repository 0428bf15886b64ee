/*
 * Checks how LauncherActivity turns the remote config into ad settings. Each test puts a config
 * map and flags on the local AppServer, then starts the launcher and waits for it to start
 * MainActivity. It then reads the static AdConfig and BaseAdActivity fields the launcher left
 * behind. Those fields are shared by every test, so start() resets them first. The interval is
 * reset to 120 000 ms so a test can tell whether the launcher wrote it.
 */
package com.pelvelor.sex.zepicsel

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.pelvelor.sex.zepicsel.activity.LauncherActivity
import com.pelvelor.sex.zepicsel.activity.MainActivity
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import localserver.AppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** LauncherActivity's config rules, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class LauncherConfigTest {
    private lateinit var server: AppServer

    @Before
    fun start() {
        server = AppServer.start()
        // Static ad state survives from one test to the next, so it is set here before each
        // launch. The status-0 test relies on the 120 000 ms interval staying as set.
        AdConfig.adEnabled = true
        AdConfig.adMode = 1
        AdConfig.splashAllowed = false
        BaseAdActivity.adIntervalMillis = 120_000
    }

    @After
    fun stop() = server.stop()

    /** Runs the launcher with the given config until it hands over to the main screen. */
    private fun launch(obj: Map<String, String>?, closeAd: Int = 0, vacationNormal: Int = 1) {
        // A null map stores no config, which the retry test uses when every fetch is made to fail.
        obj?.let { server.configs[""] = it }
        server.closeAd = closeAd
        server.vacationNormal = vacationNormal
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LauncherActivity::class.java)).setup().get()
        // The hand-over comes later than setup(), so the test waits for a started activity before
        // asserting it is MainActivity. Every outcome tested here, failed fetches included, must
        // end there.
        waitUntil("the main screen") { shadowOf(launcher).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }

    @Test
    fun adModeSetsTheInterval() {
        launch(mapOf("status" to "1", "adMode" to "2"))
        assertEquals(2, AdConfig.adMode)
        assertEquals(30_000, BaseAdActivity.adIntervalMillis)
        assertTrue(AdConfig.adEnabled)
    }

    @Test
    fun unknownAdModeKeepsTheDefaultMode() {
        // Mode 9 is not applied: the mode stays 1 and the interval becomes 60 000 ms, not the 120
        // 000 set in start().
        launch(mapOf("status" to "1", "adMode" to "9"), vacationNormal = 1)
        assertEquals(1, AdConfig.adMode)
        assertEquals(60_000, BaseAdActivity.adIntervalMillis)
    }

    @Test
    fun closeAdOrModeThreeClosesAds() {
        launch(mapOf("status" to "1"), closeAd = 1)
        assertFalse(AdConfig.adEnabled)
        // Re-enabled between the two launches; otherwise the second assertion would pass on the
        // first launch's result.
        AdConfig.adEnabled = true
        launch(mapOf("status" to "1", "adMode" to "3"))
        assertFalse(AdConfig.adEnabled)
    }

    @Test
    fun statusZeroForcesModeZeroAndClosesAdsForTheReviewedVersion() {
        // Status 0 overrides the requested mode 2 with 0 and leaves the interval at the 120 000 ms
        // from start().
        launch(mapOf("status" to "0", "adMode" to "2", "huawei" to "3.4.1"))
        assertEquals(0, AdConfig.adMode)
        assertEquals(120_000, BaseAdActivity.adIntervalMillis)
        assertFalse(AdConfig.adEnabled)
    }

    @Test
    fun failedFetchesAreRetriedAndTheStartGoesOn() {
        // Two failures then a success make three config requests in all, and the third answer's
        // mode 2 is applied.
        server.failures.set(2)
        launch(mapOf("status" to "1", "adMode" to "2"))
        assertEquals(3, server.requests.count { it == "api/queryConfigByKey" })
        assertEquals(2, AdConfig.adMode)

        server.requests.clear()
        // With ten failures the launcher still stops after three requests and goes on to the main
        // screen.
        server.failures.set(10)
        launch(null)
        assertEquals(3, server.requests.count { it == "api/queryConfigByKey" })
    }
}
