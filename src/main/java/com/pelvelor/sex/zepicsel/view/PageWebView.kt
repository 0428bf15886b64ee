package com.pelvelor.sex.zepicsel.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/** The policy pages' WebView: runs their scripts and reports when a page has finished loading. */
@SuppressLint("SetJavaScriptEnabled")
class PageWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
    }

    fun setOnPageFinishedListener(listener: () -> Unit) {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                listener()
            }
        }
    }
}
