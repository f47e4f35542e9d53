/*
 * Runs a timed four-choice quiz in which the learner picks the word that fills the blank in an
 * example sentence. initUI loads the word set through DatabaseManager and shuffles it into
 * questionList. setQuizSetting and setQuiz then build each question: they draw four candidate
 * words, place the current word at slot randomKey, show its example sentence and fill the other
 * slots with choices from queryChoice. A touch in onTouch, or the timer running out, marks the
 * result and calls answer(). Its posted runnables advance testIdx and build the next question
 * after a speed-based delay, until done() sends the score to FinishStudyActivity. A pause dialog,
 * keyguard handling and state retained across configuration changes keep the timer and the current
 * question in step with the activity lifecycle.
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
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.MyWord.MyWordActivity;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.StartFinish.FinishStudyActivity;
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
import com.jalnozo.app.gosivoca4800.util.AudioUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 영문빈칸퀴즈
 */
public class BlankQuizActivity extends UIBottomBtnActivity implements View.OnTouchListener {

    /**
     * Read in onStop: the activity counts as sent to the background only when this is false at
     * that moment.
     */
    static boolean isWindowFocused;

    private LinearLayout id_timer, id_score, control;

    /**
     * Pause menu shown by the stop button and on return from the background; the timer is paused
     * while it is up.
     */
    private DialogBox dialog;
    /**
     * Registered only while the keyguard was up at onResume; it is set back to null whenever it is
     * unregistered, so a non-null value means it is still registered.
     */
    private UnlockReceiver unlockReceiver;

    /**
     * Set in onStop and cleared in the next onStart, which then opens the pause dialog.
     */
    private boolean isAppBackground;
    /**
     * Becomes true once the guide dialog is closed; until then onResume keeps the timer paused.
     */
    private boolean guideFinished;
    boolean foreground;

    private DatabaseManager dbManager;
    private ArrayList<StyleIndex> styleIndexList = new ArrayList<>();

    private ArrayList<TestSet> testList = new ArrayList<>(); //4개의 문제리스트안에서 다시 랜덤으로 섞여지는 큰그림
    /**
     * Every loaded word in random order, one per question and indexed by testIdx; it replaces the
     * retained copy when restore() runs.
     */
    private ArrayList<TestSet> questionList = new ArrayList<>();
    /**
     * One [stage, chapter, no] triple from getWordInfo is appended for each finished question,
     * answered or timed out.
     */
    private ArrayList<int[]> list = new ArrayList<>();
    /**
     * Copy of the words as loaded by dbUpdate, taken before the shuffle empties testList, and
     * passed to the finish screen.
     */
    public ArrayList<TestSet> gameWordList = new ArrayList<>();

    private String strStage;
    private String strChapter;
    private int studyNextSteps;

    /**
     * Number of words to load, read from preferences; initUI saves 10 when the stored value is 0.
     */
    int gameCnt4;
    String wor_eng;
    //------------------------
    private int maxCount;                 // 한번에 풀어야하는 문제 개수
    /**
     * Set from testSpeed in setProgressBar: 2000 for speed 0, 1500 for speed 1, 1000 for speed 2.
     */
    private int maxTime;                 // 타이머 최대값
    /**
     * Study speed from the database; 0 to 2 choose the timer length and the delay between
     * questions, and 3 turns the timer off.
     */
    private int testSpeed;

    //------------------------
    private int nTotalCnt;
    /**
     * Correct answers so far; onTouch adds ncorrectCnt to it for each right choice, and it is the
     * numerator of the score text and of the SCORE extra.
     */
    private int ncorrectTotalCnt;

    private int stage, chapter;
    //-------------------------
    private boolean finalMode;
    private int finalStyle;
    private boolean wordBookMode = false;
    //-------------------------

    ImageView btnstop;
    //-------------------------

    //버튼4개

    LinearLayout questionBtn, questionBtnLand1, questionBtnLand2, linear01;
    private TextView txtscore;

    ImageView questionR1, questionR2, questionR3, questionR4;
    TextView questionM1, questionM2, questionM3, questionM4;
    TextView numM1, numM2, numM3, numM4;

    ImageView[] examImg;
    TextView[] examBtn, numBtn;

