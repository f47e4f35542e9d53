/*
 * Shows the user's saved word book from the database and lets them edit it, clear it, or start
 * listening study or one of three quiz games on it. The DatabaseManager comes from the application
 * context, and every read or write is wrapped in an openContentDB/closeContentsDB pair. The list
 * and the view flags live in fields, and setChangeMode pushes them into the list adapter. They
 * survive a configuration change through onRetainNonConfigurationInstance and restore. A nested
 * DialogBox picks the game, and a web banner at the bottom opens its links in an external viewer.
 */
package com.jalnozo.app.gosivoca4800.MyWord;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnozo.app.gosivoca4800.Listening.ListeningStudyActivity;
import com.jalnozo.app.gosivoca4800.MainMenuActivity_1;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.TestStudy.OXQuizActivity;
import com.jalnozo.app.gosivoca4800.TestStudy.PairQuizActivity;
import com.jalnozo.app.gosivoca4800.TestStudy.WordQuizActivity;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.MyWord;
import com.jalnozo.app.gosivoca4800.db.dataset.StudyStage;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.jalnozo.app.gosivoca4800.ui.MyWordListArrayAdapter;
import com.jalnozo.app.gosivoca4800.ui.UIBaseActivity;
import com.jalnozo.app.gosivoca4800.util.GosiConf;

import java.util.ArrayList;
import java.util.HashMap;

public class MyWordActivity extends UIBaseActivity {
    /**
     * Tag attached through TrafficStats so network traffic from this thread, such as the banner
     * WebView load, is counted under this value.
     */
    private static final int THREAD_ID = 10000;
    /**
     * Replaced wholesale by each queryAllMyWordList call rather than edited in place here.
     */
    private ArrayList<MyWord> myWordList = new ArrayList<MyWord>();
    private DatabaseManager dbManager;
    private DialogBox dialog;

    /**
     * Flipped with ^= true by the edit, save and setFinishButton paths, so each call inverts the
     * current state instead of forcing a value.
     */
    boolean editMode;
    boolean wordHideMode;
    boolean interpretationHideMode;
    /**
     * Passed through unchanged to the adapter; only restore() assigns it besides this initializer.
     */
    boolean searchMode = false;

    int isLandscape;
    LinearLayout wordBook;
    LinearLayout edit;
    LinearLayout save;

    LinearLayout all_delete;
    LinearLayout linear_day, study_listening, study_word;
    TextView stageTitle;
    ImageView btn_close;
    ListView wordList;
    private WebView mWeb2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so traffic started during creation already carries the tag.
        TrafficStats.setThreadStatsTag(THREAD_ID);
        // Window features must be requested before any content view is set, which setContentView
        // below does.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // detectAll with penaltyLog only logs StrictMode violations on this thread, so the
        // database calls made from click handlers do not crash.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());

        setContentView(R.layout.my_word);

