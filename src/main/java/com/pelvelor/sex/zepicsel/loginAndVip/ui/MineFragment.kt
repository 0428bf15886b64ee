package com.pelvelor.sex.zepicsel.loginAndVip.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.AdSdkHolder
import com.pelvelor.sex.zepicsel.activity.AboutUsActivity
import com.pelvelor.sex.zepicsel.activity.PrivacyActivity
import com.pelvelor.sex.zepicsel.adapter.BadgeMenuAdapter
import com.pelvelor.sex.zepicsel.base.BaseFragment
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.loginAndVip.model.UserEvent
import com.pelvelor.sex.zepicsel.support.ChatSessionManager
import kotlinx.android.synthetic.main.fragment_mine_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Profile tab listing account, about, customer service and privacy entries, plus a
 * personalized-recommendation toggle when the ad SDK reports it should be shown.
 */
class MineFragment : BaseFragment() {
    /**
     * Set only after a customer-service chat is started; until then the poll loop keeps ticking
     * but skips the unread-count query.
     */
    private var chatOpened: Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_mine_layout

    private lateinit var adapter: BadgeMenuAdapter

    private val pollHandler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The handler can fire before lazyLoad assigns the adapter, so the lateinit check
                // guards refreshItem from throwing.
                if (chatOpened && ::adapter.isInitialized) {
                    ChatSessionManager.getInstance().queryUnreadCount { count ->
                        refreshItem(count)
                    }
                }
                // Reschedules unconditionally, so the 3-second loop runs until onDestroyView removes
                // the pending message, whether or not a query was made.
                scheduleRefresh()
            }

            private fun refreshItem(count: Int) {
                adapter.setCount(count)
            }

            fun scheduleRefresh(): Boolean {
                // Delay is 3L * 1000 = 3000 ms; the return is the result of posting the message to
                // the queue.
                return this.sendEmptyMessageDelayed(0x102, (3L) * 1000)
            }
        }

    private fun onItemClicked(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Each row's data is a string resource id; a row whose data is not an Int is ignored.
        val titleRes = this.adapter.getItem(position) as? Int ?: return
        when (titleRes) {
            R.string.personal_center_action -> openUserCenter()
            R.string.about_action -> {
                AnkoInternals.internalStartActivity(requireActivity(), AboutUsActivity::class.java, arrayOf())
            }

            R.string.contact_customer_service -> {
                if (UserManager.getInstance().isLoggedIn) {
                    ChatSessionManager.getInstance().startChat()
                    // Starting the unread-count polling only after a chat opens avoids querying
                    // for users who never contacted support.
                    chatOpened = true;
                } else {
                    LoginIndexActivity.start(context, false)
                }
            }

            R.string.privacy_application -> PrivacyActivity.launch(activity, 0)
            R.string.privacy_service -> PrivacyActivity.launch(activity, 1)
            // Both label ids map to one toggle: the current SDK flag, not the label clicked,
            // decides the new state, and the row label is swapped to match.
            R.string.resident_personalized_recommendation_off, R.string.resident_personalized_recommendation_on -> {
                if (AdSdkHolder.isNoticeOpen()) {
                    this.adapter.setData(
                        position,
                        R.string.resident_personalized_recommendation_off
                    )
                    AdSdkHolder.setAdNoticeOpen(
                        false
                    )
                    Toast.makeText(
                        requireActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    this.adapter.setData(position, R.string.resident_personalized_recommendation_on)
                    AdSdkHolder.setAdNoticeOpen(true)
                    Toast.makeText(
                        requireActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> Unit
        }
    }

    private fun updateUserInfo() {
        if (UserManager.getInstance().isLoggedIn) {
            val user = UserManager.getInstance().user
            // A loginType of "1" shows the account username; every other type shows the nickname.
            if ("1" == user.loginType) {
                tv_personal.text = user.username
            } else {
                tv_personal.text = user.nickName
            }
        } else {
            tv_personal.text = "登录/注册"
        }
    }

    /**
     * Delivered on the main thread because updateUserInfo writes to a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun doEventMessage(event: UserEvent) {
        updateUserInfo()
    }

    /**
     * Registers for user events here, so login or logout elsewhere refreshes the header while this
     * page exists.
     */
    override fun lazyLoad() {
        registerEventBus()
        // 获取用户信息
        updateUserInfo()
        //个人中心
        tv_personal.setOnClickListener { openUserCenter() }
        // 会员入口
        iv_vip.setOnClickListener { openVipPage() }

        val items = arrayListOf(
            R.string.personal_center_action,
            R.string.about_action,
            R.string.contact_customer_service,
            R.string.privacy_application,
            R.string.privacy_service
        )
        // The recommendation row is appended last, only when this state is true, and its initial
        // label mirrors the current SDK flag.
        val status = AdSdkHolder.opNoticeState()
        if (status) {
            if (AdSdkHolder.isNoticeOpen()) {
                items.add(R.string.resident_personalized_recommendation_on)
            } else {
                items.add(R.string.resident_personalized_recommendation_off)
            }
        }
        adapter = BadgeMenuAdapter(items)
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClicked(adapter, view, position)
        }
        recycler_mine.layoutManager = LinearLayoutManager(context)
        (recycler_mine.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_mine.adapter = adapter
        // Starts the self-repeating poll; chatOpened still gates the actual query.
        pollHandler.scheduleRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pollHandler.removeMessages(0x102)
    }

    /**
     * 处理个人中心页面的跳转逻辑，并拦截未登录状态。
     */
    private fun openUserCenter() {
        if (UserManager.getInstance().isLoggedIn) {
            AnkoInternals.internalStartActivity(requireActivity(), UserActivity::class.java, arrayOf())
        } else {
            LoginIndexActivity.start(context, false)
        }
    }

    /**
     * Passes true to the login launcher, unlike the other login redirects, which pass false.
     */
    private fun openVipPage() {
        if (UserManager.getInstance().isLoggedIn) {
            AnkoInternals.internalStartActivity(requireActivity(), VipActivity::class.java, arrayOf())
        } else {
            LoginIndexActivity.start(context, true)
        }
    }
}
