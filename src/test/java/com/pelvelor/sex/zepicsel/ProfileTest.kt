/*
 * Robolectric tests of the profile side of the app: the third tab of MainActivity, MineActivity,
 * and the about, policy and personal-information screens. Before each test a local AppServer is
 * started and the user is logged out. After each test the ad flag, the debug flag and customerQq
 * are reset, because some tests change these globals. profileTab builds the main screen and
 * switches tabs. row lays out the tab's list so a row's view exists before it is clicked. opens
 * takes the next started intent and checks its target and one extra. Controllers collected in
 * screens let a test tear its screens down at the end.
 */
package com.pelvelor.sex.zepicsel

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.m7.imkfsdk.chat.ChatActivity
import com.pelvelor.sex.zepicsel.activity.AboutUsActivity
import com.pelvelor.sex.zepicsel.activity.MainActivity
import com.pelvelor.sex.zepicsel.activity.PrivacyActivity
import com.pelvelor.sex.zepicsel.activity.UserInfoCollectActivity
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.pelvelor.sex.zepicsel.ads.AdSdkHolder
import com.pelvelor.sex.zepicsel.data.AppConfig
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.loginAndVip.model.User
import com.pelvelor.sex.zepicsel.loginAndVip.ui.LoginIndexActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.MineActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.UserActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.VipActivity
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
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
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Reassigned in startServer before each test and stopped in stopServer after it.
     */
    private lateinit var server: AppServer
    /**
     * A getter, not a stored value: each access calls UserManager.getInstance() again.
     */
    private val users get() = UserManager.getInstance()
    /**
     * Test user with id "7" and loginType "1". JUnit builds a new test-class instance per test, so
     * the later apply that switches loginType to "2" only affects the test that does it.
     */
    private val alice = User().apply { id = "7"; username = "alice"; nickName = "Alice"; loginType = "1"; vipType = ""; vipDay = "0" }

    @Before
    fun startServer() {
        server = AppServer.start()
        // Every test starts logged out, so the profile shows its login entry until a test saves a
        // user.
        users.logout()
    }

    @After
    fun stopServer() {
        server.stop()
        // Restores the globals that the ads, debug and QQ tests change, so later tests see the
        // default state.
        AdConfig.adEnabled = true
        AppConfig.debugEnabled = false
        AppConfig.customerQq = ""
    }

    /** The main screen with its third tab, the profile, chosen. */
    private val screens = ArrayList<ActivityController<*>>()

    /**
     * Each call builds and fully sets up a new MainActivity and records its controller in screens.
     * Selecting index 2 posts work to the main looper, so the looper is idled before the caller
     * reads any views.
     */
    private fun profileTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup().get()
        main.findViewById<QMUITabSegment>(R.id.tabs).selectTab(2)
        shadowOf(main.mainLooper).idle()
        return main
    }

    private fun Activity.rows() = findViewById<RecyclerView>(R.id.recycler_mine)

    /** The row holding [item] (a title string or a row image), laid out. */
    @Suppress("UNCHECKED_CAST")
    private fun Activity.row(item: Int): View {
        val rows = rows()
        // A RecyclerView under Robolectric creates no view holders until it is measured and laid
        // out. Only rows that fall within these 1920 px get a holder.
        rows.measure(1080, 1920); rows.layout(0, 0, 1080, 1920)
        // The adapter's data are Int resource ids: a row's title string or its image. A row is
        // looked up by the id it currently shows.
        val adapter = rows.adapter as com.chad.library.adapter.base.BaseQuickAdapter<Int, *>
        // indexOf returns -1 for an id that is not in the data, so no holder is found and the !!
        // throws, as it also does for a row outside the laid-out height.
        return rows.findViewHolderForAdapterPosition(adapter.data.indexOf(item))!!.itemView
    }

    private fun Activity.clickRow(item: Int) = row(item).performClick()

    /**
     * nextStartedActivity removes the intent from the shadow's queue. Each call therefore checks
     * the next launch in order, and each click must be matched by exactly one call.
     */
    private fun <T : Activity> Activity.opens(type: Class<T>, extra: String? = null, value: Any? = null) {
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // assertEquals compares boxed values, so the expected type must match the extra's, for
        // example Boolean false for isBuy or Int 0 for type.
        if (extra != null) assertEquals(value, intent.extras!!.get(extra))
    }

    @Test
    fun profileTabShowsLoginEntryOrNameAndOpensEachEntry() {
        val tab = profileTab()
        val name = tab.findViewById<TextView>(R.id.tv_personal)
        // Logged out, the name field, the VIP icon and the customer-service row all lead to
        // LoginIndexActivity. Only the VIP icon passes isBuy true.
        assertEquals("登录/注册", name.text)
        name.performClick(); tab.opens(LoginIndexActivity::class.java, "isBuy", false)
        tab.findViewById<View>(R.id.iv_vip).performClick(); tab.opens(LoginIndexActivity::class.java, "isBuy", true)
        tab.clickRow(R.string.contact_customer_service); tab.opens(LoginIndexActivity::class.java, "isBuy", false)

        // Saving the user updates the name already on screen without rebuilding the tab. With
        // loginType "1" it shows the username; after the switch to "2" it shows the nickname.
        users.saveUser(alice)
        assertEquals("alice", name.text)
        users.saveUser(alice.apply { loginType = "2" })
        assertEquals("Alice", name.text)
        // Once logged in, each entry opens its own screen. The two privacy rows open the same
        // PrivacyActivity and differ only in the type extra, 0 or 1.
        name.performClick(); tab.opens(UserActivity::class.java)
        tab.findViewById<View>(R.id.iv_vip).performClick(); tab.opens(VipActivity::class.java)
        tab.clickRow(R.string.personal_center_action); tab.opens(UserActivity::class.java)
        tab.clickRow(R.string.about_action); tab.opens(AboutUsActivity::class.java)
        tab.clickRow(R.string.contact_customer_service); tab.opens(ChatActivity::class.java)
        tab.clickRow(R.string.privacy_application); tab.opens(PrivacyActivity::class.java, "type", 0)
        tab.clickRow(R.string.privacy_service); tab.opens(PrivacyActivity::class.java, "type", 1)
    }

    @Test
    fun personalisedAdsRowOnlyWithAdsAndFlipsTheSwitch() {
        AdConfig.adEnabled = false
        // With ads off the list has 5 rows; with ads on it has 6, the extra row being the
        // personalised-ads switch.
        assertEquals(5, profileTab().rows().adapter!!.itemCount)
        AdConfig.adEnabled = true
        val tab = profileTab()
        assertEquals(6, tab.rows().adapter!!.itemCount)
        assertTrue(AdSdkHolder.isNoticeOpen())
        // The row's title changes with the switch state, so the first click looks the row up by
        // its "on" title and the second by its "off" title.
        tab.clickRow(R.string.resident_personalized_recommendation_on)
        assertFalse(AdSdkHolder.isNoticeOpen())
        tab.clickRow(R.string.resident_personalized_recommendation_off)
        assertTrue(AdSdkHolder.isNoticeOpen())
    }

    @Test
    fun unreadBadgeShowsTheServersCountOnBothProfileScreens() {
        users.saveUser(alice)
        // The server's unread count is keyed by the user's id, "7", matching the saved test user.
        server.support.unread["7"] = 5
        val tab = profileTab()
        tab.clickRow(R.string.contact_customer_service); tab.opens(ChatActivity::class.java)
        // A lambda rather than a captured view, so each check lays out the list again and reads
        // the row as it is now.
        val badge = { tab.row(R.string.contact_customer_service).findViewById<TextView>(R.id.tv_badge) }
        waitUntil("the tab's badge") { badge().visibility == View.VISIBLE }
        // A count of 5 is shown as it is.
        assertEquals("5", badge().text)

        // A new count for the second screen: 120 is above 99, so the badge text becomes "99+".
        server.support.unread["7"] = 120
        val mine = Robolectric.buildActivity(MineActivity::class.java).also { screens += it }.setup().get()
        mine.clickRow(R.mipmap.icon_set_customer_service); mine.opens(ChatActivity::class.java)
        val mineBadge = { mine.row(R.mipmap.icon_set_customer_service).findViewById<TextView>(R.id.item_text) }
        waitUntil("the screen's badge") { mineBadge().visibility == View.VISIBLE }
        assertEquals("99+", mineBadge().text)
        mine.clickRow(R.mipmap.icon_set_info_collect); mine.opens(UserInfoCollectActivity::class.java)

        screens.forEach { it.pause().stop().destroy() } // leaving both screens ends their polls
        // Advances the main looper's clock by 4 seconds. A poll still scheduled after the screens
        // were destroyed would leave a nonzero next task time and fail the assertion below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    @Test
    fun personalInformationListIsBehindLoginAndOpensItsPages() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Launching while logged out sends the caller to LoginIndexActivity. After the user is
        // saved, the same launch opens the personal-information list.
        UserInfoCollectActivity.launch(caller); caller.opens(LoginIndexActivity::class.java)
        users.saveUser(alice)
        UserInfoCollectActivity.launch(caller)
        val list = caller.follow(UserInfoCollectActivity::class.java)
        // The device row opens PrivacyActivity with type 7.
        list.findViewById<View>(R.id.tvUserDevice).performClick(); list.opens(PrivacyActivity::class.java, "type", 7)
    }

    private fun about() = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()

    @Test
    fun aboutShowsTheVersionAndTheServersQqOnlyWhenDebugging() {
        assertEquals("V3.4.1", about().findViewById<TextView>(R.id.tv_app_version).text)
        // With debugging off, the customer-service line is hidden. Each about() call builds a new
        // screen, so every check reads the current globals.
        assertEquals(View.GONE, about().findViewById<View>(R.id.tv_customer_service).visibility)
        // The server answers the customerQq config key with this map. fetchCustomerQq stores the
        // qq value in AppConfig.customerQq, which a newly built about screen shows once debugging
        // is on.
        server.configs["customerQq"] = mapOf("qq" to "12345")
        AppConfig.debugEnabled = true
        AppConfig.fetchCustomerQq()
        waitUntil("the QQ") { AppConfig.customerQq == "12345" }
        assertEquals("客服QQ: 12345", about().findViewById<TextView>(R.id.tv_customer_service).text)
    }

    /**
     * Starts PrivacyActivity with the given type from a plain Activity and follows the started
     * intent. It then waits until the page's WebView has loaded a URL and returns that URL.
     */
    private fun policy(type: Int): String? {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        PrivacyActivity.launch(caller, type)
        val page = caller.follow(PrivacyActivity::class.java)
        val webView = shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView))
        waitUntil("the page") { webView.lastLoadedUrl != null }
        return webView.lastLoadedUrl
    }

    @Test
    fun policyTypeZeroLoadsTheServersPageAndTheOthersTheirAssets() {
        // Type 0 loads the server's privacy page with the channelId query.
        assertEquals(server.baseUrl() + "m/privacy.html?channelId=8", policy(0))
        // With server.failures set to 1, type 0 loads the bundled privacy asset instead. Types 1
        // and 2 always load their own bundled assets.
        server.failures.set(1)
        assertEquals("file:///android_asset/privacy_policy.html", policy(0))
        assertEquals("file:///android_asset/user_agreement.html", policy(1))
        assertEquals("file:///android_asset/vip.html", policy(2))
    }
}