    /**
     * isViewStart is 1 when the activity was created in landscape and 0 otherwise; setQuiz
     * compares it with getOrientation().
     */
    int isLandscape, isViewStart;
    ImageView close;
    /**
     * Created with the activity on the main thread, so the runnables it posts change the views on
     * that thread.
     */
    Handler mHandler = new Handler();
    private int testIdx;
    /**
     * Slot 0 to 3 of the right answer in testList and in the four button arrays.
     */
    private int randomKey;
    /**
     * Slot the learner touched, or -1 when the timer ran out.
     */
    private int selectNo;
    /**
     * 0 means setQuiz must draw a new set of four candidates; otherwise it holds the answer word's
     * number, so a restored activity keeps its retained choices and randomKey.
     */
    private int answerNo;
    int part;
    /**
     * True once the current question has been answered or has timed out; it blocks further touches
     * and the timeout handler until setQuiz clears it.
     */
    private boolean isThrowEvent = false;

    private int qusEngMaxLen, qusKorMaxLen, qusExMaxLen = 0, btnMaxLen;

    private boolean unLockSound = true;

    /**
     * Points added per correct answer.
     */
    private int ncorrectCnt = 1;
    private boolean isMenuOpen;
    /**
     * strIdxArray collects the idx of each correctly answered word followed by a comma, e.g.
     * "12,57,"; done() trims the last comma.
     */
    String strIdxArray = "", selectDays = "";
    TextView title, question;
    LinearLayout studyBack;

    TextView tv_position;
    TimerProgressBar timerProgressBar;
    TextView timer;

