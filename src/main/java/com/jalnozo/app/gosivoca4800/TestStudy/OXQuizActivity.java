/*
 * Runs a timed true/false vocabulary quiz: each question shows an English word with either its own
 * meaning or the meaning of another list entry, and the player taps O or X. onCreate loads the
 * words through dbUpdate, then setQuizSetting and setQuiz draw each question and restart the
 * timer. A tap in onClick or the timer's completion listener scores the question and records it in
 * listB, then posts either the next question or the done runnable on mHandler. testIdx, i_result
 * and the counters are shared by these paths, and the enabled state of the O and X buttons marks
 * whether the current question is still open. Lifecycle callbacks, an unlock receiver and a pause
 * dialog pause and resume the timer; done hands the score and correctly answered word indexes to a
 * finish screen.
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
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.MyWord.MyWordActivity;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.StartFinish.FinishStudyActivity;
import com.jalnozo.app.gosivoca4800.StartFinish.FinishStudyWordActivity;
import com.jalnozo.app.gosivoca4800.StartFinish.Section_Part3Act;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.TestSet;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.jalnozo.app.gosivoca4800.ui.UIBottomBtnActivity;
import com.jalnozo.app.gosivoca4800.ui.customtheme.CustomTheme;
import com.jalnozo.app.gosivoca4800.ui.progressbar.TimerProgressBar;
import com.jalnozo.app.gosivoca4800.ui.timer.OnChangeTimerListener;
import com.jalnozo.app.gosivoca4800.ui.timer.OnCompleteTimerListener;
import com.jalnozo.app.gosivoca4800.util.AudioUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class OXQuizActivity extends UIBottomBtnActivity implements View.OnClickListener {

	TextView timer; 
	TimerProgressBar timerProgressBar; 
	TextView txt_eng,txt_kor;
	TextView tv_position;
 	private ImageView BTN_O, BTN_X;
 	private ImageView BTN_O_RESULT, BTN_X_RESULT;
	private TextView txtscore;
 	private DatabaseManager dbManager;
	private DialogBox dialog;
	
	int part ,idx;
	ImageView btnstop,close;
 	TextView title;
	int chapter, stage,finalStyle;
	private boolean finalMode;
	LinearLayout linear01;

	private String strStage, strChapter;
	String selectDays = "";
 	
	private ArrayList<TestSet> testList = new ArrayList<TestSet>();
	/**
	 * One {stage, chapter, no} triple is appended per answered question, whether it was answered
	 * by a tap or by a timeout.
	 */
	private ArrayList<int[]> listB = new ArrayList<int[]>();

	private boolean isAppBackground;
	private boolean guideFinished;
	/**
	 * Read in onStop: a stop while this is false is treated as the app going to the background.
	 */
	static boolean isWindowFocused;
 	private LinearLayout id_score,id_timer,control;
	private boolean isMenuOpen;

 	private ImageView incorrectMarkView;

 	private boolean wordBookMode=false;
	int testSpeed;
 	int textMaxLen;
	int textMaxLastLen;
 	/**
 	 * Right answer of the current question, set by setQuiz: 0 means O is right, 1 means X is
 	 * right.
 	 */
 	int i_result;
	/**
	 * Both counters are raised together on each correct answer, so they hold the same value.
	 */
	private int ncorrectCnt,ncorrectTotalCnt;
	private int nTotalCnt;
	private UnlockReceiver unlockReceiver;
 	private Display display;
 	int studyNextSteps;
	LinearLayout studyBack;

	int isLandscape;
	int maxCount;
	int maxTime;
	/**
	 * Index into testList of the question on screen; it goes back to 0 once the last question is
	 * answered.
	 */
	int testIdx;
	private int displayWidth, displayHeight;

	/**
	 * Filled in onCreate from testList and passed unchanged to the finish screen.
	 */
	public ArrayList<TestSet> gameWordList = new ArrayList<TestSet>();

	int correct,answerCount;
	/**
	 * Number of words requested from the database, read from preferences.
	 */
	int gameCnt2;

	/**
	 * Comma-separated idx values of correctly answered words, for example "12,40,"; done trims the
	 * trailing comma.
	 */
	String strIdxArray;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, or the platform
		// rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oxgame);
  		strIdxArray = "";
		tv_position=(TextView)findViewById(R.id.tv_position);
 		// A stored count of 0 means none was saved yet, so 10 is saved and read back.
 		gameCnt2 = ((DatabaseManager)getApplicationContext()).pref_Load_game2Cnt();
		if(gameCnt2 == 0){
			((DatabaseManager)getApplicationContext()).pref_Save_game2Cnt(10);
			gameCnt2 = ((DatabaseManager)getApplicationContext()).pref_Load_game2Cnt();
 		}		 
		control = (LinearLayout)findViewById(R.id.control);
		id_timer = (LinearLayout)findViewById(R.id.id_timer);
		id_score = (LinearLayout)findViewById(R.id.id_score);
		BTN_O = (ImageView) findViewById(R.id.BTN_OXQUIZ_O);
		BTN_X = (ImageView) findViewById(R.id.BTN_OXQUIZ_X);
		BTN_O_RESULT = (ImageView) findViewById(R.id.BTN_OXQUIZ_O_RESULT);
		BTN_X_RESULT = (ImageView) findViewById(R.id.BTN_OXQUIZ_X_RESULT);
		display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
 		isLandscape = getOrientation();
 		timerProgressBar = (TimerProgressBar) findViewById(R.id.progressBar);
 		timer = (TextView) findViewById(R.id.timer);
		linear01 = (LinearLayout)findViewById(R.id.linear01);
		txtscore = (TextView) findViewById(R.id.txtscore);
		txt_kor = (TextView) findViewById(R.id.hint);
		title = (TextView) findViewById(R.id.study_chpater_title);
 		studyBack = (LinearLayout) findViewById(R.id.study_main_layout);
		if(CustomTheme.themeIndex != 0){
			studyBack.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //백그라운드 이미지 color code
		}
 		
		txt_eng = (TextView) findViewById(R.id.question);
	 	 
 		// The mark view gets wrap-content params centered in a RelativeLayout parent.
 		incorrectMarkView = new ImageView(this);
		incorrectMarkView.setImageResource(R.drawable.img_x);
		incorrectMarkView.setScaleType(ImageView.ScaleType.CENTER);
		RelativeLayout.LayoutParams ivBtLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivBtLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		incorrectMarkView.setLayoutParams(ivBtLp);
 	
		Intent intent = getIntent();
		stage = intent.getIntExtra("stage", -1);
		chapter = intent.getIntExtra("chapter", -1);		
		wordBookMode =  intent.getBooleanExtra("wordBookMode", false);
		studyNextSteps = intent.getIntExtra("studyNextSteps", 0);
		finalMode = intent.getBooleanExtra("finalMode", false);
		finalStyle = intent.getIntExtra("finalStyle", -1);
		strStage=getIntent().getStringExtra("STAGE"); 
		strChapter=getIntent().getStringExtra("CHAPTER"); 
		part = getIntent().getExtras().getInt("PART"); 
		selectDays=getIntent().getStringExtra("selectDays");

		LogUtil.e(TAG,"가져온 selectDays..-->"+selectDays);

		// dbUpdate fills testList and testSpeed; the clone below and setProgressBar both depend on
		// it having run first.
		dbUpdate();  
		// ArrayList.clone is shallow: a separate list holding the same TestSet objects.
		gameWordList  = (ArrayList<TestSet>) testList.clone();

		for(TestSet d : gameWordList)
			LogUtil.e(TAG,String.format("eng:%s , kor:%s",d.getWordEng(),d.getWordKor()));

 		ImageView btn_home = (ImageView) findViewById(R.id.home);

		btn_home.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				ButtonSound();
				onBackPressed();
			}
		});

 
		// Final mode asks a fixed 30 questions and leaves nTotalCnt at 0; otherwise every loaded
		// word is asked once and nTotalCnt equals maxCount.
		if (finalMode) {
			maxCount = 30;
		}else{
 			if(wordBookMode)
				maxCount =testList.size();
 			else
				maxCount =testList.size();
 			nTotalCnt= maxCount;
 		}
  		// setQuizSetting ends in setQuiz, which calls setProgressBar again, so the timer set up
  		// here is cancelled and reset before the first question runs.
  		setProgressBar();
		setQuizSetting(false);
		try {
			// idx is still its default 0 here; when the guide closes, onFinishGuideDialog starts
			// the timer.
			initGuideDialog(idx, 13);
			dialog = new DialogBox(OXQuizActivity.this,R.style.NoTitleTransDialog);
  			dialog.setCancelable(false);
			  btnstop = (ImageView)findViewById(R.id.btnstop);
			// The stop button freezes the timer before showing the pause dialog with a transparent
			// window background.
			btnstop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
 					timerProgressBar.pause();
		  			dialog.show(); dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //transparent 
 				}
			});
		} catch (Exception e) {
 
			e.printStackTrace();
		}
		BTN_O.setOnClickListener(this);
		BTN_X.setOnClickListener(this);
 		orientScreen();
	}

	/**
	 * Portrait stacks score and timer vertically with weights 0.5/0.5 and shows the top and bottom
	 * images; landscape puts them side by side at 0.7/0.3, hides those images and lays the main
	 * and answer areas out the other way. Called at creation and on each configuration change.
	 */
	private void orientScreen()
	{
		int orientation = getResources().getConfiguration().orientation;
 		LinearLayout study_main_layout = (LinearLayout)findViewById(R.id.study_main_layout);
		LinearLayout select_layout = (LinearLayout)findViewById(R.id.select_layout);
 		ImageView top_bg = (ImageView)findViewById(R.id.top_bg);
		ImageView bottom_bg = (ImageView)findViewById(R.id.bottom_bg);
 		if(orientation ==  Configuration.ORIENTATION_PORTRAIT)
		{
 			LinearLayout.LayoutParams iconviewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,0.5f);
			LinearLayout.LayoutParams iconviewLP2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,0.5f);
 			top_bg.setVisibility(View.VISIBLE);
			bottom_bg.setVisibility(View.VISIBLE);
 			control.setOrientation(LinearLayout.VERTICAL);
			control.setWeightSum(1);

 			id_score.setLayoutParams(iconviewLP);
			id_timer.setLayoutParams(iconviewLP2);
			study_main_layout.setOrientation(LinearLayout.VERTICAL);
 			select_layout.setOrientation(LinearLayout.HORIZONTAL);
  		}
		else
		{
		 
			LinearLayout.LayoutParams iconviewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,0.7f);
			LinearLayout.LayoutParams iconviewLP2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,0.3f);
 			top_bg.setVisibility(View.GONE);
			bottom_bg.setVisibility(View.GONE);
			study_main_layout.setOrientation(LinearLayout.HORIZONTAL);
			select_layout.setOrientation(LinearLayout.VERTICAL);
 			control.setOrientation(LinearLayout.HORIZONTAL);
			control.setWeightSum(1);

 			id_score.setLayoutParams(iconviewLP);
			id_timer.setLayoutParams(iconviewLP2);
		 
 		}
	}
	
	/**
	 * A stop without window focus sets isAppBackground, which onStart turns into showing the pause
	 * dialog.
	 */
	@Override 
	protected void onStop() {   
		super.onStop();
		
		if(!isWindowFocused)
			isAppBackground =  true;
	}
	boolean foreground;
	
	@Override
	public void onStart() {
		super.onStart();
 		// Returning from the background pauses the game and sets foreground, which makes RetryGame
 		// recreate the activity in place.
 		if(isAppBackground)
		{
			isAppBackground = false;
			onGameStop();
			foreground = true;
		}
	}
	
	/**
	 * Posted to the UI thread; if the pause dialog exists it is shown and the timer paused.
	 */
	private void onGameStop(){

		runOnUiThread(new Runnable(){
			@Override
			public void run() {

				if(dialog!=null)	{
					dialog.show();
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //transparent
  					timerProgressBar.pause();
  				}
			}
		});
		
	}
 
 
	/**
	 * The button handlers dismiss the outer dialog field, which holds this instance once onCreate
	 * assigns it.
	 */
	public class DialogBox extends Dialog{

		public DialogBox(Context context,int Theme) {
			super(context, Theme);
			setContentView(R.layout.popup_dialog);
			TextView retrygame = (TextView) findViewById(R.id.game2);
			retrygame.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
 					dialog.dismiss();
					RetryGame();
 				}
			});
			TextView continuegame = (TextView) findViewById(R.id.game1);
			continuegame.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
 					dialog.dismiss();
 					ContinueGame();
 				}
			});
			
			TextView dayselect = (TextView) findViewById(R.id.game3);
			dayselect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
 					dialog.dismiss();
					DaySelect();
				}
			});
			  // If close still holds a view from an earlier dialog, its bitmap is recycled before
			  // the field is pointed at this dialog's close button.
			  if(close!=null)
			  {
				  ((BitmapDrawable)close.getDrawable()).getBitmap().recycle();
				  close=(ImageView) findViewById(R.id.btnclose);
			  }
			  else
			  {
				  close=(ImageView) findViewById(R.id.btnclose);
 			  }
 			// Closing the dialog resumes the timer, the same as the continue button.
 			close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					timerProgressBar.resume();
					dialog.dismiss(); 
				}
			});
 
		}
	}
	  
	/**
	 * After a return from the background, recreate restarts this activity in place; otherwise
	 * setNextMove starts a fresh quiz with the current wordBookMode.
	 */
	private void RetryGame(){
		if(foreground)
		{
			recreate();
			dialog.dismiss();
			foreground = false;
		}
		else
		{
			if (dialog != null){
				dialog.dismiss();
			}
			if(wordBookMode)
				setNextMove(OXQuizActivity.this, strStage,strChapter, 13, true);
			else
				setNextMove(OXQuizActivity.this, strStage,strChapter, 13, false);
		}
	}
	  /**
	   * Goes back to the word book screen in word book mode, or to the section screen otherwise;
	   * CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and removes the
	   * activities above it.
	   */
	  private void DaySelect(){
 
			Intent intent;
 			if(wordBookMode)
  			  intent = new Intent(OXQuizActivity.this,MyWordActivity.class);
			  else
				  intent = new Intent(OXQuizActivity.this,Section_Part3Act.class);
 			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
 			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
 			finish();
 
	}
  private void ContinueGame(){
	  timerProgressBar.resume();
	  dialog.dismiss();
}
  
  /**
   * The application object is the DatabaseManager; the content database is opened for the word
   * query and the speed setting, then closed.
   */
  public void dbUpdate(){

		dbManager = (DatabaseManager)this.getApplicationContext();

		dbManager.openContentDB();

 		// Word book mode queries by count only; the list is shuffled only in final mode.
 		if (!wordBookMode)
		{
			testList = dbManager.queryToeicVocaTestWord(finalMode, wordBookMode, strStage, strChapter, gameCnt2);
			if (finalMode) {
				Collections.shuffle(testList);
			}
		}
 		else
		{

			testList = dbManager.queryToeicVocaTestWord(gameCnt2);
			if (finalMode) {
				Collections.shuffle(testList);
			}
 		}
 		testSpeed = dbManager.getStudySpeed();

		dbManager.closeContentsDB();

	}
 
	// testSpeed: 0 slow, 1 normal, 2 fast, 3 no time limit
	private void setProgressBar(){

		// Speed 3 returns at once, so no maximum, listeners or fire are set and the timer text is
		// not updated.
		if(testSpeed == 3){
			return;

		}else{
			// Cancelled and reset first because setQuiz calls this for every question. Speeds
			// outside 0 to 2 keep the previous maxTime, initially 0.
			timerProgressBar.cancel();
			timerProgressBar.setProgress(0);

			if(testSpeed == 0){
				maxTime = 1000;

			}else if(testSpeed == 1){
				maxTime = 700;

			}else if(testSpeed == 2){
				maxTime = 500;
 			}


		}

		timerProgressBar.setMax(maxTime);

		if(testSpeed == 3){

		}else{

			// A timeout always counts as wrong: the score is unchanged, and the result mark shows
			// which answer was right.
			timerProgressBar.setOnCompleteTimerListener(new OnCompleteTimerListener() {
				@Override
				public void onCompleteTimer(TimerProgressBar v) {

					// A question already answered by a tap or a timeout is not scored again. The
					// buttons stay disabled until setQuiz enables them for the next question.
					if(!BTN_O.isEnabled())
						return;
					BTN_O.setEnabled(false);
					BTN_X.setEnabled(false);

					FailedSound(); 
					failedVibrator();

					// answerCount is raised on a timeout only when O was the right answer.
					if(i_result==0){
						answerCount++;
						BTN_O_RESULT.setVisibility(View.VISIBLE);
					}else{
						BTN_X_RESULT.setVisibility(View.VISIBLE);
					}

					int[] inputInt = { testList.get(testIdx).getStage(), testList.get(testIdx).getChapter(),testList.get(testIdx).getNo()};

					listB.add(inputInt);

					// While questions remain, the next is posted after 2000 ms on slow, 1000 ms on
					// normal and 500 ms otherwise; for example, with maxCount 10, an answer at
					// testIdx 9 resets testIdx and posts done after 500 ms.
					if(testIdx < maxCount-1){
						testIdx++;

						int msec = 500;

						if(testSpeed == 0){
							msec = 2000;

						}else if(testSpeed == 1){
							msec = 1000;
 						}

						mHandler.postDelayed(nextQuizSpeed, msec);

					}else{
						testIdx=0;
						mHandler.postDelayed(done, 500);
					}

				}
			});

			timerProgressBar.setOnChangeTimerListener(new OnChangeTimerListener() {
				
				@Override
				public void onChangeTimer(TimerProgressBar v) {

					// Progress is split into two two-digit fields: progress 735 shows as "07:35".
					int time1 = v.getProgress()/100;
					int time2 = v.getProgress()%100;

					timer.setText(String.format("%02d:%02d", time1, time2));
				}
			});

			timerProgressBar.fire();
		}
	}

	/**
	 * Starts a new copy of this quiz. The extras of the current intent are copied first, then
	 * studyNextSteps, NEXT, CHAPTER, STAGE and wordBookMode are overwritten. This activity
	 * finishes before the new one is started.
	 */
	public void setNextMove(Context context, String strStage, String strChapter, int type, boolean wordBookMode){
		// Next Study

 
			Intent intent = new Intent();

 			intent = new Intent(context, OXQuizActivity.class);

			// The retried quiz keeps the stage, chapter, mode and part extras this one was started with.
			intent.putExtras(getIntent());
			intent.putExtra("studyNextSteps", 0);
			intent.putExtra("NEXT", 0);
			intent.putExtra("CHAPTER", strChapter);
			intent.putExtra("STAGE", strStage);
			intent.putExtra("wordBookMode", wordBookMode);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
			startActivity(intent);

	}
	
	/**
	 * The position is shown 1-based: testIdx 0 of 10 gives "1 / 10". The score line shows correct
	 * answers over maxCount.
	 */
	private void setQuizSetting(boolean isAni){
 
		String strCurrentMsg;

		if(finalMode){
			strCurrentMsg = "<b>" + (testIdx+1) + "</b> / " + maxCount;
			title.setText(String.format("%d%s%s", stage, getString(R.string.final_text_title), strCurrentMsg));
		}else{
			 
				strCurrentMsg = "<b>" + (testIdx+1) + "</b> / " + maxCount;
				title.setText("OX문제");

				tv_position.setText(Html.fromHtml(strCurrentMsg));
   		}

		txtscore.setText(Html.fromHtml("<font color=\"#333333\">"+ncorrectTotalCnt+" </font><font color=\"#aaaaaa\"> /"+maxCount+" </font>"));

 		setQuiz(isAni);
	}

	private void setQuiz(boolean isAni){
  
		String mText = "";

		AudioUtil.stopMediaSources();
		
		// Hiding the marks and enabling the buttons reopens the question, which lets the timeout
		// listener score it again.
		BTN_O_RESULT.setVisibility(View.GONE);
		BTN_X_RESULT.setVisibility(View.GONE);
		BTN_O.setEnabled(true);
		BTN_X.setEnabled(true);
 
		setProgressBar();

		textMaxLen = 10;
		textMaxLastLen = 20;
		
 			
		// testIdx must be below testList.size(); in final mode maxCount is 30 whatever the list
		// size.
		mText = testList.get(testIdx).getWordEng();
		txt_eng.setText(mText);

		if(txt_eng.length() > textMaxLen)
		{
			txt_eng.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_oxquestion_font));
		}
		else{
			txt_eng.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_oxquestion_font));
		}
		
		if(CustomTheme.themeIndex == 0)
		{
			txt_eng.setTextColor(getResources().getColor(R.color.test_normal_text));
		}else{
			txt_eng.setTextColor(getResources().getColor(R.color.test_normal_text)); //색상
		}
		
		Random random = new Random();
		
		// 0: the shown meaning is correct (O), 1: a meaning of another word is shown (X)
		int rm = random.nextInt(2);         		
		
		int rm2;
		i_result=rm;
		if (rm == 0){
			LogUtil.e(TAG,"정답은 O...");
			txt_kor.setText(testList.get(testIdx).getWordKor());
		}else if(rm == 1){
			LogUtil.e(TAG,"정답은 X...");
			// The wrong meaning is taken from any entry of the list, and the loop only
			// ends once that entry's index differs from testIdx, so the X question never shows the
			// current word's own meaning.
			while(true){
				rm2 = random.nextInt(testList.size());
				mText = testList.get(rm2).getWordKor();
				if (testIdx !=rm2) break;
			}

			LogUtil.e(TAG,"정답은 X-->"+mText);
			txt_kor.setText(mText);
		}

		// The flag is ORed in, so repeated calls leave fake bold set once.
		txt_kor.setPaintFlags(txt_kor.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

		// isAni is true only for questions posted by nextQuizSpeed, so the first question appears
		// without the slide-in.
		if(isAni){
			Animation anim = AnimationUtils.loadAnimation(OXQuizActivity.this, R.anim.push_left_in);
			studyBack.startAnimation(anim);
		}
	} 
	
	/**
	 * Refreshes the score over nTotalCnt, then shows the next question with its animation.
	 */
	private Runnable nextQuizSpeed = new Runnable() {
		@Override
		public void run() {
			txtscore.setText(Html.fromHtml("<font color=\"#333333\">"+ncorrectTotalCnt+" </font><font color=\"#aaaaaa\"> /"+nTotalCnt+" </font>"));
			setQuizSetting(true);
 		}
	};
	
	Handler mHandler = new Handler();

	/**
	 * Posted after the last question; it calls done on the UI thread.
	 */
	private Runnable done = new Runnable() {
		@Override
		public void run() {
			done();
 		}
	};
		

 
	/**
	 * Does nothing in final mode. Otherwise it marks the stage and chapter with status 2 and opens
	 * the study or word book finish screen.
	 */
	public void done(){
 		if (!finalMode) {
 
  			// With no correct answers, "0,0" is sent as the index list.
  			if (strIdxArray.equals("") || strIdxArray.equals(null))
 				strIdxArray ="0,0";

			// Removes one trailing comma: "12,40," becomes "12,40".
			strIdxArray= strIdxArray.replaceAll(",$", "");
			strIdxArray= strIdxArray.replaceAll("$,", "");
 
 			if (!wordBookMode) {
				dbManager = (DatabaseManager)this.getApplication();
				dbManager.openContentDB();
				dbManager.setStatus(stage, chapter, 2);
				dbManager.closeContentsDB();

				Intent intent = new Intent(OXQuizActivity.this, FinishStudyActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

				// Score as correct over total, for example 7 of 10 gives "7/10".
				String strScore = String.valueOf(ncorrectTotalCnt) + "/" + String.valueOf(nTotalCnt);
				intent.putExtra("selectDays",selectDays);
				intent.putExtra("CHAPTER", strChapter);
				intent.putExtra("STAGE", strStage);
				intent.putExtra("SCORE", strScore);
				intent.putExtra("PART", part);
 				intent.putExtra("chapter", chapter);
				intent.putExtra("stage", stage);
				intent.putExtra("wordBookMode", wordBookMode);
				intent.putExtra("gamemode", "game5");
				intent.putExtra("PART", part);
				intent.putExtra("correct_num",strIdxArray);
				intent.putExtra("cnt",gameCnt2);
				intent.putParcelableArrayListExtra("gamewordList", gameWordList);
				startActivity(intent);
				finish();

			}else{
				dbManager = (DatabaseManager)this.getApplication();
				dbManager.openContentDB();
				dbManager.setStatus(stage, chapter, 2);
				dbManager.closeContentsDB();

 
				// The word book finish screen receives only the score, game mode, index list,
				// count and word list.
				Intent intent = new Intent(OXQuizActivity.this, FinishStudyWordActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				String strScore = String.valueOf(ncorrectTotalCnt) + "/" + String.valueOf(nTotalCnt);
				intent.putExtra("SCORE", strScore);
				intent.putExtra("gamemode", "game5");
				intent.putExtra("correct_num",strIdxArray);
				intent.putExtra("cnt",gameCnt2);
				intent.putParcelableArrayListExtra("gamewordList", gameWordList);
				startActivity(intent);
				finish();
			}

 		}
	}

	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig);

		orientScreen();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Stops all media sources when playback completes.
		AudioUtil.stopMediaSources();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Drops any receiver left from an earlier resume before deciding again.
		if(unlockReceiver != null){
			unregisterReceiver(unlockReceiver);
			unlockReceiver = null;
		}
		
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

		// While the lock screen is up the timer stays paused from onPause; UnlockReceiver resumes
		// it on ACTION_USER_PRESENT.
		if (km.inKeyguardRestrictedInputMode()) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_USER_PRESENT);
			unlockReceiver = new UnlockReceiver();
			this.registerReceiver(unlockReceiver, filter);

		} else {

			// On the first resume the timer waits for the guide, which shows once the screen is up
			// and starts the timer when closed. A later resume goes on with the timer unless the
			// pause dialog is up.
			if(!isShowingGuideDialog()){
				// dialog is created in onCreate, before the first resume.
				if(guideFinished && !dialog.isShowing())
					timerProgressBar.resume();
				else
					timerProgressBar.pause();
			}

		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// The timer resumes through onResume, the dialog's close or continue button, the unlock
		// receiver, or the end of the guide dialog.
		timerProgressBar.pause();
 	}

	@Override
	public void onBackPressed() {
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
 		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A next question or result screen still queued does not run after the quiz is left.
		mHandler.removeCallbacksAndMessages(null);
		
		// Only a receiver still registered is unregistered; onResume and the receiver clear the
		// field after unregistering.
		if(unlockReceiver != null){
			unregisterReceiver(unlockReceiver);
		}
	}
	
	@Override 
	public void onFinishGuideDialog() {
		super.onFinishGuideDialog();

		// Marks the guide done so later resumes continue the timer instead of pausing it.
		guideFinished = true;
		timerProgressBar.resume();
	}
	
	/**
	 * Handles one unlock: it resumes the timer and unregisters itself.
	 */
	private class UnlockReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				timerProgressBar.resume();
				if (unlockReceiver != null) {
					unregisterReceiver(unlockReceiver);
					unlockReceiver = null;
				}
			}	
		} 
	}

 	/**
 	 * Empty body; orientation is handled by orientScreen.
 	 */
 	public void setOrientation(int orientation) {
		
	}

	@Override
	public void onClick(View v) {
		// Each branch first disables both buttons, which closes the question so the timer's
		// completion listener returns without scoring it again.
		switch (v.getId()) {
			case R.id.BTN_OXQUIZ_O: { // O

				BTN_O.setEnabled(false);
				BTN_X.setEnabled(false);

				// O is correct when i_result is 0: the counters rise, and the word's idx is
				// appended to strIdxArray. correct is raised only in this branch.
				if(i_result == 0){
					correct++;
					answerCount++;
					ncorrectTotalCnt=++ncorrectCnt;
					SucessSound();
					int wordIdx = testList.get(testIdx).getIdx();
					strIdxArray =strIdxArray+wordIdx+",";

					BTN_O_RESULT.setVisibility(View.VISIBLE);
				}else{
					FailedSound();
					failedVibrator();
					BTN_X_RESULT.setVisibility(View.VISIBLE);
				}

				int[] inputInt = { testList.get(testIdx).getStage(), testList.get(testIdx).getChapter(), testList.get(testIdx).getNo()};
				listB.add(inputInt);
				if(testIdx < maxCount-1){
					testIdx++;
					int msec = 500;

					if(testSpeed == 0){
						msec = 2000;
					}else if(testSpeed == 1){
						msec = 1000;
					}
					mHandler.postDelayed(nextQuizSpeed, msec);

				}else{
					testIdx=0;
					mHandler.postDelayed(done, 500);
				}

				break;
			}

			case R.id.BTN_OXQUIZ_X: { // X

				BTN_O.setEnabled(false);
				BTN_X.setEnabled(false);

				// X is correct when i_result is 1. The scoring and timing then mirror the O
				// branch.
				if(i_result == 0){

					FailedSound();
					failedVibrator();
					BTN_O_RESULT.setVisibility(View.VISIBLE);
				}else{
					ncorrectTotalCnt=++ncorrectCnt;

					int wordIdx = testList.get(testIdx).getIdx();
					strIdxArray =strIdxArray+wordIdx+",";

					SucessSound();
					BTN_X_RESULT.setVisibility(View.VISIBLE);
					answerCount++;
				}

				int[] inputInt = { testList.get(testIdx).getStage(), testList.get(testIdx).getChapter(), testList.get(testIdx).getNo()};

				listB.add(inputInt);

				// The next question or done is posted with the same delays as after a timeout.
				if(testIdx < maxCount-1){
					testIdx++;
					int msec = 500;

					if(testSpeed == 0){
						msec = 2000;
					}else if(testSpeed == 1){
						msec = 1000;
					}

					mHandler.postDelayed(nextQuizSpeed, msec);
				}else{
					testIdx=0;
					mHandler.postDelayed(done, 500);
				}

				break;
			}
		}
	}
}
