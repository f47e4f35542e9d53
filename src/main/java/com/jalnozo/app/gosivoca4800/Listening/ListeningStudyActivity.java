/*
 * Runs a listening drill: it loads word sound entries from the database once in onCreate, expands
 * them into a flat list of audio paths, and plays that list clip by clip while showing the current
 * word's Korean and English text. Playback position lives in idx, and each jump or step hands it
 * to setListeningSeq. getSoundCall reads it back before starting, so every control that moves idx
 * writes it first. Left, right and reset move by blocks of listeningWord + listeningInter entries,
 * one block per word. A completion callback advances through paths after a 500 ms pause, and
 * nowPlay is the flag that lets the play button and phone call states stop that chain.
 */
package com.jalnozo.app.gosivoca4800.Listening;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.MyWord.MyWordActivity;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.StartFinish.Section_Part3Act;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.ListeningWord;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.jalnozo.app.gosivoca4800.ui.UIBaseActivity;
import com.jalnozo.app.gosivoca4800.util.AudioUtil;

import java.util.ArrayList;

public class ListeningStudyActivity extends UIBaseActivity {

    DatabaseManager dbManager;
    /**
     * Index into paths of the clip now playing; dividing by the block length gives the word's
     * position in wordSoundList.
     */
    int idx;
    TextView txtKor;
    TextView txtEng;
    LinearLayout reset;
    ImageView left;
    ImageView play;
    ImageView right;

    ImageView setting;

    /**
     * Word entries for the chosen chapters, filled once in onCreate; paths and the displayed text
     * are both derived from it.
     */
    private ArrayList<ListeningWord> wordSoundList = null;
    /**
     * Flattened play list: for each word, listeningWord copies of its English sound then
     * listeningInter copies of its Korean sound, over one or more passes.
     */
    private ArrayList<String> paths = null;

    int repeatIdx = 0;
    /**
     * Checked by the completion callback and its delayed runnable; setting it false makes the next
     * step stop audio instead of advancing.
     */
    boolean nowPlay = false;

    int listeningStudyMode;
    /**
     * One more than the stored setting, so it is the number of passes; the value 5 selects
     * single-pass looping instead.
     */
    int listeningRepeatMode;
    /**
     * Times each English sound is repeated per word; together with listeningInter it fixes the
     * block length used by every idx calculation.
     */
    int listeningWord;
    int listeningInter;

    /**
     * Study mode value used for the word-note source; onCreate forces it when word_study is set,
     * and the empty-list alert tests for it.
     */
    private int MODE_WORD = 2;
    /**
     * Intent extra first_idx; 1 makes the first getSoundCall start at 0 instead of the stored
     * position, and any other value keeps the stored position.
     */
    int nfirst_idx;
    /**
     * Chooses the word-note data source and the screen that finish returns to.
     */
    boolean b_check_wordStudy = false;

