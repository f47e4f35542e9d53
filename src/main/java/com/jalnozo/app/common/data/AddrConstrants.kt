package com.jalnozo.app.common.data

/**
 * Addresses of the vendor's pages that the app shows in a WebView.
 */
object AddrConstrants {

    private const val HOST = "https://m.exampleacademy-kr.example/app/"

    /**
     * Set with the app code; reads back the notice address for that app code.
     */
    var NOTICE_LIST = ""
        set(appCode) {
            field = HOST + "notice.php?code=" + appCode
        }

    fun getRecommendPage(appCode: String, market: String) = HOST + "recommend.php?code=" + appCode + "&market=" + market

    fun getRequestPage(appCode: String?) = HOST + "request.php?code=" + appCode
}
