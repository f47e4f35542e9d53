/*
 * Decides from a server version response whether the app may go on or must show a popup.
 * updateCheck splits the server's inspect and force versions and the installed versionName into
 * integer parts and compares them part by part. It then picks a popup type in this order:
 * maintenance, forced update, optional update, then a notice shown at most once a day. A TYPE_PASS
 * result calls nextProcess on the listener. Any other type starts PopupActivity for a result, and
 * the caller goes on in onActivityResult.
 */
package com.jalnozo.app.gosivoca4800.version

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils

import com.jalnozo.app.gosivoca4800.db.DatabaseManager
import com.jalnozo.app.gosivoca4800.log.LogUtil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

class Utill  {
    companion object {
        /**
         * Server root is taken from the gosi.server system property when set, with a trailing
         * slash added.
         */
        val BASE_URL = System.getProperty("gosi.server", "https://www.app-vendor.example") + "/"
        const val PREF = "pref"
        const val EXTRA_PARAM_TYPE = "type"
        const val EXTRA_PARAM_MSG = "msg"
        val EXTRA_POPUP = 2000
        /**
         * Popup kinds shared with PopupActivity through the type extra.
         */
        const val TYPE_PASS = 0
        const val TYPE_TEMP = 1
        const val TYPE_FORCE = 2
        const val TYPE_INSPECT = 3
        const val TYPE_NOTICE = 4

        /**
         * Companion-level state that each updateCheck call replaces.
         */
        lateinit var pref: SharedPreferences
        lateinit var editor: SharedPreferences.Editor

        @JvmStatic
        fun updateCheck(activity: Activity, versionRepo: VersionRepo, callBackListener: CallBackListener?) {
            val TAG = activity.javaClass.simpleName
            pref = activity.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            editor = pref.edit()
            var pInfo: PackageInfo? = null
            try {
                pInfo = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_META_DATA)
                val versionName = pInfo.versionName

                val inspect_version = versionRepo.inspect_version.split(".").map { invalidType(it) }
                val force_version = versionRepo.force_version.split(".").map { invalidType(it) }
                val myVersin = versionName.split(".").map { invalidType(it) }
                var checkInspect : Boolean = false
                // Compares only as many parts as the shorter list has. With server 1.2.0 and
                // installed 1.1.9, the first parts tie and 2 > 1 sets checkInspect. With server
                // 1.2 and installed 1.2.5, the two compared parts are equal, so no flag is set.
                var loopCountInspect = if(inspect_version.size < myVersin.size) inspect_version.size else myVersin.size
                if(loopCountInspect > 0) {
                    for(i in 0.. (loopCountInspect -1) ) {
                        if(inspect_version[i] > myVersin[i]) {
                            checkInspect = true
                            break
                        } else if(inspect_version[i] < myVersin[i]) {
                            break
                        }
                    }
                }

                var checkForce : Boolean = false
                // Same part-by-part test against the forced-update version.
                var loopCountForce = if(force_version.size < myVersin.size) force_version.size else myVersin.size
                if(loopCountForce > 0) {
                    for(i in 0.. (loopCountForce  -1) ) {
                        if(force_version[i] > myVersin[i]) {
                            checkForce = true
                            break
                        } else if(force_version[i] < myVersin[i]) {
                            break
                        }
                    }
                }

                // Only result code "200" leads to any action. Other codes are logged, and neither
                // the callback nor a popup follows.
                if (versionRepo.result_code.equals("200")) {
                    var type = TYPE_PASS
                    var msg: String? = null
                    // temp Message First!
                    if (TextUtils.isEmpty(versionRepo.temp_msg)) {
                        if (checkForce) {
                            type = TYPE_FORCE
                            msg = versionRepo.force_msg
                        } else if (checkInspect) {
                            type = TYPE_INSPECT
                            msg = versionRepo.inspect_msg
                        } else if (versionRepo.notice_msg.length > 0) {
                            var nowDate = SimpleDateFormat("yyyyMMdd").format(Date(System.currentTimeMillis()))
                            // Notice time is a yyyyMMdd integer, so a plain number comparison
                            // orders the days. After the user ticks the box in the popup, the
                            // stored value equals today and the notice is skipped until the date
                            // changes.
                            if( DatabaseManager.getGlobalApplicationContext().getNoticeTime() < nowDate.toInt() ) {
                                type = TYPE_NOTICE
                                msg = versionRepo.notice_msg
                            }
                        }
                    } else {
                        type = TYPE_TEMP
                        msg = versionRepo.temp_msg
                    }

                    if(type == TYPE_PASS ) {
                        if(callBackListener != null) {
                            callBackListener.nextProcess()
                        }
                    } else {
                        val intent = Intent(activity, PopupActivity::class.java)
                        intent.putExtra(Utill.EXTRA_PARAM_TYPE, type)
                        intent.putExtra(Utill.EXTRA_PARAM_MSG, msg)
                        // The result arrives in the activity's onActivityResult with this request
                        // code. nextProcess is not called on this path.
                        activity.startActivityForResult(intent,
                            Utill.EXTRA_POPUP)
                    }
                } else {
                    LogUtil.e(TAG, "요청 실패 :" + versionRepo.result_code)
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

        /**
         * Turns one version part into an int. Empty, blank or letters-only (Latin or Hangul) parts
         * become 0, and anything toIntOrNull can't parse, such as "3b", also becomes 0.
         */
        private fun invalidType(src:String):Int =  (
                if(src.isEmpty() or src.isBlank() or Pattern.matches("^[a-zA-Zㄱ-ㅎ가-힣]*\$", src))  {
                    0
                }else {
                    src.toIntOrNull() ?: 0
                })
    }


}
