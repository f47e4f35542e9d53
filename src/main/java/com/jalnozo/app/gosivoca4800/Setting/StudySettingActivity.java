/*
 * Builds the study settings screen, where each option is a group of buttons or a switch. initUI
 * reads its starting state from the application-wide DatabaseManager, using content DB values and
 * pref_ flags, and each listener writes its new choice straight back, so there is no separate save
 * step. Button groups act as radio groups by hand: the clicked button gets round_set_check with
 * white text and its siblings get round_set_uncheck with the unchecked colour. Direction, speed
 * and the two resets go through setUpdateSetting, which opens the content DB, dispatches on a kind
 * code and closes it again. The push, ad and night-ad switches are chained so that turning one off
 * clears the ones after it, and onStop sends the three flags to the server.
 */
package com.jalnozo.app.gosivoca4800.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.jalnozo.app.common.ApiService;
import com.jalnozo.app.common.util.PreferenceManager;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.jalnozo.app.gosivoca4800.ui.UIBaseActivity;
import com.jalnozo.app.gosivoca4800.util.GosiConf;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Application object is cast to DatabaseManager through both getApplication() and
 * getApplicationContext() throughout, and every stored setting on this screen is read and written
 * through that object.
 */
public class StudySettingActivity extends UIBaseActivity {
    /**
     * Speed buttons: studySpeedStop stores 3, while studySpeed1, studySpeed2 and studySpeed3 store
     * 0, 1 and 2, so each numbered button stores one less than the digit in its name.
     */
    Button studySpeedStop,studySpeed1, studySpeed2, studySpeed3;
    /**
     * Four count groups, one per game, each offering 10, 20, 30 or 50. In declaration order
     * matchGame_, bubbleGame_, matchGame3_ and matchGame4_ use pref_ game1Cnt, game2Cnt, game3Cnt
     * and game4Cnt respectively.
     */
    Button matchGame_Cnt10, matchGame_Cnt20, matchGame_Cnt30, matchGame_Cnt50;
    Button bubbleGame_Cnt10, bubbleGame_Cnt20, bubbleGame_Cnt30, bubbleGame_Cnt50;
    Button matchGame3_Cnt10, matchGame3_Cnt20, matchGame3_Cnt30, matchGame3_Cnt50;
    Button matchGame4_Cnt10, matchGame4_Cnt20, matchGame4_Cnt30, matchGame4_Cnt50;
    /**
     * directPlay stands for pref_save_Play(true) and randomPlay for pref_save_Play(false).
     */
    Button directPlay, randomPlay;
    /**
     * Values read once from the content DB in initUI. Sound and vibration use 0 for on and
     * anything else for off. The listeners write to the DB directly and never update these fields,
     * so after a click they no longer match storage.
     */
    int sound,vibration,studyLand,studySpeed,testSpeed;
    /**
     * switchView1 is tied to sound, switchView2 to vibration and switchView3 to the repeat flag.
     * All three use OnClickListener rather than OnCheckedChangeListener.
     */
    Switch switchView1;
    Switch switchView2;
    Switch switchView3;
    Switch sw_push_ad;
    /**
     * sw_push holds the push consent, check_push3 the ad consent and check_push4 the night ad
     * consent. Their OnCheckedChangeListeners cascade in that order when one is switched off.
     */
    private Switch sw_push, check_push3, check_push4;
    /**
     * In every method here that reads or writes sound, vibration, direction or speed, access is
     * bracketed by openContentDB and closeContentsDB.
     */
    private DatabaseManager dbManager;
    /**
     * Consent flags loaded in initUI and used only to set the switches' starting checked and
     * enabled state.
     */
    boolean bPush,bAds;
    int reset;


