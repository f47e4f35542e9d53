/*
 * Shows the Days picked for study and lets the user choose one of four quiz types for them.
 * onCreate reads STAGE, CHAPTER and gamemode from the launching intent. It then loads the matching
 * StudyStage titles through DatabaseManager and shows them joined by commas, along with their
 * count. Each goGame handler calls a private game method, which passes a mode number to
 * setNextMove; setNextMove picks the quiz activity, forwards stage and chapter, starts it and
 * finishes this screen. Back and home both lead to MainMenuActivity_1, and stageArraylist is
 * emptied on stop and on back.
 */
package com.jalnozo.app.gosivoca4800.StartFinish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.MainMenuActivity_1;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.TestStudy.BlankQuizActivity;
import com.jalnozo.app.gosivoca4800.TestStudy.OXQuizActivity;
import com.jalnozo.app.gosivoca4800.TestStudy.PairQuizActivity;
import com.jalnozo.app.gosivoca4800.TestStudy.WordQuizActivity;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.StudyStage;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.jalnozo.app.gosivoca4800.ui.UIBaseActivity;
import com.jalnozo.app.gosivoca4800.util.Network;

import java.util.ArrayList;

// Day 선택 결과창
public class StudySelectActivity extends UIBaseActivity
{
    /**
     * Read from the "gamemode" extra in onCreate and forwarded by setNextMove.
     */
    int nGameMode;
    String strChapter, strStage;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private DatabaseManager dbManager;
    /**
     * Replaced by the list from DatabaseManager.getTitle in onCreate; initData empties it on stop
     * and on back.
     */
    private ArrayList<StudyStage> stageArraylist = new ArrayList<StudyStage>();

    private Network network;
    /**
     * Dialog id handled by onCreateDialog; any other id returns null there.
     */
    public static final int DIALOG_NETWORK = 996;


