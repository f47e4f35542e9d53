package com.jalnozo.app.common.ui.web

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.jalnozo.app.gosivoca4800.R

/**
 * In-app browser: the page of the URI_KEY extra under the app's title bar, TITLE_KEY as title.
 * Back walks the page history first.
 */
open class StartBrowserAct : AppCompatActivity() {

    lateinit var webView: StartWebview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.notice)

        findViewById<TextView>(R.id.study_chpater_title).text = intent.getStringExtra("TITLE_KEY")
        findViewById<View>(R.id.home).setOnClickListener { finish() }

        webView = findViewById(R.id.webview)
        webView.loadUrl(intent.getStringExtra("URI_KEY") ?: "")
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
