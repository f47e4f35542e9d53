/*
 * The main menu screen of a vocabulary-study app. onCreate opens the content database through the
 * application object, registers the device for push messages once, copies saved word strings into
 * the database and builds the menu, word-count badge and bottom recommendation panel. Menu taps
 * either open a screen directly, open a web page after a network check, or set one of two mode
 * flags and call onDownloadMode, whose completion callback reads the flags to pick the next
 * screen. onResume trims the personal word list, refreshes the badge and reapplies the stored
 * orientation, and the back key asks to quit, adds the session time to the stored total and clears
 * the cache.
 */
package com.jalnozo.app.gosivoca4800;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalnozo.app.common.ApiService;
import com.jalnozo.app.common.ui.recommend.RecommendLayer;
import com.jalnozo.app.common.ui.want.WantToAct;
import com.jalnozo.app.common.util.PreferenceManager;
import com.jalnozo.app.gosivoca4800.MyWord.MyWordActivity;
import com.jalnozo.app.gosivoca4800.Setting.SettingMenuActivity;
import com.jalnozo.app.gosivoca4800.StartFinish.Section_Part3Act;
import com.jalnozo.app.gosivoca4800.Teps.TepsReadingStudyActivity2;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.MyWord;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.jalnozo.app.gosivoca4800.ui.UIBaseActivity;
import com.jalnozo.app.gosivoca4800.util.AudioUtil;
import com.jalnozo.app.gosivoca4800.util.GosiConf;
import com.jalnozo.app.gosivoca4800.util.NetworkManager;
import com.igaworks.adbrix.IgawAdbrix;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 메인 화면
 */
public class MainMenuActivity_1 extends UIBaseActivity implements MediaPlayer.OnCompletionListener {
    public static int hackersTepsMode    = 0;
    /**
     * Static, so it outlives this activity; the confirmed back-key exit resets it to 0.
     */
    public static int hackersTepsSetting = 0;

	/***********************************************************************
	 * Private Member Field
	 ***********************************************************************/
    private DatabaseManager dbManager;										// DB 매니저
    /**
     * Created in initUI, and the report, study and web-link handlers call it, so initUI must run
     * before any of those taps can work.
     */
    NetworkManager mNetManager;

	/**********************************************************************
	 * Thread ID
	 **********************************************************************/
	private static final int THREAD_ID = 10003;

	/***********************************************************************
	 * Member Field
	 ***********************************************************************/
    TextView txtStage;
    /**
     * Assigned in initUI during onCreate; onResume writes the word count into it, which relies on
     * onCreate having run first.
     */
    TextView txtBadge;

    /**
     * Loaded from the database in onResume: 1 requests landscape, 2 portrait, and any other value
     * lets the sensor decide.
     */
    private int orientation; // 화면 회전 flag

    /**
     * Refilled from the database both in initUI and in onResume, so the badge follows the current
     * stored list.
     */
    private ArrayList<MyWord> myWordList = new ArrayList<MyWord>();
	private FirebaseAnalytics mFirebaseAnalytics;
	/***********************************************************************
	 * Override Method
	 ***********************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {

		/**********************************************************************
		 * StrictMode
		 **********************************************************************/
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// A permit-all thread policy means StrictMode flags nothing for disk or network work done
		// on the main thread, such as the database calls below.
		StrictMode.setThreadPolicy(policy);

