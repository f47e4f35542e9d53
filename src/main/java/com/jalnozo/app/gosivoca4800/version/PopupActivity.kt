/*
 * Shows a modal popup for one of four version states given in the Intent: maintenance, forced
 * update, optional update or notice. onCreate sets up the window and layout. init reads the type
 * and message extras and fills in the text and button labels for that type. initListener sends
 * both buttons through one listener, which exits the app, opens the store page or returns
 * RESULT_OK to the caller. Back presses and outside touches are ignored, so the buttons are the
 * only way out.
 */
package com.jalnozo.app.gosivoca4800.version

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.jalnozo.app.gosivoca4800.R
import com.jalnozo.app.gosivoca4800.db.DatabaseManager
import com.jalnozo.app.gosivoca4800.util.MarketUtil

import java.text.SimpleDateFormat
import java.util.Date

// 공지 , 정기 , 긴급 , 시스템 점검
class PopupActivity: AppCompatActivity() {

    /**
     * Popup kind from the Intent, one of the Utill TYPE_ constants. The click listener reads it
     * again to choose each button's action.
     */
    var type = 0
    /**
     * Button labels are set only inside the type branches of init. updateCheck never starts this
     * activity with TYPE_PASS, so one branch always assigns them.
     */
    lateinit var negative: String
    lateinit var positive: String
    var msg: String? = null
    lateinit var pref: SharedPreferences
    lateinit var editor: SharedPreferences.Editor
    lateinit var pInfo: PackageInfo
    lateinit var versionName: String

    /**
     * Left empty, so the portrait request in onCreate has no effect.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // by pass orientation setting
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because window features can't be requested after the
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // Together with the empty onBackPressed, this keeps the popup open until a button is
        // pressed.
        setFinishOnTouchOutside(false)
        setContentView(R.layout.activity_pop)
        init()
        initListener()

    }

    fun init() {
        type = intent.getIntExtra(Utill.EXTRA_PARAM_TYPE, Utill.TYPE_PASS)
        msg = intent.getStringExtra(Utill.EXTRA_PARAM_MSG)

        pref = getSharedPreferences("Pref", Context.MODE_PRIVATE)
        editor = pref.edit()

        pInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
        versionName = pInfo.versionName

        var msgView: TextView = findViewById(R.id.tv_msg)
        msgView.movementMethod = ScrollingMovementMethod()

        // Each branch puts in a default text when the msg extra is null or empty, then sets the
        // label pair for that type.
        when(type) {
            Utill.TYPE_TEMP-> {
                if(TextUtils.isEmpty(msg)) {
                    msg = "시스템 점검중입니다.\n점검 시간 동안 서비스\n이용이 제한됩니다."
                }
                positive = "종료"
                negative = "종료"

                // Maintenance shows only the OK button, and both of its labels mean exit.
                findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
                findViewById<Button>(R.id.btn_ok).setBackgroundResource(R.drawable.shape_btn_2_type_b)
            }
            Utill.TYPE_FORCE -> {
                if(TextUtils.isEmpty(msg)) {
                    msg = "업데이트 후 이용해주세요"
                }
                positive = "지금 업데이트"
                negative = "종료"

            }
            Utill.TYPE_INSPECT -> {
                if(TextUtils.isEmpty(msg)) {
                    msg = "보다 나은 서비스 이용을 위해\n지금 바로 업데이트 하세요!"
                }
                positive = "지금 업데이트"
                negative = "나중에"

            }
            Utill.TYPE_NOTICE -> {
                if(TextUtils.isEmpty(msg)) {
                    msg = "알림"
                }
                positive = "확인"
                negative = "취소"
                // Only the notice shows the "not today" checkbox and the title.
                findViewById<CheckBox>(R.id.cb_today).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            }
        }

        // Replaces the ScrollingMovementMethod set above. LinkMovementMethod extends it, so the
        // text still scrolls and links become clickable.
        findViewById<TextView>(R.id.tv_msg).movementMethod = LinkMovementMethod()
        findViewById<TextView>(R.id.tv_version).setText("Version:" +versionName)
        findViewById<TextView>(R.id.tv_msg).setText(msg)

        findViewById<Button>(R.id.btn_ok).setText(positive)
        findViewById<Button>(R.id.btn_cancel).setText(negative)
    }


    /**
     * One listener is shared by both buttons and branches on the clicked view id.
     */
    lateinit var OnClickListener: View.OnClickListener

    fun initListener() {
        OnClickListener = View.OnClickListener{view->
            val id = view.id
            when(id) {
                R.id.btn_ok -> {
                    // Saves today's date as a yyyyMMdd integer. updateCheck shows the notice only
                    // while the stored value is smaller than today, so ticking the box hides it
                    // until the date changes.
                    if(findViewById<CheckBox>(R.id.cb_today).isChecked) {
                        // yyyymmdd
                        DatabaseManager.getGlobalApplicationContext().setNoticeTime(SimpleDateFormat("yyyyMMdd").format(Date(System.currentTimeMillis())).toInt())
                    }
                    when(type) {
                        Utill.TYPE_TEMP -> {
                            // Finishes this activity and those below it in the task before the
                            // process is stopped.
                            ActivityCompat.finishAffinity(this)
                            System.runFinalizersOnExit(true)
                            System.exit(0)
                        }
                        Utill.TYPE_FORCE -> {
                            // Opens the store page but leaves the popup open, so the app stays
                            // blocked when the user comes back without updating.
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(MarketUtil.getMarketDownUrl())
                            startActivity(intent)
                        }
                        Utill.TYPE_INSPECT -> {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(MarketUtil.getMarketDownUrl())
                            startActivity(intent)
                        }
                        Utill.TYPE_NOTICE -> {
                            // RESULT_OK reaches the caller's onActivityResult under request code
                            // Utill.EXTRA_POPUP.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }


                    }
                }
                R.id.btn_cancel -> {
                    if(findViewById<CheckBox>(R.id.cb_today).isChecked) {
                        // yyyymmdd
                        DatabaseManager.getGlobalApplicationContext().setNoticeTime(SimpleDateFormat("yyyyMMdd").format(Date(System.currentTimeMillis())).toInt())
                    }
                    when(type) {
                        Utill.TYPE_FORCE -> {
                            // Declining a forced update ends the app.
                            ActivityCompat.finishAffinity(this)
                            System.exit(0)
                        }
                        // The cancel button is hidden for this type, so a touch cannot reach this
                        // branch.
                        Utill.TYPE_TEMP -> {

                        }
                        Utill.TYPE_INSPECT -> {
                            // later
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        Utill.TYPE_NOTICE -> {
                            // cancel
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
            }
        }

        findViewById<Button>(R.id.btn_ok).setOnClickListener(OnClickListener)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener(OnClickListener)
    }

    /**
     * Left empty so the back key can't close the popup.
     */
    override fun onBackPressed() {

    }
}
