package com.jalnozo.app.gosivoca4800.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;

import com.jalnozo.app.gosivoca4800.DownLoadManagerActivity;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.ui.customtheme.CustomTheme;
import com.jalnozo.app.gosivoca4800.util.AudioUtil;

import java.util.ArrayList;

/**
 * 효과음, 진동, 화면 방향 설정을 다루는 기본 액티비티.
 */
public abstract class UIBaseActivity extends DownLoadManagerActivity implements MediaPlayer.OnCompletionListener {
	

	/**
	 * The play methods call closePlayer first, so at most one of these players is non-null
	 * afterwards.
	 */
	private MediaPlayer mSound_btn;
	private MediaPlayer mSound_success;
	private MediaPlayer mSound_start;
	private MediaPlayer mSound_fail;
	
	private DatabaseManager dbManager;
	
	private int sound;
	private int isLandscape;
    private int orientation;
    private int vibrator;
    int effect_sound;



    public String TAG;
    
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        // Volume keys adjust the music stream, the one these players use.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The cast requires the application object to be a DatabaseManager. Each read opens the
        // database and closes it again.
        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();

        // Log를 태그 이름을 클래스명으로 통일
        TAG = this.getClass().getSimpleName();
        effect_sound = dbManager.getSound(); //효과음 ---> 0 : 효과음 켬, 그 외 : 효과음 끔

        orientation = dbManager.getLandScape(); // 기기변경 ---> 0 : 전환 1 : 고정 (가로화면) 2: 고정 (세로화면)
		CustomTheme.themeIndex = dbManager.getBackgroundTheme(); //배경 테마
        dbManager.closeContentsDB();


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //화면켜짐 유지

        // Any value outside 0 to 2 leaves the requested orientation as it is.
        switch (orientation) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

        AudioUtil.stopMediaSources();
		// The base onCreate runs only after orientation, window flags and theme index are set.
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
	
	
	public int getOrientation() {
        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();
        orientation = dbManager.getLandScape();
        dbManager.closeContentsDB();
      
        if(orientation == 1) isLandscape = 1;
        else if(orientation == 2) isLandscape = 0;
        else isLandscape = this.getWindowManager().getDefaultDisplay().getOrientation();
		return isLandscape;
	}
	
	/**
	 * Expects the answer between the first and last '|'. For "I |go| home", start is 2, end is 5
	 * and the result is "I _______ home". For any answer length the span runs from start to start
	 * + 7, covering exactly the seven blanks. A text without '|' comes back as it is.
	 */
	public SpannableStringBuilder text_color(String text){
		
		String before = "";
		String answer = "";
		String after = "";
		
		int start = text.indexOf('|');
		int end = text.lastIndexOf('|');
		if (start < 0) return new SpannableStringBuilder(text);

		try{
			before = text.substring(0,start);
			answer = text.substring(start+1, end);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		after = text.substring(end+1, text.length());
		
		int fill_answerCount;
		String blank = "";
		if(answer.length() > 7) { //정답문자가 7글자 이상일 때
			fill_answerCount = answer.length() - 7;
			end = end - 1 - fill_answerCount;
		}else{
			fill_answerCount = 7 - answer.length();
			end = end - 1 + fill_answerCount;
		}
		
		for(int i=0;i<7;i++) blank += '#';
		text = before + blank + after;
		
		// Any '#' already in the text before or after the answer is also turned into '_'.
		text = text.replace("#", "_");
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_blue)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return ssb;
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
        sound = dbManager.getSound();
        dbManager.closeContentsDB();
    }

    //진동 설정이 켜져 있으면 진동
    protected void failedVibrator(){
        getVibratorOnOff();
        // 0 means vibration on, the same convention as the sound setting.
        if (vibrator == 0) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
        }
    }


    //버튼 클릭 효과음
    protected void ButtonSound(){
		AudioUtil.stopMediaSources();
        getSoundOnOff();

            // The on/off check below uses effect_sound, loaded in onCreate and onResume, not the
            // sound field just read.
            closePlayer();
            //효과음 설정
            if (effect_sound == 0) {
                mSound_btn = MediaPlayer.create(this, R.raw.button);
                mSound_btn.start();
            }
    }
	/**
	 * Releases and nulls each player, so a second call does nothing.
	 */
	public  void closePlayer() {
			if (mSound_btn != null) {
				mSound_btn.release();
				mSound_btn = null;
			}

			if (mSound_success != null) {
				mSound_success.release();
				mSound_success = null;
			}

			if (mSound_start != null) {
				mSound_start.release();
				mSound_start = null;
			}

			if (mSound_fail != null) {
				mSound_fail.release();
				mSound_fail = null;
			}

	}

    /**
     * Plays only while effect_sound is 0, like the other effect sounds.
     */
    protected void StartSound(){

		AudioUtil.stopMediaSources();
        getSoundOnOff();
            closePlayer();
			if (effect_sound == 0) {
				mSound_start = MediaPlayer.create(this, R.raw.sound_studystart);
				mSound_start.start();
			}
    }


	protected void FailedSound(){
		AudioUtil.stopMediaSources();
		getSoundOnOff();
			closePlayer();

			if (effect_sound == 0) {
				mSound_fail = MediaPlayer.create(this, R.raw.test_failed);
				mSound_fail.start();
			}

	}


	protected void SucessSound(){

		AudioUtil.stopMediaSources();
		getSoundOnOff();
			closePlayer();

			if (effect_sound  == 0) {
				mSound_success = MediaPlayer.create(this, R.raw.test_success);
				mSound_success.start();
			}

	}

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    private void clearMedia() {

		AudioUtil.stopMediaSources();
    }

	/**
	 * Pauses without stopping AudioUtil's media sources, unlike onPause.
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
        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();
        effect_sound = dbManager.getSound(); //효과음 ---> 0 : 효과음 켬, 그 외 : 효과음 끔
        dbManager.closeContentsDB();
    }

	/**
	 * Players are released on stop, not on pause.
	 */
	@Override
    protected void onStop() {
		super.onStop();

		//소리할당 해제
		closePlayer();
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
	}
	    
}
