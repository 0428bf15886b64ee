/*
 * Robolectric tests of buying VIP against a local AppServer, with a logged-in non-VIP user saved
 * before each test. The Alipay path is driven by hand: VipActivity starts AliPayActivity for a
 * result, the test makes its WebView hand off an alipays link, answers the paid dialog and passes
 * the result code back. The server's vip part holds the goods, records each order and decides
 * whether it comes back paid.
 */
package com.pelvelor.sex.zepicsel

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.loginAndVip.model.User
import com.pelvelor.sex.zepicsel.loginAndVip.ui.AliPayActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.VipActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.VipCenterActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VipPayTest {
    private lateinit var server: AppServer

    @Before
    fun logIn() {
        // A new server for each test, so goods, orders and the paid flag do not carry over between
        // tests.
        server = AppServer.start()
        // Empty vipType and a vipDay of "0" make a logged-in user without VIP, the state each test
        // checks VIP against.
        UserManager.getInstance().saveUser(User().apply { id = "7"; username = "13800000000"; vipType = ""; vipDay = "0" })
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Taps a view inside the dialog shown most recently, such as the terms, paid or close buttons.
     */
    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** Buys on VipActivity by Alipay; back from the Alipay app the user says "paid"; returns the screen. */
    private fun buyOnVipScreenSayingPaid(): VipActivity {
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        // The goods come from the server asynchronously, so the tap waits until the list has rows.
        waitUntil("the goods") { vip.findViewById<RecyclerView>(R.id.rvVipConfig).adapter!!.itemCount > 0 }
        vip.findViewById<View>(R.id.openVip).performClick()
        click(R.id.tvOpenVip) // the purchase terms are agreed first
        // Robolectric starts no activity by itself; the request stays queued on the shadow, and
        // its intent is used to build AliPayActivity by hand.
        waitUntil("the order page") { shadowOf(vip).peekNextStartedActivityForResult() != null }
        val request = shadowOf(vip).nextStartedActivityForResult
        val aliPay = Robolectric.buildActivity(AliPayActivity::class.java, request.intent).setup()
        val webView = aliPay.get().findViewById<WebView>(R.id.webView)
        // The WebView loads nothing here, so its client is called directly with the link the order
        // page would follow; the next check proves the screen hands it to an outside app.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link("alipays://platformapi/startapp?orderNo=1"))
        assertEquals("alipays", shadowOf(aliPay.get()).nextStartedActivity.data!!.scheme)
        // Stands for leaving for the Alipay app and coming back before the paid dialog is
        // answered.
        aliPay.pause().resume()
        click(R.id.qtv_paid)
        // Robolectric delivers no result on its own, so AliPayActivity's result code is passed to
        // VipActivity, with no data.
        shadowOf(vip).receiveResult(request.intent, shadowOf(aliPay.get()).resultCode, null)
        return vip
    }

    /**
     * A main-frame GET request with a gesture, the form a tapped link takes.
     */
    private fun link(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun theVipScreenChargesThePlanItMarksAndAnUnpaidOrderLeavesNoVip() {
        // Clearing first leaves only these three goods on the server.
        server.vip.goods.clear()
        server.vip.addGoods(7, "6", "3年会员", "98", "198", 1095)
        server.vip.addGoods(8, "6", "3年会员特惠", "88", "198", 1095)
        server.vip.addGoods(9, "1", "月度会员", "19.9", "30", 30)
        val vip = buyOnVipScreenSayingPaid()
        assertEquals(2, vip.findViewById<RecyclerView>(R.id.rvVipConfig).adapter!!.itemCount)
        // 100 is 198 minus 98, the two prices given for goods 7, the plan the order below also
        // carries.
        assertEquals("3年会员直降：100", vip.findViewById<TextView>(R.id.tvVipDesc).text.toString())
        assertEquals(7, server.vip.orders.values.single()["goodsId"])
        // the pay stand-in answers unpaid
        waitUntil("the answer") { shownTexts().contains("支付未完成，会员未开通") }
        assertFalse(UserManager.getInstance().isVip)
        assertFalse(vip.isFinishing)
    }

    @Test
    fun aPaidOrderMakesTheUserVip() {
        // The server answers this order as paid, so the user turns VIP with type "6", gets a toast
        // and the screen closes.
        server.vip.paid = true
        val vip = buyOnVipScreenSayingPaid()
        waitUntil("the VIP") { UserManager.getInstance().isVip }
        assertEquals("6", UserManager.getInstance().user.vipType)
        assertEquals("会员开通成功", ShadowToast.getTextOfLatestToast())
        assertTrue(vip.isFinishing)
    }

    @Test
    fun theVipCentreChargesTheTappedPlanThroughWechat() {
        val centre = Robolectric.buildActivity(VipCenterActivity::class.java).setup().get()
        val list = centre.findViewById<RecyclerView>(R.id.rvVipGoods)
        waitUntil("the goods") { list.findViewHolderForAdapterPosition(1) != null }
        // Taps the second row; the order check below expects goods id 2 for it.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        centre.findViewById<View>(R.id.openVip).performClick()
        click(R.id.tvOpenVip)
        // Picks WeChat in the pay dialog; the order is still recorded on the server although
        // WeChat cannot take it.
        click(R.id.tvWxPay)
        // WeChat is not installed here, so nothing is paid
        waitUntil("the answer") { shownTexts().contains("请先安装微信，再发起支付") }
        assertEquals(2, server.vip.orders.values.single()["goodsId"])
        assertFalse(UserManager.getInstance().isVip)
    }

    @Test
    fun leavingThePayScreenAsksFirst() {
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        // Back first asks in a dialog instead of leaving; only that dialog's close button finishes
        // the screen.
        vip.onBackPressed()
        assertFalse(vip.isFinishing)
        click(R.id.tvClose)
        assertTrue(vip.isFinishing)
    }
}