    public void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_select);

        LogUtil.e(TAG, "onCreate().............");
        Intent intent = getIntent();
        strStage = intent.getStringExtra("STAGE");
        strChapter = intent.getStringExtra("CHAPTER");

        Bundle extras = intent.getExtras();
        // getInt gives 0 when the key is absent, but if the intent carries no extras at all
        // getExtras returns null and this line throws.
        nGameMode = extras.getInt("gamemode");

        TextView seltxt1 = (TextView) findViewById(R.id.seltxt1);
        TextView seltitle = (TextView) findViewById(R.id.txtSelTitle);

        // The application object must be a DatabaseManager, or this cast throws
        // ClassCastException.
        dbManager = (DatabaseManager) getApplicationContext();

        // Opened here and closed on both exits of onCreate: the early return and the end of the
        // title work.
        dbManager.openContentDB();
        pref = getSharedPreferences("Pref", MODE_PRIVATE);
        editor = pref.edit();
        network = new Network(StudySelectActivity.this);


        // A null title list closes the database and ends onCreate here, so the title text and the
        // home button listener below are never reached.
        if (dbManager.getTitle(strStage, strChapter) == null) {
            dbManager.closeContentsDB();
            return;
        }

        stageArraylist = dbManager.getTitle(strStage, strChapter);

        String str = "";
        String resultStr = "";

        // Appends each title plus a comma, then strips the trailing comma. For example, titles 3
        // and 4 give str "3,4," and resultStr "3,4", shown as "DAY 3,4". With an empty list
        // resultStr stays "" and the text is "DAY ".
        for (int i = 0; i < stageArraylist.size(); i++) {
            str += stageArraylist.get(i).getTitle() + ",";
            resultStr = str.replaceAll(",$", "");
            resultStr = resultStr.replaceAll("$,", "");
        }
        LogUtil.e(TAG, "가져온 타이틀 --->" + resultStr);
        seltitle.setText("DAY " + resultStr);

        seltxt1.setText(String.format("선택된 Day - %d개", stageArraylist.size()));

        dbManager.closeContentsDB();
        TextView textView = (TextView) findViewById(R.id.study_chpater_title);
        textView.setText("문제 선택");

        ImageView homeImageView = (ImageView) findViewById(R.id.home);
        // 홈버튼 이미지 클릭하면 메인으로 이동
        homeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed starts the main menu but does not finish; the finish call below
                // closes this screen after the slide transition is set.
                onBackPressed();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }
        });

    }

    /**
     * 퀴즈 이동 메소드
     *
     * @param context
     * @param stage
     * @param chapter
     * @param gameMode 3 = OX, 4 = 용어맞추기, 5 = 빈칸채우기, 7 = 짝맞추기
     */
    public void setNextMove(Context context, String stage, String chapter, int gameMode) {
        ArrayList<Integer> nextstep = new ArrayList<Integer>();
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        // A stored style number of 0 falls back to style 1 before the style index query.
        int selectStyleNo = dbManager.getSelectStyleNo();
        if (selectStyleNo == 0) {
            selectStyleNo = 1;
        }

        dbManager.queryStyleIndexByStyleNo(selectStyleNo);
        dbManager.closeContentsDB();
        Intent intent = new Intent();

        // The handlers in this class pass only 7, 3, 4 or 5; the word and blank quizzes also get a
        // GameStyle extra of 8 and 10.
        if (gameMode == 7) {
            intent = new Intent(context, PairQuizActivity.class);
        } else if (gameMode == 3) {
            intent = new Intent(context, OXQuizActivity.class);
        }
        //단어스펠링(용어맞추기)
        else if (gameMode == 4) {
            intent = new Intent(context, WordQuizActivity.class);
            intent.putExtra("GameStyle", 8);
        }
        // 빈칸채우기
        else if (gameMode == 5) {
            intent = new Intent(context, BlankQuizActivity.class);
            intent.putExtra("GameStyle", 10);
        }

        // studyNextSteps and NEXT are always sent as 0 from here.
        intent.putExtra("studyNextSteps", 0);
        intent.putExtra("gamemode", nGameMode);
        intent.putExtra("NEXT", 0);
        intent.putExtra("CHAPTER", chapter);
        intent.putExtra("STAGE", stage);

        // CLEAR_TOP with SINGLE_TOP reuses a quiz activity already in the task, delivering this
        // intent to it and removing the activities above it instead of stacking a second copy;
        // finish then drops this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The goGame numbers do not match the game numbers: goGame1 is OX, goGame2 the word quiz,
     * goGame4 the pair quiz and goGame5 the blank quiz. The View argument is unused.
     */
    public void goGame1(View view) {
        game3();
    }

    public void goGame2(View view) {
        game4();
    }

    public void goGame4(View view) {
        game2();
    }

    public void goGame5(View view) {
        game5();
    }

    //짝맞추기
    private void game2() {
        setNextMove(StudySelectActivity.this, strStage, strChapter, 7);
    }


    //ox
    private void game3() {
        setNextMove(StudySelectActivity.this, strStage, strChapter, 3);
    }

    //용어맞추기
    private void game4() {
        setNextMove(StudySelectActivity.this, strStage, strChapter, 4);
    }


    //빈칸채우기
    private void game5() {
        setNextMove(StudySelectActivity.this, strStage, strChapter, 5);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears stageArraylist; onResume does not refill it, while the title texts already set
        // stay on screen.
        initData();
    }

    public void initData() {
        stageArraylist.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Starts MainMenuActivity_1 with SINGLE_TOP and CLEAR_TOP but does not finish this
        // activity itself; it is removed only when CLEAR_TOP finds the main menu below it in the
        // task.
        initData();
        Intent intent = new Intent(StudySelectActivity.this, MainMenuActivity_1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_NETWORK :
                return new AlertDialog
                        .Builder(this)
                        .setTitle( getResources().getString(R.string.dialog_network_title))
                        .setMessage( getResources().getString(R.string.dialog_network_message))
                        .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The OK button sends the task to the back, finishes this activity
                                // and then kills the whole app process.
                                moveTaskToBack(true);
                                finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }).create();
        }

        return null;
    }



}
