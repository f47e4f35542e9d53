/*
 * Holds the store deep links and store identifier strings that MarketUtil chooses between based on
 * the app's installer.
 */
package com.jalnozo.app.gosivoca4800.util

object Constants {
    
    /**
     * Default link when the installer is unknown or not in the listed set.
     */
    const val GOOGLE_DOWNLOAD_URL = "market://details?id=com.jalnozo.app.gosivoca4800"

    const val ONE_DOWNLOAD_URL = "onestore://common/product/0000753622?[view_type=3]"

    
    const val STORE_ID_ANDROID_MARKET = "google_android_market"

    const val STORE_ID_SKT_T_STORE = "stk_t_store"
    const val STORE_ID_APPLE_APP_STORE = "apple_app_store"

}
