/*
 * Chooses a store link or store ID from whichever package installed this app; both methods test
 * the same installer list, so their answers agree.
 */
package com.jalnozo.app.gosivoca4800.util

import com.jalnozo.app.gosivoca4800.db.DatabaseManager

object MarketUtil {
    
    fun getMarketDownUrl(): String {
        
        // A null installer, as for sideloaded installs, matches no listed package and falls to the
        // Google link.
        return when(DatabaseManager.getGlobalApplicationContext().packageManager.getInstallerPackageName(DatabaseManager.getGlobalApplicationContext().packageName)) {
            "com.kt.olleh.storefront", "android.lgt.appstore", "com.skt.skaf.A000Z00040" -> {
                Constants.ONE_DOWNLOAD_URL
            }
            else -> {
                Constants.GOOGLE_DOWNLOAD_URL
            }
        }
    }
    
    fun getMarket(): String {
        
        return when(DatabaseManager.getGlobalApplicationContext().packageManager.getInstallerPackageName(DatabaseManager.getGlobalApplicationContext().packageName)) {
            "com.kt.olleh.storefront", "android.lgt.appstore", "com.skt.skaf.A000Z00040" -> {
                Constants.STORE_ID_SKT_T_STORE
            }
            else -> {
                Constants.STORE_ID_ANDROID_MARKET
            }
        }
    }

}
