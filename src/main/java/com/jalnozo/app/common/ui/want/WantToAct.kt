package com.jalnozo.app.common.ui.want

import android.content.Intent
import android.os.Bundle

import com.jalnozo.app.common.data.AddrConstrants
import com.jalnozo.app.common.ui.web.StartBrowserAct
import com.jalnozo.app.gosivoca4800.R

/**
 * The request page for the app code of the "app_code_key" extra. Links tapped in it open in
 * StartBrowserAct.
 */
class WantToAct : StartBrowserAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("URI_KEY", AddrConstrants.getRequestPage(intent.getStringExtra("app_code_key")))
        intent.putExtra("TITLE_KEY", getString(R.string.common_want_title))
        super.onCreate(savedInstanceState)

        webView.startAction = { uri ->
            startActivity(Intent(this, StartBrowserAct::class.java)
                .putExtra("URI_KEY", uri.toString())
                .putExtra("TITLE_KEY", getString(R.string.common_want_title)))
        }
    }
}