    private String strGamemode = "game4";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, so it runs first; the
        // orientation at creation is stored in isViewStart before anything else is set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            isViewStart = 1;
        else
            isViewStart = 0;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selectgame);

        // initUI must run before orientScreen, which uses the control, id_score and id_timer views
        // it looks up.
        initUI();
        orientScreen();
    }

    private void initUI() {
        isLandscape = getOrientation();
        control = findViewById(R.id.control);
        id_timer = findViewById(R.id.id_timer);
        id_score = findViewById(R.id.id_score);

        tv_position = findViewById(R.id.tv_position);
        timerProgressBar = (TimerProgressBar) findViewById(R.id.progressBar);
        timer = (TextView) findViewById(R.id.timer);

        linear01 = findViewById(R.id.linear01);
        questionBtn = findViewById(R.id.questionBtn);

        // The application object is the DatabaseManager, so preferences and database calls go
        // through getApplicationContext().
        gameCnt4 = ((DatabaseManager) getApplicationContext()).pref_Load_game4Cnt(); // 저장된 테스트 문제 수

        if (gameCnt4 == 0) {
            ((DatabaseManager) getApplicationContext()).pref_Save_game4Cnt(10);
            gameCnt4 = ((DatabaseManager) getApplicationContext()).pref_Load_game4Cnt();
        }

        question = findViewById(R.id.question);

        questionBtnLand1 = findViewById(R.id.questionBtnLand1);
        questionBtnLand2 = findViewById(R.id.questionBtnLand2);

        title = findViewById(R.id.study_chpater_title);
        studyBack = findViewById(R.id.study_main_layout);
        txtscore = (TextView) findViewById(R.id.txtscore);
        if (CustomTheme.themeIndex != 0) {
            studyBack.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        strStage = getIntent().getStringExtra("STAGE");
        strChapter = getIntent().getStringExtra("CHAPTER");
        studyNextSteps = getIntent().getIntExtra("studyNextSteps", 0);

        stage = getIntent().getIntExtra("stage", -1);
        chapter = getIntent().getIntExtra("chapter", -1);
        finalMode = getIntent().getBooleanExtra("finalMode", false);
        finalStyle = getIntent().getIntExtra("finalStyle", -1);
        selectDays = getIntent().getStringExtra("selectDays");

        // getExtras() is called without a null check, so the activity expects to be started with
        // extras.
        part = getIntent().getExtras().getInt("PART");
        wordBookMode = getIntent().getBooleanExtra("wordBookMode", false);
        selectDays = getIntent().getStringExtra("selectDays");

        ImageView home = (ImageView) findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                onBackPressed();

            }
        });

        // dbUpdate fills testList; the clone below has to come before the draw that empties
        // testList.
        dbUpdate();
        gameWordList = (ArrayList<TestSet>) testList.clone();
        questionR1 = (ImageView) findViewById(R.id.questionR1);
        questionR2 = (ImageView) findViewById(R.id.questionR2);
        questionR3 = (ImageView) findViewById(R.id.questionR3);
        questionR4 = (ImageView) findViewById(R.id.questionR4);

        questionM1 = (TextView) findViewById(R.id.questionM1);
        questionM2 = (TextView) findViewById(R.id.questionM2);
        questionM3 = (TextView) findViewById(R.id.questionM3);
        questionM4 = (TextView) findViewById(R.id.questionM4);

        numM1 = (TextView) findViewById(R.id.num1);
        numM2 = (TextView) findViewById(R.id.num2);
        numM3 = (TextView) findViewById(R.id.num3);
        numM4 = (TextView) findViewById(R.id.num4);

        // Drawing size() items removes every entry, so testList is empty afterwards and
        // questionList holds all words in random order.
        questionList.addAll(getRandomListKey(testList.size(), testList));

        // In final mode the question count is fixed at 30 and nTotalCnt is not set here; otherwise
        // every loaded word is asked once, e.g. 10 loaded words give 10 questions and a score out
        // of 10.
        if (finalMode) {
            maxCount = 30;
        } else {

            if (wordBookMode == true)
                maxCount = questionList.size();
            else
                maxCount = questionList.size();

            nTotalCnt = maxCount;
        }
        // restore() comes after questionList is built, so a retained list, index and answer
        // replace the new shuffle after a configuration change.
        restore();
        setProgressBar();
        // The first question is built without the slide-in animation; later ones come from
        // nextQuizSpeed with it.
        setQuizSetting(false);
        initGuideDialog(testIdx, 14);

        // The dialog is created after setQuizSetting, but before the stop button can be pressed,
        // which shows it.
        dialog = new DialogBox(this, R.style.NoTitleTransDialog);
        dialog.setCancelable(false);

        btnstop = (ImageView) findViewById(R.id.btnstop);
        btnstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerProgressBar.pause();
                dialog.show();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        });
    }

    /**
     * Portrait stacks the layout vertically, shows the top and bottom backgrounds and gives score
     * and timer half the control bar each; landscape lays it out horizontally, hides the
     * backgrounds and splits the bar 0.7 to 0.3.
     */
    private void orientScreen() {

        ImageView topBg = (ImageView) findViewById(R.id.top_bg);
        ImageView bottomBg = (ImageView) findViewById(R.id.bottom_bg);

        // 화면 방향에 따른 레이아웃 변경
        LinearLayout studyLayout = (LinearLayout) findViewById(R.id.study_layout);

        // 세로모드일경우
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            studyLayout.setOrientation(LinearLayout.VERTICAL);

            topBg.setVisibility(View.VISIBLE);
            bottomBg.setVisibility(View.VISIBLE);

            control.setOrientation(LinearLayout.VERTICAL);
            control.setWeightSum(1);
            id_score.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f));
            id_timer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f));

        }
        // 가로모드일경우
        else {
            studyLayout.setOrientation(LinearLayout.HORIZONTAL);
            topBg.setVisibility(View.GONE);
            bottomBg.setVisibility(View.GONE);

            control.setOrientation(LinearLayout.HORIZONTAL);
            control.setWeightSum(1);

            id_score.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.7f));
            id_timer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.3f));
        }
    }

    /**
     * Opens the content database, loads the quiz words (by stage and chapter, or from the word
     * book when wordBookMode is set), the style list and the study speed, then closes it again.
     */
    public void dbUpdate() {

        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();

        if (wordBookMode == false) {
            testList = dbManager.queryToeicVocaExamWord(finalMode, wordBookMode, strStage, strChapter, gameCnt4);
        } else {
            testList = dbManager.queryToeicVocaExamWord(gameCnt4);
        }

        int styleNo = dbManager.getSelectStyleNo();
        styleIndexList = dbManager.queryStyleIndexByStyleNo(styleNo);
        testSpeed = dbManager.getStudySpeed();

        dbManager.closeContentsDB();
    }

    /**
     * Returns the stage, chapter and number of the word at testWordIdx in questionList, in that
     * order.
     */
    private int[] getWordInfo(int testWordIdx) {
        TestSet ts = questionList.get(testWordIdx);
        int vocaStage = ts.getStage();
        int vocaChapter = ts.getChapter();
        int vocaNo = ts.getNo();

        return new int[]{vocaStage, vocaChapter, vocaNo};
    }

    /**
     * Goes back to the word book or to the section list, clearing the activities above it, and
     * ends the quiz.
     */
    private void DaySelect() {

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

    private void ContinueGame() {

        timerProgressBar.resume();

        dialog.dismiss();
    }

    /**
     * With speed 3 no timer is set up at all, so a question only ends when a choice is touched.
     */
    private void setProgressBar() {

        if (testSpeed == 3)
            return;

        // The running countdown is cancelled and set back to zero before the new maximum and
        // listeners are set and the timer is started again.
        timerProgressBar.cancel();
        timerProgressBar.setProgress(0);

        if (testSpeed == 0)
            maxTime = 2000;
        else if (testSpeed == 1)
            maxTime = 1500;
        else if (testSpeed == 2)
            maxTime = 1000;
        timerProgressBar.setMax(maxTime);

        if (testSpeed == 3) {
            return;
        }
        // On timeout the right choice is highlighted, all four buttons are disabled and answer()
        // moves on with selectNo -1, which counts as wrong; the isThrowEvent check keeps a timeout
        // that comes after a touch from being counted twice.
        timerProgressBar.setOnCompleteTimerListener(new OnCompleteTimerListener() {

            @Override
            public void onCompleteTimer(TimerProgressBar tpb) {
                if (isThrowEvent) {
                    return;
                }
                FailedSound();
                failedVibrator();

                questionM1.setEnabled(false);
                questionM2.setEnabled(false);
                questionM3.setEnabled(false);
                questionM4.setEnabled(false);

                int[] tempid = new int[]{R.drawable.round_quiz_ok_btn, R.drawable.round_quiz_ok_btn, R.drawable.round_quiz_ok_btn, R.drawable.round_quiz_ok_btn};

                // The right button is found inside questionBtn by its id, and its result image by
                // building the id name "questionR" plus the slot number plus 1, e.g. slot 2 gives
                // questionR3.
                View view = questionBtn.findViewById(examBtn[randomKey].getId());
                view.setBackgroundResource(tempid[randomKey]);

                ((TextView) view).setTextColor(getResources().getColor(R.color.blue_day));
                ((TextView) view).setPaintFlags(examBtn[randomKey].getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

                ImageView img = (ImageView) findViewById(getResources().getIdentifier("questionR" + (randomKey + 1), "id", getPackageName()));
                img.setVisibility(View.VISIBLE);
                img.setBackgroundResource(R.drawable.test_dictation_o);

                selectNo = -1;
                answer();

            }
        });

        // The progress value is shown as two two-digit fields split at 100, e.g. progress 1234
        // shows "12:34" and 2000 shows "20:00".
        timerProgressBar.setOnChangeTimerListener(new OnChangeTimerListener() {

            @Override
            public void onChangeTimer(TimerProgressBar tpb) {
                int pregressVal = tpb.getProgress();

                int minute = pregressVal / 100;
                int second = pregressVal % 100;

                timer.setText(String.format("%02d:%02d", minute, second));
            }
        });
        timerProgressBar.fire();
    }

    /**
     * Draws count items at random without replacement; each drawn item is removed from tList, so
     * the caller's list shrinks. E.g. count 4 from 10 words returns 4 and leaves 6, and a count
     * above the list size is cut to the size.
     */
    private ArrayList<TestSet> getRandomListKey(int count, ArrayList<TestSet> tList) {
        ArrayList<TestSet> randomList = new ArrayList<>();
        if (count > tList.size())
            count = tList.size();

        Random rand = new Random(System.currentTimeMillis());
        int r;
        for (int i = 0; i < count; i++) {

            // A one-item list is handled apart, as its only item is the one taken.
            if (tList.size() == 1)
                r = 0;
            else
                r = rand.nextInt(tList.size());

            randomList.add(tList.get(r));
            tList.remove(r);
        }
        return randomList;
    }

    /**
     * Updates the score text and the position text, e.g. testIdx 0 with maxCount 10 shows "1 /
     * 10", then builds the question in setQuiz.
     */
    private void setQuizSetting(boolean transferEffect) {

        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();

        // studyNextSteps must be a valid index into styleIndexList, or get throws.
        int styleIndex = styleIndexList.get(studyNextSteps).getStyleIndex();
        dbManager.queryStyleTitleByStyleIndex(styleIndex);
        txtscore.setText(Html.fromHtml("<font color=\"#333333\">" + ncorrectTotalCnt + " </font>" + "<font color=\"#aaaaaa\"> /" + maxCount + " </font>"));

        String strPosition = "<b>" + (testIdx + 1) + "</b> / " + maxCount;
        title.setText("예문빈칸넣기");
        tv_position.setText(Html.fromHtml(strPosition));

        dbManager.closeContentsDB();
        setQuiz(transferEffect);
    }

    /**
     * First the four buttons are reset to their normal state, enabled and unmarked, because the
     * same views are reused from question to question.
     */
    private void setQuiz(boolean transferEffect) {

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

        // A new set of candidates is built only when answerNo is 0, that is on a new question and
        // not after restore().
        if (answerNo == 0) {
            setProgressBar();

            testList.clear();
            dbManager = (DatabaseManager) getApplicationContext();
            dbManager.openContentDB();

            TestSet question = questionList.get(testIdx);
            int questionStage = question.getStage();
            int questionChapter = question.getChapter();

            // Four random words are taken from a fresh query; if the query gives fewer than four,
            // a second query adds the rest.
            ArrayList<TestSet> engTestList = dbManager.queryToeicVocaExamWord(finalMode, wordBookMode, strStage, strChapter, gameCnt4);
            ArrayList<TestSet> tList = getRandomListKey(4, engTestList);
            testList.addAll(tList);

            if (testList.size() < 4) {
                ArrayList<TestSet> engTestList1 = dbManager.queryToeicVocaExamWord(finalMode, wordBookMode, strStage, strChapter, gameCnt4);
                ArrayList<TestSet> tList1 = getRandomListKey(4 - testList.size(), engTestList1);
                testList.addAll(tList1);
            }

            // If the current question word is already among the four (same number and chapter),
            // its slot becomes randomKey; otherwise a random slot from 0 to 3 is overwritten with
            // it, so the answer is always one of the buttons.
            boolean randomFlag = true;
            for (TestSet ts : testList) {
                if (questionList.get(testIdx).getNo() == ts.getNo() && questionList.get(testIdx).getChapter() == ts.getChapter()) {
                    randomKey = testList.indexOf(ts);
                    randomFlag = false;
                    break;
                }
            }

            Random rand = new Random(System.currentTimeMillis());
            if (randomFlag) {
                randomKey = rand.nextInt(4);
                testList.set(randomKey, questionList.get(testIdx));
            }
            dbManager.closeContentsDB();
        }

        // The example sentence of the answer word is the question text, passed through text_color.
        TestSet answer = testList.get(randomKey);
        String explanation = answer.getExamEng();
        question.setTextColor(getResources().getColor(R.color.test_normal_text));
        question.setText(text_color(explanation));
        question.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_question_fontSize55));
        question.setGravity(Gravity.LEFT);

        if (isViewStart == getOrientation())                        //시작할 때와 화면 방향이 같을 때
            if (unLockSound) {
                AudioUtil.stopMediaSources();
            }

        // The arrays are rebuilt each question so that onTouch and the timeout handler can reach a
        // button, its result image and its number label by slot.
        examBtn = new TextView[]{questionM1, questionM2, questionM3, questionM4};
        examImg = new ImageView[]{questionR1, questionR2, questionR3, questionR4};
        numBtn = new TextView[]{numM1, numM2, numM3, numM4};

        dbManager.openContentDB();

        // queryChoice is asked for choices based on the answer word's sentence, stage and chapter;
        // row i, column 1 is used as the text of wrong slot i.
        answerNo = testList.get(randomKey).getNo();
        String[][] queryToeicData = dbManager.queryChoice(testList.get(randomKey).getWordExamEng(), testList.get(randomKey).getStage(), testList.get(randomKey).getChapter(), 40, 1);

        dbManager.closeContentsDB();

        int n = randomKey + 1;

        LogUtil.e(TAG, "정답번호--->" + n);

        int i;
        // Each button's tag holds its slot so that onTouch can read back which one was touched.
        for (i = 0; i < 4; i++) { //4개버튼에 각각 해당문장 넣어주는 과정
            examBtn[i].setTag(i);
            if (i == randomKey) {
                String wordExamEng = testList.get(randomKey).getWordExamEng();
                LogUtil.e(TAG, "# [정답]--->" + wordExamEng);
                examBtn[i].setText(wordExamEng);
                examBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_answer_btn_fontSize));
                examBtn[i].setOnTouchListener(this);
            } else {
                wor_eng = queryToeicData[i][1];
                // A choice equal to the answer is skipped, so that button keeps the text and touch
                // listener from before.
                if (!testList.get(randomKey).getWordExamEng().equals(wor_eng)) {
                    String name = wor_eng;
                    LogUtil.e(TAG, "# [보기들]--->" + name);
                    examBtn[i].setText(name);
                    examBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.test_answer_btn_fontSize));
                    examBtn[i].setOnTouchListener(this);
                } else {
                    LogUtil.e(TAG, " 정답과 같은  보기-->" + wor_eng);
                }
            }
        }

        // Clearing isThrowEvent is the last step, so a touch or timeout only counts once the new
        // question is fully set up.
        isThrowEvent = false;
        if (transferEffect) {
            Animation push_left_in = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
            studyBack.startAnimation(push_left_in);
        }
    }

    private void RetryGame() {
        setNextMove(this, strStage, strChapter, 14);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {

        int[] tempid = new int[]{R.drawable.round_quiz_ok_btn, R.drawable.round_quiz_ok_btn, R.drawable.round_quiz_ok_btn, R.drawable.round_quiz_ok_btn,};
        // The slot comes from the tag that setQuiz put on the button.
        selectNo = (Integer) v.getTag();

        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Only the first ACTION_DOWN per question is handled; later touches are consumed
                // but change nothing until setQuiz clears isThrowEvent.
                if (!isThrowEvent) {
                    isThrowEvent = true;
                    examBtn[selectNo].setBackgroundResource(tempid[selectNo]);
                    examImg[selectNo].setVisibility(View.VISIBLE);

                    if (selectNo == randomKey) {
                        SucessSound();

                        LogUtil.e(TAG, "맞은갯수........................");

                        // A right answer adds to the score and appends the word's idx, e.g. idx 57
                        // turns "12," into "12,57,".
                        ncorrectTotalCnt = ncorrectTotalCnt + ncorrectCnt;
                        int idx = testList.get(selectNo).getIdx();
                        strIdxArray = strIdxArray + idx + ",";

                        examBtn[selectNo].setBackgroundResource(tempid[selectNo]);
                        examBtn[selectNo].setTextColor(getResources().getColor(R.color.blue_day));
                        numBtn[selectNo].setTextColor(getResources().getColor(R.color.white));
                        examBtn[selectNo].setPaintFlags(examBtn[selectNo].getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                        examImg[selectNo].setBackgroundResource(R.drawable.test_dictation_o);
                    } else {
                        FailedSound();
                        failedVibrator();

                        examBtn[selectNo].setBackgroundResource(R.drawable.round_quiz_norbtn);
                        examImg[selectNo].setBackgroundResource(R.drawable.test_dictation_x);

                        View view = questionBtn.findViewById(examBtn[randomKey].getId());
                        view.setBackgroundResource(tempid[randomKey]);
                        ((TextView) view).setTextColor(getResources().getColor(R.color.blue_day));
                        numBtn[randomKey].setTextColor(getResources().getColor(R.color.white));
                        ((TextView) view).setPaintFlags(examBtn[randomKey].getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

                        ImageView img = (ImageView) findViewById(getResources().getIdentifier("questionR" + (randomKey + 1), "id", getPackageName()));
                        img.setVisibility(View.VISIBLE);
                        img.setBackgroundResource(R.drawable.test_dictation_o);
                    }
                    // answer() is called for both outcomes, so every handled touch moves on to the
                    // next question.
                    answer();
                }
                return true;
            }
            // ACTION_UP is consumed as well; other actions return false.
            case MotionEvent.ACTION_UP:
                return true;
        }
        return false;
    }


    /**
     * Posting with no delay runs the next step after the current touch or timer callback has
     * returned.
     */
    public void answer() {
        mHandler.postDelayed(nextQuestionRunnable, 0);
    }


    private Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {

            // The timer is stopped first so that it cannot fire onCompleteTimer for a question
            // that is already finished.
            timerProgressBar.cancel();
            //타이머 카운트 초기화...
            timerProgressBar.setProgress(0);

            list.add(getWordInfo(testIdx));
            // While questions remain, answerNo goes back to 0 so the next setQuiz draws new
            // choices, and the next question comes after the speed delay plus 500, e.g. speed 1
            // waits 2000 and speed 3 waits 1500. After the last question done() runs.
            if (testIdx < maxCount - 1) {
                testIdx++;
                answerNo = 0;

                int delay;
                if (testSpeed == 0)
                    delay = 2000;
                else if (testSpeed == 1)
                    delay = 1500;
                else
                    delay = 1000;
                mHandler.postDelayed(nextQuizSpeed, delay + 500);

            } else {
                testIdx = 0;
                done();
            }
        }
    };

    private Runnable nextQuizSpeed = new Runnable() {

        @Override
        public void run() {
            // The score is shown against nTotalCnt here, before setQuizSetting sets it again
            // against maxCount.
            txtscore.setText(Html.fromHtml("<font color=\"#333333\">" + ncorrectTotalCnt + " </font>" + "<font color=\"#aaaaaa\"> /" + nTotalCnt + " </font>"));

            setQuizSetting(true);
        }
    };

    /**
     * Restarts the quiz as a new BlankQuizActivity; a style number of 0 is read as 1 when the
     * style list is queried.
     */
    public void setNextMove(Context context, String gameStage, String gameChapter, int studyNextSteps) {

        ArrayList<StyleIndex> temp = new ArrayList<>();
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        int styleNo = dbManager.getSelectStyleNo();
        if (styleNo == 0)
            styleNo = 1;
        temp = dbManager.queryStyleIndexByStyleNo(styleNo);
        dbManager.closeContentsDB();

        Intent intent = new Intent();

        intent = new Intent(context, BlankQuizActivity.class);

        // The new instance keeps the extras this one was started with (stage, chapter, PART,
        // finalMode, wordBookMode, selectDays), with the ones below set anew.
        intent.putExtras(getIntent());
        intent.putExtra("studyNextSteps", 0); //각각의 게임들을 구분해주기 위해서
        intent.putExtra("NEXT", 0);
        intent.putExtra("CHAPTER", strChapter);
        intent.putExtra("STAGE", gameStage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // This instance finishes before the new one is started, and the CLEAR_TOP and SINGLE_TOP
        // flags are added to the intent.
        finish();
        startActivity(intent);
    }

    public void done() {

        // Nothing is done in final mode.
        if (!finalMode) {

            LogUtil.e(TAG, "done()함수 호출 ---------2");

            // With no correct answers the list is sent as "0,0"; otherwise the trailing comma is
            // cut, e.g. "12,57," becomes "12,57".
            if (strIdxArray.equals("") || strIdxArray.equals(null)) {
                strIdxArray = "0,0";
            }
            String idxArray = strIdxArray.replaceAll(",$", "").replaceAll("$,", "");

            // Outside word-book mode the stage and chapter get status 2 in the database before the
            // finish screen opens; the word-book branch sends the same results without selectDays
            // or gamemode.
            if (!wordBookMode) {
                dbManager = (DatabaseManager) getApplication();
                dbManager.openContentDB();
                dbManager.setStatus(stage, chapter, 2);
                dbManager.closeContentsDB();

                Intent intent = new Intent(this, FinishStudyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // The score is sent as text, e.g. 7 right out of 10 gives "7/10".
                String score = String.valueOf(ncorrectTotalCnt) + "/" + String.valueOf(nTotalCnt);

                intent.putExtra("selectDays", selectDays);
                intent.putExtra("CHAPTER", strChapter);
                intent.putExtra("STAGE", strStage);
                intent.putExtra("SCORE", score);
                intent.putExtra("chapter", chapter);

                intent.putExtra("gamemode", strGamemode);

                intent.putExtra("PART", part);
                intent.putExtra("stage", stage);
                intent.putExtra("wordBookMode", wordBookMode);
                intent.putParcelableArrayListExtra("gamewordList", gameWordList);

                LogUtil.e(TAG, "맞은다어는---->" + idxArray);
                intent.putExtra("correct_num", idxArray);
                intent.putExtra("cnt", gameCnt4);

                startActivity(intent);
                finish();

            } else {
                Intent intent = new Intent(this, FinishStudyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                String score = String.valueOf(ncorrectTotalCnt) + "/" + String.valueOf(nTotalCnt);
                intent.putExtra("CHAPTER", strChapter);
                intent.putExtra("STAGE", strStage);
                intent.putExtra("SCORE", score);

                intent.putExtra("PART", part);
                intent.putExtra("chapter", chapter);
                intent.putExtra("stage", stage);
                intent.putExtra("wordBookMode", wordBookMode);

                LogUtil.e(TAG, "맞은다어는---->" + idxArray);
                intent.putExtra("correct_num", idxArray);
                intent.putParcelableArrayListExtra("gamewordList", gameWordList);
                intent.putExtra("cnt", gameCnt4);

                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops any playing media when a MediaPlayer reports completion.
        AudioUtil.stopMediaSources();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the layout direction and weights are changed here; the question and timer keep
        // running.
        orientScreen();
    }


    @Override
    public Object onRetainNonConfigurationInstance() {
        // The quiz position, the shuffled questions, the current choices and the answer slot are
        // handed to the next instance, where restore() reads them under the same keys.
        HashMap<String, Object> map = new HashMap<>();

        map.put("stage", stage);
        map.put("chapter", chapter);
        map.put("studyNextSteps", studyNextSteps);
        map.put("testIdx", testIdx);
        map.put("list", list);
        map.put("finalMode", finalMode);
        map.put("finalStyle", finalStyle);
        map.put("finalStyle", finalStyle);
        map.put("testList", testList);
        map.put("questionList", questionList);
        map.put("randomKey", randomKey);
        map.put("answerNo", answerNo);
        return map;
    }

    private void restore() {
        Object object = getLastNonConfigurationInstance();
        if (object != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) object;
            // Numbers are read back through toString and parseInt, so boxed Integer values from
            // the map are accepted.
            stage = Integer.parseInt(map.get("stage").toString());
            chapter = Integer.parseInt(map.get("chapter").toString());
            studyNextSteps = Integer.parseInt(map.get("studyNextSteps").toString());
            testIdx = Integer.parseInt(map.get("testIdx").toString());
            list = (ArrayList<int[]>) map.get("list");
            finalMode = (Boolean) map.get("finalMode");
            finalStyle = Integer.parseInt(map.get("finalStyle").toString());
            testList = (ArrayList<TestSet>) map.get("testList");
            questionList = (ArrayList<TestSet>) map.get("questionList");
            randomKey = Integer.parseInt(map.get("randomKey").toString());
            answerNo = Integer.parseInt(map.get("answerNo").toString());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A receiver left over from an earlier resume is removed first, so that no more than one
        // is registered.
        if (unlockReceiver != null) {
            unregisterReceiver(unlockReceiver);
            unlockReceiver = null;
        }

        KeyguardManager kgm = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        boolean isPhoneLocked = kgm.inKeyguardRestrictedInputMode();

        // While the keyguard is up, the timer waits for ACTION_USER_PRESENT. On the first resume
        // it waits for the guide, which shows once the screen is up and starts the timer when
        // closed. A later resume goes on with the timer unless the pause dialog is up.
        if (isPhoneLocked) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            unlockReceiver = new UnlockReceiver();
            registerReceiver(unlockReceiver, filter);
        } else {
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

        // The timer only runs while the activity is in the foreground; onResume or the unlock
        // receiver starts it again.
        timerProgressBar.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Coming back after a stop with no window focus shows the pause dialog in onStart instead
        // of resuming the timer.
        if (!isWindowFocused) {
            isAppBackground = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (isAppBackground) {
            isAppBackground = false;
            onGameStop();
            foreground = true;
        }
    }

    /**
     * Shows the pause dialog on the UI thread and pauses the timer; it does nothing if the dialog
     * has not been created yet.
     */
    private void onGameStop() {
        runOnUiThread(() -> {
            if (dialog != null) {
                dialog.show();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                timerProgressBar.pause();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back ends the quiz with the slide-out animation instead of the default back behaviour.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A next question still queued does not run after the quiz is left.
        mHandler.removeCallbacksAndMessages(null);

        if (unlockReceiver != null) {
            try {
                // onResume and onReceive clear the field when they unregister the receiver.
                // Unregistering it again would throw IllegalArgumentException, caught here.
                unregisterReceiver(unlockReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Waits for the user to unlock the screen, then resumes the timer and unregisters itself,
     * clearing the field so that onResume and onDestroy do not unregister it again.
     */
    private class UnlockReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(Intent.ACTION_USER_PRESENT)) {
                timerProgressBar.resume();

                if (unlockReceiver != null) {
                    unregisterReceiver(unlockReceiver);
                    unlockReceiver = null;
                }
            }
        }
    }

    /**
     * Pause menu with four actions: retry restarts the quiz, continue and close resume the timer,
     * and day select leaves for the word list.
     */
    public class DialogBox extends Dialog {

        public DialogBox(final Context context, int theme) {
            super(context, theme);

            setContentView(R.layout.popup_dialog);

            // 문제다시풀기
            TextView tvQuizRetry = (TextView)findViewById(R.id.game2);
            tvQuizRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlankQuizActivity.this.dialog.dismiss();
                    RetryGame();
                }
            });

            // 계속하기
            TextView tvContinue = (TextView)findViewById(R.id.game1);
            tvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContinueGame();
                }
            });

            // 날짜선택하기
            TextView tvStudySelect = (TextView)findViewById(R.id.game3);
            tvStudySelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlankQuizActivity.this.dialog.dismiss();
                    DaySelect();
                }
            });

            // If close already points to a button, its bitmap is recycled before the field is set
            // to this dialog's close button.
            if (close != null) {
                ((BitmapDrawable) close.getDrawable()).getBitmap().recycle();
                close = (ImageView) findViewById(R.id.btnclose);
            } else {
                close = (ImageView) findViewById(R.id.btnclose);
            }
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    timerProgressBar.resume();
                    BlankQuizActivity.this.dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onFinishGuideDialog() {
        super.onFinishGuideDialog();

        guideFinished = true;
        timerProgressBar.resume();
    }
}
