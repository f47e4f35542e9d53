/*
 * Runs a timed matching quiz that loads a word list from DatabaseManager and splits it into rounds
 * of up to five words; each round shows every word's getWordEng text in a left column and the same
 * words' getWordKor text, reshuffled, in a right column. onCreate loads the words through
 * dbUpdate_toeicVoca and deals the first round with setQuizSetting, which calls setQuiz and then
 * setProgressBar. A tap on each side is checked by comparing the buttons' getNo tags; each
 * finished pair goes through setNext, which deals the next round through nextQuizSpeed or ends the
 * quiz in done(). A timeout or a pass goes through timerOverEvent or PassBtn instead. The rounds
 * share testList, which shrinks as words are dealt, along with the selection keys leftKey and
 * rightKey, the delKey counter and the isThrowEvent tap lock; the pause dialog and the lifecycle
 * callbacks pause and resume the same TimerProgressBar.
 */
package com.jalnozo.app.gosivoca4800.TestStudy;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.MyWord.MyWordActivity;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.StartFinish.FinishStudyActivity;
import com.jalnozo.app.gosivoca4800.StartFinish.FinishStudyWordActivity;
import com.jalnozo.app.gosivoca4800.StartFinish.Section_Part3Act;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.StyleIndex;
import com.jalnozo.app.gosivoca4800.db.dataset.TestSet;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.jalnozo.app.gosivoca4800.ui.UIBottomBtnActivity;
import com.jalnozo.app.gosivoca4800.ui.customtheme.CustomTheme;
import com.jalnozo.app.gosivoca4800.ui.progressbar.TimerProgressBar;
import com.jalnozo.app.gosivoca4800.ui.timer.OnChangeTimerListener;
import com.jalnozo.app.gosivoca4800.ui.timer.OnCompleteTimerListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * Sounds, vibration, TAG and the guide dialog (initGuideDialog, isShowingGuideDialog,
 * onFinishGuideDialog) are not defined in this class and come from UIBottomBtnActivity.
 */
public class PairQuizActivity extends UIBottomBtnActivity {

	/**
	 * Number of words drawn at random from the loaded list in final mode; the draw takes this
	 * many, one by one.
	 */
	private static int MAXCOUNT = 100;// Final 갯수 지정

	//final Exam
	private boolean finalMode;
	private int finalStyle;

	/**
	 * Length of one round's timer, set from testSpeed in setProgressBar (2000, 1500 or 1000).
	 */
	private int maxTime;

	int buttonMax;
	/**
	 * leftKey and rightKey hold the getNo tag of the pending selection in each column, and 0 means
	 * nothing is selected. delKey counts setNext calls in the current round.
	 */
	private int leftKey, rightKey, delKey; // 왼쪽, 오른쪽, 삭제키
	int idx; // 인덱스
	int n_CurPage;
	private int testSpeed;
	private int studyNextSteps;
	private int ncorrectCnt = 0;
	private int randomKey;
	/**
	 * Number of words loaded from the database; this is the denominator of the score text and of
	 * the SCORE extra.
	 */
	private int nTotalCnt = 0; // 문제 갯수.
	private int ncorrectTotalCnt = 0; // 정답획득수

	/**
	 * Number of rounds: the number of words divided by five and rounded up, or fixed at 6 in final
	 * mode.
	 */
	private int maxCount;
	private String strChapter;
	private String strStage;
	
	
	private int stage;
	private int chapter;
	private int part;
	/**
	 * Zero-based index of the current round; it is compared with maxCount - 1 to decide between
	 * the next round and the end of the quiz.
	 */
	private int testIdx;

	private boolean wordBookMode = false;



	/**
	 * Incremented once for every setNext call, which happens twice per matched pair, so the log
	 * prints answerCount / 2 as the number of pairs.
	 */
	private int answerCount = 0; // 정답개수.
	int gameCnt;
			
	private ArrayList<StyleIndex> styleIndexList = new ArrayList<StyleIndex>();
	/**
	 * Holds {stage, chapter, no} for each left word dealt; setNext drops the entry whose no equals
	 * the matched leftKey.
	 */
	private ArrayList<int[]> listB = new ArrayList<int[]>();




	// ----------------------------------------
	// TextView
	// ----------------------------------------
	TextView leftBtn[] = new TextView[5];
	TextView rightBtn[] = new TextView[5];
	TextView leftSameButton;
	TextView rightSameButton;

	// ----------------------------------------
	// View
	// ----------------------------------------
	View leftSameView;
	View rightSameView;
	TextView timer;


	// ----------------------------------------
	// LinearLayout
	// ----------------------------------------
	private LinearLayout study_main_layout;
	private LinearLayout left_linear;
	private LinearLayout right_linear;
	LinearLayout linear01;


	// ----------------------------------------
	// ImageView
	// ----------------------------------------
	ImageView btnside_pass;
	ImageView close;
	ImageView btnstop;


	LinearLayout studyBack;
	
	/**
	 * Comma-terminated list of the idx values of matched words, such as "12,40,"; the trailing
	 * comma is stripped before it is sent as correct_num.
	 */
	String strIdxArray = "";

	private String strGamemode = "game1";
	
	// ----------------------------------------
	// Progress
	// ----------------------------------------
	TimerProgressBar timerProgressBar;

	// ----------------------------------------
	// Boolean
	// ----------------------------------------
	private boolean isAppBackground;
	private boolean guideFinished;
	/**
	 * Set while a match is animating or a round is switching, so taps and timeouts are ignored
	 * until setQuiz or setNext clears it.
	 */
	private boolean isThrowEvent;
	private boolean isMenuOpen;
	String selectDays = "";// 일차정보 저장 변수.
	TextView title;
	TextView btnPass;
	TextView tv_position;

	private LinearLayout id_timer;
	private LinearLayout id_score;
	private LinearLayout id_side;
	private LinearLayout topgroup;


