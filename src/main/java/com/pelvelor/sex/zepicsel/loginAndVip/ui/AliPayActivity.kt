/*
 * Shows a payment order page in a WebView and hands Alipay links off to an external app.
 * createIntent stores the URL under "OrderUrl", and init reads it back, configures the WebView and
 * loads it. Links containing "alipay" go to openAlipayUrl, which sets awaitingPayment only if the
 * external app started. The next onResume clears that flag and shows a dialog where the user
 * reports the outcome. That answer becomes RESULT_OK or RESULT_CANCELED, and the activity
 * finishes.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.base.BaseActivity
import kotlinx.android.synthetic.main.activity_ali_pay.*

@SuppressLint("all")
class AliPayActivity : BaseActivity() {

    // Set true only after startActivity succeeds, and cleared on the first onResume after that.
    // The confirm dialog therefore appears once per handoff.
    private var awaitingPayment = false

    override fun getLayoutId(): Int {
        return R.layout.activity_ali_pay
    }

    override fun init() {
        val orderUrl = intent.getStringExtra("OrderUrl")
        // A null or empty extra finishes the activity, and the return skips all WebView setup.
        if (orderUrl == null || orderUrl.isEmpty()) {
            finish()
            return
        }
        topBar.setTitle("确认订单")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Closes the loading dialog shown just before loadUrl, once the page reports full
                // progress.
                if (newProgress == 100) {
                    dismissLoadingDialog()
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // The alipay test runs before the http test. An https link whose text contains
                // "alipay" is therefore sent to the external intent, not loaded in the WebView.
                if (url.contains("alipays:") || url.contains("alipay")) {
                    openAlipayUrl(url)
                    return true
                } else if (url.contains("http") || url.contains("https")) {
                    // Other web links load inside the same WebView instead of leaving the app.
                    webView.loadUrl(url)
                    return true
                }
                //默认返回值，为true表示当前url的内容获取操作由开发者处理，false由系统的webview内核处理。
                return true
            }

            // 证书校验失败时取消加载
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?,
            ) {
                handler?.cancel()
            }
        }
        // Shown before loading starts. It is dismissed by onProgressChanged reaching 100.
        showLoading()
        System.out.println("orderUrl=$orderUrl")
        webView.loadUrl(orderUrl)
    }


    /**
     * 打开支付宝支付页面
     *
     * @param url 要打开的支付链接
     */
    private fun openAlipayUrl(url: String) {
        try {
            // 创建一个意图，使用系统的默认浏览器或支付宝应用来处理这个URL
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // If no installed app can handle the URI, startActivity throws. The catch then shows
            // the install tip, and awaitingPayment stays false.
            context.startActivity(intent)

            // 标记用户正在等待支付（从支付宝返回的信号）
            awaitingPayment = true
        } catch (e: Exception) {
            e.printStackTrace()
            showFailTip(topBar, "请先安装支付宝，再发起支付")
        }
    }

    /**
     * 当Activity重新进入可见状态时调用
     *
     * 检查是否从支付流程返回，如果是，则提示用户确认支付结果
     */
    override fun onResume() {
        super.onResume()
        // 如果用户正在等待支付，显示支付确认对话框
        if (awaitingPayment) {
            // Reset before the dialog is shown so that later resumes, for example after the dialog
            // closes, do not show it again.
            awaitingPayment = false
            showPaymentConfirmDialog()
        }
    }

    /**
     * 显示支付确认对话框
     */
    private fun showPaymentConfirmDialog() {
        // 创建并配置对话框
        val dialog = Dialog(context, R.style.dialogStyle)
        // Neither back press nor an outside touch can close the dialog, so the user must tap one
        // of the two buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_pay_success_false)
        // 获取对话框中的按钮并设置点击事件
        val qtvUnpaid = dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_unpaid)
        val qtvPaid = dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_paid)
        // One listener serves both buttons and tells them apart by identity. Only qtvPaid yields
        // RESULT_OK, and any other click yields RESULT_CANCELED.
        val clickListener = View.OnClickListener { clicked ->
            dialog.dismiss()
            setResult(if (clicked == qtvPaid) RESULT_OK else RESULT_CANCELED)
            finish()
        }
        qtvUnpaid.setOnClickListener(clickListener)
        qtvPaid.setOnClickListener(clickListener)
        dialog.show()
    }

    companion object {
        /**
         * 根据提供的URL创建一个意图来启动AliPayActivity
         *
         * @param context  启动这个Activity的上下文
         * @param orderUrl 支付链接
         * @return 包含支付链接的Intent对象
         */
        fun createIntent(context: Context?, orderUrl: String): Intent {
            // The "OrderUrl" key must match the key read in init. Otherwise init sees null and
            // finishes at once.
            val intent = Intent(context, AliPayActivity::class.java)
            intent.putExtra("OrderUrl", orderUrl)
            return intent
        }
    }
}