    /**
     * mHandler holds the delayed step created after each clip ends; it is reset to null whenever
     * playback restarts or the screen pauses.
     */
    Handler mHandler, mHandler_txt;
    ArrayList<ListeningWord> listeningWordList;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Main Thread부하를 준다면 Logcat에 Warning 발생
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listening_study);

        dbManager = (DatabaseManager) getApplication();

        wordSoundList = new ArrayList<ListeningWord>();
        paths = new ArrayList<String>();
        paths.clear();

        TextView title = (TextView) findViewById(R.id.study_chpater_title);
        reset = (LinearLayout) findViewById(R.id.reset);

        title.setText( getResources().getString(R.string.listening) );

        // Defaults to -1 when the extra is absent, which behaves like any non-1 value.
        nfirst_idx = getIntent().getIntExtra("first_idx", -1);

        ImageView home = (ImageView) findViewById(R.id.home);
        home.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ButtonSound();
                onBackPressed();
            }
        });

        txtKor = (TextView) findViewById(R.id.txtKor);
        txtEng = (TextView) findViewById(R.id.txtEng);

        // At creation the English view still holds its layout text, so a match with txt_temp
        // selects the larger initial size; getMakePaths later switches it to the normal size.
        if (txtEng.getText().toString().equals(getResources().getString(R.string.txt_temp))) {
            txtEng.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.listen_init_fontSize));
        }else{
            txtEng.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.listen_eng_fontSize));
        }

        left = (ImageView) findViewById(R.id.left);
        // Must follow the lookup of left, because playControl attaches its listener before it
        // looks up play and right itself.
        playControl();

        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        /* repeatMode, studyMode,listeningWordend, interval*/
        listeningStudyMode = dbManager.getListeningStudyMode();
        listeningWord = dbManager.getListeningWord();
        listeningInter = dbManager.getListeningInter();
        // Example: a stored value of 0 gives one pass, and a stored value of 4 gives 5, the
        // looping mode.
        listeningRepeatMode = dbManager.getListeningRepeatMode() + 1;

        b_check_wordStudy = getIntent().getBooleanExtra("word_study", false);

        if( b_check_wordStudy ){
            listeningStudyMode = MODE_WORD;
            int start = 0;
            int end = 0;

            ArrayList<int []> myWrodStageChapter = new ArrayList<>();
            myWrodStageChapter = dbManager.queryMyWordStageAndChapter();
            // Start and end are worked out only while the saved word setting is false;
            // pref_Save_WordSetting(true) below stops later launches from redoing it.
            if( !dbManager.pref_Load_WordSetting() ){
                int [] startStageChapter  = myWrodStageChapter.get(0);
                start = dbManager.queryStudyCount( startStageChapter[0], startStageChapter[1] );
                // The count is shifted by bracket: 50 becomes 47, 40 becomes 38, 30 becomes 29, 10
                // becomes 11, and counts from 13 to 24 are unchanged.
                if( start > 48 ){
                    start -= 3;
                }else if( start > 36 ){
                    start -= 2;
                }else if( start >24 ){
                    start -=1;
                }else if( start <= 12 ){
                    start +=1;
                }

                dbManager.setListeningStart(start, b_check_wordStudy);

                // End comes from the last stage and chapter pair, adjusted by the same brackets;
                // an empty list stores 1.
                if( myWrodStageChapter.size() > 0 ){
                    int [] endStageChapter = myWrodStageChapter.get( myWrodStageChapter.size() - 1 );
                    end = dbManager.queryStudyCount( endStageChapter[0], endStageChapter[1] );
                    if( end > 48 ){
                        end -= 3;
                    }else if( end > 36 ){
                        end -= 2;
                    }else if( end >24 ){
                        end -=1;
                    }else if( end <= 12 ){
                        end +=1;
                    }

                    dbManager.setListeningEnd(end, b_check_wordStudy);
                }else{
                    dbManager.setListeningEnd(1, b_check_wordStudy);
                }
                dbManager.pref_Save_WordSetting(true);
            }

            ArrayList<int []> stageChapterList = new ArrayList<>();
            stageChapterList = dbManager.queryListeningStageAndChapter();

            // The loop body runs once, with index 0, so only the first stage and chapter pair
            // supplies words here.
            for(int i=0; i<1; i++) {
                int[] stageChapter = stageChapterList.get(i);

                listeningWordList = new ArrayList<>();
                listeningWordList = dbManager.queryWordSoundList(stageChapter[0], stageChapter[1], b_check_wordStudy, dbManager.pref_Load_Play());

                wordSoundList.addAll(listeningWordList);
            }

            LogUtil.e(TAG, "리슨워드 리스트 --2>"+listeningWordList.size());

            LogUtil.e(TAG, "사운드 리스트--- 2 >"+wordSoundList.size());
        }else {
            ArrayList<int []> stageChapterList = new ArrayList<>();
            stageChapterList = dbManager.queryListeningStageAndChapter();

            int start = 0;
            int end = 0;

            /* 0 전체, 1 부분 */
            if (dbManager.getListeningModeSetting() == 0) {
                // Whole mode covers list positions 0 to 59; the loop below includes end, so that
                // is 60 chapters.
                start = 0;
                end = 59;
            } else {
                start = dbManager.getListeningStart(b_check_wordStudy);
                end = dbManager.getListeningEnd(b_check_wordStudy);
            }


            // End is inclusive; with a start of 3 and an end of 5, chapters 3, 4 and 5 are
            // appended in order.
            for (int i = start; i < end + 1; i++) {
                int[] stageChapter = stageChapterList.get(i);
                ArrayList<ListeningWord> listeningWordList = new ArrayList<>();
                listeningWordList = dbManager.queryWordSoundList(stageChapter[0], stageChapter[1], b_check_wordStudy, dbManager.pref_Load_Play());

                wordSoundList.addAll(listeningWordList);
            }
        }


        // Each later database access opens and closes the content database around its own calls,
        // as this block does.
        dbManager.closeContentsDB();

        // Registers for call state changes; the listener is removed again in onDestroy.
        phoneState();

    }

    private void initFont(){

    }

    /**
     * Wires the four controls. Every control that moves idx passes it to setListeningSeq before
     * calling getSoundCall, because getSoundCall takes idx from getListeningSeq rather than
     * keeping the value set here.
     */
    private void playControl() {
        left.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ButtonSound();

                // Rebuilding first makes paths.size() match the current settings before the wrap
                // below uses it.
                paths.clear();
                getMakePaths();

                // Steps back to the start of the current block, or of the previous one when already
                // at a start. With listeningWord 2 and listeningInter 1 the length is 3: idx 7 goes
                // to 6, while idx 6 goes to 3.
                int temp = listeningWord + listeningInter;
                int cnt = idx % temp;
                idx -= cnt > 0 ? cnt : temp;

                // Stepping back past the start wraps to the start of the last block.
                if (idx < 0) {
                    // With 18 paths and a block length of 3 this lands on 15, the first clip of
                    // the last block.
                    idx = paths.size() - temp;
                }

                dbManager.openContentDB();
                dbManager.setListeningSeq(idx, b_check_wordStudy);
                dbManager.closeContentsDB();
                play.setBackgroundResource(R.drawable.study_listen_pause);
                getSoundCall();
            }
        });

        play = (ImageView) findViewById(R.id.play);
        play.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ButtonSound();

                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);

                left.setEnabled(true);
                right.setEnabled(true);

                // A non-empty list means playback was prepared before, so the button only toggles
                // between stopping and restarting.
                if (paths.size() > 0) {
                    if (nowPlay) {
                        play.setBackgroundResource(R.drawable.study_listen_play);
                        AudioUtil.stopMediaSources();
                        nowPlay = false;
                    } else {
                        play.setBackgroundResource(R.drawable.study_listen_pause);

                        getSoundCall();
                        nowPlay = true;
                    }
                } else {
                    // On the first press the list is built here; if it stays empty, only study
                    // modes 1 and MODE_WORD show an alert, and other modes do nothing.
                    paths.clear();
                    getMakePaths();

                    if (paths.size() > 0){
                        play.setBackgroundResource(R.drawable.study_listen_pause);
                        getSoundCall();

                        nowPlay = true;
                    }else{
                        if( listeningStudyMode == 1 ){
                            AlertDialog alert = new AlertDialog.Builder(ListeningStudyActivity.this).setTitle("알림").setMessage("학습이 끝난 단어가 없습니다.").setPositiveButton("확인",null).show();
                        }else if( listeningStudyMode == MODE_WORD ){
                            AlertDialog alert = new AlertDialog.Builder(ListeningStudyActivity.this).setTitle("알림").setMessage("암기장에 저장된 단어가 없습니다.").setPositiveButton("확인",null).show();
                        }
                    }
                }
            }
        });

        right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ButtonSound();

                paths.clear();
                getMakePaths();

                if (paths.size() > 0) {

                    if (idx < paths.size()) {
                        int temp = listeningWord + listeningInter;
                        // Advances to the start of the next block: with a block length of 3, idx 4
                        // becomes 6 and idx 6 becomes 9.
                        int cnt = idx % temp;
                        idx += temp - cnt;

                        // Moving past the last block wraps to 0 and restarts in both repeat modes.
                        if (idx >= paths.size()) {
                            if (listeningRepeatMode == 5){
                                idx = 0;
                                dbManager.openContentDB();
                                dbManager.setListeningSeq(idx, b_check_wordStudy);
                                dbManager.closeContentsDB();

                                getSoundCall();
                            }else {
                                idx = 0;
                                dbManager.openContentDB();
                                dbManager.setListeningSeq(idx, b_check_wordStudy);
                                dbManager.closeContentsDB();
                                getSoundCall();
                            }
                        } else {
                            dbManager.openContentDB();
                            dbManager.setListeningSeq(idx, b_check_wordStudy);
                            dbManager.closeContentsDB();
                            play.setBackgroundResource(R.drawable.study_listen_pause);
                            getSoundCall();
                        }
                    } else {
                        // If idx was already at or past the end, only non-looping modes show the
                        // play icon again; nothing restarts.
                        if (listeningRepeatMode != 5){
                            nowPlay = false;
                            play.setBackgroundResource(R.drawable.study_listen_play);
                        }
                    }
                }
            }
        });

        // Raises the reset view above its sibling views so it draws on top.
        reset.bringToFront();
        reset.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ButtonSound();

                left.setEnabled(true);
                right.setEnabled(true);

                paths.clear();
                // Reset rewinds to the first clip and stores 0 before restarting, so getSoundCall
                // reads back 0.
                idx = 0;

                dbManager.openContentDB();
                dbManager.setListeningSeq(idx, b_check_wordStudy);
                dbManager.closeContentsDB();

                repeatIdx = 0;
                play.setBackgroundResource(R.drawable.study_listen_pause);
                getSoundCall();
            }
        });

    }

    /**
     * Builds paths from wordSoundList. With listeningWord 2, listeningInter 1, three words and
     * listeningRepeatMode 2, each word adds [eng, eng, kor], which gives 9 entries per pass and 18
     * in all. A zero count leaves that sound out of each block.
     */
    private void getMakePaths() {

        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }

        // Non-looping modes lay down one copy of the whole list per pass; mode 5 builds a single
        // pass and the completion callback loops it.
        if (listeningRepeatMode != 5) {

            txtEng.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.listen_eng_fontSize));
            paths.clear();

            LogUtil.e(TAG, "wordSoundList.size()사이즈는--->"+wordSoundList.size());

            for (int r = 0; r < listeningRepeatMode; r++) {

                for (int i = 0; i < wordSoundList.size(); i++) {

                    if (listeningWord > 0) {
                        String eng = wordSoundList.get(i).getSoundEng();
                        String kor = wordSoundList.get(i).getSoundKor();

                        for (int j = 0; j < listeningWord; j++) {
                            paths.add(eng);
                        }
                    }

                    if (listeningInter > 0) {
                        String kor = wordSoundList.get(i).getSoundKor();

                        for (int j = 0; j < listeningInter; j++) {
                            paths.add(kor);
                        }
                    }
                }
            }

            LogUtil.e(TAG, "Mp3갯수 -6-->"+paths.size());

        } else {

            paths.clear();

            for (int i = 0; i < wordSoundList.size(); i++) {

                if (listeningWord > 0) {
                    String eng = wordSoundList.get(i).getSoundEng();

                    for (int j = 0; j < listeningWord; j++) {
                        paths.add(eng);
                    }
                }

                if (listeningInter > 0) {
                    String kor = wordSoundList.get(i).getSoundKor();

                    for (int j = 0; j < listeningInter; j++) {
                        paths.add(kor);
                    }
                }
            }
        }
    }

    /**
     * Outside the last block both arrows are enabled; inside the last block, where idx is at least
     * paths.size() minus the block length, the switch changes nothing and the arrows keep their
     * state.
     */
    public void setButtonEnabled() {
        int temp = listeningWord + listeningInter;
        if (idx >= paths.size() - temp) {
            switch (listeningRepeatMode) {
            }
        } else {
            left.setEnabled(true);
            right.setEnabled(true);
        }
    }

    /**
     * Restarts playback from the stored position: it clears the step handlers, shows the text for
     * idx, stops audio, rebuilds paths, takes idx from the database, then hands paths and idx to
     * playMediaSources with a completion listener that chains the next clips.
     */
    private void getSoundCall() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
            mHandler.removeMessages(0);
            mHandler = null;
        }

        if (mHandler_txt != null) {
            mHandler_txt.sendEmptyMessage(0);
            mHandler_txt.removeMessages(0);
            mHandler_txt = null;
        }


        // The word text is looked up by block in wordSoundList, which paths repeats once per pass.
        txtKor.setText(wordSoundList.get(idx / (listeningWord + listeningInter) % wordSoundList.size()).getWordKor());
        txtEng.setText(wordSoundList.get(idx / (listeningWord + listeningInter) % wordSoundList.size()).getWordEng());

        // Stops any current audio before the list is rebuilt and the new position is read, so two
        // players do not overlap.
        AudioUtil.stopMediaSources();
        paths.clear();
        getMakePaths();

        nowPlay = true;

        dbManager.openContentDB();

        // Only the first call after launch with first_idx 1 ignores the stored position; the reset
        // at the end of this method turns that off.
        if (nfirst_idx == 1) {
            idx = 0;
        } else {
            idx = dbManager.getListeningSeq(b_check_wordStudy);
        }

        dbManager.closeContentsDB();

        setButtonEnabled();

        AudioUtil.playMediaSources(this, paths, idx, new OnCompletionListener() {
            public void onCompletion(final MediaPlayer mp) {


                if (! nowPlay) {
                    AudioUtil.stopMediaSources();
                } else {
                    mHandler = new Handler();
                    // Each clip is followed by a 500 ms pause, and the runnable checks nowPlay
                    // again because a stop may arrive during that pause.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (! nowPlay) {
                                AudioUtil.stopMediaSources();
                            } else {
                                // The new position is stored at every step, so leaving and
                                // returning resumes at this clip.
                                idx = idx + 1;

                                dbManager.openContentDB();
                                dbManager.setListeningSeq(idx, b_check_wordStudy);
                                dbManager.closeContentsDB();

                                setButtonEnabled();

                                if (idx < paths.size()) {

                                    // The finished player is reset and reused for the next path
                                    // rather than creating a new one.
                                    mp.reset();
                                    // Example: with a block length of 3 and three words, idx 10
                                    // gives 10 / 3 = 3, and 3 % 3 = 0, the first word again on the
                                    // second pass.
                                    txtKor.setText(wordSoundList.get(idx / (listeningWord + listeningInter) % wordSoundList.size()).getWordKor());
                                    txtEng.setText(wordSoundList.get(idx / (listeningWord + listeningInter) % wordSoundList.size()).getWordEng());

                                    AudioUtil.loadMediaSource(ListeningStudyActivity.this, paths.get(idx));
                                    try {
                                        mp.start();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                } else {
                                    // At the end of a non-looping list everything rewinds to 0 and
                                    // getSoundCall rebuilds and replays from the start.
                                    if (listeningRepeatMode != 5){

                                        left.setEnabled(true);
                                        right.setEnabled(true);
                                        paths.clear();

                                        idx = 0;

                                        dbManager.openContentDB();
                                        dbManager.setListeningSeq(idx, b_check_wordStudy);
                                        dbManager.closeContentsDB();

                                        repeatIdx = 0;

                                        play.setBackgroundResource(R.drawable.study_listen_pause);
                                        getSoundCall();
                                    }else{
                                        // Looping mode reloads the first path into the same player
                                        // without rebuilding paths or updating the text.
                                        idx = 0;

                                        dbManager.openContentDB();
                                        dbManager.setListeningSeq(idx, b_check_wordStudy);
                                        dbManager.closeContentsDB();

                                        mp.reset();
                                        AudioUtil.loadMediaSource(ListeningStudyActivity.this, paths.get(idx));
                                        try {
                                            mp.start();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                        }
                    }, 500);
                }
            }
        });

        // Cleared after the first start so later calls resume from the stored sequence.
        nfirst_idx = 0;
    }

    @Override
    public void onPause() {
        super.onPause();

        onNotClearPause();

        // Drops the pending step handler so a restart creates a fresh one after the next clip.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
            mHandler.removeMessages(0);
            mHandler = null;
        }

    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling and goes straight to the finish override, which opens
        // the return screen.
        finish();
    }

    /**
     * Stops audio and returns to the word-note screen or the section screen, with CLEAR_TOP and
     * SINGLE_TOP so an existing instance of that screen is brought forward rather than another one
     * stacked on top.
     */
    @Override
    public void finish() {
        super.finish();
        AudioUtil.stopMediaSources();
        Intent intent;

        if (b_check_wordStudy) {
            intent = new Intent(this, MyWordActivity.class);
        } else {
            intent = new Intent(this, Section_Part3Act.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    public void phoneState(){
        TelephonyManager mTelephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Idle acts as a play or pause toggle, and ringing always stops playback.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener(){
        public void onCallStateChanged(int state, String incomingNumber) {

            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // 대기상태 일때
                case TelephonyManager.CALL_STATE_IDLE:
                    LogUtil.e(TAG, "Mp3갯수 -1-->" + paths.size());
                    // With a built list, idle toggles playback: it stops when playing and calls
                    // getSoundCall when stopped.
                    if (paths.size() > 0 ) {
                        if (nowPlay) {
                            play.setBackgroundResource(R.drawable.study_listen_play);
                            AudioUtil.stopMediaSources();
                            nowPlay = false;
                        } else {
                            play.setBackgroundResource(R.drawable.study_listen_pause);
                            getSoundCall();
                            nowPlay = true;
                        }

                    }else{
                        LogUtil.e(TAG, "듣기 자동재생 설정상태--->"+dbManager.pref_Load_Repeat());

                        LogUtil.d( "devuser",  "듣기 자동재생 설정상태 : "+dbManager.pref_Load_Repeat() );

                        // When the auto-play preference is off, the arrows are hidden and nothing
                        // starts; the play button makes them visible again later.
                        if( ! dbManager.pref_Load_Repeat() ){
                            left.setVisibility(View.INVISIBLE);
                            right.setVisibility(View.INVISIBLE);
                            return;
                        }else{
                            left.setVisibility(View.VISIBLE);
                            right.setVisibility(View.VISIBLE);
                        }

                        paths.clear();
                        getMakePaths();

                        if (paths.size() > 0){
                            play.setBackgroundResource(R.drawable.study_listen_pause);
                            getSoundCall();
                            nowPlay = true;
                        }else{
                            if( listeningStudyMode == 1 ){
                                AlertDialog alert = new AlertDialog.Builder(ListeningStudyActivity.this).setTitle("알림").setMessage("학습이 끝난 단어가 없습니다.").setPositiveButton("확인",null).show();
                            }else if( listeningStudyMode == MODE_WORD ){
                                AlertDialog alert = new AlertDialog.Builder(ListeningStudyActivity.this).setTitle("알림").setMessage("암기장에 저장된 단어가 없습니다.").setPositiveButton("확인",null).show();
                            }
                        }
                    }

                    break;
                // 전화가 올 때
                case TelephonyManager.CALL_STATE_RINGING:
                    // Ringing stops audio and sets nowPlay false, so a pending step does not
                    // advance.
                    play.setBackgroundResource(R.drawable.study_listen_play);
                    AudioUtil.stopMediaSources();
                    nowPlay = false;
                    break;
            }
        }
    };

}