		// Android requires window features to be requested before content is set, so this comes
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState); // 상위 부모 호출

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// The Application object is the DatabaseManager, so the cast gets the shared database
		// holder used throughout this screen.
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();

		// 트래픽 통계에 스레드 태그 등록
		TrafficStats.setThreadStatsTag(THREAD_ID);
        this.setContentView(R.layout.menu_select);

        IgawAdbrix.retention("메인화면");
		FirebaseMessaging.getInstance().subscribeToTopic("news");
        // Order matters: onUpdateMyWord needs the database opened above, and initUI closes it, so
        // the word update must come before initUI.
        setUUID();
        onUpdateMyWord();
        initUI();
        NestedScrollView mNestedScrollView=(NestedScrollView)findViewById(R.id.ns_scroll);
        setupRecommend();
    }

    private void setupRecommend() {
        RecommendLayer layout = (RecommendLayer) findViewById(R.id.recommend_layer);
        // Passes the app code from the global application so the panel loads entries for this app.
        layout.load(DatabaseManager.getGlobalApplicationContext().mAPP_CODE);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the layout is a child of
        // a CoordinatorLayout with a bottom-sheet behavior.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(layout);
        layout.setupBottomBehavior(behavior);
    }

    public void setUUID(){
    	PreferenceManager preferenceManager = new PreferenceManager(getApplicationContext());
    	SharedPreferences pref = preferenceManager.getPreference();
    	// Logs only whether a token is stored, never the token itself.
    	LogUtil.d("push","token saved: "+!pref.getString("PREF_PUSH_TOKEN", "").isEmpty());

    	// UUID가 없을 때만 새로 발급하고 푸시 토큰을 서버에 등록
    	// The UUID is stored only once the server has taken the registration, so a failed one is
    	// tried again at the next start.
    	if(pref.getString("PREF_PUSH_UUID", "").isEmpty()){
    		// The UUID is made before the asynchronous token request and captured by the
    		// callbacks, so the same value is sent to the server and later saved.
    		String uuid = UUID.randomUUID().toString();

			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
    		// A failed token fetch stores nothing, so PREF_PUSH_UUID stays empty.
    		if(!task.isSuccessful()){
    			return ;
    		}

    		String token = task.getResult();
    		// The token is saved as soon as Firebase returns it, even if the server registration
    		// below later fails.
    		preferenceManager.setDefaultPref("PREF_PUSH_TOKEN", token);
    		// The registration sends the app code, the new UUID, the device model, the platform
    		// name, the token and three stored push and ad settings.
    		Call<ResponseBody> call = ApiService.Companion.create(false).pushRegistResponseBody(
				DatabaseManager.getGlobalApplicationContext().mAPP_CODE,
				uuid,
				Build.MODEL,
				"android",
				token,
				dbManager.pref_Load_Push(),
				dbManager.pref_Load_Adv(),
				dbManager.pref_Load_Night_Push_AD());
    		call.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					// Only a successful HTTP status saves the UUID; an error status or a failure
					// leaves it empty.
					if (response.isSuccessful()) {
						preferenceManager.setDefaultPref("PREF_PUSH_UUID", uuid);
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
				}
			});
    	});
    }
}

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initUI(){

        // 메인 타이틀
        TextView title = (TextView) findViewById(R.id.study_chpater_title);
        title.setText(getResources().getString(R.string.main_menu_text));

        mNetManager = new NetworkManager();
        Toast.makeText(this, R.string.dialog_network_warning, Toast.LENGTH_LONG).show();

        Date date_today = new Date();
        // Produces an eight-digit year-month-day string; the day check below compares it as plain
        // text.
        SimpleDateFormat format = new SimpleDateFormat ("yyyyMMdd");
        String strDate = format.format (date_today);

        // Runs while the database opened in onCreate is still open; it is closed further down in
        // this method.
        myWordList = dbManager.queryAllMyWordList();
        int word_size = myWordList.size();
        String nrStage = String.valueOf(word_size);
        txtBadge = (TextView) findViewById(R.id.txt_badge);
        txtBadge.setVisibility(View.VISIBLE);
        // An empty list shows "0"; otherwise the badge shows the list size.
        if (word_size < 1) {
            txtBadge.setText("0");
        } else {
            txtBadge.setText(nrStage);
        }

        // 날짜가 바뀌었으면 누적 학습일 증가
        if (dbManager.getToday() == null) {
            dbManager.setToday(strDate);
            int nScore = dbManager.getTotalDay();
            dbManager.setTotalDay(nScore + 1);
        } else {
            if (!dbManager.getToday().equalsIgnoreCase(strDate)) {
                dbManager.setToday(strDate);
                int nScore = dbManager.getTotalDay();
                dbManager.setTotalDay(nScore + 1);
            }
        }
        // Closes the database after the last query in this method; later handlers reopen it when
        // they need it.
        dbManager.closeContentsDB();

        // 학습 시작 날짜
        Date startTime = new Date();
        // Saved as the session start; the quit dialog subtracts it from the exit time to get the
        // study time.
        dbManager.setStudyStartTime(startTime);

        // 흔들림 AnimationSet (회전)
        AnimationSet moblieAdSet = new AnimationSet(false);
        RotateAnimation RightRotate = new RotateAnimation(-0.5f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RightRotate.setDuration(50);
        RightRotate.setRepeatMode(Animation.REVERSE);
        RightRotate.setRepeatCount(Animation.INFINITE);
        moblieAdSet.addAnimation(RightRotate);
        // 이동
        TranslateAnimation RightTranslate = new TranslateAnimation(-2, 2, 0, 0);
        RightTranslate.setDuration(200);
        RightTranslate.setRepeatMode(Animation.REVERSE);
        RightTranslate.setRepeatCount(Animation.INFINITE);
        moblieAdSet.addAnimation(RightTranslate);


        // 설정
        ((ImageView) this.findViewById(R.id.setting)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Thread mThread = new Thread(new Runnable() {
                    public void run() {
                        if(mFirebaseAnalytics != null){
                            Bundle bundle = new Bundle();
                            bundle.putString("page","환경설정");
                            mFirebaseAnalytics.logEvent("select_content",bundle);
                        }
                        ButtonSound();
                        Intent intent = new Intent(MainMenuActivity_1.this, SettingMenuActivity.class);
                        MainMenuActivity_1.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    }
                });
                mThread.start();
            }
        });

        // 불편신고
        ((ImageView) this.findViewById(R.id.call)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ButtonSound();

                // The report screen needs the network; offline, the base class's DIALOG_NETWORK
                // dialog is shown instead.
                if( ! mNetManager.isNetworkConneted(MainMenuActivity_1.this) ){
                    showDialog(DIALOG_NETWORK);
                }else{
                    if(mFirebaseAnalytics != null) {
                        Bundle params = new Bundle();
                        params.putString("page", "불편신고");
                        mFirebaseAnalytics.logEvent("select_content", params);
                    }
                    Intent intent = new Intent(MainMenuActivity_1.this, WantToAct.class);
                    // The report screen receives this app's code under the key "app_code_key".
                    intent.putExtra("app_code_key",DatabaseManager.getGlobalApplicationContext().mAPP_CODE);
                    MainMenuActivity_1.this.startActivity(intent);
                }

            }
        });
    }

    //게임시작하기
    public void goStartStudy(View view){
    	// The game flag is set and the word flag cleared before onDownloadMode, because
    	// onDownloadCompleteListener decides the next screen from these flags.
    	GAME_MODE=true;
    	WORD_MODE=false;
    	onDownloadMode();
        if(mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", "어휘학습");
            mFirebaseAnalytics.logEvent("select_content", params);
        }
    }
    /**
     * Each button sets its own flag and clears the other, so the last button tapped before the
     * download decides the screen.
     */
    @Override
    public void onDownloadCompleteListener() {
        super.onDownloadCompleteListener();
        ButtonSound();
        if(mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", "보카 게임 시작하기");
            mFirebaseAnalytics.logEvent("select_content", params);
        }
        // When both flags are false, for example after onPause cleared them, a completed download
        // opens no screen.
        if(WORD_MODE){
        	Intent intent = new Intent(MainMenuActivity_1.this, MyWordActivity.class);
        	startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        }
        if(GAME_MODE){
        	startActivity(new Intent(this, Section_Part3Act.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
    /**
     * 다운로드를 취소하면 저장된 화면 방향 설정에 맞춰 화면 방향을 다시 지정합니다.
     */
    @Override
    public void onDownLoadCancle() {
        super.onDownLoadCancle();

        // Uses the same value-to-orientation mapping as onResume, from the orientation value last
        // loaded there.
        if(orientation == 1){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if (orientation == 2){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Both flags are cleared in onPause, so a download that finishes after this screen is paused
     * opens nothing.
     */
    boolean GAME_MODE = false;
    boolean WORD_MODE = false;

    //나만의 단어장
    public void goMemoList(View view) {
        if(mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", "나만의 단어장");
            mFirebaseAnalytics.logEvent("select_content", params);
        }

    	// The word flag is set and the game flag cleared before onDownloadMode, so completion
    	// opens MyWordActivity.
    	WORD_MODE=true;
    	GAME_MODE=false;
    	onDownloadMode();

		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();

		dbManager.queryAllMyWordList();

		dbManager.closeContentsDB();

    }

    public void goStudy1(View view) {
        // The analytics event is logged before the network check, so a tap is recorded even when
        // the offline dialog is shown.
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", "매일 공무원 기출보카 영어 학습");
            mFirebaseAnalytics.logEvent("select_content", params);
        }
        if( ! mNetManager.isNetworkConneted(this) ){
            showDialog(DIALOG_NETWORK);
            return;
        }
        ButtonSound();
        startActivity(new Intent(this, TepsReadingStudyActivity2.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


    }

    public void goStudy2(View view) {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", "해커스 공무원 기출보카 영어 교재");
            mFirebaseAnalytics.logEvent("select_content", params);
        }
        if( ! mNetManager.isNetworkConneted(this) ){
            showDialog(DIALOG_NETWORK);
            return;
        }
        ButtonSound();
        // The guide page opens in whatever app handles ACTION_VIEW for that URL, after the same
        // analytics, network check and button sound as the other study buttons.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GosiConf.BOOK_GUIDE_URL)));
    }

    public void goStudy3(View view) {
	if (mFirebaseAnalytics != null) {
	    Bundle params = new Bundle();
	    params.putString("page", "공무원 기출보카 무료강의");
	    mFirebaseAnalytics.logEvent("select_content", params);
	}
	if (!mNetManager.isNetworkConneted(this)) {
	    showDialog(DIALOG_NETWORK);
	    return;
	}
	ButtonSound();
	// Same pattern as goStudy2, with the free-lecture URL.
	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GosiConf.FREELECTURE_URL)));
    }

    public void goStudy4(View view) {
	if (mFirebaseAnalytics != null) {
	    Bundle params = new Bundle();
	    params.putString("page", "기출보카 4800 단어시험지 생성");
	    mFirebaseAnalytics.logEvent("select_content", params);
	}
    if (!mNetManager.isNetworkConneted(this)) {
        showDialog(DIALOG_NETWORK);
        return;
    }
    ButtonSound();
    // Same pattern as goStudy2, with the vocabulary-test URL.
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GosiConf.VOCA4800_URL)));
}


	/* BACK KEY를 누르면 종료 확인 후 앱을 종료합니다. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		// Back is consumed by returning true and only shows a confirm dialog; other keys go to the
		// base class.
		case KeyEvent.KEYCODE_BACK:
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
			.setTitle(getString(R.string.exit_title))
			.setMessage(getString(R.string.exit_message))
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Stops audio before the session is recorded and the process ends.
					AudioUtil.stopMediaSources();
					// [학습 시간 기록]
					dbManager = (DatabaseManager)getApplicationContext();
					Date startTime = dbManager.getStudyStartTime();

					Date endTime = new Date();
					// Milliseconds are turned into whole seconds: a 330,500 ms session gives 330
					// seconds.
					long diffSec = (endTime.getTime() - startTime.getTime()) / 1000;
					int int_time = (int)diffSec;

					// 학습 시간 기록
					dbManager.openContentDB();
					// A stored total of zero is replaced by this session's seconds; otherwise the
					// session is added, so 1,200 stored plus 330 gives 1,530.
					if(dbManager.getTotalStudyTime()!=0){
						int total_time = dbManager.getTotalStudyTime();
						dbManager.setTotalStudyTime(total_time+int_time);
					}else{
						dbManager.setTotalStudyTime(int_time);
					}
					dbManager.setFirstMemory(false);
					dbManager.closeContentsDB();

					hackersTepsSetting = 0;
					// Delete All Data in memory cache files
					clearApplicationCache(null);

					System.gc(); 
					System.exit(0); 
					ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
					am.restartPackage(getPackageName());
				}
			})
			.setNegativeButton(android.R.string.no, null)
			.show();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/******************************************************************************************************************
	 * DESCRIPTION : 앱 Cache 디렉터리를 하위까지 recursive하게 모두 삭제하는 함수입니다.
	 * PARAMETERS  : dir - 삭제할 디렉터리 (null이면 앱 Cache 디렉터리)
	 * RETURN      : void
	 *****************************************************************************************************************/
	private void clearApplicationCache(java.io.File dir){
		// A null argument is the entry call and selects the app's cache directory; recursive calls
		// always pass a real directory.
		if(dir==null){
			dir = this.getCacheDir();
		}

		if(dir==null){
			return;
		}

		try{
			java.io.File[] children = dir.listFiles();

			// listFiles returns null for a non-directory or on an I/O error, in which case nothing
			// is deleted.
			if(children != null){
				for(int i=0; i < children.length; i++){
					if(children[i].isDirectory()){
						// Subdirectories are walked recursively; only files are deleted, so the
						// directory tree itself stays in place.
						clearApplicationCache(children[i]);
					}
					else{
						children[i].delete();
					}
				}
			}
		}
		catch(Exception ex){
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		//진행바 삭제
		if(mProgressDialog!=null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}

		dbManager = (DatabaseManager)getApplicationContext();
		dbManager.openContentDB();

		// 나만의 단어장은 150개까지만 유지
		LogUtil.e(TAG, "전체 단어는---->"+dbManager.getMyWordCount());
		// The number of words over WORD_SAVE_SIZE: if that limit were 150 and 160 words were
		// stored, selectCount would be 10 and delFILO_word receives "10"; at exactly the limit it
		// is 0 and still passed.
		int selectCount = dbManager.getMyWordCount()-WORD_SAVE_SIZE;
		LogUtil.e(TAG, "단어 초과 갯수는--->"+selectCount);
		if(selectCount >=0){
			dbManager.delFILO_word(String.valueOf(selectCount));
		}
		LogUtil.e(TAG, "다시 전체 단어는---->"+dbManager.getMyWordCount());
		// Re-read on each resume so orientation changes made elsewhere take effect here and in
		// onDownLoadCancle.
		orientation = dbManager.getLandScape();
		myWordList = dbManager.queryAllMyWordList();
		String nrStage = String.valueOf(myWordList.size());
		LogUtil.e(TAG, "Count of 나만의 단어장---->" + myWordList.size());
		// Shows the count after trimming, so the badge matches what was kept.
		txtBadge.setVisibility(View.VISIBLE);
		txtBadge.setText(nrStage);

		if(orientation == 1){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else if (orientation == 2){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		// Closes the database after the orientation is read and the list is refreshed.
		dbManager.closeContentsDB();
		
	}

	/**
	 * Reads word strings kept as a JSON array in preferences under "settings_item_json" and, for
	 * each one the database finds, calls update_idx with its row number; onCreate calls it while
	 * the database is open.
	 */
	public void onUpdateMyWord() {
		LogUtil.e(TAG,"[나만의 단어장] 저장된 메모리 DB에 저장. " );
		ArrayList<String> list = getMyWordStringArrayPref("settings_item_json");
		LogUtil.e(TAG,"내부 데이터 갯수  : " + list.size());
		if(list != null) {
			for (String s : list) {
				LogUtil.e(TAG, "Get json : " + s);
				int memoryDBidx = dbManager.select_idx(s);
				// Only a positive index counts as a match; zero or less means the word was not
				// found and is skipped.
				if (memoryDBidx > 0) {
					dbManager.update_idx(memoryDBidx);
					LogUtil.e(TAG,String.format("단어:%s, IDX:%d",s,memoryDBidx));
				}
			}
		}
		LogUtil.e(TAG,"list.size()---------------->"+list.size());
	}

	private ArrayList<String> getMyWordStringArrayPref(String key) {
		// Reads the default shared preferences, not the PreferenceManager wrapper that setUUID
		// uses.
		SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String json = prefs.getString(key, null);
		ArrayList<String> strList = new ArrayList<String>();
		// A missing key gives an empty list; malformed JSON makes the JSONArray constructor throw
		// before anything is added, so the list is also empty then.
		if (json != null) {
			try {
				JSONArray a = new JSONArray(json);
				for (int i = 0; i < a.length(); i++) {
					// optString turns each element into a string, so non-string entries become
					// their text form.
					strList.add(a.optString(i));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return strList;
	}
    @Override
    protected void onPause() {
		super.onPause();
		// Clearing both flags stops a later download completion from opening a screen while this
		// one is not in front.
		WORD_MODE=false;
    	GAME_MODE=false;
    }
    /**
     * The social links open through ACTION_VIEW without the network check used by the study
     * buttons.
     */
    public void onFacebook(View v){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GosiConf.FACEBOOK_URL)));
    }
    public void onInstargram(View v){

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GosiConf.INSTAGRAM_URL)));
    }
    public void onYoutube(View v){

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GosiConf.YOUTUBE_URL)));
    }
}
