/*
 * Base activity that, before the platform's onCreate runs, reads the effect-sound, orientation and
 * theme settings from the DatabaseManager held as the application context. It then keeps the
 * screen on, requests the stored orientation and stops any playing media. Each settings read opens
 * the content database, reads its values and closes it again. onPause also stops media, onResume
 * re-reads the effect-sound setting into effect_sound, and failedVibrator vibrates for 100 ms when
 * the vibration setting is 0.
 */
package com.jalnozo.app.gosivoca4800.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.ui.customtheme.CustomTheme;
import com.jalnozo.app.gosivoca4800.util.AudioUtil;

import java.util.ArrayList;

/**
 * 효과음, 진동, 화면 방향 설정을 다루는 기본 액티비티.
 */
public abstract class UIBaseFragActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {
	

    private DatabaseManager dbManager;
	
	private int sound;
	private int isLandscape;
    private int orientation;
    private int vibrator;
    int effect_sound;



    public String TAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Log를 태그 이름을 클래스명으로 통일
        TAG = this.getClass().getSimpleName();

        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();
        effect_sound = dbManager.getSound(); //효과음 ---> 0 : 효과음 켬, 그 외 : 효과음 끔
        orientation = dbManager.getLandScape(); // 기기변경 ---> 0 : 전환 1 : 고정 (가로화면) 2: 고정 (세로화면)
		CustomTheme.themeIndex = dbManager.getBackgroundTheme(); //배경 테마
        dbManager.closeContentsDB();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //화면켜짐 유지

        // Stored setting 0 leaves orientation to the system, 1 locks landscape and 2 locks
        // portrait; any other value requests nothing.
        switch (orientation) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

        AudioUtil.stopMediaSources();
		super.onCreate(savedInstanceState);

	}
	
	/**
	 * 파라미터의 파일명으로 경로 목록만 만들고 재생은 하지 않는다.
	 * @param filename
	 */
	public void playSpeech(String filename) {
		ArrayList<String> fnlist = new ArrayList<String>();
		fnlist.add(String.format("/sdcard/HackersTeps/Sound/%s", filename));
	}

    /**
     * Takes its own codes, not the stored setting's: 0 is landscape, 1 portrait and 2 unspecified,
     * and anything else changes nothing.
     */
    public void Orientation(int orientation) {
        switch (orientation) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }

    }

	public int getOrientation() {
        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();
        orientation = dbManager.getLandScape();
        dbManager.closeContentsDB();
      
        // Setting 1 returns 1 and setting 2 returns 0; otherwise the display's current rotation
        // value is returned as it is.
        if(orientation == 1) isLandscape = 1;
        else if(orientation == 2) isLandscape = 0;
        else isLandscape = this.getWindowManager().getDefaultDisplay().getOrientation();
		return isLandscape;
	}


    //진동 설정 값을 읽는다
    public void getVibratorOnOff(){
        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();
        vibrator = dbManager.getVibration();
        dbManager.closeContentsDB();
    }

    //효과음 설정 값을 읽는다
    public void getSoundOnOff(){
        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();
        // Stores the value into sound, which is separate from the effect_sound read in onCreate
        // and onResume.
        sound = dbManager.getSound();
        dbManager.closeContentsDB();
    }

    //진동 설정이 켜져 있으면 진동
    protected void failedVibrator(){
        getVibratorOnOff();
        // The setting is read fresh on each call, so a change saved elsewhere takes effect at the
        // next vibration.
        if (vibrator == 0) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
        }
    }



    private void clearMedia() {
		AudioUtil.stopMediaSources();
    }

	/**
	 * Lets a subclass run the platform pause step without the media stop that onPause adds here.
	 */
	protected  void onNotClearPause() {
		super.onPause();
	}

    @Override
    protected void onPause() {
        super.onPause();
        clearMedia();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here picks up a sound setting changed while this activity was not in front.
        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();
        effect_sound = dbManager.getSound(); //효과음 ---> 0 : 효과음 켬, 그 외 : 효과음 끔
        dbManager.closeContentsDB();
    }

	@Override
    protected void onStop() {
		super.onStop();
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();

	}

    @Override
    public void onCompletion(MediaPlayer mp) {

    }
	    
}