    /**
     * requestWindowFeature has to come before setContentView, because Android rejects window
     * features once content has been added. After that, initUI does all the wiring, and nothing
     * else in this class calls it.
     */
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.envir_setting);
        initUI();
    }

    /**
     * Repaints the controls to the defaults that setUpdateSetting(4, 0) has just stored, and
     * writes nothing itself. Because it only touches views, it must run after initUI has assigned
     * them. The direction buttons and the three consent switches are left as they are.
     */
    final void initData() {
        LogUtil.e(TAG, "초기화...........");
        // 10 is highlighted because the reset stores 0 for each game count, and initUI turns a
        // stored 0 into 10 the next time it loads.
        matchGame_Cnt10.setBackgroundResource(R.drawable.round_set_check);
        matchGame_Cnt10.setTextColor(getResources().getColor(R.color.white_text));
        matchGame_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
        matchGame_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
        matchGame_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
        matchGame_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
        matchGame_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
        matchGame_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));

        bubbleGame_Cnt10.setBackgroundResource(R.drawable.round_set_check);
        bubbleGame_Cnt10.setTextColor(getResources().getColor(R.color.white_text));
        bubbleGame_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
        bubbleGame_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
        bubbleGame_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
        bubbleGame_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
        bubbleGame_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
        bubbleGame_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));

        matchGame3_Cnt10.setBackgroundResource(R.drawable.round_set_check);
        matchGame3_Cnt10.setTextColor(getResources().getColor(R.color.white_text));
        matchGame3_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
        matchGame3_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
        matchGame3_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
        matchGame3_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
        matchGame3_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
        matchGame3_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));

        matchGame4_Cnt10.setBackgroundResource(R.drawable.round_set_check);
        matchGame4_Cnt10.setTextColor(getResources().getColor(R.color.white_text));
        matchGame4_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
        matchGame4_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
        matchGame4_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
        matchGame4_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
        matchGame4_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
        matchGame4_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));

        // Direct play is highlighted to match the pref_save_Play(true) written by the reset.
        directPlay.setBackgroundResource(R.drawable.round_set_check);
        directPlay.setTextColor(getResources().getColor(R.color.white_text));
        randomPlay.setBackgroundResource(R.drawable.round_set_uncheck);
        randomPlay.setTextColor(getResources().getColor(R.color.set_btn_uncheck));

        // Speed is shown on studySpeed2 because the reset stores speed 1, and the load logic maps
        // 1 to that button.
        studySpeedStop.setBackgroundResource(R.drawable.round_set_uncheck);
        studySpeedStop.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
        studySpeed1.setBackgroundResource(R.drawable.round_set_uncheck);
        studySpeed1.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
        studySpeed2.setBackgroundResource(R.drawable.round_set_check);
        studySpeed2.setTextColor(getResources().getColor(R.color.white_text));
        studySpeed3.setBackgroundResource(R.drawable.round_set_uncheck);
        studySpeed3.setTextColor(getResources().getColor(R.color.set_btn_uncheck));


        // setChecked does not fire these switches' OnClickListeners, so this changes only what is
        // shown. The reset has already stored 0 for sound and vibration and true for repeat, which
        // the load logic shows as checked.
        switchView2.setChecked(true);
        switchView1.setChecked(true);

        switchView3.setChecked(true);
    }

    /**
     * Looks up every view, loads the stored settings, paints each group and then attaches
     * listeners. Order matters in two places: the consent switches get their checked state before
     * their OnCheckedChangeListeners exist, so loading triggers no saves or toasts, and each game
     * count falls back to 10 and is written back before its group is painted.
     */
    private void initUI() {
        TextView mTitle = (TextView)findViewById(R.id.study_chpater_title);
        mTitle.setVisibility(View.GONE) ;
        TextView version_text = (TextView) findViewById(R.id.txt_version);
        ImageView btn_wordbook = (ImageView) findViewById(R.id.home);
        // R.id.sw_push_1 is also the id the push listener's switch statement checks for, so the
        // two must stay the same.
        sw_push = (Switch) findViewById(R.id.sw_push_1);
        switchView1 = (Switch) findViewById(R.id.switchview1);
        switchView2 = (Switch) findViewById(R.id.switchview2);
        switchView3 = (Switch) findViewById(R.id.switchview3);

        //check 마케팅광고
        check_push3 = (Switch) findViewById(R.id.check_push3);
        // check_push3 and check_push4 are the ad and night ad consent switches, matched by id in
        // their own listeners below.
        check_push4 = (Switch) findViewById(R.id.check_push4);
        directPlay = (Button) findViewById(R.id.menu5_1);
        randomPlay = (Button) findViewById(R.id.menu5_2);
        Button btn_direction1 = (Button) findViewById(R.id.menu2_1);
        Button btn_direction2 = (Button) findViewById(R.id.menu2_2);
        Button btn_direction3 = (Button) findViewById(R.id.menu2_3);
        studySpeedStop = (Button) findViewById(R.id.menu4_stop);
        studySpeed1 = (Button) findViewById(R.id.menu4_1);
        studySpeed2 = (Button) findViewById(R.id.menu4_2);
        studySpeed3 = (Button) findViewById(R.id.menu4_3);

        matchGame_Cnt10 = (Button) findViewById(R.id.menu7_1);
        matchGame_Cnt20 = (Button) findViewById(R.id.menu7_2);
        matchGame_Cnt30 = (Button) findViewById(R.id.menu7_3);
        matchGame_Cnt50 = (Button) findViewById(R.id.menu7_4);

        bubbleGame_Cnt10 = (Button) findViewById(R.id.menu8_1);
        bubbleGame_Cnt20 = (Button) findViewById(R.id.menu8_2);
        bubbleGame_Cnt30 = (Button) findViewById(R.id.menu8_3);
        bubbleGame_Cnt50 = (Button) findViewById(R.id.menu8_4);
        matchGame3_Cnt10 = (Button) findViewById(R.id.menu9_1);
        matchGame3_Cnt20 = (Button) findViewById(R.id.menu9_2);
        matchGame3_Cnt30 = (Button) findViewById(R.id.menu9_3);
        matchGame3_Cnt50 = (Button) findViewById(R.id.menu9_4);

        matchGame4_Cnt10 = (Button) findViewById(R.id.menu10_1);
        matchGame4_Cnt20 = (Button) findViewById(R.id.menu10_2);
        matchGame4_Cnt30 = (Button) findViewById(R.id.menu10_3);
        matchGame4_Cnt50 = (Button) findViewById(R.id.menu10_4);

        Button btn_study_data_reset = (Button) findViewById(R.id.menu6_2);
        Button btn_privacy = (Button) findViewById(R.id.privacy_btn);

        // The home icon leaves through onBackPressed, which starts the settings menu and finishes
        // this activity; the click sound is requested after that.
        btn_wordbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                ButtonSound();
            }
        });

        // General reset: after the Korean confirmation dialog, setUpdateSetting(4, 0) clears the
        // study records, restores the default settings and shows its own completion dialog. "No"
        // passes a null listener, which just dismisses the dialog.
        findViewById(R.id.menu6_3).setOnClickListener(view -> {
            ButtonSound();
            new AlertDialog.Builder(StudySettingActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("알림")
                    .setMessage("일반설정을 초기화 하시겠습니까?").setPositiveButton("예", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setUpdateSetting(4,0);
                    // initData is posted to the main looper rather than called directly, so it
                    // runs only after this click callback, including setUpdateSetting and its
                    // completion dialog call, has returned.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                }
            }).setNegativeButton("아니요", null).show();
        });

        // Five content DB values are read inside one open/close window. The pref_ reads further
        // down run after closeContentsDB and outside any such window.
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        sound = dbManager.getSound();
        vibration = dbManager.getVibration();
        studyLand = dbManager.getLandScape();
        studySpeed = dbManager.getStudySpeed();
        testSpeed = dbManager.getTestSpeed();
        dbManager.closeContentsDB();

        // "1.1" is shown only when the package lookup throws NameNotFoundException; otherwise the
        // installed versionName replaces it.
        String version = "1.1";
        try {
            PackageInfo info = dbManager.getPackageManager()
                    .getPackageInfo(dbManager.getPackageName(), 0);
            version = info.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        version_text.setText(version);

        // A stored 0 means sound is on and checks the switch; any other stored value leaves it
        // unchecked.
        if (sound==0) {
            switchView1.setChecked(true);
        } else {
            switchView1.setChecked(false);
        }
        // For a Switch, the OnClickListener runs after the toggle, so isChecked() already gives
        // the new state. Checked writes 0 and unchecked writes 1, matching the inverted scale used
        // when loading.
        switchView1.setOnClickListener(view -> {
            ButtonSound();
            dbManager.openContentDB();
            if (switchView1.isChecked()){
                dbManager.setSound(0);
            }   else {
                dbManager.setSound(1);
            }
            dbManager.closeContentsDB();

        });
        if (vibration==0) {
            switchView2.setChecked(true);
        } else {
            switchView2.setChecked(false);
        }
        // Uses the same inverted 0/1 scale as sound. This listener fetches dbManager from
        // getApplication() again before opening the DB.
        View.OnClickListener vibrationOnClick = view -> {
            ButtonSound();
            dbManager = (DatabaseManager) getApplication();
            dbManager.openContentDB();
            if (switchView2.isChecked()){
                dbManager.setVibration(0);
            }   else {
                dbManager.setVibration(1);
            }
            dbManager.closeContentsDB();
        };
        switchView2.setOnClickListener(vibrationOnClick);

        // The repeat flag is a boolean preference that is read and saved without opening the
        // content DB. Tapping the switch saves its new checked state.
        if(dbManager.pref_Load_Repeat()) {
            switchView3.setChecked(true);
        } else {
            switchView3.setChecked(false);
        }
        switchView3.setOnClickListener(view -> {
            ButtonSound();
            if (switchView3.isChecked()) {
                dbManager.pref_Save_Repeat(true);
            } else {
                dbManager.pref_Save_Repeat(false);
            }
        });

        // Both consents are read before any consent listener is attached, so the setChecked calls
        // that follow store nothing.
        bAds =dbManager.pref_Load_Adv();
        bPush =dbManager.pref_Load_Push();

        sw_push.setChecked(bPush);
        /*광고성 수신동의*/
        check_push3.setChecked(bAds);
        check_push4.setChecked(dbManager.pref_Load_Night_Push_AD());

        // A push change saves the push flag and enables check_push3 to match. When push is turned
        // off it also unchecks check_push3; if that switch was checked, its own listener then
        // saves ad consent false, shows the disagree toast and unchecks check_push4, whose
        // listener saves night ads false. One tap here can therefore change all three stored
        // flags.
        sw_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                switch(buttonView.getId()) {
                    case R.id.sw_push_1:
                        ((DatabaseManager) getApplicationContext()).pref_Save_Push(isChecked);
                    /*광고성 수신동의*/
                        check_push3.setEnabled(isChecked);
                        if (!isChecked) {
                            check_push3.setChecked(false);
                        }
                        break;
                }
            }
        });

        // When ad consent is off at load, both ad switches start disabled, whatever the push
        // state. After that, check_push4's enabled state follows check_push3 only through
        // check_push3's listener.
        if (!bAds){
            check_push3.setEnabled(false);
            check_push4.setEnabled(false);
        }
        check_push3.setChecked(bAds);
        // adv_SaveData reads check_push3.isChecked(), which inside this callback equals isChecked.
        // Turning ads off also unchecks check_push4, saving night ads false through its listener.
        // In both directions check_push4 is left enabled only while ads are on.
        check_push3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch(buttonView.getId())
                {
                    case R.id.check_push3:
                        adv_SaveData();
                        if (isChecked) {
                            dbManager.ToastPushAgree();
                        }else{
                            dbManager.ToastPushDisAgree();
                            check_push4.setChecked(false);
                        }
                        check_push4.setEnabled(isChecked);
                        break;
                }
            }
        });

        // Night ad consent is saved straight from the callback value, and nothing else depends on
        // it.
        check_push4.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switch(buttonView.getId())
            {
                case R.id.check_push4:
                    dbManager.pref_Save_Night_Push_AD(isChecked);
                    break;
            }
        });

        // Direct and random play form a two-button radio group: each click repaints both buttons,
        // then saves true for direct or false for random.
        directPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                directPlay.setBackgroundResource(R.drawable.round_set_check);
                directPlay.setTextColor(getResources().getColor(R.color.white_text));
                randomPlay.setBackgroundResource(R.drawable.round_set_uncheck);
                randomPlay.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                dbManager.pref_save_Play(true);
            }
        });

        randomPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                directPlay.setBackgroundResource(R.drawable.round_set_uncheck);
                directPlay.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                randomPlay.setBackgroundResource(R.drawable.round_set_check);
                randomPlay.setTextColor(getResources().getColor(R.color.white_text));
                dbManager.pref_save_Play(false);
            }
        });
        // Btn 방향계시
        if (dbManager.pref_Load_Play()) {
            // Only the stored choice is painted as checked. The other button keeps the drawable
            // and text colour that the layout gives it.
            directPlay.setBackgroundResource(R.drawable.round_set_check);
            directPlay.setTextColor(getResources().getColor(R.color.white_text));
        } else {
            if (!dbManager.pref_Load_Play()){
                randomPlay.setBackgroundResource(R.drawable.round_set_check);
                randomPlay.setTextColor(getResources().getColor(R.color.white_text));
            }

        }
        // A stored direction of 0, 1 or 2 highlights btn_direction1, 2 or 3; any other value
        // highlights none. These buttons are locals captured by the listeners below, so initData
        // cannot reach them.
        if (studyLand == 0) {
            btn_direction1.setBackgroundResource(R.drawable.round_set_check);
            btn_direction1.setTextColor(getResources().getColor(R.color.white_text));
        } else if (studyLand == 1) {
            btn_direction2.setBackgroundResource(R.drawable.round_set_check);
            btn_direction2.setTextColor(getResources().getColor(R.color.white_text));
        } else if (studyLand == 2) {
            btn_direction3.setBackgroundResource(R.drawable.round_set_check);
            btn_direction3.setTextColor(getResources().getColor(R.color.white_text));
        } 
        
        // Each direction click repaints all three buttons and stores its index with
        // setUpdateSetting kind 0, for example btn_direction3 stores 2, which the next load maps
        // back to btn_direction3.
        btn_direction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                btn_direction1.setBackgroundResource(R.drawable.round_set_check);
                btn_direction1.setTextColor(getResources().getColor(R.color.white_text));
                btn_direction2.setBackgroundResource(R.drawable.round_set_uncheck);
                btn_direction2.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                btn_direction3.setBackgroundResource(R.drawable.round_set_uncheck);
                btn_direction3.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                setUpdateSetting(0, 0);
            }
        });

        btn_direction2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                btn_direction1.setBackgroundResource(R.drawable.round_set_uncheck);
                btn_direction1.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                btn_direction2.setBackgroundResource(R.drawable.round_set_check);
                btn_direction2.setTextColor(getResources().getColor(R.color.white_text));
                btn_direction3.setBackgroundResource(R.drawable.round_set_uncheck);
                btn_direction3.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                setUpdateSetting(0, 1);
            }
        });

        btn_direction3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                btn_direction1.setBackgroundResource(R.drawable.round_set_uncheck);
                btn_direction1.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                btn_direction2.setBackgroundResource(R.drawable.round_set_uncheck);
                btn_direction2.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                btn_direction3.setBackgroundResource(R.drawable.round_set_check);
                btn_direction3.setTextColor(getResources().getColor(R.color.white_text));
                setUpdateSetting(0, 2);
            }
        });

        // Mapping from stored speed to button: 0 is studySpeed1, 1 is studySpeed2, 2 is
        // studySpeed3 and 3 is studySpeedStop. Any other value leaves the group unhighlighted.
        if (studySpeed == 0) {
            studySpeed1.setBackgroundResource(R.drawable.round_set_check);
            studySpeed1.setTextColor(getResources().getColor(R.color.white_text));
        } else if (studySpeed == 1) {
            studySpeed2.setBackgroundResource(R.drawable.round_set_check);
            studySpeed2.setTextColor(getResources().getColor(R.color.white_text));
        } else if (studySpeed == 2) {
            studySpeed3.setBackgroundResource(R.drawable.round_set_check);
            studySpeed3.setTextColor(getResources().getColor(R.color.white_text));
        } else if (studySpeed == 3) {
            studySpeedStop.setBackgroundResource(R.drawable.round_set_check);
            studySpeedStop.setTextColor(getResources().getColor(R.color.white_text));
        }


        // Stop stores 3 through setUpdateSetting kind 2, the value the load above maps back to
        // studySpeedStop.
        studySpeedStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                studySpeedStop.setBackgroundResource(R.drawable.round_set_check);
                studySpeedStop.setTextColor(getResources().getColor(R.color.white_text));
                studySpeed1.setBackgroundResource(R.drawable.round_set_uncheck);
                studySpeed1.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                studySpeed2.setBackgroundResource(R.drawable.round_set_uncheck);
                studySpeed2.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                studySpeed3.setBackgroundResource(R.drawable.round_set_uncheck);
                studySpeed3.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                setUpdateSetting(2, 3);

            }
        });

        // studySpeed1 stores 0, and studySpeed2 and studySpeed3 below store 1 and 2, keeping the
        // same mapping the load step reads.
        studySpeed1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                studySpeedStop.setBackgroundResource(R.drawable.round_set_uncheck);
                studySpeedStop.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                studySpeed1.setBackgroundResource(R.drawable.round_set_check);
                studySpeed1.setTextColor(getResources().getColor(R.color.white_text));
                studySpeed2.setBackgroundResource(R.drawable.round_set_uncheck);
                studySpeed2.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                studySpeed3.setBackgroundResource(R.drawable.round_set_uncheck);
                studySpeed3.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                setUpdateSetting(2, 0);

            }
        });

        studySpeed2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                studySpeedStop.setBackgroundResource(R.drawable.round_set_uncheck);
                studySpeedStop.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                studySpeed1.setBackgroundResource(R.drawable.round_set_uncheck);
                studySpeed1.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                studySpeed2.setBackgroundResource(R.drawable.round_set_check);
                studySpeed2.setTextColor(getResources().getColor(R.color.white_text));
                studySpeed3.setBackgroundResource(R.drawable.round_set_uncheck);
                studySpeed3.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                setUpdateSetting(2, 1);
            }
        });

        studySpeed3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                studySpeedStop.setBackgroundResource(R.drawable.round_set_uncheck);
                studySpeedStop.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                studySpeed1.setBackgroundResource(R.drawable.round_set_uncheck);
                studySpeed1.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                studySpeed2.setBackgroundResource(R.drawable.round_set_uncheck);
                studySpeed2.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                studySpeed3.setBackgroundResource(R.drawable.round_set_check);
                studySpeed3.setTextColor(getResources().getColor(R.color.white_text));
                setUpdateSetting(2, 2);
            }
        });               
                
        // A stored count of 0 is treated as unset: 10 is saved and read back before painting.
        // After the general reset, which writes 0, the 10 button therefore comes up checked.
        // Counts other than 10, 20, 30 or 50 leave the group with nothing highlighted.
        int game1Num = ((DatabaseManager)getApplicationContext()).pref_Load_game1Cnt();
        if (game1Num==0){
            ((DatabaseManager)getApplicationContext()).pref_Save_game1Cnt(10);
            game1Num = ((DatabaseManager)getApplicationContext()).pref_Load_game1Cnt();
        }
        if (game1Num == 10) {
            matchGame_Cnt10.setBackgroundResource(R.drawable.round_set_check);
            matchGame_Cnt10.setTextColor(getResources().getColor(R.color.white_text));
        } else if (game1Num == 20) {
            matchGame_Cnt20.setBackgroundResource(R.drawable.round_set_check);
            matchGame_Cnt20.setTextColor(getResources().getColor(R.color.white_text));
        } else if (game1Num == 30) {
            matchGame_Cnt30.setBackgroundResource(R.drawable.round_set_check);
            matchGame_Cnt30.setTextColor(getResources().getColor(R.color.white_text));
        } else if (game1Num == 50) {
            matchGame_Cnt50.setBackgroundResource(R.drawable.round_set_check);
            matchGame_Cnt50.setTextColor(getResources().getColor(R.color.white_text));
        }
        // Each count button repaints its four-button group and saves its own count for game 1. The
        // bubble, matchGame3 and matchGame4 groups below repeat this pattern for games 2, 3 and 4.
        matchGame_Cnt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                matchGame_Cnt10.setBackgroundResource(R.drawable.round_set_check);
                matchGame_Cnt10.setTextColor(getResources().getColor(R.color.white_text));
                matchGame_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                ((DatabaseManager)getApplicationContext()).pref_Save_game1Cnt(10);
            }
        });

        matchGame_Cnt20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                matchGame_Cnt10.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame_Cnt10.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame_Cnt20.setBackgroundResource(R.drawable.round_set_check);
                matchGame_Cnt20.setTextColor(getResources().getColor(R.color.white_text));
                matchGame_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                ((DatabaseManager)getApplicationContext()).pref_Save_game1Cnt(20);
            }
        });

        matchGame_Cnt30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                matchGame_Cnt10.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame_Cnt10.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame_Cnt30.setBackgroundResource(R.drawable.round_set_check);
                matchGame_Cnt30.setTextColor(getResources().getColor(R.color.white_text));
                matchGame_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                ((DatabaseManager)getApplicationContext()).pref_Save_game1Cnt(30);
            }
        });

        matchGame_Cnt50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                matchGame_Cnt10.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame_Cnt10.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame_Cnt50.setBackgroundResource(R.drawable.round_set_check);
                matchGame_Cnt50.setTextColor(getResources().getColor(R.color.white_text));
                ((DatabaseManager)getApplicationContext()).pref_Save_game1Cnt(50);
            }
        });

        // Same 0-to-10 fallback, applied to the bubble group's game2 count.
        int game2Num = ((DatabaseManager)getApplicationContext()).pref_Load_game2Cnt();
        if (game2Num==0){
            ((DatabaseManager)getApplicationContext()).pref_Save_game2Cnt(10);
            game2Num = ((DatabaseManager)getApplicationContext()).pref_Load_game2Cnt();
        }
        if (game2Num == 10) {
            bubbleGame_Cnt10.setBackgroundResource(R.drawable.round_set_check);
            bubbleGame_Cnt10.setTextColor(getResources().getColor(R.color.white_text));
        } else if (game2Num == 20) {
            bubbleGame_Cnt20.setBackgroundResource(R.drawable.round_set_check);
            bubbleGame_Cnt20.setTextColor(getResources().getColor(R.color.white_text));
        } else if (game2Num == 30) {
            bubbleGame_Cnt30.setBackgroundResource(R.drawable.round_set_check);
            bubbleGame_Cnt30.setTextColor(getResources().getColor(R.color.white_text));
        } else if (game2Num == 50) {
            bubbleGame_Cnt50.setBackgroundResource(R.drawable.round_set_check);
            bubbleGame_Cnt50.setTextColor(getResources().getColor(R.color.white_text));
        }
        // Clicks in this group save through pref_Save_game2Cnt, so they never change the game1
        // count above.
        bubbleGame_Cnt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                bubbleGame_Cnt10.setBackgroundResource(R.drawable.round_set_check);
                bubbleGame_Cnt10.setTextColor(getResources().getColor(R.color.white_text));
                bubbleGame_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
                bubbleGame_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                bubbleGame_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
                bubbleGame_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                bubbleGame_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
                bubbleGame_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                ((DatabaseManager)getApplicationContext()).pref_Save_game2Cnt(10);
            }
        });

        bubbleGame_Cnt20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                bubbleGame_Cnt10.setBackgroundResource(R.drawable.round_set_uncheck);
                bubbleGame_Cnt10.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                bubbleGame_Cnt20.setBackgroundResource(R.drawable.round_set_check);
                bubbleGame_Cnt20.setTextColor(getResources().getColor(R.color.white_text));
                bubbleGame_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
                bubbleGame_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                bubbleGame_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
                bubbleGame_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                ((DatabaseManager)getApplicationContext()).pref_Save_game2Cnt(20);
            }
        });

        bubbleGame_Cnt30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                bubbleGame_Cnt10.setBackgroundResource(R.drawable.round_set_uncheck);
                bubbleGame_Cnt10.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                bubbleGame_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
                bubbleGame_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                bubbleGame_Cnt30.setBackgroundResource(R.drawable.round_set_check);
                bubbleGame_Cnt30.setTextColor(getResources().getColor(R.color.white_text));
                bubbleGame_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
                bubbleGame_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                ((DatabaseManager)getApplicationContext()).pref_Save_game2Cnt(30);
            }
        });

        bubbleGame_Cnt50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                bubbleGame_Cnt10.setBackgroundResource(R.drawable.round_set_uncheck);
                bubbleGame_Cnt10.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                bubbleGame_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
                bubbleGame_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                bubbleGame_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
                bubbleGame_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                bubbleGame_Cnt50.setBackgroundResource(R.drawable.round_set_check);
                bubbleGame_Cnt50.setTextColor(getResources().getColor(R.color.white_text));
                ((DatabaseManager)getApplicationContext()).pref_Save_game2Cnt(50);
            }
        });        
        
        // Same 0-to-10 fallback, applied to the matchGame3 group's game3 count.
        int game3Num = ((DatabaseManager)getApplicationContext()).pref_Load_game3Cnt();
        if (game3Num==0){
            ((DatabaseManager)getApplicationContext()).pref_Save_game3Cnt(10);
            game3Num = ((DatabaseManager)getApplicationContext()).pref_Load_game3Cnt();
        }
        if (game3Num == 10) {
            matchGame3_Cnt10.setBackgroundResource(R.drawable.round_set_check);
            matchGame3_Cnt10.setTextColor(getResources().getColor(R.color.white_text));
        } else if (game3Num == 20) {
            matchGame3_Cnt20.setBackgroundResource(R.drawable.round_set_check);
            matchGame3_Cnt20.setTextColor(getResources().getColor(R.color.white_text));
        } else if (game3Num == 30) {
            matchGame3_Cnt30.setBackgroundResource(R.drawable.round_set_check);
            matchGame3_Cnt30.setTextColor(getResources().getColor(R.color.white_text));
        } else if (game3Num == 50) {
            matchGame3_Cnt50.setBackgroundResource(R.drawable.round_set_check);
            matchGame3_Cnt50.setTextColor(getResources().getColor(R.color.white_text));
        }
        matchGame3_Cnt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                matchGame3_Cnt10.setBackgroundResource(R.drawable.round_set_check);
                matchGame3_Cnt10.setTextColor(getResources().getColor(R.color.white_text));
                matchGame3_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame3_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame3_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame3_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame3_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame3_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                ((DatabaseManager)getApplicationContext()).pref_Save_game3Cnt(10);
            }
        });

        matchGame3_Cnt20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                matchGame3_Cnt10.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame3_Cnt10.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame3_Cnt20.setBackgroundResource(R.drawable.round_set_check);
                matchGame3_Cnt20.setTextColor(getResources().getColor(R.color.white_text));
                matchGame3_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame3_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame3_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame3_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                ((DatabaseManager)getApplicationContext()).pref_Save_game3Cnt(20);
            }
        });

        matchGame3_Cnt30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                matchGame3_Cnt10.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame3_Cnt10.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame3_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame3_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame3_Cnt30.setBackgroundResource(R.drawable.round_set_check);
                matchGame3_Cnt30.setTextColor(getResources().getColor(R.color.white_text));
                matchGame3_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame3_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                ((DatabaseManager)getApplicationContext()).pref_Save_game3Cnt(30);
            }
        });

        matchGame3_Cnt50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                matchGame3_Cnt10.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame3_Cnt10.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame3_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame3_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame3_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame3_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame3_Cnt50.setBackgroundResource(R.drawable.round_set_check);
                matchGame3_Cnt50.setTextColor(getResources().getColor(R.color.white_text));
                ((DatabaseManager)getApplicationContext()).pref_Save_game3Cnt(50);
            }
        });        
        
        // Same 0-to-10 fallback, applied to the matchGame4 group's game4 count.
        int game4Num = ((DatabaseManager)getApplicationContext()).pref_Load_game4Cnt();
        if (game4Num==0){
            ((DatabaseManager)getApplicationContext()).pref_Save_game4Cnt(10);
            game4Num = ((DatabaseManager)getApplicationContext()).pref_Load_game4Cnt();
        }
        if (game4Num == 10) {
            matchGame4_Cnt10.setBackgroundResource(R.drawable.round_set_check);
            matchGame4_Cnt10.setTextColor(getResources().getColor(R.color.white_text));
        } else if (game4Num == 20) {
            matchGame4_Cnt20.setBackgroundResource(R.drawable.round_set_check);
            matchGame4_Cnt20.setTextColor(getResources().getColor(R.color.white_text));
        } else if (game4Num == 30) {
            matchGame4_Cnt30.setBackgroundResource(R.drawable.round_set_check);
            matchGame4_Cnt30.setTextColor(getResources().getColor(R.color.white_text));
        } else if (game4Num == 50) {
            matchGame4_Cnt50.setBackgroundResource(R.drawable.round_set_check);
            matchGame4_Cnt50.setTextColor(getResources().getColor(R.color.white_text));
        }

        matchGame4_Cnt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                matchGame4_Cnt10.setBackgroundResource(R.drawable.round_set_check);
                matchGame4_Cnt10.setTextColor(getResources().getColor(R.color.white_text));
                matchGame4_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame4_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame4_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame4_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame4_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame4_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                ((DatabaseManager)getApplicationContext()).pref_Save_game4Cnt(10);
            }
        });

        matchGame4_Cnt20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                matchGame4_Cnt10.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame4_Cnt10.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame4_Cnt20.setBackgroundResource(R.drawable.round_set_check);
                matchGame4_Cnt20.setTextColor(getResources().getColor(R.color.white_text));
                matchGame4_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame4_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame4_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame4_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                ((DatabaseManager)getApplicationContext()).pref_Save_game4Cnt(20);
            }
        });

        matchGame4_Cnt30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                matchGame4_Cnt10.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame4_Cnt10.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame4_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame4_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame4_Cnt30.setBackgroundResource(R.drawable.round_set_check);
                matchGame4_Cnt30.setTextColor(getResources().getColor(R.color.white_text));
                matchGame4_Cnt50.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame4_Cnt50.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                ((DatabaseManager)getApplicationContext()).pref_Save_game4Cnt(30);
            }
        });

        matchGame4_Cnt50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                matchGame4_Cnt10.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame4_Cnt10.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame4_Cnt20.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame4_Cnt20.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame4_Cnt30.setBackgroundResource(R.drawable.round_set_uncheck);
                matchGame4_Cnt30.setTextColor(getResources().getColor(R.color.set_btn_uncheck));
                matchGame4_Cnt50.setBackgroundResource(R.drawable.round_set_check);
                matchGame4_Cnt50.setTextColor(getResources().getColor(R.color.white_text));
                ((DatabaseManager)getApplicationContext()).pref_Save_game4Cnt(50);
            }
        });        
        
        // 데이터리셋
        btn_study_data_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Word reset: after the confirmation dialog, setUpdateSetting(4, 1) takes the
                // non-zero branch, which resets the word list and the listening settings. Unlike
                // the general reset, initData is not run afterwards.
                ButtonSound();
                new AlertDialog.Builder(StudySettingActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("알림")
                        .setMessage("전체 단어를 삭제 하시겠습니까?").setPositiveButton("예", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setUpdateSetting(4, 1);
                    }
                }).setNegativeButton("아니요", null).show();
            }
        });        
        
        // Opens GosiConf.POLICY_URL with ACTION_VIEW, leaving the system to choose the app that
        // handles it. No click sound is played for this button.
        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GosiConf.POLICY_URL));
                startActivity(intent);
            }
        });    
        
    }

    /**
     * Saves sw_push's current checked state as the push flag. The push listener saves the same
     * value itself through pref_Save_Push.
     */
    public void push_SaveData() {
        ((DatabaseManager) getApplicationContext()).pref_Save_Push(sw_push.isChecked());
    }

    /**
     * Saves check_push3's current checked state as ad consent. check_push3's listener calls this
     * after the state has already changed.
     */
    public void adv_SaveData() {
        ((DatabaseManager) getApplicationContext()).pref_Save_Adv(check_push3.isChecked());
    }

    /**
     * Calls only the superclass, so stored settings are not reloaded when the screen comes back to
     * the foreground.
     */
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dispatches on kind: 0 is direction, 1 background theme, 2 study speed, 3 test speed and 4 a
     * reset, where value 0 is the general reset and any other value the word reset. Any other kind
     * only opens and closes the DB. For example, setUpdateSetting(2, 3) stores speed 3, which
     * initUI shows as studySpeedStop.
     */
    public void setUpdateSetting(int kind, int value) {

        // Every write in the branches below, including the pref_ calls in the reset branch, runs
        // between this openContentDB and the closeContentsDB at the end.
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();

        if (kind == 0) {
            dbManager.setLandScape(value);
        } else if (kind == 1) {
            dbManager.setBackgroundTheme(value);
        } else if (kind == 2) {
            dbManager.setStudySpeed(value);
        } else if (kind == 3) {
            dbManager.setTestSpeed(value);
        } else if (kind == 4) {
            // Used both as the dialog title and as the start of the completion message.
            String mMessage = "";
            if (value == 0) {
                mMessage = "학습기록 초기화";
                // General reset: clears the status, steps, total time and day count; sets all four
                // game counts to 0 (loaded back as 10), speed to 1, and sound and vibration to 0,
                // meaning on. It also calls delMyStyleList with 3, selects style 1 and sets repeat
                // and direct play to true. initData shows these same defaults on screen.
                dbManager.setResetStatus();
                dbManager.setStepReset();
                dbManager.setTotalStudyTime(0);
                dbManager.setTotalDay(0);
                dbManager.pref_Save_game1Cnt(0);
                dbManager.pref_Save_game2Cnt(0);
                dbManager.pref_Save_game3Cnt(0);
                dbManager.pref_Save_game4Cnt(0);
                dbManager.setStudySpeed(1);
                dbManager.setSound(0);
                dbManager.setVibration(0);
                dbManager.delMyStyleList(3);


                dbManager.setSelectStyleNo(1);
                dbManager.pref_Save_Repeat(true);
                dbManager.pref_save_Play(true);
            } else {
                mMessage = "단어장 초기화";
                // Word reset: resets the user's word list, sets listening sequence 0, start 1, end
                // 60 and mode 0, then saves the word setting flag as false.
                dbManager.setResetMyWord();
                dbManager.setListeningSeq(0, true);
                dbManager.setListeningStart(1, true);
                dbManager.setListeningEnd(60, true);
                dbManager.setListeningModeSetting(0);
                dbManager.pref_Save_WordSetting(false);
            }
            // The completion dialog does not block, so closeContentsDB below runs while it is
            // still showing.
            new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(mMessage)
                    .setMessage(mMessage + " 가 완료되었습니다.").
                    setPositiveButton("OK", null).show();
        }

        dbManager.closeContentsDB();

    }

    /**
     * Reports consent each time the activity stops, whether or not any switch changed while it was
     * open.
     */
    @Override
    protected void onStop() {
        super.onStop();
        updateGcmToken();
    }

    /**
     * Sends the app code, the push UUID stored under PREF_PUSH_UUID (an empty string when none is
     * saved), and the push, ad and night ad flags through ApiService. Retrofit's enqueue runs the
     * request asynchronously, and both callbacks are empty, so the outcome has no effect on this
     * screen.
     */
    private void updateGcmToken() {
        PreferenceManager preferenceManager = new PreferenceManager(getApplicationContext());

        ApiService.Companion.create(false).pushAgreeResponseBody(
                DatabaseManager.getGlobalApplicationContext().mAPP_CODE,
                preferenceManager.getPreference().getString("PREF_PUSH_UUID", ""),
                dbManager.pref_Load_Push(),
                dbManager.pref_Load_Adv(),
                dbManager.pref_Load_Night_Push_AD()
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * Returns to SettingMenuActivity instead of the previous back-stack entry. CLEAR_TOP with
     * SINGLE_TOP reuses an existing instance and removes the activities above it, push_right_in
     * and push_right_out replace the default transition, and finish ends this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SettingMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

}
