/*
 * Runs a timed four-choice vocabulary quiz: each question shows a word's meaning and the player
 * picks the matching English word from four buttons. onCreate loads the words from
 * DatabaseManager, shuffles them into questionList and shows the first question. After that, each
 * touch or timer expiry goes through answer() and nextQuestionRunnable to the next question, until
 * done() opens the result screen. Shared fields carry the state between these steps: testIdx,
 * randomKey, answerNo, isThrowEvent and the score counters. A pause dialog, the lock screen and
 * the guide dialog each pause or resume the single TimerProgressBar.
 */
package com.jalnozo.app.gosivoca4800.TestStudy;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalnozo.app.gosivoca4800.db.dataset.TestSet;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.jalnozo.app.gosivoca4800.ui.UIBottomBtnActivity;
import com.jalnozo.app.gosivoca4800.ui.customtheme.CustomTheme;
import com.jalnozo.app.gosivoca4800.ui.progressbar.TimerProgressBar;
import com.jalnozo.app.gosivoca4800.ui.timer.OnChangeTimerListener;
import com.jalnozo.app.gosivoca4800.ui.timer.OnCompleteTimerListener;
import com.jalnozo.app.gosivoca4800.util.AudioUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class WordQuizActivity extends UIBottomBtnActivity implements View.OnTouchListener {
    /**
     * Static flag that this class only reads, in onStop, to decide whether the activity went to
     * the background.
     */
    static boolean isWindowFocused;

    //기본컨트롤
    boolean foreground = false;
    int isLandscape;
    /**
     * 1 when the activity was created in landscape, otherwise 0; setQuiz compares it with
     * getOrientation() before it plays a word's sound.
     */
    int isViewStart;
    TextView tv_position;
    TimerProgressBar timerProgressBar;
    TextView timer;
    LinearLayout linear01;
    LinearLayout questionBtn;
    TextView question;
    LinearLayout questionBtnLand1;
    LinearLayout questionBtnLand2;
    private TextView txtscore;
    TextView title;
    LinearLayout studyBack;
    private DialogBox dialog;
    private LinearLayout control;
    private LinearLayout id_timer;
    private LinearLayout id_score;
    private UnlockReceiver unlockReceiver;

    //객관식으로 풀기위한 데이터
    TextView[] examBtn;
    ImageView[] examImg;
    TextView[] numBtn;
    ImageView btnstop;
    ImageView close;

    TextView numM1;
    TextView numM2;
    TextView numM3;
    TextView numM4;
    TextView questionM1;
    TextView questionM2;
    TextView questionM3;
    TextView questionM4;
    ImageView questionR1;
    ImageView questionR2;
    ImageView questionR3;
    ImageView questionR4;

    /**
     * Number of words loaded per game, read from preferences; onCreate stores 10 when the saved
     * value is 0.
     */
    int gameCnt3;
    private DatabaseManager dbManager;
    /**
     * Holds all loaded words until onCreate shuffles them out, then the four choices of the
     * current question; index randomKey is the correct choice.
     */
    private ArrayList<TestSet> testList = new ArrayList<>(); //테스트가능한 단어를 리스트로 존재
    /**
     * Questions in play order, indexed by testIdx; maxCount is its size.
     */
    private ArrayList<TestSet> questionList = new ArrayList<>(); //테스트가능한 단어를 리스트로 존재
    /**
     * One {stage, chapter, no} array, built by getWordInfo, for each question missed or timed out.
     */
    private ArrayList<int[]> list = new ArrayList<>();

    /**
     * Copy of the loaded words taken before shuffling empties testList, so it still holds every
     * word; done() passes it to the result screen.
     */
    public ArrayList<TestSet> gameWordList = new ArrayList<>();

    private int stage;
    private int chapter;
    private int studyNextSteps;
    private int testIdx; //테스트중인 인덱스
    private int answerCount; //정답을 맞춘 갯수
    private boolean finalMode;
    private int finalStyle;
    private int btnMaxLen; //버튼에 출력될 단어의 제한
    private int qusEngMaxLen; //영어문제의 출력단어 제한
    private int qusKorMaxLen; //한글문제의 출력단어 제한
    private int randomKey; //테스트 단어의 랜덤한 인덱스( 퀴즈에서 출제되는 단어:정답 )
    private int answerNo; //정답에 해당하는 단어의 고유번호
    /**
     * Tag (0–3) of the touched choice, or -1 when the timer ran out; nextQuestionRunnable compares
     * it with randomKey.
     */
    private int selectNo;
    private String strStage;
    private String strChapter;
    private String strGamemode="game2";
    private boolean wordBookMode = false;
    private int studyChapterStyle = 0;
    int part;

    //타이머
    private int maxCount; //문제의 총 갯수
    private int maxTime; //한문제의 최대시간
    private int testSpeed; //한문제를 푸는 시간
    private int nGameStyle;
    int nGameMode;
    private int nTotalCnt;
    private int ncorrectCnt;
    private int ncorrectTotalCnt;


    Handler mHandler = new Handler();
    private boolean isThrowEvent=false; //한개의 문제를 두번 누를 수 없도록 isThrowEvent를 이용

    private int qusExMaxLen = 0;
    private boolean unLockSound= true;
    private boolean isMenuOpen;

    String selectDays ="";
    /**
     * Comma-joined getIdx() values of correctly answered words, for example "12,15,"; done() trims
     * it and passes it on.
     */
    String strIdxArray="";

    // 단어 소리를 재생하는 런어블
    private Runnable playWordRunnable = new Runnable() {
        @Override
        public void run() {
            // Only game styles 8 and 10 speak the answer word's English sound; other styles stay
            // silent.
            if (studyChapterStyle == 8) {
                playSpeech(   testList.get(randomKey).getSoundEng());
            } else if (studyChapterStyle == 10) {
                playSpeech (testList.get(randomKey).getSoundEng());
            }
        }
    };

    private boolean isAppBackground;
    private boolean guideFinished;
    private boolean isRetry;

    //다음문제로 넘어가는 런어블
    private Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the running countdown so it cannot fire onCompleteTimer while the next
            // question is being built.
            timerProgressBar.cancel();
            timerProgressBar.setProgress(0);

            // A timeout sets selectNo to -1, which never matches randomKey (0–3), so it counts as
            // a miss here.
            if (selectNo == randomKey) {
                answerCount++; //선택하기전에 정답을 맞춘갯수를 +1 해준다.
            } else {
                list.add(getWordInfo(testIdx));
            }

            // Advances while questions remain; with maxCount 10, testIdx 9 is the last and leads
            // to done().
            if (testIdx < maxCount - 1) {
                testIdx++;
                // Resetting answerNo to 0 makes setQuiz draw new choices and restart the timer for
                // the next question.
                answerNo = 0;
                // The pause before the next question follows the speed setting: 0 gives 1000+500 =
                // 1500 ms, 1 gives 1200 ms, 2 and any other value (including 3, the untimed mode)
                // give 1000 ms.
                int delay=500;
                if (testSpeed == 0) {
                    delay = 1000;
                } else if (testSpeed == 1) {
                    delay = 700;
                } else if (testSpeed == 2) {
                    delay = 500;
                }
                mHandler.postDelayed(nextQuizSpeed,delay+500);
            } else {
                // testIdx returns to 0 before done() leaves the activity.
                testIdx = 0;
                done();
            }
        }
    };


    /**
     * Runs after the feedback delay: it refreshes the score text and builds the next question with
     * the slide-in animation.
     */
    private Runnable nextQuizSpeed = new Runnable() {
        @Override
        public void run() {
            // Score is shown as correct/total, for example "7 /10".
            txtscore.setText(Html.fromHtml("<font color=\"#333333\">" + ncorrectTotalCnt + " </font><font color=\"#aaaaaa\"> /" + nTotalCnt + " </font>"));
            setQuizSetting(true);
        }
    };


    /**
     * Records the creation orientation, loads words and settings, shuffles them into questionList,
     * restores retained state after a rotation, starts the timer and shows the first question and
     * the guide.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before super.onCreate and setContentView, so the
        // orientation check and this call come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isViewStart=1;
        } else {
            isViewStart=0;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectgame);
        isLandscape = this.getOrientation();

        // The application context is cast to DatabaseManager, which also handles preferences here.
        gameCnt3 = ((DatabaseManager) getApplicationContext()).pref_Load_game3Cnt();
        if (gameCnt3 == 0) {
            ((DatabaseManager) getApplicationContext()).pref_Save_game3Cnt(10);
            gameCnt3 = ((DatabaseManager) getApplicationContext()).pref_Load_game3Cnt();
        }


        control = (LinearLayout) findViewById(R.id.control);
        id_timer = (LinearLayout) findViewById(R.id.id_timer);
        id_score = (LinearLayout) findViewById(R.id.id_score);
        tv_position = (TextView) findViewById(R.id.tv_position);

        timerProgressBar = findViewById(R.id.progressBar);
        timer = findViewById(R.id.timer);
        linear01 = (LinearLayout) findViewById(R.id.linear01);
        questionBtn = (LinearLayout) findViewById(R.id.questionBtn);
        question = (TextView) findViewById(R.id.question);
        questionBtnLand1 = (LinearLayout) findViewById(R.id.questionBtnLand1);
        questionBtnLand2 =(LinearLayout) findViewById(R.id.questionBtnLand2);
        txtscore = (TextView) findViewById(R.id.txtscore);
        title= (TextView)findViewById(R.id.study_chpater_title);
        studyBack = (LinearLayout) findViewById(R.id.study_main_layout);
        if (CustomTheme.themeIndex != 0) { //테마가 default  가 아닐 경우에 뒤배경을 투명으로 한다.
            studyBack.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        //받아온 인텐트
        strStage = getIntent().getStringExtra("STAGE");
        strChapter = getIntent().getStringExtra("CHAPTER");
        // studyChapterStyle chooses whether a sound is played and is replaced by finalStyle in
        // final mode.
        studyChapterStyle = nGameStyle = getIntent().getExtras().getInt("GameStyle");
        studyNextSteps = getIntent().getIntExtra("studyNextSteps", 0);
        stage = getIntent().getIntExtra("stage", -1);
        chapter = getIntent().getIntExtra("chapter", -1);
        finalMode = getIntent().getBooleanExtra("finalMode", false);
        finalStyle = getIntent().getIntExtra("finalStyle", -1);
        nGameMode = getIntent().getExtras().getInt("gamemode");
        wordBookMode = getIntent().getBooleanExtra("wordBookMode", false);
        part = getIntent().getIntExtra("PART", 1);
        selectDays = getIntent().getStringExtra("selectDays");
        LogUtil.e(TAG,"가져온 selectDays..-->"+selectDays);
        ImageView home=(ImageView)findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ButtonSound();
                onBackPressed();
            }
        });

        // dbUpdate fills testList and testSpeed; both are needed by the clone, the shuffle and
        // setProgressBar below.
        dbUpdate();
        // Cloned before getRandomListKey removes every word from testList.
        gameWordList= (ArrayList<TestSet>) testList.clone();

        //객관식 위젯
        questionR1 = (ImageView) findViewById(R.id.questionR1);
        questionR2 = (ImageView) findViewById(R.id.questionR2);
        questionR3 = (ImageView) findViewById(R.id.questionR3);
        questionR4 = (ImageView) findViewById(R.id.questionR4);

        //객관식 객관식 텍스트부분
        questionM1 = (TextView) findViewById(R.id.questionM1);
        questionM2 = (TextView) findViewById(R.id.questionM2);
        questionM3 = (TextView) findViewById(R.id.questionM3);
        questionM4 = (TextView) findViewById(R.id.questionM4);

        //객관식 번호버튼
        numM1 = (TextView) findViewById(R.id.num1);
        numM2 = (TextView) findViewById(R.id.num2);
        numM3 = (TextView) findViewById(R.id.num3);
        numM4 = (TextView) findViewById(R.id.num4);

        // Asking for testList.size() words draws all of them, so questionList is a full shuffle
        // and testList is left empty.
        ArrayList<TestSet> randomList = getRandomListKey(testList.size(), testList);  // testList파라미터 문제 갯수 , 랜덤으로 넣은 문제리스트 키
        questionList.addAll(randomList);

        if (wordBookMode) {
            maxCount = questionList.size();
        } else {
            maxCount = questionList.size();
        }
        nTotalCnt = maxCount;
        // restore() runs after the fresh shuffle, so a retained state from a rotation replaces
        // questionList, testList, testIdx and answerNo; a non-zero answerNo then keeps the same
        // question and choices on screen.
        restore();
        // The timer is started here and again by setQuiz whenever answerNo is 0, and the second
        // call cancels and restarts it.
        setProgressBar();
        setQuizSetting(false);
        // The guide gets the current question index; onFinishGuideDialog resumes the timer when
        // the guide is closed.
        initGuideDialog(testIdx, 12);

        // The pause dialog cannot be cancelled with back, so its own buttons are the only way out.
        dialog = new DialogBox(this, R.style.NoTitleTransDialog);
        dialog.setCancelable(false);

        btnstop = (ImageView) findViewById(R.id.btnstop);
        // The stop button pauses the countdown before the pause dialog opens; Continue or Close
        // resumes it.
        btnstop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                timerProgressBar.pause();
                dialog.show();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        });

        orientScreen();

    }

    /**
     * After a return from the background (foreground set in onStart) the activity is recreated
     * with isRetry set, so no state is retained and the quiz starts over; otherwise a new instance
     * is started through setNextMove.
     */
    private void RetryGame(){
        if (foreground) {
            isRetry = true;
            recreate();
            dialog.dismiss();
            foreground = false;
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (wordBookMode) {
                setNextMove(WordQuizActivity.this, strStage, strChapter, 14, true);
            } else {
                setNextMove(WordQuizActivity.this, strStage, strChapter, 14, false);
            }
        }
    }

    /**
     * Leaves the quiz for the word-book screen or the section list, clearing activities above it,
     * and finishes this one.
     */
    private void DaySelect(){
        Intent intent;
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
     * Closes the pause dialog and lets the countdown continue from where it stopped.
     */
    private void ContinueGame(){
        timerProgressBar.resume();
        dialog.dismiss();
    }

    /**
     * 화면 방향에 따라 레이아웃의 배치를 변경한다.
     **/
    private void orientScreen() {
        // Portrait stacks the study area and the score/timer bar vertically with the backgrounds
        // shown and splits score and timer 0.5/0.5; landscape lays them side by side, hides the
        // backgrounds and splits 0.7/0.3.
        ImageView topBg = (ImageView) findViewById(R.id.top_bg);
        ImageView bottomBg = (ImageView) findViewById(R.id.bottom_bg);
        LinearLayout studyLayout = (LinearLayout) findViewById(R.id.study_layout);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            studyLayout.setOrientation(LinearLayout.VERTICAL);
            topBg.setVisibility(View.VISIBLE);
            bottomBg.setVisibility(View.VISIBLE);

            control.setOrientation(LinearLayout.VERTICAL);
            control.setWeightSum(1);

            id_score.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f));
            id_timer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f));


        } else {
            studyLayout.setOrientation(LinearLayout.HORIZONTAL);
            topBg.setVisibility(View.GONE);
            bottomBg.setVisibility(View.GONE);

            control.setOrientation(LinearLayout.HORIZONTAL);
            control.setWeightSum(1);

            id_score.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.7f));
            id_timer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.3f));

        }
    }

    /**
     * 게임에 필요한 기본 데이터를 select 한다.
     */
    public void dbUpdate() {
        // Word-book mode loads words by count alone; the other modes filter by final mode, stage
        // and chapter; testSpeed (0–3) is read in the same DB session.
        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();
        if (!wordBookMode) {
            testList = dbManager.queryToeicVocaTestWord(finalMode, wordBookMode, strStage, strChapter, gameCnt3);
        } else {
            testList = dbManager.queryToeicVocaTestWord(gameCnt3);
        }
        dbManager.getSelectStyleNo();
        testSpeed = dbManager.getStudySpeed();
        dbManager.closeContentsDB();
    }

    /**
     * 맞지않는 단어에 대해서 배열로 변환한다.
     **/
    private int[] getWordInfo(int wordIndex) {
        // Returns {stage, chapter, no} of the question at wordIndex, which is what
        // nextQuestionRunnable records for a missed word.
        int[] wordInfo = new int[3];

        TestSet data = questionList.get(wordIndex);

        wordInfo[0] = data.getStage(); //문제 단어장의 stage
        wordInfo[1] = data.getChapter(); //문제 단어장의 chapter
        wordInfo[2] = data.getNo(); //문제 단어장의 번호

        return wordInfo;
    }

    /**
     * 문제의 풀기에 진행 바를 디스플레이해주고 시간을 측정한다.
     */
    private void setProgressBar() {
        // Speed 3 starts no timer, so that mode has no time limit and never gets a timeout.
        if (testSpeed == 3) {
            return;
        }

        timerProgressBar.cancel();
        timerProgressBar.setProgress(0);
        // maxTime is the bar maximum: 1000 for slow, 700 for normal, 500 for fast.
        if (testSpeed == 0) {
            // 느림
            maxTime = 1000;
        } else if (testSpeed == 1) {
            // 기본
            maxTime = 700;
        } else if (testSpeed == 2) {
            // 빠름
            maxTime = 500;
        }

        timerProgressBar.setMax(maxTime);

        if (testSpeed == 3) {
            return;
        }

        // Expiry handling: input is blocked and the buttons disabled, the correct choice is
        // highlighted, and the question is scored as missed through answer().
        timerProgressBar.setOnCompleteTimerListener(new OnCompleteTimerListener() {
            @Override
            public void onCompleteTimer(TimerProgressBar timerProgressBar) {
                // The timer can still complete after a button was touched or the question timed
                // out, e.g. when resumed during the delay. The guard keeps that question from being
                // scored twice.
                if (isThrowEvent) {
                    return;
                }
                isThrowEvent = true;
                FailedSound();
                failedVibrator();
                questionM1.setEnabled(false);
                questionM2.setEnabled(false);
                questionM3.setEnabled(false);
                questionM4.setEnabled(false);
                int ResCol[] = {R.drawable.round_quiz_ok_btn,R.drawable.round_quiz_ok_btn,R.drawable.round_quiz_ok_btn,R.drawable.round_quiz_ok_btn};

                View us = questionBtn.findViewById(examBtn[randomKey].getId());
                us.setBackgroundResource(ResCol[randomKey]);
                TextView utv = (TextView) us;
                utv.setTextColor(getResources().getColor(R.color.blue_day));
                utv.setPaintFlags(examBtn[randomKey].getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                // The mark image is looked up by the resource name questionR1..questionR4, which
                // matches randomKey 0..3.
                int icid = getResources().getIdentifier("questionR" + (randomKey + 1), "id", getPackageName());
                ImageView imgv = (ImageView) findViewById(icid);
                imgv.setVisibility(View.VISIBLE);
                imgv.setBackgroundResource(R.drawable.test_dictation_o);

                selectNo = -1; //못 골라서 틀림
                answer();
            }
        });

        // Shows progress split by 100; for example progress 734 gives "07:34".
        timerProgressBar.setOnChangeTimerListener(new OnChangeTimerListener() {
            @Override
            public void onChangeTimer(TimerProgressBar timerProgressBar) {
                //m = 몫, s = 나머지
                int m = timerProgressBar.getProgress() / 100;
                int s = timerProgressBar.getProgress() % 100;
                timer.setText(String.format("%02d:%02d", m, s));
            }
        });

        // Starts the countdown. onResume or the guide may pause it right away until the player can
        // see the question.
        timerProgressBar.fire();
    }

    /**
     * 문제에 출력할 단어를 랜덤으로 get한다.
     *
     * @param count    : 해당 챕터의 전체 단어 수 -> 문제수
     * @param wordList : 번호를 부여한 단어 리스트
     **/
    private ArrayList<TestSet> getRandomListKey(int count, ArrayList<TestSet> wordList) {
        // Draws min(count, wordList.size()) entries without replacement and removes each one from
        // wordList, so the caller's list shrinks; for example count 4 from 10 words returns 4 and
        // leaves 6.
        int index = 0;
        int size = wordList.size();
        if (size >= count) {
            size = count;
        }

        ArrayList<TestSet> wordListKey = new ArrayList<>();
        Random rand = new Random(System.currentTimeMillis());
        for (int j = 0; j < size; j++) {
            // With a single entry left, index 0 is the only choice.
            if (wordList.size() == 1) {
                index = 0;
            } else { //  2개이상시에 보기문제를 생성한다.
                index = rand.nextInt(wordList.size());
            }
            wordListKey.add(wordList.get(index));
            wordList.remove(index);
        }
        return wordListKey;
    }

    /**
     * 문제에 대한 객관식 문제를 세팅한다.
     *
     * @param batch : 문제의 다음으로 넘어갈때 스크린을 클릭하였을때 애니메이션을 설정하기 위해 boolean 값을 받는다.
     **/
    private void setQuizSetting(boolean batch) {
        // Sets the dbManager field that setQuiz later uses to open the content DB.
        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();
        if (finalMode) {
            // Final mode puts the stage and position into the title, for example "3<final text> (2
            // / 10)"; other modes use a fixed title and show "<b>2</b> / 10" in tv_position.
            String select =  " (" + (testIdx + 1) + " / " + maxCount + ")";
            title.setText(String.format("%d%s%s", stage, getString(R.string.final_text_title), select));
        } else {
            String select = "<b>" + (testIdx + 1) + "</b> / " + maxCount;
            title.setText("단어 맞추기");
            tv_position.setText(Html.fromHtml(select));
        }
        txtscore.setText(Html.fromHtml("<font color=\"#333333\">" + ncorrectTotalCnt + " </font><font color=\"#aaaaaa\"> /" + nTotalCnt + " </font>"));
        dbManager.closeContentsDB();

        setQuiz(batch);
    }

    /**
     * 문제및 정답, 오답 보기 보기등 문제에 대한 세팅한다.
     *
     * @param batch : 문제의 다음으로 넘어갈때 스크린을 클릭하였을때 애니메이션을 설정하기 위해 boolean 값을 받는다.
     **/
    private void setQuiz(boolean batch) {

        // Every button, mark and number is reset first, because the previous question left them
        // highlighted, disabled or bold.
        questionM1.setEnabled(true);
        questionM2.setEnabled(true);
        questionM3.setEnabled(true);
        questionM4.setEnabled(true);
        questionM1.setBackgroundResource(R.drawable.round_quiz_norbtn);
        questionM2.setBackgroundResource(R.drawable.round_quiz_norbtn);
        questionM3.setBackgroundResource(R.drawable.round_quiz_norbtn);
        questionM4.setBackgroundResource(R.drawable.round_quiz_norbtn);
        questionM1.setTextColor(getResources().getColor(R.color.test_normal_text));
        questionM2.setTextColor(getResources().getColor(R.color.test_normal_text));
        questionM3.setTextColor(getResources().getColor(R.color.test_normal_text));
        questionM4.setTextColor(getResources().getColor(R.color.test_normal_text));
        questionM1.setTypeface(questionM1.getTypeface(), Typeface.NORMAL);
        questionM2.setTypeface(questionM2.getTypeface(), Typeface.NORMAL);
        questionM3.setTypeface(questionM3.getTypeface(), Typeface.NORMAL);
        questionM4.setTypeface(questionM1.getTypeface(), Typeface.NORMAL);
        questionR1.setVisibility(View.INVISIBLE);
        questionR2.setVisibility(View.INVISIBLE);
        questionR3.setVisibility(View.INVISIBLE);
        questionR4.setVisibility(View.INVISIBLE);
        numM1.setTextColor(getResources().getColor(R.color.exam_nor));
        numM2.setTextColor(getResources().getColor(R.color.exam_nor));
        numM3.setTextColor(getResources().getColor(R.color.exam_nor));
        numM4.setTextColor(getResources().getColor(R.color.exam_nor));

        // answerNo is 0 only for a question whose choices have not been drawn yet; a question
        // restored after rotation keeps its non-zero answerNo and its testList.
        if (answerNo == 0) {
            setProgressBar();
            // testList now holds only the four choices of this question.
            testList.clear();
            //현재 출제된 문제(영어 단어) 가져오기
            dbManager = (DatabaseManager) getApplicationContext();
            dbManager.openContentDB();

            TestSet currentWord = questionList.get(testIdx);
            int stageNum = currentWord.getStage();
            int chapterNum = currentWord.getChapter();

            ArrayList<TestSet> rightWordList;
            if (wordBookMode) {
                rightWordList = dbManager.queryToeicVocaExamWord(gameCnt3);
            } else {
                rightWordList = dbManager.queryToeicVocaTestWord(finalMode,wordBookMode,strStage,strChapter,gameCnt3);
            }
            // Up to four random candidates are taken from a fresh query; the second call asks for
            // the remainder from what the first call left.
            ArrayList<TestSet> randomList = getRandomListKey(4, rightWordList);
            testList.addAll(randomList);
            if (testList.size() < 4) {
                ArrayList<TestSet> randomList2 = getRandomListKey(4 - testList.size(), rightWordList);
                testList.addAll(randomList2);
            }
            // 출제 단어가 보기 목록에 있으면 그 위치를 정답 위치로 사용한다.
            boolean flag = true;
            // The match needs both no and chapter, because word numbers alone can repeat across
            // chapters.
            for (TestSet testSet : testList) {
                if (questionList.get(testIdx).getNo() == testSet.getNo() && questionList.get(testIdx).getChapter() == testSet.getChapter()) {
                    randomKey = testList.indexOf(testSet);
                    flag = false;
                    break;
                }
            }
            //정답의 위치를 랜덤하게 정하기 위해서 난수를 생성
            Random rand = new Random(System.currentTimeMillis());
            // Otherwise the question word replaces a random slot 0–3.
            if (flag) { // 보기 목록에 출제 단어가 없을 경우
                // randomKey is 0–3 and also indexes examBtn, examImg and numBtn.
                randomKey = rand.nextInt(4); //0~3
                testList.set(randomKey, questionList.get(testIdx));
            }
            dbManager.closeContentsDB();
        }

        if (finalMode) {
            studyChapterStyle = finalStyle;
        }
        //문제에 대한 풀어야 할 한글뜻을 셋팅
        question.setText(testList.get(randomKey).getWordKor());
        // Both lengths lead to the same font size.
        if (testList.get(randomKey).getWordKor().length() >= qusEngMaxLen) {
            question.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_question_fontSize25));
        } else {
            question.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_question_fontSize25));
        }
        question.setGravity(Gravity.CENTER);

        int orientation = this.getOrientation();
        // Sound plays only when the orientation matches the one at creation and unLockSound is
        // set, and then only while isShowingGuideDialog() returns true.
        if(isViewStart == orientation && unLockSound ) { // 스레드 단어 를 한번만 실행시키기 위해서 판별한
            AudioUtil.stopMediaSources();
            if ( isShowingGuideDialog()) {
                mHandler.postDelayed(playWordRunnable, 500);
            }
        }


        examBtn =new TextView[]{questionM1,questionM2,questionM3,questionM4};
        examImg = new ImageView[]{questionR1,questionR2,questionR3,questionR4};
        numBtn = new TextView[]{numM1,numM2,numM3,numM4};

        //보기 버튼 및 정답 세팅
        dbManager.openContentDB();
        // answerNo becomes non-zero here, which marks this question's choices as drawn.
        answerNo = testList.get(randomKey).getNo(); //정답으로 표시될 단어의 고유번호
        String strEngKey="";
        strEngKey = testList.get(randomKey).getWordEng(); //정답으로 표시될 영어 단어
        String strChoiceEng = testList.get(randomKey).getWordEng();
        String exWordList[][];
        if (wordBookMode) { //단어장 모드일때
            // Distractor rows come from the DB: word-book mode queries by the answer word, other
            // modes by word, stage and chapter; each row's column 0 is the English text.
            exWordList = dbManager.queryChoiceWord(strChoiceEng, 15,  1);
        } else {
            exWordList = dbManager.queryChoice(testList.get(randomKey).getWordEng(),testList.get(randomKey).getStage(),testList.get(randomKey).getChapter(),40,0);
        }
        dbManager.closeContentsDB();

        LogUtil.e(TAG,"정답"+(randomKey+1)+", no = " + answerNo);
        LogUtil.e(TAG,String.format("정답 영어 단어: %s,뜻:%s", strEngKey,strChoiceEng));

        // The tag (0–3) is how onTouch identifies which choice was touched.
        for (int i = 0; i < 4; i++) { //정답과 오답 텍스트 셋팅
            examBtn[i].setTag(i); //태그로 해당 버튼의 키값을 설정
            if (i == randomKey) { //정답일 경우
                String strEx = testList.get(randomKey).getWordEng();
                examBtn[i].setText(strEx);
                // Words longer than btnMaxLen use the smaller font so they fit the button.
                if (strEx.length() > btnMaxLen) {
                    examBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_answer_btn_smallfontSize));
                } else {
                    examBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_answer_btn_fontSize));
                }
                examBtn[i].setOnTouchListener(this);
            } else if (!testList.get(randomKey).getWordEng().equals(exWordList[i][0])) {
                //오답 보기
                String strEx = exWordList[i][0];
                LogUtil.e(TAG,"##보기는-->"+exWordList[i][0]);
                examBtn[i].setText(strEx);
                if (strEx.length() > btnMaxLen) {
                    examBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_answer_btn_smallfontSize));
                } else {
                    examBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_answer_btn_fontSize));

                }
                examBtn[i].setOnTouchListener(this);
            }else{ //보기가 정답과 같으면 5번 보기를 넣는다
                // A distractor equal to the answer is replaced by row 5 of the query result, so
                // the result needs at least six rows; this branch does not set the touch listener
                // itself.
                examBtn[i].setText(exWordList[5][0]);
                LogUtil.e(TAG," 정답과 같은  보기-->"+exWordList[i][0]);
            }

        }
        // Input is enabled again only once every choice is set up.
        isThrowEvent=false;


        if (batch) { //문제의 다음으로 넘어갈때 스크린을 클릭하였을때 애니메이션을 설정하기 위해 boolean 값을 받는다.
            Animation a = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
            studyBack.startAnimation(a);
        }
    }

    /**
     * 보기버튼을 클릭할시 해당 버튼의 키값과 정답버튼의 키값을 비교한다.
     *
     * @param view : 보기 버튼
     * @param event : 터치가 일어난 상황에 대한 값을 받기 위함..
     **/
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Scores a touched choice on ACTION_DOWN: a correct one raises the counters and records
        // the word's idx, a wrong one is marked and the correct one highlighted; either way
        // answer() advances.
        int ResCol[] = {R.drawable.round_quiz_ok_btn,R.drawable.round_quiz_ok_btn,R.drawable.round_quiz_ok_btn,R.drawable.round_quiz_ok_btn};
        // Read before the action check, so an ACTION_UP also updates selectNo.
        selectNo = (Integer) view.getTag(); //보기버튼의 고유번호
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Only the first press per question counts; later presses and a timer expiry find
                // isThrowEvent already set.
                if (isThrowEvent == false) {
                    isThrowEvent = true;
                    examBtn[selectNo].setBackgroundResource(ResCol[selectNo]);
                    examImg[selectNo].setVisibility(View.VISIBLE);
                    if (selectNo == randomKey) { // 정답버튼을 클릭할 경우
                        SucessSound();
                        answerCount++;
                        ncorrectCnt++;
                        // ncorrectTotalCnt mirrors ncorrectCnt, and that is the value the score
                        // text and done() show.
                        ncorrectTotalCnt = ncorrectCnt;
                        int cardID = testList.get(selectNo).getIdx();
                        // The idx comes from testList at selectNo, which equals randomKey here, so
                        // it is the answer word.
                        strIdxArray= strIdxArray+cardID+",";
                        ncorrectTotalCnt = ncorrectCnt;
                        examBtn[selectNo].setBackgroundResource(ResCol[selectNo]);
                        examBtn[selectNo].setTextColor(getResources().getColor(R.color.blue_day));
                        numBtn[selectNo].setTextColor(getResources().getColor(R.color.white));
                        examBtn[selectNo].setPaintFlags(examBtn[selectNo].getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                        examImg[selectNo].setBackgroundResource(R.drawable.test_dictation_o);

                    } else {
                        FailedSound();
                        failedVibrator();

                        examBtn[selectNo].setBackgroundResource(R.drawable.round_quiz_norbtn);
                        examImg[selectNo].setBackgroundResource(R.drawable.test_dictation_x);

                        View us = questionBtn.findViewById(examBtn[randomKey].getId());
                        us.setBackgroundResource(ResCol[randomKey]);
                        TextView utv = (TextView) us;
                        utv.setTextColor(getResources().getColor(R.color.blue_day));
                        numBtn[randomKey].setTextColor(getResources().getColor(R.color.white));
                        utv.setPaintFlags(examBtn[randomKey].getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                        int icid = getResources().getIdentifier("questionR" + (randomKey + 1), "id", getPackageName());
                        ImageView imgv = (ImageView) findViewById(icid);
                        imgv.setVisibility(View.VISIBLE);
                        imgv.setBackgroundResource(R.drawable.test_dictation_o);
                    }
                    answer();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                break;
            default:
                // Moves and other actions are not consumed; down and up return true.
                return false;
        }//switch
        return true;
    }
    /**
     * Cancels a sound still waiting to play and queues nextQuestionRunnable to run after the
     * current event finishes on the main thread.
     */
    public void answer() {
        mHandler.removeCallbacks(playWordRunnable);
        mHandler.postDelayed(nextQuestionRunnable,0);
    }

    /**
     * Starts a new WordQuizActivity with the original extras and the given stage, chapter and
     * word-book flag; finish() comes before startActivity so this instance is closed.
     */
    public void setNextMove(final Context con, final String strStage, final String strChapter, final int cntStage, final boolean isWordBook) {
        ArrayList<TestSet> gameWord = new ArrayList<>();
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        int gameStyle = dbManager.getSelectStyleNo();
        dbManager.closeContentsDB();

        // The extras this quiz was started with (stage, chapter, mode, GameStyle, PART) are passed
        // on, with STAGE, CHAPTER, studyNextSteps, NEXT and wordBookMode set anew.
        Intent nextntent= new Intent(con, WordQuizActivity.class);
        nextntent.putExtras(getIntent());
        nextntent.putExtra("studyNextSteps",0);
        nextntent.putExtra("NEXT", 0);
        nextntent.putExtra("CHAPTER", strChapter);
        nextntent.putExtra("STAGE", strStage);
        nextntent.putExtra("wordBookMode", isWordBook);
        nextntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); // WordQuizActivity 가 살아있을경우 죽이고 다시 살인다.
        finish();

        startActivity(nextntent);


    }

    /**
     * In final mode nothing happens here, so a finished final quiz stays on this screen.
     */
    public void done() {
        if (!finalMode) {
            // With no correct answers the list becomes "0,0", so the result screen always receives
            // a non-empty value.
            if(strIdxArray.equals("") || strIdxArray.equals(null)){
                strIdxArray = "0,0";
            }
            // Removes the trailing comma: "12,15," becomes "12,15".
            String correctWordList = strIdxArray.replaceAll(",$", "").replaceAll("$,", "");  // 끝의 쉼표를 제거한다.

            Intent intent;
            if (!wordBookMode) {
                dbManager = (DatabaseManager) getApplication();
                dbManager.openContentDB();
                // Marks this stage and chapter with status 2 before the result screen opens.
                dbManager.setStatus(stage, chapter, 2);
                dbManager.closeContentsDB();

                intent = new Intent(WordQuizActivity.this, FinishStudyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // For example 7 correct of 10 questions gives "7/10".
                String mScore = String.valueOf(ncorrectTotalCnt) + "/" + String.valueOf(nTotalCnt);
                intent.putExtra("selectDays", selectDays);
                intent.putExtra("gamemode", strGamemode);
                intent.putExtra("CHAPTER", strChapter);
                intent.putExtra("STAGE", strStage);
                intent.putExtra("SCORE", mScore);
                LogUtil.e(TAG,"Corrected WordList---->"+correctWordList);
                intent.putExtra("correct_num",correctWordList);
                intent.putExtra("cnt", gameCnt3);
                intent.putExtra("PART",part);
                intent.putExtra("chapter", chapter);
                intent.putExtra("stage", stage);
                intent.putExtra("wordBookMode", wordBookMode);
                intent.putParcelableArrayListExtra("gamewordList", gameWordList);
                startActivity(intent);
                finish();

            } else {
                intent = new Intent(WordQuizActivity.this, FinishStudyWordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Word-book results report ncorrectCnt out of maxCount and pass the questions in
                // the order they were asked.
                intent.putExtra("SCORE", ncorrectCnt + "/" + maxCount);
                intent.putExtra("gamemode", strGamemode);
                intent.putExtra("correct_num",correctWordList);
                intent.putExtra("cnt", gameCnt3);
                intent.putParcelableArrayListExtra("gamewordList", questionList);
                startActivity(intent);
                finish();
            }
        }
    }


    /**
     * Stops all audio when playback completes.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        AudioUtil.stopMediaSources();
    }

    /**
     * When the system delivers the rotation here instead of recreating the activity, only the
     * layout is rearranged and the quiz goes on.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientScreen();
    }

    /**
     * Hands the quiz state to the next instance across a configuration change; restore() reads the
     * same keys back.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // A retry starts the quiz afresh, so nothing is handed to the recreated activity.
        if (isRetry) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("stage", stage);
        map.put("chapter", chapter);
        map.put("studyNextSteps", studyNextSteps);
        map.put("testIdx", testIdx);
        map.put("answerCount", answerCount);
        map.put("list", list);
        map.put("finalMode", finalMode);
        map.put("finalStyle", finalStyle);
        map.put("finalStyle", finalStyle);
        //객관식관련
        map.put("testList", testList);
        map.put("questionList", questionList);
        map.put("randomKey", randomKey);
        map.put("answerNo", answerNo);
        return map;
    }

    /**
     * Reads numbers back through toString so any boxed value parses; does nothing on a fresh
     * start, when there is no retained object.
     */
    @SuppressWarnings("unchecked")
    private void restore() {
        Object obj = getLastNonConfigurationInstance();
        // Lists are taken as the same objects, so the new instance continues with the same
        // questions and choices.
        if (obj != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) obj;
            stage = Integer.parseInt(map.get("stage").toString());
            chapter = Integer.parseInt(map.get("chapter").toString());
            studyNextSteps = Integer.parseInt(map.get("studyNextSteps").toString());
            testIdx = Integer.parseInt(map.get("testIdx").toString());
            answerCount = Integer.parseInt(map.get("answerCount").toString());
            list = (ArrayList<int[]>) map.get("list");
            finalMode = (boolean) map.get("finalMode");
            finalStyle = Integer.parseInt(map.get("finalStyle").toString());
            //객관식관련
            testList = (ArrayList<TestSet>) map.get("testList");
            questionList = (ArrayList<TestSet>) map.get("questionList");
            randomKey = Integer.parseInt(map.get("randomKey").toString());
            answerNo = Integer.parseInt(map.get("answerNo").toString());
        }
    }

    /**
     * A receiver left from an earlier resume is removed first, so at most one is registered.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (unlockReceiver != null) {
            unregisterReceiver(unlockReceiver);
            unlockReceiver = null;
        }
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // While the lock screen is up the timer stays paused (onPause paused it) until the unlock
        // broadcast resumes it.
        if (km.inKeyguardRestrictedInputMode()) {
            // 화면 잠금중...
            IntentFilter fl = new IntentFilter();
            fl.addAction(Intent.ACTION_USER_PRESENT);
            unlockReceiver = new UnlockReceiver();
            registerReceiver(unlockReceiver, fl);
        } else {
            // On the first resume the timer waits for the guide, which shows once the screen is up
            // and starts the timer when closed. A later resume goes on with the timer unless the
            // pause dialog is up.
            if (!isShowingGuideDialog()) {
                if (guideFinished && !dialog.isShowing())
                    timerProgressBar.resume();
                else
                    timerProgressBar.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks a real trip to the background so onStart can show the pause dialog when the user
        // returns.
        if (!WordQuizActivity.isWindowFocused) {
            isAppBackground = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coming back from the background shows the pause dialog and sets foreground, which makes
        // Retry recreate the activity in place.
        if (isAppBackground) {
            isAppBackground = false;
            onGameStop();
            foreground = true;
        }
    }

    private void onGameStop() {
        // Runs on the UI thread because it shows a dialog and pauses the view's timer.
        runOnUiThread(() -> {
            if (dialog != null) {
                dialog.show();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                timerProgressBar.pause();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        timerProgressBar.pause(); //문제풀때  다을 백그라운드로 전환되면 시간 멈추게
    }


    /**
     * Leaves the quiz without saving progress; the transition is set before finish().
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A next question still queued does not run after the quiz is left.
        mHandler.removeCallbacksAndMessages(null);
        if(this.unlockReceiver!=null){
            // A receiver that is no longer registered makes unregisterReceiver throw, which is
            // caught here.
            try{
                unregisterReceiver(this.unlockReceiver);
            }catch(IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the guide as seen so later resumes continue the timer, and starts the countdown that
     * has been waiting for the guide.
     */
    @Override
    public void onFinishGuideDialog() {
        super.onFinishGuideDialog();
        guideFinished = true;
        timerProgressBar.resume();
    }

    /****
     * 화면 잠금 해제시 수신 시 처리하는 리시버 구현
     */
    private class UnlockReceiver extends BroadcastReceiver {

        /**
         * On unlock, resumes the countdown and unregisters itself so it handles only one unlock.
         */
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
    //다이얼 로그 뷰



    public class DialogBox extends Dialog {
        /**
         * The click handlers use the activity's dialog field, which is assigned after this
         * constructor returns; clicks can only happen after that.
         */
        public DialogBox(Context context, int theme) {
            super(context, theme);
            setContentView(R.layout.popup_dialog);

            ((TextView) findViewById(R.id.game2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // game2 restarts the quiz, game1 continues it, and game3 goes back to day
                    // selection.
                    dialog.dismiss();
                    RetryGame();
                }
            });
            ((TextView) findViewById(R.id.game1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContinueGame();
                }
            });
            ((TextView) findViewById(R.id.game3)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    DaySelect();
                }
            });
            // A close button left from an earlier dialog has its bitmap recycled before the field
            // is rebound to this dialog's button.
            if (close != null) {
                final Drawable d = close.getDrawable();
                final Bitmap bm = ((BitmapDrawable) d).getBitmap();
                bm.recycle();
                close = (ImageView) findViewById(R.id.btnclose);

            } else {
                close = (ImageView) findViewById(R.id.btnclose);
            }
            // Close behaves like Continue: the countdown resumes and the dialog closes.
            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    timerProgressBar.resume();
                    dialog.dismiss();

                }
            });
        }
    }
}
