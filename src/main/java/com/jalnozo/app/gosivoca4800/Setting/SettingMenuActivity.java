/*
 * Settings menu whose go* methods each take the clicked View and open one destination: study
 * settings, a recommendation page in an outside app, the notice screen or the feedback screen.
 * Each first logs a Firebase "select_content" event with its own page label. The last three then
 * ask NetworkManager for a connection and, when offline, show the DIALOG_NETWORK alert instead of
 * leaving. Back and the home button return to MainMenuActivity_1 through clear-top flags rather
 * than a plain finish.
 */
package com.jalnozo.app.gosivoca4800.Setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnozo.app.common.data.AddrConstrants;
import com.jalnozo.app.common.ui.want.WantToAct;
import com.jalnozo.app.gosivoca4800.util.MarketUtil;
import com.jalnozo.app.gosivoca4800.MainMenuActivity_1;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.ui.UIBaseActivity;
import com.jalnozo.app.gosivoca4800.util.GosiConf;
import com.jalnozo.app.gosivoca4800.util.NetworkManager;

public class SettingMenuActivity extends UIBaseActivity {
    /**
     * Passed to showDialog and matched in onCreateDialog; it only has to differ from any other
     * dialog id this activity uses.
     */
    public static final int DIALOG_NETWORK = 996;

    NetworkManager mNetManager;
    LinearLayout layoutPort;
    LinearLayout layoutLand;
    //FIREBASE
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Here the feature is requested even before super.onCreate, which still meets the rule
        // that it precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_menu);
        /* Obtain the FirebaseAnalytics instance. */
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mNetManager = new NetworkManager();
        initUI();
    }
    private void initUI(){
        layoutPort = findViewById(R.id.layoutPort);
        layoutLand = findViewById(R.id.layoutLand);

        TextView title = findViewById(R.id.study_chpater_title);
        title.setVisibility(View.GONE);

        ImageView homeButton = findViewById(R.id.home);
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {            	//초기화면이 아닌 화면에서 초기화면으로 가는 메소드
            	// onBackPressed below starts the main menu but does not finish, so the finish()
            	// call after it is what removes this screen.
            	onBackPressed();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }
        });

    }

    // 학습설정
    public void goStudySetting(View view) {
        // FIREBASE 클릭 로그
        if (mFirebaseAnalytics != null) {
            // Study settings need no connection check here, unlike the other three destinations.
            Bundle bundle = new Bundle();
            bundle.putString("page", "메인화면");
            mFirebaseAnalytics.logEvent("select_content", bundle);
        }
        ButtonSound();
        Intent setting = new Intent().setClass(this, StudySettingActivity.class);
        startActivity(setting);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    // 해커 스어플 가이드
    public void goGuide(View view) {
        // FIREBASE 클릭 로그
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("page", "해커스어플");
            mFirebaseAnalytics.logEvent("select_content", bundle);
        }

        // The return comes before ButtonSound, so an offline tap shows only the alert and plays no
        // sound.
        if (!mNetManager.isNetworkConneted()) {
            showDialog(DIALOG_NETWORK);
            return ;
        }

        ButtonSound();
        // The address depends on both the app code and the market reported by MarketUtil;
        // ACTION_VIEW lets the system choose which app opens it.
        String recomPage = AddrConstrants.INSTANCE.getRecommendPage(DatabaseManager.getGlobalApplicationContext().mAPP_CODE, MarketUtil.INSTANCE.getMarket());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(recomPage));
        startActivity(link);
    }

    // 공지사항
    public void goInfo(View view) {
        // FIREBASE 클릭 로그
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("page", "공지사항");
            mFirebaseAnalytics.logEvent("select_content", bundle);
        }

        if (!mNetManager.isNetworkConneted()) {
            showDialog(DIALOG_NETWORK);
            return ;
        }

        ButtonSound();
        Intent noticeact = new Intent(this, NoticeActivity.class);
        noticeact.putExtra("url", GosiConf.NOTICE_URL);
        // NoticeActivity shows this extra as its header text.
        noticeact.putExtra("title", getString(R.string.notice));
        startActivity(noticeact);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }



    // -------------- 해커스에 바란다.  ----------------
    public void goHackers(View view) {
        // FIREBASE 클릭 로그
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("page", "해커스에 바란다");
            mFirebaseAnalytics.logEvent("select_content", bundle);
        }

        if (!mNetManager.isNetworkConneted()) {
            showDialog(DIALOG_NETWORK);
            return ;
        }
        ButtonSound();

        Intent wantoact = new Intent(this, WantToAct.class);
        // WantToAct receives the app code under "app_code_key".
        wantoact.putExtra("app_code_key", DatabaseManager.getGlobalApplicationContext().mAPP_CODE);

        startActivity(wantoact);
    }



    /**
     * 0 shows the portrait layout and hides the landscape one; any other value, such as 1 or 2,
     * does the reverse.
     */
    public void setOrientation(int orientation) {
        if (orientation == 0) {
            layoutLand.setVisibility(View.GONE);
            layoutPort.setVisibility(View.VISIBLE);

        } else {
            layoutLand.setVisibility(View.VISIBLE);
            layoutPort.setVisibility(View.GONE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed(){

        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing main menu, this one
        // included, and hands the intent to that instance instead of creating a new one.
        Intent i = new Intent(this, MainMenuActivity_1.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Unknown ids fall through and return null, so nothing is shown for them.
        Dialog dialog = null;
        switch (id) {

            case DIALOG_NETWORK :
                dialog = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.dialog_network_title))
                        .setMessage(getResources().getString(R.string.network_error_message))
                        .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

                            // Left empty because AlertDialog buttons dismiss the dialog on their
                            // own.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
                break;
            default :
                break;
        }

        return dialog;
    }

}