	private DatabaseManager dbManager;
	/**
	 * Copy of the full loaded list, taken before rounds remove words from testList, and passed
	 * whole to the result screen as gamewordList.
	 */
	public ArrayList<TestSet> gameWordList =  new ArrayList<TestSet>();

	
	private Handler mHandler = new Handler();

	private UnlockReceiver unlockReceiver;

	private DialogBox dialog ;

	private TextView txtscore;

	private LinearLayout control;
	
	/**
	 * Only read in this class: onStop marks the app as backgrounded while it is false.
	 */
	static boolean isWindowFocused = false;

	// ----------------------------------------
	// ArrayList
	// ----------------------------------------
	private ArrayList<TestSet> testList = new ArrayList<TestSet>();
	/**
	 * Output of setRandomListKey: the words drawn for one column.
	 */
	private ArrayList<TestSet> randKeyList = new ArrayList<TestSet>();
	/**
	 * Left and right word lists of the current round; a button's view id is its position in these
	 * lists.
	 */
	ArrayList<TestSet> tempKeyListL;
	ArrayList<TestSet> tempKeyListR;
	ArrayList<TestSet> tempKeyList;

    /**
     * Only compared with 0 to choose a button background; both branches use the same drawables.
     */
    int isLandscape;

	/**
	 * Set when the activity comes back from background; RetryGame then recreates the activity
	 * instead of starting a new one.
	 */
	boolean foreground;
	
