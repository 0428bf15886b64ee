/*
 * Holds the splash screen until a background coroutine clears a flag, then shows a privacy dialog
 * once the activity is resumed. Accepting the dialog, or not needing one, leads to
 * LauncherActivity, and declining it finishes the activity. installSplashScreen must run in
 * onPreInit before init sets the keep condition. The ready flag lets the dialog appear whether the
 * coroutine finishes before or after onResume.
 */
package com.pelvelor.sex.zepicsel.activity

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider

import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.view.OnClickBottomListener
import com.pelvelor.sex.zepicsel.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure

import java.util.concurrent.atomic.AtomicBoolean

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {

    /**
     * Written only on the main thread after the background task ends, so onResume can read it
     * without extra locking.
     */
    private var ready = false
    private lateinit var splashScreen: SplashScreen
    private lateinit var coroutineScope: CoroutineScope
    /**
     * Atomic because the IO coroutine clears it while the splash screen polls it on the main
     * thread.
     */
    private val keepOnScreen = AtomicBoolean(true)

    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun onPreInit() {
        super.onPreInit()
        // Must run before init, which uses this lateinit instance; reading it unset would throw.
        splashScreen = installSplashScreen()

    }

    override fun init() {
        // keep the splash screen visible until the background task below has run
        splashScreen.setKeepOnScreenCondition {
            keepOnScreen.get()
        }
        // Cancelled in onDestroy so the main-thread block cannot run against a destroyed activity.
        coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        coroutineScope.launch(Dispatchers.IO) {
            keepOnScreen.compareAndSet(true, false)
            // the task may end after the first onResume: show the dialog then
            withContext(Dispatchers.Main) {
                ready = true
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) showPrivacyDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (ready) {
            showPrivacyDialog()
        }
    }

    /**
     * No caller passes a provider, so the elvis falls through to goToLauncher. remove() returns
     * Unit and would skip it.
     */
    private fun showPrivacyDialog(splashCallback: SplashScreenViewProvider? = null) {
        val clickListener = PrivacyClickListener(splashCallback, this)
        val usesFirstDialog = getString(R.string.companyname).contains("星辰")

        // continue directly when no privacy dialog had to be shown
        if (if (usesFirstDialog) !PrivacyDialog.showPrivacy(this, clickListener) else !PrivacyDialog.showPrivacy(
                this,
                clickListener
            )
        ) {
            (splashCallback?.remove() ?: goToLauncher())
        }
    }

    class PrivacyClickListener(
        private val splashCallback: SplashScreenViewProvider?,
        private val activity: StartActivity
    ) :
        OnClickBottomListener {

        /**
         * With a null provider, accepting goes to the launcher and declining just finishes this
         * activity.
         */
        override fun onPositiveClick() {
            (splashCallback?.remove() ?: activity.goToLauncher())
        }

        override fun onNegtiveClick() {
            (splashCallback
                ?.remove() ?: activity.finish())
        }
    }

    private fun goToLauncher() {
        // Records the consent with UMConfigure before leaving this screen.
        UMConfigure.submitPolicyGrantResult(App.instance, true)
        startActivity<LauncherActivity>()
        finish()
        // Zero animation IDs suppress the transition out of the splash screen.
        overridePendingTransition(0, 0)
    }
}
