/*
 * Shows the results of a finished word quiz. It reads the quiz words and a comma-separated list of
 * correctly answered word indices from the launching intent, marks the matching words, shows a
 * score dialog, and lists every word through TestConfirmListArrayAdapter. The adapter reports
 * which list positions the user picked. onSave writes those words to the personal word book in the
 * database and passes every other quiz word to setDeleteWord. From the score dialog the user can
 * retry, which RetryGame maps from the stored game mode to a quiz screen through setNextMove, or
 * leave; a web banner sits at the top with its own link handling.
 */
package com.jalnozo.app.gosivoca4800.StartFinish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.MyWord.MyWordActivity;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.TestStudy.OXQuizActivity;
import com.jalnozo.app.gosivoca4800.TestStudy.PairQuizActivity;
import com.jalnozo.app.gosivoca4800.TestStudy.WordQuizActivity;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.TestSet;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.jalnozo.app.gosivoca4800.ui.TestConfirmListArrayAdapter;
import com.jalnozo.app.gosivoca4800.ui.UIBaseActivity;
import com.jalnozo.app.gosivoca4800.util.GosiConf;

import java.util.ArrayList;

public class FinishStudyWordActivity extends UIBaseActivity {


    private ArrayList<TestSet> addWord = new ArrayList<>();
    private LinearLayout listContent;
    private WebView mWeb;
    private ScrollView scrollView;
    private String strChapter, strStage;
    private DatabaseManager dbManager;

    private TextView studyCahpterTitle;

    /**
     * Quiz words taken from the intent; after initUI each word's orderWord holds its list
     * position, and the positions that getMinAddWord returns index into this list.
     */
    ArrayList<TestSet> gamewordList;
    String strGameMode;
    boolean wordMode;
    boolean interMode;
    int nCnt;
    int chapter;
    int stage;
    boolean wordBookMode = true; // 처음에 나올때는 무조건 true값을 !
    String strScore;
    String CorrectWords;
    /**
     * Pieces of CorrectWords after splitting on commas; empty pieces are overwritten with "0" in
     * place while the words are marked.
     */
    String[] CorectNumArray;

    private DialogBox dialog;