	/**
	 * Column padding in pixels, because setPadding takes pixels: 40 on the outer side in portrait,
	 * 20 on both sides in landscape.
	 */
	int PORT_MARGIN = 40;
	int LAND_MARGIN = 20;
	
	
	int nIdxArray[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// StrictMode violations are only written to the log here; none stops the app.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());


		setContentView(R.layout.activity_matchgame);

		// A stored count of 0 means it was never set, so 10 is saved and read back; this count is
		// passed to the word queries and to the result screen as cnt.
		gameCnt =((DatabaseManager) getApplicationContext()).pref_Load_game1Cnt();	
		if(gameCnt==0){
			((DatabaseManager) getApplicationContext()).pref_Save_game1Cnt(10);
			gameCnt =((DatabaseManager) getApplicationContext()).pref_Load_game1Cnt();	
		}
		
		isLandscape = getOrientation();

		btnPass = (TextView)findViewById(R.id.txtPass);
		btnside_pass = (ImageView)findViewById(R.id.btnspass);
		tv_position = (TextView)findViewById(R.id.tv_position);
		btnside_pass.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				PassBtn();
			}
		});

		left_linear = (LinearLayout) findViewById(R.id.left_linear);
		topgroup 	= (LinearLayout) findViewById(R.id.topgroup);
		right_linear = (LinearLayout) findViewById(R.id.right_linear);
		control = (LinearLayout) findViewById(R.id.control);
		id_timer = (LinearLayout)findViewById(R.id.id_timer);
		id_score  = (LinearLayout)findViewById(R.id.id_score);
		id_side  = (LinearLayout)findViewById(R.id.id_side);
		timerProgressBar = (TimerProgressBar) findViewById(R.id.progressBar);
		timer = (TextView)findViewById(R.id.timer);


		linear01 = (LinearLayout)findViewById(R.id.linear01);

		leftBtn[0] = (TextView) findViewById(R.id.leftBtn1);
		leftBtn[1] = (TextView) findViewById(R.id.leftBtn2);
		leftBtn[2] = (TextView) findViewById(R.id.leftBtn3);
		leftBtn[3] = (TextView) findViewById(R.id.leftBtn4);
		leftBtn[4] = (TextView) findViewById(R.id.leftBtn5);

		rightBtn[0] = (TextView) findViewById(R.id.rightBtn1);
		rightBtn[1] = (TextView) findViewById(R.id.rightBtn2);
		rightBtn[2] = (TextView) findViewById(R.id.rightBtn3);
		rightBtn[3] = (TextView) findViewById(R.id.rightBtn4);
		rightBtn[4] = (TextView) findViewById(R.id.rightBtn5);
		studyBack = (LinearLayout) findViewById(R.id.study_main_layout);
		txtscore = (TextView)findViewById(R.id.txtscore);
		
		study_main_layout	= (LinearLayout) findViewById(R.id.study_main_layout);	 

		left_linear = (LinearLayout) findViewById(R.id.left_linear);
		right_linear = (LinearLayout) findViewById(R.id.right_linear);
		
		// All ten buttons use the same pixel size from R.dimen.matchgame_txt, because getDimension
		// returns pixels and COMPLEX_UNIT_PX keeps that value unscaled.
		for(int i=0; i<5; i++){
			leftBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.matchgame_txt));
			rightBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.matchgame_txt));
		}
		
		// The pause dialog is created once and reused by the stop button, onGameStop and onResume;
		// because it is not cancelable, only its own buttons close it.
		dialog = new DialogBox(PairQuizActivity.this, R.style.NoTitleTransDialog);
		// 다이얼로그 외부화면 사용불가
		dialog.setCancelable(false);


		btnstop = (ImageView) findViewById(R.id.btnstop);
		btnstop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				timerProgressBar.pause();
				dialog.show(); // 팝업창 오픈
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			}
		});


		// With any theme other than index 0, the quiz area gets a transparent background.
		if (CustomTheme.themeIndex != 0) {
			studyBack.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		Intent intent = getIntent();
		
		
		strStage		= intent.getStringExtra("STAGE");
		strChapter 		= intent.getStringExtra("CHAPTER");
		studyNextSteps 	= intent.getIntExtra("studyNextSteps", 0);


		stage		= intent.getIntExtra("stage", -1);
		chapter	= intent.getIntExtra("chapter", -1);

		finalMode	= intent.getBooleanExtra("finalMode", false);
		finalStyle  = intent.getIntExtra("finalStyle", -1);

		wordBookMode = intent.getBooleanExtra("wordBookMode", false); // 단어장에서 넘어온 모드.

		part 			= intent.getIntExtra("PART", 1);
		selectDays 	= intent.getStringExtra("selectDays");
		
		
		title = (TextView) findViewById(R.id.study_chpater_title);
		ImageView btn_home = (ImageView) findViewById(R.id.home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ButtonSound();
				PairQuizActivity.this.onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		// DB Query
		dbUpdate_toeicVoca();
		// Cloned before setQuizSetting starts taking words out of testList.
		gameWordList = (ArrayList<TestSet>)testList.clone();
		// For example, 12 words give 12/5 = 2, and the remainder of 2 adds one more, so there are
		// 3 rounds of 5, 5 and 2 words.
		maxCount = testList.size()/5;
		if(finalMode){
			maxCount = 6 ;
		}else{
			if (testList.size() % 5 > 0)
				maxCount++;
		}
		setQuizSetting(false);
		
		
		try {
			// Shows the guide, which is passed idx while it is still 0; a failure is only printed,
			// so the quiz still opens.
			initGuideDialog(idx, 7);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Applied last, after every view that it resizes has been looked up.
		orientScreen();
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-lays out the views for the new orientation when the activity receives the change
		// itself instead of being recreated.
		orientScreen();
	}
	
	

	/**
	 * Registered in onResume while the keyguard is up; it resumes the timer once the user unlocks
	 * and then unregisters itself, so it fires only once.
	 */
	private class UnlockReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				
				timerProgressBar.resume();
				
				// The null check and reset keep onResume and onDestroy from unregistering the same
				// receiver a second time.
				if (unlockReceiver != null) {
					unregisterReceiver(unlockReceiver);
					unlockReceiver	= null;
				}
			}
		}
	};

	public void onPass(View v) {
		PassBtn();
	}

	/**
	 * Shared by the portrait pass text (onPass) and the landscape side pass image. On the last
	 * round it ends the quiz; otherwise it treats the pass as a timeout or sets the timer's
	 * progress back to zero.
	 */
	private void PassBtn() {

		// With no matches recorded, "0,0" is sent as correct_num.
		if (strIdxArray.equals("") || strIdxArray.equals(null)) {
			strIdxArray = "0,0";
		}
		
		
	// n_CurPage is testIdx + 1, so this is true only on the last round; for example, the third of
	// 3 rounds ends the quiz here even in final mode, which done() skips.
	if (n_CurPage == maxCount) {

		
		// Drops the trailing comma, so "12,40," becomes "12,40"; the score is correct over loaded,
		// for example "7/12".
		String strIdxArr =  strIdxArray.replaceAll(",$", "");
		String strIdxArray2 =  strIdxArr.replaceAll("$,", "");
		String strFinalScore = String.valueOf(ncorrectTotalCnt) + "/" + String.valueOf(nTotalCnt);
		
		LogUtil.e(TAG, "====================3=======================");	

		if(wordBookMode) {
			Intent intent = new Intent(this, FinishStudyWordActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("CHAPTER", strChapter);
			intent.putExtra("STAGE", strStage);
			intent.putExtra("SCORE", strFinalScore);
			intent.putExtra("gamemode", strGamemode);
			intent.putExtra("wordBookMode", wordBookMode);
			intent.putExtra("cnt", gameCnt);
			intent.putExtra("correct_num", strIdxArray2);
			
			intent.putParcelableArrayListExtra("gamewordList", gameWordList);

			startActivity(intent);
			finish();
		}else{
		Intent intent = new Intent(this, FinishStudyActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("CHAPTER", strChapter);
		intent.putExtra("STAGE", strStage);
		intent.putExtra("SCORE", strFinalScore);
		intent.putExtra("selectDays", selectDays);
		intent.putExtra("PART", part);
		intent.putExtra("wordBookMode", wordBookMode);
		intent.putExtra("gamemode", strGamemode);
		intent.putExtra("cnt", gameCnt);
		intent.putExtra("correct_num", strIdxArray2);
		
		intent.putParcelableArrayListExtra("gamewordList", gameWordList);

		startActivity(intent);
		finish();
		}
		} else {
			// With testSpeed 3 no timer runs, so a pass goes straight to timerOverEvent to fail
			// and move on.
			if (testSpeed == 3) {
				timerOverEvent();
			} else {
				timerProgressBar.setProgress(0);
			}//if end
		}
		
	}
	
	/**
	 * Portrait puts the two columns side by side with the timer and score stacked; landscape turns
	 * each column into a row, so left words sit above right words, and puts the timer and score
	 * beside each other at 0.3 and 0.7 weight.
	 */
	private void orientScreen() {
		
		ImageView top_bg = (ImageView)findViewById(R.id.top_bg);
		ImageView bottom_bg = (ImageView)findViewById(R.id.bottom_bg);
		// In portrait the text pass button shows and the side pass image is hidden; landscape
		// reverses this.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LogUtil.e(TAG, "세로....");
			top_bg.setVisibility(View.VISIBLE);
			bottom_bg.setVisibility(View.VISIBLE);
			btnPass.setVisibility(View.VISIBLE);
			btnside_pass.setVisibility(View.GONE);
			control.setOrientation(LinearLayout.VERTICAL);
			control.setWeightSum(1f);
			topgroup.setWeightSum(1f);
			id_score.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f));
			id_timer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f));
			control.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.2f));
			id_side.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.8f));
			
			// studyBack is horizontal so the two vertical columns stand next to each other.
			studyBack.setOrientation(LinearLayout.HORIZONTAL);
			left_linear.setOrientation(LinearLayout.VERTICAL);;
			right_linear.setOrientation(LinearLayout.VERTICAL);;
			left_linear.setPadding(PORT_MARGIN, 0, 0, 0);
			right_linear.setPadding(0, 0, PORT_MARGIN, 0);
			
		} else {
			// Landscape hides the top and bottom background images.
			LogUtil.e(TAG, "가로.......");
			top_bg.setVisibility(View.GONE);
			bottom_bg.setVisibility(View.GONE);
			btnPass.setVisibility(View.GONE);
			btnside_pass.setVisibility(View.VISIBLE);

			control.setOrientation(LinearLayout.HORIZONTAL);;
			control.setWeightSum(1f);
			topgroup.setWeightSum(1f);
			id_timer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.3f));
			id_score.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.7f));
			control.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.2f));
			id_side.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.8f));
			
		
			// studyBack is vertical so the two horizontal rows stack.
			studyBack.setOrientation(LinearLayout.VERTICAL);
			left_linear.setOrientation(LinearLayout.HORIZONTAL);;
			right_linear.setOrientation(LinearLayout.HORIZONTAL);;
			left_linear.setPadding(LAND_MARGIN, 0, LAND_MARGIN, 0);
			right_linear.setPadding(LAND_MARGIN, 0, LAND_MARGIN, 0);
			
		}
		
		
		
	}

	/**
	 * A stop while isWindowFocused is false is recorded so that the next onStart opens the pause
	 * dialog.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (isWindowFocused == false) {
			isAppBackground = true;
		}
	}

	/**
	 * On return from background the game is paused behind the dialog, and foreground makes a retry
	 * recreate this activity.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (isAppBackground == true) {
			isAppBackground = false;

			onGameStop();
			foreground=true;
		}
	}

	/**
	 * Posted to the UI thread; shows the pause dialog with a transparent window background and
	 * pauses the timer.
	 */
	private void onGameStop() {


		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(dialog!=null) {
					dialog.show();
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					timerProgressBar.pause();
				}
			}
		});
	}

	// DB Query
	public void dbUpdate_toeicVoca() {
		// The application object is the DatabaseManager; the content DB is opened here and closed
		// at the end of this method.
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();
		if (!wordBookMode) { // 일반 스터디

			LogUtil.e(TAG, "strStage--->" + strStage);
			LogUtil.e(TAG, "strChapter--->" + strChapter);
		// nTotalCnt is taken before the final-mode draw, so the score denominator is the number of
		// words loaded.
		testList = dbManager.queryToeicVocaTestWord(finalMode, wordBookMode, strStage, strChapter, gameCnt);
		
		nTotalCnt = testList.size();
		
		// Final mode draws MAXCOUNT words at random, removing each from testList so no word is
		// drawn twice; the drawn list then replaces testList.
		if (finalMode) {
			randKeyList = new ArrayList<TestSet>();
			Random random = new Random(System.currentTimeMillis());
			for (int i = 0; i < MAXCOUNT; i++) {
				int r;
				// With one word left, that word is the one taken.
				if (testList.size() == 1)
					r = 0;
				else
					r = random.nextInt(testList.size());

				randKeyList.add(testList.get(r));
				testList.remove(r);
			}
			randomKey = random.nextInt(randKeyList.size());
			testList = randKeyList;
		}
		} else {
			// Word book mode loads through queryTestWord and appends the result to the existing
			// testList.
			this.testList.addAll(dbManager.queryTestWord(finalMode, wordBookMode, gameCnt));
			
			nTotalCnt = testList.size();
		}
		
		// The selected style number picks the style index list that setQuizSetting reads at
		// studyNextSteps.
		int grade = dbManager.getSelectStyleNo();
		styleIndexList = dbManager.queryStyleIndexByStyleNo(grade);

		// Read once here: testSpeed 0 to 2 set the timer length and the delay before the next
		// round, and 3 means no timer.
		testSpeed = dbManager.getStudySpeed(); // 배속 정보.

		dbManager.closeContentsDB();

	}

	// 빠른 퀴즈 타이머

	private void setProgressBar() {

		if (testSpeed == 3) {
			return;
		}

		// Each round restarts the bar from zero; testSpeed 0, 1 and 2 give a maximum of 2000, 1500
		// and 1000.
		timerProgressBar.cancel();
		timerProgressBar.setProgress(0);

		// 퀴즈 배속처리
		if (testSpeed == 0) {
			maxTime = 2000;
		} else if (testSpeed == 1) {
			maxTime = 1500;
		} else if (testSpeed == 2) {
			maxTime = 1000;
		}

		timerProgressBar.setMax(maxTime);

		if (testSpeed == 3) {
			return;
		}

		// When the bar reaches its end, the round fails through timerOverEvent.
		timerProgressBar
				.setOnCompleteTimerListener(new OnCompleteTimerListener() {
					@Override
					public void onCompleteTimer(TimerProgressBar tpb) {
						timerOverEvent();
					}
				});

		timerProgressBar
				.setOnChangeTimerListener(new OnChangeTimerListener() {
					@Override
					public void onChangeTimer(TimerProgressBar tpb) {

						// The text shows progress / 100 and progress % 100 as two-digit fields, so
						// 1234 shows "12:34".
						int minuite = tpb.getProgress() / 100;
						int second = tpb.getProgress() % 100;

						timer.setText(String.format("%02d:%02d", minuite, second));

					}
				});

		// Starts the bar only after the maximum and both listeners are in place.
		timerProgressBar.fire();

	}

	// 퀴즈 넘기기
	private void timerOverEvent() {
		// Ignored while a match or a round change is in progress, so a late timeout cannot skip a
		// second round.
		if (isThrowEvent)
			return;

		FailedSound();
		failedVibrator();

		// Adds 300 to the bar's progress as part of the timeout feedback.
		timerProgressBar.addProgress(300);

		// Disables every button so nothing can be tapped until setQuiz re-enables them.
		for (int i = 0; i < leftBtn.length; i++) {
			leftBtn[i].setEnabled(false);
			rightBtn[i].setEnabled(false);
		}

		// With rounds left, the next one is dealt after a delay of 2000, 1000 or 500 ms for
		// testSpeed 0, 1 or other; on the last round the quiz ends through done().
		if (testIdx < maxCount - 1) {
			testIdx++;
			delKey = 0;
			// 퀴즈 다음 스텝으로 넘어가기.
			int delayTime = 0;
			if (testSpeed == 0) {
				delayTime = 2000;
			} else if (testSpeed == 1) {
				delayTime = 1000;
			} else {
				delayTime = 500;
			}
			mHandler.postDelayed(nextQuizSpeed, delayTime);
		} else {
			delKey = 0;
			testIdx = 0;
			done();
		}
	}

	// 배속 퀴즈 다음 스텝으로 가기.
	private Runnable nextQuizSpeed = new Runnable() {
		@Override
		public void run() {
			// Resets the timer before dealing so the next round starts from zero, and passes true
			// so the entry animation plays.
			timerProgressBar.cancel();
			timerProgressBar.setProgress(0);
			setQuizSetting(true);
		}
	};

	/**
	 * Draws maxNum entries at random without repeats from temp, removing each from temp and from
	 * testList; with one entry left, that entry is taken without calling nextInt.
	 */
	private void setRandomListKey(int maxNum, ArrayList<TestSet> temp) {
		randKeyList = new ArrayList<TestSet>();

		Random random = new Random(System.currentTimeMillis());
		for (int j = 0; j < maxNum; j++) {

			int r;
			if (temp.size() == 1)
				r = 0;
			else
				r = random.nextInt(temp.size());

			randKeyList.add(temp.get(r));
			// remove(Object) removes the first equal entry; on the second draw in setQuiz those
			// entries are already gone from testList.
			testList.remove(temp.get(r));
			temp.remove(r);

		}

		if (randKeyList.size() > 1)
			randomKey = random.nextInt(randKeyList.size());
		else
			randomKey = 0;
	}

	/**
	 * Looks up the style for the round, updates the score and position texts, sets n_CurPage to
	 * the one-based round, then deals the words through setQuiz.
	 */
	private void setQuizSetting(boolean isNextQuiz) {

		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.openContentDB();

		int index;
		// Final mode takes the style from the finalStyle extra; otherwise it uses the style list
		// entry at studyNextSteps, so the list must have an entry at that position.
		if (finalMode) {
			index = finalStyle;
		} else {
			index = styleIndexList.get(studyNextSteps).getStyleIndex();
		}

		// The returned style title is not used here.
		dbManager.queryStyleTitleByStyleIndex(index); // 스타일 정보
		dbManager.closeContentsDB();

		txtscore.setText(Html.fromHtml("<font color=\"#333333\">" + ncorrectTotalCnt + " </font>"
				+ "<font color=\"#aaaaaa\"> /" + nTotalCnt + " </font>"));
		LogUtil.e(TAG, String.format("정답갯수->%s", answerCount / 2));
		if (finalMode) {
			// Final mode counts words rather than rounds, so round 1 of 6 reads "5 / 30".
			String strPosition = "<b>" + ((testIdx + 1) * 5) + "</b>" + " / " + maxCount*5;
				title.setText(String.format("%d%s%s", stage,
					getString(R.string.final_text_title), strPosition));
		} else {
			String strPosition = "<b>" + (testIdx + 1) + "</b>" + " / " + maxCount;
			title.setText("짝맞추기");
			tv_position.setText(Html.fromHtml(strPosition));
		}
		// PassBtn compares n_CurPage with maxCount to detect the last round.
		n_CurPage = testIdx + 1;

		setQuiz(isNextQuiz);
	}

	// 연습문제 세팅
	private void setQuiz(boolean isNextQuiz) {

		// The timer restarts before the buttons are filled.
		setProgressBar();

		// A round deals at most five words; the last round takes whatever is left, for example 2.
		if (testList.size() > 5) {
			buttonMax = 5;
		} else {
			buttonMax = testList.size();
		}

		// The first draw picks this round's words and removes them from testList, which gives the
		// left column's order.
		tempKeyList = (ArrayList<TestSet>) testList.clone();
		setRandomListKey(buttonMax, tempKeyList);
		tempKeyListL = (ArrayList<TestSet>) randKeyList.clone();
		
		// The second draw reshuffles those same words for the right column, so every left word has
		// its partner on the right.
		tempKeyList = (ArrayList<TestSet>) randKeyList.clone();
		setRandomListKey(buttonMax, tempKeyList);
		tempKeyListR = (ArrayList<TestSet>) randKeyList.clone();
		
		// Records each left word's stage, chapter and no for this round.
		for(int xy = 0 ; xy < tempKeyListL.size(); xy++){
			int[] nKey = {tempKeyListL.get(xy).getStage(),tempKeyListL.get(xy).getChapter(),tempKeyListL.get(xy).getNo()} ;
			listB.add(nKey);
			
		}
 
		

		// Buttons past buttonMax are hidden; shown ones are re-enabled and reset to the normal
		// look with fresh text and tags.
		for (int i = 0; i < leftBtn.length; i++) {
			leftBtn[i].setEnabled(true);
			rightBtn[i].setEnabled(true);
			if (i >= buttonMax) {
				leftBtn[i].setVisibility(View.GONE);
				rightBtn[i].setVisibility(View.GONE);
			} else {
				leftBtn[i].setVisibility(View.VISIBLE);
				rightBtn[i].setVisibility(View.VISIBLE);
				
				leftBtn[i].setText(tempKeyListL.get(i).getWordEng()); //영어랜덤
				leftBtn[i].setTag(tempKeyListL.get(i).getNo());
				// The view id is set to the column position, so the click handlers can index
				// tempKeyListL and tempKeyListR with getId().
				leftBtn[i].setId(i);//counter
				leftBtn[i].setTextColor(getResources().getColor(R.color.test_normal_text));
				leftBtn[i].setOnClickListener(matchingTagLeftListener);
				if (isLandscape == 0) {			
					leftBtn[i].setBackgroundResource(R.drawable.test_pair_btn);
				}else{
					leftBtn[i].setBackgroundResource(R.drawable.test_pair_btn);
				}
				// 오른쪽
				rightBtn[i].setText(tempKeyListR.get(i).getWordKor());
				rightBtn[i].setTag(tempKeyListR.get(i).getNo());
				rightBtn[i].setId(i);//counter
				rightBtn[i].setTextColor(getResources().getColor(R.color.test_normal_text));
				rightBtn[i].setOnClickListener(matchingTagRightListener);
				if (isLandscape == 0) {			
					rightBtn[i].setBackgroundResource(R.drawable.test_pair_btn);
				}else{
					rightBtn[i].setBackgroundResource(R.drawable.test_pair_btn);
				}
			}
		}

		// New taps are allowed again once the round is dealt.
		isThrowEvent = false;
		if (isNextQuiz) {
			// 애니메이션
			Animation anim = AnimationUtils.loadAnimation(this,R.anim.push_left_in);
			studyBack.startAnimation(anim);
		}

	}

	
	
	/**
	 * Left-column tap.
	 */
	private View.OnClickListener matchingTagLeftListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {

			// Taps are ignored while a match is animating or a round is switching.
			if (isThrowEvent)
				return;


			// 연속해서 선택한 경우 이전 선택 취소하기.
			if (leftKey != 0) {

				// A left selection already pending is put back to the normal look, so only one
				// left button is highlighted at a time.
				if(isLandscape==0){
					leftSameView.setBackgroundResource(R.drawable.test_pair_btn);
				}else{
					leftSameView.setBackgroundResource(R.drawable.test_pair_btn);
				}

				leftSameButton.setTextColor(getResources().getColor(R.color.test_normal_text));
			}
			if(isLandscape==0){
				v.setBackgroundResource(R.drawable.round_quiz_ok_btn);

			}else{
				v.setBackgroundResource(R.drawable.round_quiz_ok_btn); 


			}
			final TextView vb1 = ((TextView) v);
			vb1.setTextColor(getResources().getColor(R.color.blue_day)); 
			// The tag is the word's getNo, and a match means both columns hold the same getNo;
			// this relies on getNo being above 0, since 0 means no selection.
			leftKey = (Integer) v.getTag();
			leftSameView = v;
			leftSameButton = vb1;

			// Only when a right word is already chosen is the pair judged; otherwise the left
			// choice waits.
			if (rightKey > 0) {

				if (leftKey == rightKey) {
					// Locks taps before the posted work runs, so a third tap cannot interfere
					// while the pair shrinks.
					isThrowEvent = true;
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							SucessSound();
							ncorrectCnt++;
							ncorrectTotalCnt = ncorrectCnt;
							txtscore.setText(Html.fromHtml("<font color=\"#333333\">" + ncorrectTotalCnt + " </font>"
									+ "<font color=\"#aaaaaa\"> /" + nTotalCnt + " </font>"));
							// The view id is the column position, so this looks up the tapped left
							// word and records its idx.
							int no = v.getId();
							int index = tempKeyListL.get(no).getIdx();

							strIdxArray += index + ",";

							// 애니메이션
							Animation ani = AnimationUtils.loadAnimation(PairQuizActivity.this, R.anim.shrink_to_middle);
							ani.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Both buttons of the pair shrink and then call setNext, so
									// each match calls setNext twice and delKey rises by 2 per
									// pair.
									vb1.setVisibility(View.INVISIBLE);
									setNext();
								}
							});
							vb1.startAnimation(ani); 

							// 애니메이션
							Animation ani2 = AnimationUtils.loadAnimation(PairQuizActivity.this, R.anim.shrink_to_middle);
							ani2.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									rightSameView.setVisibility(View.INVISIBLE);
                                    setNext();
								}
							});
							rightSameView.startAnimation(ani2);

						}
					}, 0);

				} else {
					// A wrong pair plays the failure feedback, puts both buttons back to normal
					// and clears both keys, so the next pair starts fresh.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {

							FailedSound();
							failedVibrator();

							
							if (isLandscape == 0) {
								v.setBackgroundResource(R.drawable.test_pair_btn);
							} else {
								v.setBackgroundResource(R.drawable.test_pair_btn);
							}


							if (isLandscape == 0) {
								rightSameView.setBackgroundResource(R.drawable.test_pair_btn);
							} else {
								rightSameView.setBackgroundResource(R.drawable.test_pair_btn);
							}

							vb1.setTextColor(getResources().getColor(R.color.test_normal_text));
							rightSameButton.setTextColor(getResources().getColor(
									R.color.test_normal_text));
							leftKey = 0;
							rightKey = 0;

						}
					}, 0);
				}


			}

		}
	};
	
	
	
	
	
	/**
	 * Mirrors the left listener for the right column: the selection goes into rightKey, and the
	 * pair is judged once a left word is pending.
	 */
	private View.OnClickListener matchingTagRightListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {

			if (isThrowEvent)
				return;

			

			// 연속해서 선택한 경우 이전 선택 취소하기.
			if (rightKey != 0) {

				if(isLandscape==0){
					rightSameView.setBackgroundResource(R.drawable.test_pair_btn);
				}else{
					rightSameView.setBackgroundResource(R.drawable.test_pair_btn);
				}

				rightSameButton.setTextColor(getResources().getColor(R.color.test_normal_text));
			}
			if(isLandscape==0){
				v.setBackgroundResource(R.drawable.round_quiz_ok_btn);

			}else{
				v.setBackgroundResource(R.drawable.round_quiz_ok_btn); 


			}
			
			final TextView vb2 = ((TextView) v);
			vb2.setTextColor(getResources().getColor(R.color.blue_day));
			rightKey = (Integer) v.getTag();
			// Stored in the idx field so the posted runnable can read the right word's position
			// after this method returns.
			idx = v.getId();

			rightSameView = v;
			rightSameButton = vb2;
			

			// When no left word is chosen yet, the right choice only waits.
			if (leftKey > 0) {

				if (leftKey == rightKey) {

					isThrowEvent = true;
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {

							SucessSound();

							ncorrectCnt++;
							ncorrectTotalCnt = ncorrectCnt;
							// Records the idx of the right list entry at the tapped position.
							int no = tempKeyListR.get(idx).getIdx();

							strIdxArray += no + ",";
							txtscore.setText(Html.fromHtml("<font color=\"#333333\">" + ncorrectTotalCnt + " </font>"
									+ "<font color=\"#aaaaaa\"> /" + nTotalCnt + " </font>"));
							 
							// 애니메이션
							Animation ani = AnimationUtils.loadAnimation(PairQuizActivity.this, R.anim.shrink_to_middle);
							ani.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									vb2.setVisibility(View.INVISIBLE);

									setNext();
								}
							});
							vb2.startAnimation(ani);

							// 애니메이션
							Animation ani2 = AnimationUtils.loadAnimation(PairQuizActivity.this, R.anim.shrink_to_middle);
							ani2.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									leftSameView.setVisibility(View.INVISIBLE);
									setNext();
								}
							});
							leftSameView.startAnimation(ani2);

						}
					}, 0);
				} else {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							
							// The score text is redrawn unchanged, because a wrong pair does not
							// change the count.
							txtscore.setText(Html.fromHtml("<font color=\"#333333\">" + ncorrectTotalCnt + " </font>"
									+ "<font color=\"#aaaaaa\"> /" + nTotalCnt + " </font>"));

							FailedSound();
							failedVibrator();
							
							if (isLandscape == 0) {
								v.setBackgroundResource(R.drawable.test_pair_btn);
							} else {
								v.setBackgroundResource(R.drawable.test_pair_btn);
							}

							if (isLandscape == 0) {
								leftSameView.setBackgroundResource(R.drawable.test_pair_btn);
							} else {
								leftSameView.setBackgroundResource(R.drawable.test_pair_btn);
							}

							vb2.setTextColor(getResources().getColor(R.color.test_normal_text));							
							leftSameButton.setTextColor(getResources().getColor(
									R.color.test_normal_text));
							leftKey = 0;
							rightKey = 0;
						}
					}, 0);
				}
			}
		}
	};
	
	// 다음문제로 넘어가기
	
	private void setNext() {
		
			// Removes the listB entry of the matched word; on the second call for the same pair
			// leftKey is already 0.
			for(int i = 0; i<listB.size(); i++){
				if(listB.get(i)[2]==leftKey){
					listB.remove(i);
				}
			}
			
			// Clears both selections so the next taps start a new pair.
			leftKey = 0;
			rightKey = 0;
			++delKey;
			++answerCount;

        // Each pair calls this twice, so the round ends when delKey exceeds buttonMax * 2 - 1; for
        // 5 words that happens after the fifth pair, when delKey reaches 10.
        if (delKey > buttonMax * 2 - 1) {

			if (testIdx < maxCount - 1) {
				testIdx++;

				delKey = 0;
				// 퀴즈 다음 스텝으로 넘어가기.

				int delayTime = 0;
				if (testSpeed == 0) {
					delayTime = 2000;
				} else if (testSpeed == 1) {
					delayTime = 1000;
				} else {
					delayTime = 500;
				}
				mHandler.postDelayed(nextQuizSpeed, delayTime);
			} else {
				delKey = 0;
				testIdx = 0;
				done();
			}

			// Stays locked until the next round is dealt; mid-round, the lock set by the match is
			// lifted again.
			isThrowEvent = true;
		} else {
			isThrowEvent = false;
		}
	}

	/**
	 * Leaves the quiz without a result screen; the home button also comes here.
	 */
	@Override
	public void onBackPressed() {
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	/**
	 * Opens the result screen with the score, the matched idx list and the full word list; it
	 * returns at once in final mode, where PassBtn on the last round does the finishing.
	 */
	public void done() {
		
		if (finalMode)
			return;

		

		// Drops the trailing comma, so "12,40,7," becomes "12,40,7".
		String strIdxArr =  strIdxArray.replaceAll(",$", "");
		String strIdxArray2 =  strIdxArr.replaceAll("$,", "");
		

		LogUtil.e(TAG, "단어장 모드-->"+ wordBookMode);
		// The study path also sends selectDays and PART; word book mode goes to
		// FinishStudyWordActivity without them.
		if (!wordBookMode) {

LogUtil.e("=================1=============================");					
		 
						Intent intent = new Intent(this, FinishStudyActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

						String strScore = String.valueOf(ncorrectTotalCnt) + "/" + String.valueOf(nTotalCnt);

						intent.putExtra("selectDays", selectDays);
						intent.putExtra("SCORE", strScore);
						intent.putExtra("CHAPTER", strChapter);
						intent.putExtra("STAGE", strStage);
						intent.putExtra("PART", part);
						intent.putExtra("wordBookMode", wordBookMode);
						
						intent.putExtra("gamemode", strGamemode);
						intent.putExtra("cnt", gameCnt);
						
						intent.putExtra("correct_num", strIdxArray2);
						intent.putParcelableArrayListExtra("gamewordList", gameWordList);
						
						startActivity(intent);
						finish();
			
		} else {

			LogUtil.e("=================2=============================");
			
			Intent intent = new Intent(this, FinishStudyWordActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			String strScore = String.valueOf(ncorrectTotalCnt) + "/" + String.valueOf(nTotalCnt);

			intent.putExtra("SCORE", strScore);
			intent.putExtra("CHAPTER", strChapter);
			intent.putExtra("STAGE", strStage);
			intent.putExtra("gamemode", strGamemode);
			intent.putExtra("wordBookMode", wordBookMode);
			intent.putExtra("cnt", gameCnt);
			intent.putExtra("correct_num", strIdxArray2);
			intent.putParcelableArrayListExtra("gamewordList", gameWordList);
			
			startActivity(intent);
			finish();

		}
	}

	// 날짜 페이지로 이동
	private void DaySelect() {
		
		// Leaves for MyWordActivity in word book mode or Section_Part3Act otherwise, clearing the
		// activities above it.
		Intent intent = null;
		if (wordBookMode) {
			intent = new Intent(this, MyWordActivity.class);
		} else {
			intent = new Intent(this, Section_Part3Act.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}
	
	/**
	 * Resumes the timer that the stop button or onGameStop paused.
	 */
	private void ContinueGame() {
		timerProgressBar.resume();
		this.dialog.dismiss();
	}
	
	// 재도전 클릭
	private void RetryGame() { 
		
		// After a return from background the activity is recreated in place; otherwise a new
		// instance is started with the same settings.
		if(foreground==true){
			recreate();
			this.dialog.dismiss();
			foreground=false;
		}else{

			if(dialog!=null) {
	
				dialog.dismiss();
			}
		if (wordBookMode){
			setNextMove(this, strStage, strChapter, true);
		}else{
			setNextMove(this, strStage, strChapter,false);
		}}
	}

	// 재도전 시 사용하는 함수
	public void setNextMove(Context c, String strStage, String strChapter, boolean wordbookMode) { 
		
		// The style number is read from the DB here but not used.
		dbManager 	= (DatabaseManager)getApplication();
		dbManager.openContentDB();
		dbManager.getSelectStyleNo();
		dbManager.closeContentsDB();

		Intent intent = new Intent(c, PairQuizActivity.class);
		// The retried quiz keeps the extras this one was started with (finalMode, PART,
		// selectDays, stage, chapter), with the ones below set anew.
		intent.putExtras(getIntent());
		intent.putExtra("studyNextSteps", 0);
		intent.putExtra("NEXT", 0);
		intent.putExtra("CHAPTER", strChapter);
		intent.putExtra("STAGE", strStage);
		
		intent.putExtra("wordBookMode",wordbookMode);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	
		// This activity is finished before the new one starts; the CLEAR_TOP and SINGLE_TOP flags
		// affect how the new instance is placed relative to existing ones.
		this.finish();

	
		startActivity(intent);
	
	}

	/**
	 * While the device is locked, a receiver is registered to resume the timer on unlock.
	 * Otherwise, on the first resume the timer waits for the guide, which shows once the screen
	 * is up and starts the timer when closed; a later resume goes on with the timer unless the
	 * pause dialog is up.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// A receiver left from an earlier resume is removed first, so at most one is registered.
		if (unlockReceiver != null) {
			unregisterReceiver(unlockReceiver);
			unlockReceiver = null;
		}

		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (km.inKeyguardRestrictedInputMode()) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_USER_PRESENT);

			unlockReceiver = new UnlockReceiver();
			registerReceiver(unlockReceiver, filter);
		}else {

			if (!isShowingGuideDialog()) {
				if (guideFinished && !dialog.isShowing())
					timerProgressBar.resume();
				else
					timerProgressBar.pause();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The timer never runs while the activity is paused; onResume or the unlock receiver
		// decides when it goes on.
		timerProgressBar.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A next page or result screen still queued does not run after the quiz is left.
		mHandler.removeCallbacksAndMessages(null);
		
		// Clears the close button's image; close is set in the DialogBox constructor, which runs
		// in onCreate.
		close.setImageDrawable(null);
		 
		// Removes a receiver still waiting for an unlock when the activity goes away.
		if (unlockReceiver != null) {
			unregisterReceiver(unlockReceiver);
		}
		
		LogUtil.e(TAG, "onDestory().......................");
	}

	// 다이얼로그 선언
	public class DialogBox extends Dialog {
		
		/**
		 * The pause popup's buttons are game2 for retry, game1 for continue, game3 for leaving to
		 * the day list, and btnclose, which resumes the timer.
		 */
		public DialogBox(Context context, int theme) {
			super(context, theme);
			setContentView(R.layout.popup_dialog); 
			
			// 다시시작
			TextView btngamcontinue = (TextView)findViewById(R.id.game2);
			btngamcontinue.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RetryGame();
						
						
					}
             });
			
			
			//이어하기
			 TextView btngamestart = (TextView)findViewById(R.id.game1);
			 btngamestart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ContinueGame();
						
						
					}
           });
			 
			 TextView btngamestart_cancel = (TextView)findViewById(R.id.game3);
			 btngamestart_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismisses before leaving, so the dialog does not outlive the finished
						// activity.
						dialog.dismiss();
						DaySelect();
						
						
					}
        });
			
			// If close already holds a view, its bitmap is recycled before close is set to this
			// dialog's btnclose.
			if (close != null) {
				((BitmapDrawable)close.getDrawable()).getBitmap().recycle();
				close = (ImageView) findViewById(R.id.btnclose);
			} else
				close = (ImageView) findViewById(R.id.btnclose);
				
		
			// Closing the popup works like continue: the timer resumes and the dialog is
			// dismissed.
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 창끄기

					timerProgressBar.resume();
					dialog.dismiss();

				}
			});

		}
	}

	@Override
	public void onFinishGuideDialog() {
		super.onFinishGuideDialog();
		// Records that the guide is done, so later calls to onResume can resume the timer, and
		// starts the first round's timer.
		guideFinished = true;
		timerProgressBar.resume();
	}
}
