/*
 * Result screen shown after a quiz round. initUI reads from the launching intent the quiz words,
 * the game mode, the stage and chapter, the score and a comma-separated list of correct idx
 * values. It marks each correctly answered word, builds every row of TestConfirmListArrayAdapter
 * into a LinearLayout inside a ScrollView, and pops a DialogBox showing the score. From that
 * dialog the user can leave, retry the same game through RetryGame and setNextMove, or close it to
 * review the list. onSave writes the words at the positions taken from the adapter through
 * DatabaseManager, then confirms or returns to MyWordActivity. A WebView banner at the bottom
 * opens tapped links in other apps and hides itself when loading fails.
 */
package com.jalnozo.app.gosivoca4800.StartFinish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.MyWord.MyWordActivity;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.TestStudy.BlankQuizActivity;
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

public class FinishStudyActivity extends UIBaseActivity {
    
    /**
     * Banner WebView; WebUnderBanner_ViewClient sends its links out and hides it on error.
     */
    private WebView mWeb;

    private int stage;
    private int chapter;

    ImageView img_title;
    private ScrollView scrollView;
    private LinearLayout listContent;
    
    private int nCnt; //정답 갯수

    // 게임모드 구분용 플레그
    private boolean wordMode;
    private boolean interMode;
    private String strGameMode;
    /**
     * The "correct_num" extra split on commas; each entry is compared with TestSet.getIdx of the
     * quiz words.
     */
    String[] CorectNumArray;
    ArrayList<TestSet> gamewordList;

    private String strStage;
    private String strChapter;
    /**
     * True when launched from the word book; it picks the header text and decides where home and
     * save lead.
     */
    private boolean wordBookMode = false;

    private DialogBox dialog;
    // 공전
    private TextView studyCahpterTitle;

    String strScore;
    String strIdxArray2;

    private ArrayList<TestSet> addWord = new ArrayList<>();
    private DatabaseManager dbManager;
    /**
     * Holds positions in gamewordList rather than idx values, since onSave uses them as
     * gamewordList indexes.
     */
    private ArrayList<Integer> minAddWord = new ArrayList<>();
    private ArrayList<Integer> arrayWord  = new ArrayList<>();

