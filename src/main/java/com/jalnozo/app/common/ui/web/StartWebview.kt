package com.jalnozo.app.common.ui.web

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebView that hands each link tapped in its page to startAction instead of loading it in
 * place. Without a startAction the link loads here.
 */
class StartWebview(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    var startAction: ((Uri) -> Unit)? = null

    init {
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val action = startAction ?: return false
                action(Uri.parse(url))
                return true
            }
        }
    }
}
