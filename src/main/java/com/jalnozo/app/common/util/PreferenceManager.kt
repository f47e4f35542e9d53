package com.jalnozo.app.common.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The shared classes' own preference file, holding the push UUID and token.
 */
class PreferenceManager(context: Context) {

    val preference: SharedPreferences = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE)

    fun setDefaultPref(key: String, value: String) {
        preference.edit().putString(key, value).apply()
    }
}