        initUI();
    }

    private void initUI() {
        isLandscape = getOrientation();

        // The cast requires the application object to be a DatabaseManager; any other Application
        // class throws ClassCastException here and in every handler that repeats it.
        dbManager = (DatabaseManager) getApplicationContext();
        dbManager.openContentDB();
        myWordList = dbManager.queryAllMyWordList();

        mWeb2 = (WebView) findViewById(R.id.myword_web);
        mWeb2.setHorizontalScrollBarEnabled(true);
        mWeb2.setHorizontalScrollbarOverlay(true);
        mWeb2.getSettings().setJavaScriptEnabled(true);
        mWeb2.setVerticalScrollBarEnabled(false);
        // setJavaScriptEnabled above has to run before this load so scripts on the banner page can
        // run.
        mWeb2.loadUrl(GosiConf.DAY_BANNER);
        mWeb2.setInitialScale(100);
        mWeb2.setWebViewClient(new WebUnderBanner_ViewClient());

        LogUtil.e(TAG, "Count of WordList---->" + dbManager.getMyWordCount());
        // The empty-book placeholder starts however the layout defines it and is hidden only when
        // at least one word is stored.
        if (dbManager.getMyWordCount() > 0) {
            findViewById(R.id.IMG_MYWORDBOOK_NOIMAGE).setVisibility(View.GONE);
        }
        dbManager.closeContentsDB();

        // Runs after the fresh query, so a retained list from a configuration change overwrites
        // it; the editMode check further down decides which list is finally shown.
        restore();

        // Building the dialog here runs its stage and chapter queries eagerly, before the user
        // ever taps the game button.
        dialog = new DialogBox(this, R.style.NoTitleTransDialog);
        // Back cannot dismiss it; it closes only through its close button or after a game is
        // launched.
        dialog.setCancelable(false);

        wordBook = (LinearLayout) findViewById(R.id.wordBook);
        wordBook.setVisibility(View.VISIBLE);
        wordList = (ListView) findViewById(R.id.word_list);

        stageTitle = (TextView) findViewById(R.id.study_chpater_title);
        stageTitle.setText(getResources().getString(R.string.myWordBook));

        all_delete = (LinearLayout) findViewById(R.id.all_delete);
        all_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ButtonSound();
                // Only the OK button clears the book; the negative button passes null and just
                // closes the alert.
                new AlertDialog.Builder(MyWordActivity.this, AlertDialog.THEME_HOLO_LIGHT).setTitle(getString(R.string.myword_alarm)).setMessage(getString(R.string.myword_alldelete)).setPositiveButton
                        (android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dbManager = (DatabaseManager) getApplicationContext();
                                dbManager.openContentDB();
                                // Order matters: reset first, then re-read the now empty list,
                                // then saveMyWord commits, all before the DB is closed.
                                dbManager.setResetMyWord();
                                myWordList = dbManager.queryAllMyWordList();
                                dbManager.saveMyWord();
                                dbManager.closeContentsDB();

                                // Refreshes the adapter with the re-read list; setChangeMode also
                                // rewrites the listening settings.
                                setChangeMode(myWordList, wordHideMode, interpretationHideMode, editMode, searchMode);
                            }
                        }).setNegativeButton(android.R.string.no, null).show();
            }
        });
        edit = (LinearLayout) findViewById(R.id.mode_edit);
        save = (LinearLayout) findViewById(R.id.mode_save);
        edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ButtonSound();
                edit.setVisibility(View.INVISIBLE);
                save.setVisibility(View.VISIBLE);
                all_delete.setVisibility(View.VISIBLE);
                // Entering edit mode shows save and delete-all and hides edit, matching the
                // else-branch layout in initUI.
                editMode ^= true;
                setChangeMode(myWordList, wordHideMode, interpretationHideMode, editMode, searchMode);


            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ButtonSound();
                edit.setVisibility(View.VISIBLE);
                save.setVisibility(View.INVISIBLE);
                all_delete.setVisibility(View.GONE);

                // Leaving edit mode re-reads the list so deletions made in the adapter appear,
                // then commits with saveMyWord.
                dbManager = (DatabaseManager) getApplicationContext();
                dbManager.openContentDB();
                myWordList = dbManager.queryAllMyWordList();
                dbManager.saveMyWord();
                dbManager.closeContentsDB();

                editMode ^= true;
                setChangeMode(myWordList, wordHideMode, interpretationHideMode, editMode, searchMode);

            }
        });
        ImageView studyBookBack = (ImageView) findViewById(R.id.home);
        studyBookBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                // This onBackPressed override starts the main menu rather than finishing, so
                // finish() is called explicitly after the exit animation is set.
                onBackPressed();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }
        });

        study_listening = (LinearLayout) findViewById(R.id.study_listening);
        study_listening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                dbManager = (DatabaseManager) getApplicationContext();
                dbManager.openContentDB();
                myWordList = dbManager.queryAllMyWordList();
                dbManager.closeContentsDB();
                // The list is re-read so the check uses the current stored count; listening study
                // opens in word-study mode from index 1 and this screen is finished.
                if (myWordList.size() > 0) {
                    Intent intent = new Intent(MyWordActivity.this, ListeningStudyActivity.class);
                    intent.putExtra("word_study", true);
                    intent.putExtra("first_idx", 1);
                    startActivity(intent);
                    finish();
                    // Arguments of 0 turn off the transition animation for the switch.
                    overridePendingTransition(0, 0);
                } else {
                    new AlertDialog.Builder(MyWordActivity.this, AlertDialog.THEME_HOLO_LIGHT).setTitle(getString(R.string.myword_study)).setMessage(getString(R.string.myword_noword)).setPositiveButton
                            (getString(android.R.string.ok), null).show();
                }
            }
        });
        study_word = (LinearLayout) findViewById(R.id.study_word);
        study_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                dbManager = (DatabaseManager) getApplicationContext();
                dbManager.openContentDB();
                myWordList = dbManager.queryAllMyWordList();
                dbManager.closeContentsDB();
                // Games need at least 15 stored words; with fewer, only the toast appears and the
                // dialog is not shown.
                if (myWordList.size() < 15) {
                    Toast();
                } else {
                    if (myWordList.size() > 0) {
                        dialog.show();
                        // The transparent background is applied after show(), once the dialog
                        // window exists.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        overridePendingTransition(0, 0);
                    } else {
                        new AlertDialog.Builder(MyWordActivity.this).setTitle(getString(R.string.myword_study)).setMessage(getString(R.string.myword_noword)).setPositiveButton
                                (getString(android.R.string.ok), null).show();
                    }
                }
            }
        });
        // Outside edit mode the list is re-read from the database, so a retained list from
        // restore() is kept only when the screen was left in edit mode.
        if (!editMode) {
            edit.setVisibility(View.VISIBLE);
            save.setVisibility(View.INVISIBLE);
            all_delete.setVisibility(View.GONE);
            dbManager = (DatabaseManager) getApplicationContext();
            dbManager.openContentDB();
            myWordList = dbManager.queryAllMyWordList();
            dbManager.closeContentsDB();
        } else {
            edit.setVisibility(View.INVISIBLE);
            save.setVisibility(View.VISIBLE);
            all_delete.setVisibility(View.VISIBLE);
        }
        // The adapter is created once here; setChangeMode later reuses it through
        // wordList.getAdapter(), so that method must not run before this line.
        MyWordListArrayAdapter adapter = new MyWordListArrayAdapter(this, R.layout.my_word_list, myWordList, wordHideMode, interpretationHideMode, editMode, this.searchMode, true);
        wordList.setAdapter(adapter);
    }

    /**
     * Inverts the edit state from outside the button handlers, applying the same layout switches;
     * when leaving edit mode it re-reads the list before refreshing.
     */
    public void setFinishButton() {

        if (!editMode) {
            edit.setVisibility(View.INVISIBLE);
            save.setVisibility(View.VISIBLE);
            all_delete.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.VISIBLE);
            save.setVisibility(View.INVISIBLE);
            all_delete.setVisibility(View.GONE);
            dbManager = (DatabaseManager) getApplicationContext();
            dbManager.openContentDB();
            myWordList = dbManager.queryAllMyWordList();
            dbManager.closeContentsDB();
        }
        editMode ^= true;
        setChangeMode(myWordList, wordHideMode, interpretationHideMode, editMode, searchMode);
        // Shows the empty-wordbook image only when the list is now empty.
        findViewById(R.id.IMG_MYWORDBOOK_NOIMAGE).setVisibility(myWordList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown by the study_word handler when fewer than 15 words are stored.
     */
    void Toast() {
        Toast.makeText(this, "단어가 15개이상 있어야 게임이 가능합니다.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Relies on the adapter set in initUI and on dbManager being assigned there. After refreshing
     * the list it writes fixed listening values (sequence 0, start 1, end 60, mode setting 0) on
     * every call, so each list change also resets those stored settings.
     */
    public void setChangeMode(ArrayList<MyWord> list, boolean wordHideMode, boolean interpretationHideMode, boolean editMode, boolean searchMode) {
        MyWordListArrayAdapter adapter = (MyWordListArrayAdapter) wordList.getAdapter();
        adapter.setChangeMode(list, wordHideMode, interpretationHideMode, editMode, searchMode, true);
        adapter.notifyDataSetChanged();
        adapter.setResources(this);

        dbManager.openContentDB();
        dbManager.setListeningSeq(0, true);
        dbManager.setListeningStart(1, true);
        dbManager.setListeningEnd(60, true);
        dbManager.setListeningModeSetting(0);
        dbManager.closeContentsDB();
    }


    /**
     * Keys here must match the ones restore() reads; the list object itself is handed to the new
     * instance.
     */
    public Object onRetainNonConfigurationInstance() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("myWordList", myWordList);
        data.put("wordHideMode", wordHideMode);
        data.put("interpretationHideMode", interpretationHideMode);
        data.put("editMode", editMode);
        data.put("searchMode", searchMode);
        return data;
    }

    @SuppressWarnings("unchecked")
    private void restore() {
        // Null on a fresh launch, so the fields keep their defaults.
        Object obj = getLastNonConfigurationInstance();
        if (obj != null) {
            HashMap<String, Object> data = (HashMap<String, Object>) obj;
            myWordList = (ArrayList<MyWord>) data.get("myWordList");
            // The unboxing casts rely on every key having been stored by
            // onRetainNonConfigurationInstance; a missing key would throw NullPointerException.
            wordHideMode = (Boolean) data.get("wordHideMode");
            interpretationHideMode = (Boolean) data.get("interpretationHideMode");
            editMode = (Boolean) data.get("editMode");
            searchMode = (Boolean) data.get("searchMode");
        }
    }

    public void onBackPressed() {
        // SINGLE_TOP with CLEAR_TOP reuses an existing main menu instance and removes activities
        // above it; super is not called, so callers finish this screen themselves.
        Intent intent_link = new Intent(this, MainMenuActivity_1.class);
        intent_link.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent_link.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent_link);
    }

    /**
     * Game-picker dialog; it shares dbManager, dialog and btn_close with the enclosing activity.
     */
    public class DialogBox extends Dialog {
        /**
         * Shadows the activity's list of the same name; each element is an int pair of stage and
         * chapter from queryMyWordStageAndChapter.
         */
        private ArrayList<int[]> myWordList = new ArrayList<int[]>();
        private ArrayList<StudyStage> stageList = new ArrayList<StudyStage>();
        boolean b_check_wordStudy = true;
        ArrayList<Integer> arrayNumList = new ArrayList<Integer>();
        /**
         * Each row is filled with the same stage and chapter array that endIndexs receives, at the
         * same index as the loop counter.
         */
        private int[][] startIndexs;
        private int[][] endIndexs;

        public DialogBox(final Context context, int theme) {
            super(context, theme);
            setContentView(R.layout.myword_dialog);
            // getApplicationContext here resolves to the enclosing activity, so this is the same
            // DatabaseManager instance.
            dbManager = (DatabaseManager) getApplicationContext();
            dbManager.openContentDB();
            myWordList = dbManager.queryMyWordStageAndChapter();
            stageList = dbManager.queryStudyStageMenu();
            dbManager.closeContentsDB();

            String[] titles = new String[myWordList.size()];
            startIndexs = new int[myWordList.size()][];
            endIndexs = new int[myWordList.size()][];
            LogUtil.e(TAG, "Size of WordBook-->" + myWordList.size());
            int idx = 0;
            for (int i = 0; i < myWordList.size(); i++, idx++) {
                int[] stageAndChapter = myWordList.get(i);

                // The database is opened and closed once per stage and chapter pair, so the count
                // of queries grows with the number of pairs.
                dbManager.openContentDB();
                int stageNo = dbManager.queryStudyCount(stageAndChapter[0], stageAndChapter[1]);
                dbManager.closeContentsDB();

                // Convert the study count into the displayed stage number
                int currentCount;
                // Thresholds map the study count to a displayed number: 5 gives 6, 13 gives 13, 30
                // gives 29, 40 gives 38 and 50 gives 47; exact boundaries fall to the lower
                // branch, so 12 gives 13 and 24 gives 24.
                if (stageNo > 48) {
                    currentCount = stageNo - 3;
                } else if (stageNo > 36) {
                    currentCount = stageNo - 2;
                } else if (stageNo > 24) {
                    currentCount = stageNo - 1;
                } else if (stageNo > 12) {
                    currentCount = stageNo;
                } else {
                    currentCount = stageNo + 1;
                }
                arrayNumList.add(currentCount);

                // stageNo, not the adjusted number, indexes stageList; for stageNo 30 the title
                // reads "29. " followed by the title of entry 30.
                titles[i] = String.format("%d. %s", currentCount, stageList.get(stageNo).getTitle()); // 스테이지명
                startIndexs[idx] = stageAndChapter;
                endIndexs[idx] = stageAndChapter;
            }

            TextView game1 = (TextView) findViewById(R.id.game1);
            game1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Game codes are 11, 12 and 13, and each is started with nextSteps 0.
                    setWordbookModeNextMove(context, 0, 11);
                }
            });

            TextView game2 = (TextView) findViewById(R.id.game2);
            game2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setWordbookModeNextMove(context, 0, 12);
                }
            });

            TextView game3 = (TextView) findViewById(R.id.game3);
            game3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setWordbookModeNextMove(context, 0, 13);
                }
            });

            if (btn_close != null) {
                ((BitmapDrawable) btn_close.getDrawable()).getBitmap().recycle();
                btn_close = (ImageView) findViewById(R.id.btnclose);
            } else
                btn_close = (ImageView) findViewById(R.id.btnclose);


            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refers to the activity's dialog field, which points at this instance once
                    // construction has finished.
                    dialog.dismiss();
                }
            });

            ImageView dialogClose = (ImageView) findViewById(R.id.btnclose);
            dialogClose.setOnClickListener(view -> {
                dialog.dismiss();
            });
        }


        /**
         * Reads the selected style with the database open, then picks the quiz activity from
         * gameType: 11 for OX, 12 for word, 13 for pair. The chosen quiz is started in word-book
         * mode with the given step count.
         */
        public void setWordbookModeNextMove(Context context, int nextSteps, int gameType) {

            dbManager = (DatabaseManager) getApplication();
            dbManager.openContentDB();
            int selectStyleNo = dbManager.getSelectStyleNo();
            // A stored style number of 0 is treated as style 1.
            if (selectStyleNo == 0) {
                selectStyleNo = 1;
            }

            dbManager.queryStyleIndexByStyleNo(selectStyleNo);
            dbManager.closeContentsDB();
            Intent intent = new Intent();
            if (gameType == 11)
                intent = new Intent(context, OXQuizActivity.class);

            else if (gameType == 12)
                intent = new Intent(context, WordQuizActivity.class);

            else if (gameType == 13)
                intent = new Intent(context, PairQuizActivity.class);

            // Reuses an existing instance of the quiz activity, clearing activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("studyNextSteps", nextSteps);
            intent.putExtra("wordBookMode", true);
            startActivity(intent);
            // The picker is closed only after the quiz start has been requested, and only if it is
            // still showing.
            if ((dialog != null)) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Keeps the banner inside the small WebView and sends any link it follows to an outside
     * handler.
     */
    public class WebUnderBanner_ViewClient extends WebViewClient {

        public void onPageFinished(android.webkit.WebView view, java.lang.String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Every navigation is handed to an ACTION_VIEW intent, and returning true stops the
         * WebView from loading it itself; a device with no handler only logs the exception.
         */
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, java.lang.String url) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(url));
            try {
                MyWordActivity.this.startActivity(webIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Any load error hides the whole banner instead of showing the WebView error page.
         */
        public void onReceivedError(android.webkit.WebView view, int errorCode, java.lang.String description, java.lang.String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mWeb2.setVisibility(View.GONE);
        }
    }
}