    /**
     * Tag that TrafficStats attaches to network traffic from this thread, so that traffic can be
     * told apart in usage stats.
     */
    private static final int THREAD_ID     = 10000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //기본적으로 APP성능 테스트 (TrafficStats)
        TrafficStats.setThreadStatsTag(THREAD_ID);
        

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // ANR제거용(StrictMode)
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        // Both policies only log violations through penaltyLog, so breaches show in the log but
        // never stop the app.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        setContentView(R.layout.study_finish);
        initUI();
        
    }

    /**
     * 틀린 단어를 추가한다.
     */
    public void onSave(View v) {
        // Builds the idx list of the saved words. Example: with minAddWord [0, 2] and words whose
        // idx values are 15, 22 and 37, the loop yields "15,37,", and the first replaceAll trims
        // it to "15,37".
        ButtonSound();
        LogUtil.e(TAG,"이 게임리스트(minAddWord)의 사이즈는 ---> " + minAddWord.size());

        if(minAddWord.size() > 0){
            String receorder = "";

            for(int i=0; i<minAddWord.size(); i++){
                LogUtil.e(TAG, String.format("(minAddWord) 뜻: %s,영단어: %s,IDX:%d ,Day:%d",gamewordList.get(minAddWord.get(i)).getWordKor() , gamewordList.get(minAddWord.get(i)).getWordEng(), gamewordList.get(minAddWord.get(i)).getIdx(), gamewordList.get(minAddWord.get(i)).getDay()));
                receorder += gamewordList.get(minAddWord.get(i)).getIdx() + ",";
            }

            receorder = receorder.replaceAll(",$","").replaceAll("$,","");

            LogUtil.e(TAG,"넘겨줄 단어는--------------------->" + receorder);
            {
                // Every DatabaseManager query in this block sits between openContentDB and
                // closeContentsDB.
                DatabaseManager app = ((DatabaseManager) getApplication());
                app.openContentDB();
                LogUtil.e(TAG,"전체 단어는---->" + app.getMyWordCount());

                // 저장된 단어가 150개를 넘으면 오래된 단어부터 지운다
                if(app.getMyWordCount() > WORD_SAVE_SIZE){
                    // The count passed is the number of words about to be added, taken as a
                    // string, and the trim happens before they are stored.
                    app.delFILO_word_Limit(String.valueOf(minAddWord.size()));
                }
                // The idx list is handed over first, and saveMyWord runs only afterwards.
                app.setToeicVocaIsWord(receorder);

                LogUtil.e(TAG,"SharedPrefer getMyWord() 호출 ");
                app.saveMyWord();
                app.closeContentsDB();
            }
        }

        // The save block above runs in both modes; only what follows it differs.
        if (wordBookMode == false) {
            if (addWord.size() > 0) {
                for (int i = 0; i < addWord.size(); i++) {
                    DatabaseManager app = (DatabaseManager) getApplication();
                    app.openContentDB();
                    // If no word-book word is found, the database is closed and onSave returns at
                    // once, so the confirmation dialog is never shown.
                    if (app.queryCntVocaIsWordbook() == 0) {
                        app.closeContentsDB();
                        return;
                    }
                    LogUtil.e(TAG, "이 게임리스트의 IDX는---> " + addWord.get(i).getIdx());
                    String strWord = app.queryToeicVoca_WordEng_IsWordbook(addWord.get(i).getIdx());
                    LogUtil.e(TAG, "worbook=1인 영어단어는---->" + strWord);
                    app.closeContentsDB();
                }

            }
            showDialog(1);
        } else {
            Intent i = new Intent(this, MyWordActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

    }

    /**
     * The order of steps matters here: the intent extras must be read before the score dialog, the
     * correct-answer marking and the adapter use them.
     */
    private void initUI(){
    	ImageView homeButton = findViewById(R.id.home);
        studyCahpterTitle = findViewById(R.id.study_chpater_title);
        
        scrollView = findViewById(R.id.contents_panel);
        listContent = findViewById(R.id.listContent);
        
        mWeb =  findViewById(R.id.web);
        mWeb.setHorizontalScrollBarEnabled(true);
        mWeb.setHorizontalScrollbarOverlay(true);
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.setVerticalScrollBarEnabled(false);
        mWeb.loadUrl(GosiConf.FINISHGAME_BANNSE_URL_2);
        
        // Sets the starting zoom to 100 percent.
        mWeb.setInitialScale(100); 
        mWeb.setWebViewClient(new WebUnderBanner_ViewClient());
        
        gamewordList = getIntent().getParcelableArrayListExtra("gamewordList");
        strGameMode   = getIntent().getStringExtra("gamemode");
        // These int extras default to -1, but RetryGame uses the STAGE and CHAPTER strings
        // instead.
        stage         = getIntent().getIntExtra("stage", -1);
        chapter       = getIntent().getIntExtra("chapter", -1);
        wordBookMode  = getIntent().getBooleanExtra("wordBookMode", false);

        strStage = getIntent().getStringExtra("STAGE");
        strChapter = getIntent().getStringExtra("CHAPTER");
        strIdxArray2  = getIntent().getStringExtra("correct_num");

        if(wordBookMode){ // 공전
            studyCahpterTitle.setText(getResources().getString(R.string.wordbook_finish));
        }else{
            studyCahpterTitle.setText(getResources().getString(R.string.study_finish));
        }
        
        if(gamewordList != null){

            for(int i=0; i<gamewordList.size(); i++){
                LogUtil.e(TAG,String.format("%d번 단어:%s /IDX:%d", i+1, gamewordList.get(i).getWordKor(), gamewordList.get(i).getIdx()));
                // Stores each word's zero-based position in the list.
                gamewordList.get(i).setOrderWord(i);
            }
        }

        // A missing SCORE becomes "0", so the dialog reads "0개".
        if (getIntent().getStringExtra("SCORE") == null)
            strScore = "0";
        else
            strScore = getIntent().getStringExtra("SCORE");

        LogUtil.e(TAG, "스코어--->" + strScore);

        // The dialog is not shown for an activity that is already finishing, and any exception
        // from show() is printed instead of closing the screen.
        if (!isFinishing()) {
            try {
                dialog = new DialogBox(this, R.style.NoTitleTransDialog, strScore);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CorectNumArray = strIdxArray2.split(",");
        ///////////////////////////////////////////////////////////
        // 방금 푼 단어중 정답과 비교해서 보기	
        
        for (int k = 0; k < gamewordList.size(); k++) {
    		// Example: with correct_num "15,,37" and words whose idx values are 15, 22 and 37, the
    		// empty entry becomes "0" so parseInt does not throw. Words 0 and 2 get value 3, and
    		// word 1 is left unchanged.
    		for(int i =0;i< CorectNumArray.length;i++){
    			if(CorectNumArray[i].isEmpty())
    				CorectNumArray[i]="0";
                	if (Integer.parseInt(CorectNumArray[i]) == gamewordList.get(k).getIdx()  ) {
	        			LogUtil.e(TAG, String.format("맞은 단어의 idx는->%d 단어-->%s", gamewordList.get(k).getIdx(), gamewordList.get(k).getWordEng()));
	        			
	        			gamewordList.get(k).setCorrectWord(3);
                	}
    		}
        }
        
        nCnt = getIntent().getIntExtra("cnt", -1); // 필요없음
        
        homeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	    // Outside word-book mode it just finishes; in word-book mode it first opens
            	    // MyWordActivity.
            	    if(!wordBookMode){
	                    finish();
	                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }else{
	                    Intent i = new Intent(FinishStudyActivity.this, MyWordActivity.class);
	                    startActivity(i);
	                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	                    finish();
                    }
            }
        });
        

        // All rows are built up front with no recycled view and added to the plain LinearLayout.
        // minAddWord is then taken from the adapter after every getView call.
        TestConfirmListArrayAdapter adapter = new TestConfirmListArrayAdapter(this,
                R.layout.my_word_list, gamewordList, wordMode, interMode, strIdxArray2);
        
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, scrollView);
            listContent.addView(v);
        }

        minAddWord = adapter.getMinAddWord();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (wordBookMode && img_title != null) {
            img_title.setImageDrawable(null);
        }
        // Dismissing here keeps the score dialog from outliving its activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Maps the mode string to setNextMove's number: game4 to 4, game1 to 1, game5 to 5 and game2
     * to 2. Any other string does nothing, and the dialog has already closed.
     */
    private void RetryGame() {

        if (strGameMode.equals("game4")) {
            setNextMove(this, strStage, strChapter, 4);

        } else if (strGameMode.equals("game1")) {
            setNextMove(this, strStage, strChapter, 1);

        } else if (strGameMode.equals("game5")) {
            setNextMove(this, strStage, strChapter, 5);

        } else if (strGameMode.equals("game2")) {
            setNextMove(this, strStage, strChapter, 2);

        }
    }

    /**
     * The mode selects the quiz screen: 1 opens PairQuizActivity, 5 opens OXQuizActivity, 2 opens
     * WordQuizActivity and 4 opens BlankQuizActivity. The clear-top flags reuse an instance
     * already in the task, and finish() then removes this screen.
     */
    public void setNextMove(Context context, String stage, String chapter, int mode) {

        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        dbManager.getSelectStyleNo();
        dbManager.closeContentsDB();

        Intent intent = new Intent();
        if (mode == 1) {       //매칭
            intent = new Intent(context, PairQuizActivity.class);
        } else if (mode == 5) {   //OX
            intent = new Intent(context, OXQuizActivity.class);
        } else if(mode == 2){    //선다형
            intent = new Intent(context, WordQuizActivity.class);
        } else if (mode == 4){ //빈칸
            intent = new Intent(context, BlankQuizActivity.class);
        }

        intent.putExtra("studyNextSteps", 0); // 0 처음 부터
        intent.putExtra("NEXT", 0); // 0 처음 부터
        intent.putExtra("CHAPTER",  chapter);
        intent.putExtra("STAGE",  stage);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }   
    
    /**
     * Dialog 1 is built and shown directly by the builder here, and the method returns null for
     * every id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
        case 1:
            TextView  textview =(TextView)new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                    .setMessage(R.string.myword_save)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {                
                        @Override
                        public void onClick(DialogInterface dialog, int which) {    
                        
                        	finish();
        	                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        
                        }
                    })
                    .show().findViewById(android.R.id.message);
            // setTextSize with one float argument uses sp units.
            textview.setTextSize(15); //사이즈 변환
        }
        return null;
    }

    


    ////////////////////////////////////////////
    public class DialogBox  extends Dialog {

        /**
         * As an inner class it can call RetryGame and finish on the activity. Its buttons dismiss
         * through the activity's dialog field, which initUI sets to this instance.
         */
        public DialogBox(Context context, int theme, String strscore) {
            super(context, theme);

            setContentView(R.layout.finalpop);

            TextView btnGoDay = findViewById(R.id.btnGoDay);
            TextView btnRetry = findViewById(R.id.btnRetry);
            TextView imgReView = findViewById(R.id.imgReView);
            ImageView iv_popclose = findViewById(R.id.iv_popclose);


            TextView tv_score = findViewById(R.id.txtScore);
            tv_score.setText(strscore+"개");
            btnGoDay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Ends the result screen and returns to whatever launched it.
                    FinishStudyActivity.this.finish();

                }
            });
            btnRetry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The dialog is dismissed before RetryGame starts the quiz and finishes this
                    // activity.
                    RetryGame();
                }
            });
            imgReView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The review button and the close icon only dismiss the dialog, leaving the
                    // word list visible.
                    dialog.dismiss();
                }
            });
            iv_popclose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


        }

    }
    
    ////////////////////////////////////////////
    public class WebUnderBanner_ViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Returning true stops the banner from loading the address itself; an ACTION_VIEW intent
         * opens it in another app instead.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 클릭하여 이동할때 화면 클릭시 이동
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }

        @Override   
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A failed banner is hidden instead of showing an error page.
            mWeb.setVisibility(View.GONE);
        }
    }
    
    /**
     * Back only finishes, with no animation, and unlike home it does not open MyWordActivity in
     * word-book mode.
     */
    @Override
    public void onBackPressed() {
        
		finish();
    
    }
}