    /**
     * Positions in gamewordList, not word indices, of the words the adapter reports as picked;
     * filled at the end of initUI.
     */
    private ArrayList<Integer> minAddWord = new ArrayList<>();
    /**
     * Scratch state for onSave, reset at its start so a second tap recomputes the lists instead of
     * appending to the previous ones.
     */
    private ArrayList<Integer> arrayWord = new ArrayList<>();
    private String saveNotWords = "";
    private ArrayList<Integer> arrayTotalWord = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Logs every StrictMode violation on the main thread, such as the database calls in
        // onSave, without stopping the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        setContentView(R.layout.study_finish);
        initUI();
    }

    private void initUI() {
        // The Application object is cast to DatabaseManager, so this screen relies on the app's
        // application class being that type.
        dbManager = (DatabaseManager) getApplication();
        mWeb = (WebView) findViewById(R.id.web);
        mWeb.setHorizontalScrollBarEnabled(true);
        mWeb.setHorizontalScrollbarOverlay(true);
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.setVerticalScrollBarEnabled(false);
        mWeb.loadUrl(GosiConf.FINISHGAME_BANNSE_URL_2);
        mWeb.setInitialScale(100); // 100%로 보여줌
        mWeb.setWebViewClient(new WebUnderBanner_ViewClient());
        //초기화 시키기.
        gamewordList = getIntent().getParcelableArrayListExtra("gamewordList"); // 단어장 받아오기
        if (gamewordList != null) {
            Log.d(TAG, "[gamewordList]단어장안에 단어갯수--->" + gamewordList.size());
            for (int i = 0; i < gamewordList.size(); i++) {
                LogUtil.e(TAG, String.format("[단어장] %d번 단어:%s /IDX:%d", (i + 1), gamewordList.get(i).getWordKor(), gamewordList.get(i).getIdx()));
                // Each word records its position in the list so later code can relate a row back
                // to its place in gamewordList.
                gamewordList.get(i).setOrderWord(i);
            }
        }
        stage = getIntent().getIntExtra("stage", -1);
        chapter = getIntent().getIntExtra("chapter", -1);
        strGameMode = getIntent().getStringExtra("gamemode"); // 다시하기를 위해 게임모드 받아오기
        strStage = getIntent().getStringExtra("STAGE");
        strChapter = getIntent().getStringExtra("CHAPTER");
        CorrectWords = getIntent().getStringExtra("correct_num"); // 단어를 맞춘idx 를 받음

        // A missing SCORE extra is shown as a score of "0" instead of null.
        if (getIntent().getStringExtra("SCORE") == null) {
            strScore = "0";
        } else {
            strScore = getIntent().getStringExtra("SCORE"); //게임에서 성공한 갯수받기.
        }

        //게임 결과 팝업
        if (!isFinishing()) {
            // The dialog is built only while the activity is not finishing; any exception from
            // showing it is printed and swallowed, so the word list below is still built.
            try {
                dialog = new DialogBox(this, R.style.NoTitleTransDialog, strScore);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //맞춘단어 idx가 1, 2, 5 이런식으로 넘어와서 자름
        CorectNumArray = CorrectWords.split(",");
        for (String correctWord : CorectNumArray) {
            LogUtil.e(TAG, "맞은 단어의 idx는::::->" + correctWord);
        }

        //맞춘 단어를 표시한다.
        for (int i = 0; i < gamewordList.size(); i++) {
            for (int j = 0; j < CorectNumArray.length; j++) {
                // split(",") on an empty string yields one empty piece, so with no correct answers
                // the array is [""]; rewriting it to "0" keeps Integer.parseInt from throwing, and
                // it then matches only a word whose idx is 0.
                if ("".equals(CorectNumArray[j])) {
                    CorectNumArray[j] = "0"; // 맞춘 단어가 없으면 빈 값이 넘어옴
                }

                // Example: correct_num "1,2,5" becomes ["1","2","5"], and the word whose getIdx()
                // is 5 matches the third piece and gets setCorrectWord(3); every word is compared
                // with every piece.
                if (Integer.parseInt(CorectNumArray[j]) == gamewordList.get(i).getIdx()) {
                    LogUtil.e(TAG, String.format("[gamewordList]맞은 단어의 idx는->%d 단어-->%s", gamewordList.get(i).getIdx(), gamewordList.get(i).getWordEng()));
                    gamewordList.get(i).setCorrectWord(3);
                }
            }

        }


        // Defaults to -1 when the launching intent carries no "cnt" extra.
        nCnt = getIntent().getIntExtra("cnt", -1);
        ImageView btnHome = (ImageView) findViewById(R.id.home);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With wordBookMode false the day-selection screen opens on top and this activity
                // stays; otherwise the word book opens and this activity finishes with a
                // slide-right animation.
                if (!wordBookMode) {
                    Intent nextstudy = new Intent(FinishStudyWordActivity.this, Section_Part3Act.class);
                    startActivity(nextstudy);
                } else {
                    Intent word = new Intent(FinishStudyWordActivity.this, MyWordActivity.class);
                    startActivity(word);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });

        studyCahpterTitle = (TextView) findViewById(R.id.study_chpater_title);
        studyCahpterTitle.setText(getResources().getString(R.string.study_finish));

        scrollView = (ScrollView) findViewById(R.id.contents_panel);
        listContent = (LinearLayout) findViewById(R.id.listContent);

        TestConfirmListArrayAdapter adapter = new TestConfirmListArrayAdapter(this, R.layout.my_word_list, gamewordList, wordMode, interMode, CorrectWords);

        // Every row view is added up front to a LinearLayout inside the ScrollView, so all rows
        // exist at once instead of being recycled.
        for (int idx = 0; idx < adapter.getCount(); idx++) {
            View view = adapter.getView(idx, null, scrollView);
            listContent.addView(view);
        }
        // Read after the rows are built; onSave maps these positions back to word indices.
        minAddWord = adapter.getMinAddWord();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the result dialog here keeps it from outliving the activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void onSave(View view) {
        ButtonSound();
        arrayWord.clear();
        arrayTotalWord.clear();
        saveNotWords = "";

        if (minAddWord.size() > 0) {
            String arrayIdxs = "";
            for (int i = 0; i < minAddWord.size(); i++) {
                // Example: gamewordList indices [10, 11, 12] and picked positions [0, 2] give
                // arrayIdxs "10,12," and arrayWord [10, 12].
                arrayIdxs += gamewordList.get(minAddWord.get(i)).getIdx() + ",";
                arrayWord.add(gamewordList.get(minAddWord.get(i)).getIdx());
            }
            // The regex ",$" removes the single trailing comma, leaving "10,12".
            arrayIdxs = arrayIdxs.replaceAll(",$", "").replaceAll("$,", "");
            dbManager.openContentDB();
            LogUtil.e(TAG, "전체 단어는---->" + dbManager.getMyWordCount());
            //150개가 넘으면 FILO 구조로 추가할 갯수만큼 삭제를 한다.
            if (dbManager.getMyWordCount() > WORD_SAVE_SIZE) {
                // The number of words about to be added is passed as the count to remove.
                dbManager.delFILO_word_Limit(String.valueOf(minAddWord.size()));
            }
            // The picked words go to the database as one comma-separated index string.
            dbManager.setToeicVocaIsWord(arrayIdxs);
            LogUtil.e(TAG, "SharedPrefer getMyWord() 호출 ");
            dbManager.closeContentsDB();
        }

        for (int i = 0; i < gamewordList.size(); i++) {
            arrayTotalWord.add(gamewordList.get(i).getIdx());
        }

        for (int j = 0; j < arrayTotalWord.size(); j++) {
            // contains compares boxed Integers with equals, so indices match by value; continuing
            // the example, only 11 is collected, giving notWords "11".
            if (!arrayWord.contains(arrayTotalWord.get(j))) {
                saveNotWords = saveNotWords + String.valueOf(arrayTotalWord.get(j)) + ",";
            }
        }
        //체크가 안되어있는 문제를 모음
        String notWords = saveNotWords.replaceAll(",$", "").replaceAll("$,", "").trim();
        LogUtil.e(TAG, "##저장안함..--------------------->" + notWords);
        // Runs even when nothing was picked, in which case notWords holds every quiz word's index.
        dbManager.openContentDB();
        dbManager.setDeleteWord(notWords);
        dbManager.saveMyWord(); // Myword 값에 추가하기.
        dbManager.closeContentsDB();

        // wordBookMode true shows the confirmation dialog with id 1, whose OK button opens the
        // word book; otherwise the word book opens directly.
        if (wordBookMode) {
            showDialog(1);
        } else {
            startActivity(new Intent(this, MyWordActivity.class));
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    private void RetryGame() {

        // Mode mapping: game1 goes to part 7, game2 to part 2 and game5 to part 5; any other mode
        // leaves this method without navigating.
        if (strGameMode.equals("game1")) {
            setNextMove(FinishStudyWordActivity.this, strStage, strChapter, 7);
        } else if (strGameMode.equals("game2")) {
            setNextMove(FinishStudyWordActivity.this, strStage, strChapter, 2);
        } else if (strGameMode.equals("game5")) {
            setNextMove(FinishStudyWordActivity.this, strStage, strChapter, 5);
        }

    }

    /**
     * Part 7 opens PairQuizActivity, 2 opens WordQuizActivity and 5 opens OXQuizActivity; the
     * stage and chapter strings are passed on as received.
     */
    public void setNextMove(Context cxt, String stage, String chapter, int Part) {

        LogUtil.e(TAG, "setNextMove Call...........");
        Intent intent = new Intent();

        if (Part == 7) {
            intent = new Intent(cxt, PairQuizActivity.class);
        } else if (Part == 2) {
            intent = new Intent(cxt, WordQuizActivity.class);
        } else if (Part == 5) {
            intent = new Intent(cxt, OXQuizActivity.class);
        }
        intent.putExtra("studyNextSteps", 0);
        intent.putExtra("NEXT", 0);

        intent.putExtra("CHAPTER", chapter);
        intent.putExtra("STAGE", stage);
        intent.putExtra("wordBookMode", true);
        // With CLEAR_TOP and SINGLE_TOP, an instance of the quiz already in the back stack is
        // reused and the activities above it are cleared, rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage(R.string.myword_save)
                        .setPositiveButton(R.string.dialog_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent word = new Intent(FinishStudyWordActivity.this, MyWordActivity.class);
                                        startActivity(word);
                                        finish();
                                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                    }
                                });
                // builder.show() creates and displays the alert, so the message TextView exists
                // and can be resized right after.
                AlertDialog alert = builder.show();
                TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                messageText.setTextSize(15);
                break;
        }
        return dialog;
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the word book with CLEAR_TOP and SINGLE_TOP, reusing an existing
        // instance in the back stack; this activity itself is not finished here.
        Intent it = new Intent(this, MyWordActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }

    /**
     * Score popup for the quiz; each button closes it, and two of them also leave the screen or
     * restart the quiz.
     */
    public class DialogBox extends Dialog {

        public DialogBox(Context context, int theme, String correctCount) {
            super(context, theme);
            setContentView(R.layout.finalpop);
            TextView score = (TextView) findViewById(R.id.txtScore);
            ImageView close = (ImageView) findViewById(R.id.iv_popclose);
            // Shows the score string from the intent followed by a Korean counter suffix.
            score.setText(correctCount + "개");


            TextView btnGoDay;
            btnGoDay = (TextView) findViewById(R.id.btnGoDay);
            btnGoDay.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // dialog is the outer activity's field, which refers to this box once initUI
                    // has assigned it.
                    dialog.dismiss();
                    finish();
                }
            });

            TextView btnRetry;
            btnRetry = (TextView) findViewById(R.id.btnRetry);
            btnRetry.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    dialog.dismiss();
                    // Dismisses first, then restarts the same game mode, which also finishes this
                    // activity.
                    RetryGame();


                }
            });

            TextView btnReview;
            btnReview = (TextView) findViewById(R.id.imgReView);
            btnReview.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // Only closes the popup, leaving the word list visible for review.
                    dialog.dismiss();
                }
            });

            close.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    public class WebUnderBanner_ViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs containing the given host text load inside the banner; any other URL goes to an
            // external viewer. Returning true tells the WebView the load was handled here.
            if (url.contains("studyportal.example")) {
                view.loadUrl(url);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On a load error the whole banner is hidden.
            mWeb.setVisibility(View.GONE);
        }
    }
}
