package com.pelvelor.sex.zepicsel.activity

import androidx.core.splashscreen.a
import androidx.core.splashscreen.b

import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.view.OnClickBottomListener
import com.pelvelor.sex.zepicsel.view.PrivacyDialog
import com.pelvelor.sex.zepicsel.view.PrivacyDialog1
import com.umeng.commonsdk.UMConfigure

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.f_2
import kotlinx.coroutines.h0
import kotlinx.coroutines.i0
import kotlinx.coroutines.p1
import kotlinx.coroutines.u0

import org.jetbrains.anko.startActivity

/**
 * Shows the privacy dialog once the background task has finished, then opens LauncherActivity or
 * closes the app depending on the user's choice.
 */
class StartActivity : BaseActivity() {

    private var ready = false
    private lateinit var splashScreen: a
    private lateinit var coroutineScope: h0
    private val keepOnScreen = AtomicBoolean(true)

    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun onPreInit() {
        super.onPreInit()
        splashScreen = a.b_3.a(this)

    }

    override fun init() {
        // keep the splash screen visible until the background task below has run
        splashScreen.c {
            keepOnScreen.get()
        }
        coroutineScope = i0.a(p1.b(null, 1, null) + u0.c())
        f_2.b(coroutineScope, u0.b(), null, {
            ready = true
            // Clearing the flag is what lets the splash condition above return false, so the
            // splash stays up until this line runs.
            keepOnScreen.compareAndSet(true, false)
        }, 2, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        i0.c(coroutineScope, null, 1, null)
    }

    override fun onResume() {
        super.onResume()
        // Until the background task sets the flag, resuming shows no dialog; a resume after that
        // shows it again.
        if (ready) {
            showPrivacyDialog()
        }
    }

    private fun showPrivacyDialog(splashCallback: b? = null) {
        val clickListener = PrivacyClickListener(splashCallback, this)
        // The company name string decides which of the two dialog classes is used.
        val usesFirstDialog = getString(R.string.companyname).contains("星辰")

        // continue directly when no privacy dialog had to be shown
        if (if (usesFirstDialog) !PrivacyDialog.showPrivacy(this, clickListener) else !PrivacyDialog1.showPrivacy(
                this,
                clickListener
            )
        ) {
            (splashCallback?.b() ?: goToLauncher())
        }
    }

    class PrivacyClickListener(
        private val splashCallback: b?,
        private val activity: StartActivity
    ) :
        OnClickBottomListener {

        override fun onPositiveClick() {
            (splashCallback?.b() ?: activity.goToLauncher())
        }

        /**
         * Declining closes this activity, so the launcher is never started and no policy grant is
         * submitted.
         */
        override fun onNegtiveClick() {
            (splashCallback
                ?.b() ?: activity.finish())
        }
    }

    private fun goToLauncher() {
        // The grant is reported before navigation; this runs both after acceptance and when no
        // dialog was needed.
        UMConfigure.submitPolicyGrantResult(App.instance, true)
        startActivity<LauncherActivity>()
        finish()
        // Passing zero for both animations makes the switch to the launcher happen without a
        // transition.
        overridePendingTransition(0, 0)
    }
}
