/*
 * Drives the account screen: a header showing who is signed in, a VIP entry, and a menu list whose
 * rows are image resource ids held by LoginMineAdapter. init builds the row list, wires the click
 * handlers and starts a main-thread polling loop. Row clicks go through onMenuItemClick, which
 * opens other screens, opens the support chat or flips the personalized-ad switch and rewrites
 * that row in place. Once the chat row has been used while logged in, each poll pushes the
 * unread count into the adapter as the badge count. User events from EventBus only refresh the
 * header name.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.ui

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.activity.AboutUsActivity
import com.pelvelor.sex.zepicsel.activity.PrivacyActivity
import com.pelvelor.sex.zepicsel.activity.UserInfoCollectActivity
import com.pelvelor.sex.zepicsel.ad.AdActivity
import com.pelvelor.sex.zepicsel.ads.AdSdkHolder
import com.pelvelor.sex.zepicsel.adapter.LoginMineAdapter
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.support.ChatSessionManager
import com.pelvelor.sex.zepicsel.loginAndVip.model.User
import com.pelvelor.sex.zepicsel.loginAndVip.model.UserEvent
import com.pelvelor.sex.zepicsel.util.click.lastClickTime

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineActivity : AdActivity() {

    /**
     * Set only by the chat row, and only when logged in; nothing here resets it, so badge updates
     * continue on every later poll.
     */
    private var chatOpened = false

    private lateinit var adapter: LoginMineAdapter

    override fun getLayoutId(): Int  = R.layout.activity_mine

    // Polls every 3 seconds; once chatOpened is set, the adapter gets the unread count
    private val refreshHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The isInitialized check stops a poll from reaching the lateinit adapter before init
            // has assigned it.
            if (chatOpened && ::adapter.isInitialized) {
                ChatSessionManager.getInstance().queryUnreadCount { count ->
                    adapter.setBadgeCount(
                        count
                    )
                }
            }
            // Rescheduling on every message, whether or not it updated anything, keeps the loop
            // alive until onDestroy removes the pending message.
            scheduleRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        refreshHandler.removeMessages(258)
    }

    private fun scheduleRefresh(): Boolean {
        // Returns the Handler result, which is false if the message could not be queued, for
        // example when the main looper is quitting.
        return refreshHandler.sendEmptyMessageDelayed(258, 3000L)
    }

    private fun openUserPage() {
        if (UserManager.getInstance().isLoggedIn) {
            startActivity(Intent(this@MineActivity, UserActivity::class.java))
        } else {
            // Logged-out users go to the login screen instead; the flag passed here is false,
            // while the VIP path passes true.
            LoginIndexActivity.start(
                this@MineActivity,
                false
            )
        }
    }

    private fun openVipPage() {
        if (UserManager.getInstance().isLoggedIn) {
            VipCenterActivity.launch(
                mContext
            )
        } else {
            LoginIndexActivity.start(
                this@MineActivity,
                true
            )
        }
    }

    /**
     * The row's resource id, not its position, picks the action; a null id or an unmatched id does
     * nothing, and only the personal row reaches openUserPage at the end.
     */
    private fun onMenuItemClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val id: Int? = adapter.getItem(position)
        if (id == null || id != R.mipmap.login_mine_personal) {
            if (id != null && id == R.mipmap.icon_set_about_us) {
                startActivity(
                    Intent(
                        this@MineActivity,
                        AboutUsActivity::class.java
                    )
                )
                return
            } else if (id != null && id == R.mipmap.icon_set_customer_service) {
                // The chat needs a login; the badge polling starts only after a
                // chat has opened.
                if (UserManager.getInstance().isLoggedIn) {
                    ChatSessionManager.getInstance().startChat()
                    chatOpened = true
                } else {
                    LoginIndexActivity.start(mContext, false)
                }
                return
            } else if (id != null && id == R.mipmap.icon_set_privacy_policy) {
                PrivacyActivity.launch(mContext, 0)
                return
            } else if (id != null && id == R.mipmap.icon_set_personal) {
                PrivacyActivity.launch(mContext, 3)
                return
            } else if (id != null && id == R.mipmap.icon_set_info_collect) {
                UserInfoCollectActivity.launch(mContext)
                return
            } else if (id != null && id == R.mipmap.icon_set_user_agreement) {
                PrivacyActivity.launch(mContext, 1)
                return
            } else if ((id != null && id == R.mipmap.icon_set_notice_open) || (id != null && id == R.mipmap.icon_set_notice_close)) {
                //个性化关闭状态
                if (AdSdkHolder.isNoticeOpen() == true) {
                    adapter.setData(position, R.mipmap.icon_set_notice_close)
                    AdSdkHolder.setAdNoticeOpen(false)
                    Toast.makeText(this, "个性化推荐已关闭", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    //个性化开启状态
                    adapter.setData(position, R.mipmap.icon_set_notice_open)
                    AdSdkHolder.setAdNoticeOpen(true)
                    Toast.makeText(this, "个性化推荐已开启", Toast.LENGTH_SHORT
                    ).show()
                }
                return
            } else {
                return
            }
        }
        openUserPage()
    }

    private fun refreshUserName() {
        if (UserManager.getInstance().isLoggedIn) {
            val user: User = UserManager.getInstance().user
            // A loginType of "1" shows the account username; any other type shows the nickname.
            if ("1" == user.loginType) {
                findViewById<TextView>(R.id.tvPersonal).text = user.username
            } else {
                findViewById<TextView>(R.id.tvPersonal).text = user.nickName
            }
        } else {
            findViewById<TextView>(R.id.tvPersonal).text = "登录/注册"
        }
    }

    /**
     * Delivered on the main thread, so the header TextView can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        refreshUserName()
    }

    override fun init() {
        refreshUserName()
        val viewUserInfo = findViewById<ConstraintLayout>(R.id.viewUserInfo)
        viewUserInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignores repeated clicks within 200 ms
            if (currentTimeMillis - viewUserInfo.lastClickTime > 200L || viewUserInfo is Checkable) {
                viewUserInfo.lastClickTime = currentTimeMillis
                openUserPage()
            }
        }
        // The VIP entry uses the same 200 ms debounce as the header, with a separate last-click
        // time stored for each view.
        val ivVip = findViewById<TextView>(R.id.ivVip)
        ivVip.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignores repeated clicks within 200 ms
            if (currentTimeMillis - ivVip.lastClickTime > 200L || ivVip is Checkable) {
                ivVip.lastClickTime = currentTimeMillis
                openVipPage()
            }
        }
        // Insertion order sets row order, so positions 0 to 6 are always these seven rows.
        val list = arrayListOf<Int>()
        list.add(R.mipmap.login_mine_personal)
        list.add(R.mipmap.icon_set_about_us)
        list.add(R.mipmap.icon_set_customer_service)
        list.add(R.mipmap.icon_set_privacy_policy)
        list.add(R.mipmap.icon_set_personal)
        list.add(R.mipmap.icon_set_info_collect)
        list.add(R.mipmap.icon_set_user_agreement)
        //个性化推荐
        val isOpenPersonalized = AdSdkHolder.opNoticeState()
        // The personalized row is added only when opNoticeState allows it, and it always comes
        // last, at position 7. Its id reflects the current switch so the row shows the right
        // state.
        if (isOpenPersonalized) {
            if (AdSdkHolder.isNoticeOpen()) {
                list.add(R.mipmap.icon_set_notice_open)

            } else {
                list.add(R.mipmap.icon_set_notice_close)
            }
        }

        adapter = LoginMineAdapter(list)
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            onMenuItemClick(quickAdapter, view, position)
        }
        findViewById<RecyclerView>(R.id.recycler_mine).layoutManager = LinearLayoutManager(this)
        (findViewById<RecyclerView>(R.id.recycler_mine).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(R.id.recycler_mine).adapter = adapter
        // Starts the 3-second polling loop; the adapter is already assigned at this point.
        scheduleRefresh()
    }
}
