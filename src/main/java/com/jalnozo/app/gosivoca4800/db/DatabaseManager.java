/*
 * Serves as the app's Application object and as its data layer over the SQLite file gosi3.db3 and
 * two SharedPreferences stores. onCreate stores the singleton, opens the "Pref" store and reads
 * package details, while the remaining methods query or update word, stage, exam, setting, style
 * and media tables through the shared contentsDB handle. Most query methods use that handle
 * without opening it, so openContentDB or initDatabase must run first; the media lookups open and
 * close it themselves, leaving it null afterwards. Word-book membership lives in
 * tbl_word.wordbook, with save_date ordering entries for the 150-row windows, and many preference
 * setters also copy the value into a field that then serves as the load default.
 */
package com.jalnozo.app.gosivoca4800.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.jalnozo.app.gosivoca4800.ConvertErrorTextKt;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.db.dataset.CrtNumber;
import com.jalnozo.app.gosivoca4800.db.dataset.ListeningWord;
import com.jalnozo.app.gosivoca4800.db.dataset.MyWord;
import com.jalnozo.app.gosivoca4800.db.dataset.StudyStage;
import com.jalnozo.app.gosivoca4800.db.dataset.StyleIndex;
import com.jalnozo.app.gosivoca4800.db.dataset.TestSet;
import com.jalnozo.app.gosivoca4800.db.dataset.Word;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.jalnozo.app.gosivoca4800.util.AudioUtil;
import com.jalnozo.app.gosivoca4800.util.MarketUtil;
import com.igaworks.IgawCommon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * This silences deprecation warnings across the class, which include the
 * android.preference.PreferenceManager call in setMyWordStringArrayPref.
 */
@SuppressWarnings("deprecation")
public class DatabaseManager extends MultiDexApplication {

    /**
     * Parallel arrays filled by setMediaFileGroup in zmediafilegroup cursor order, so index i in
     * all three refers to the same row; they stay null until that method runs.
     */
    String[] str_MediaGroup_File;
    int[] i_MediaGroup_Length;
    int[] i_MediaGroup_Rebuild;
    /**
     * Row count from the last setMediaFileGroup call; it sizes the three arrays and is 0 before
     * that call.
     */
    int i_MediaFile_Length;
    /**
     * Starts at 2 and serves as the default for pref_Load_OrientScreen when no value is stored;
     * pref_Save_OrientScreen overwrites it.
     */
    int ORIENT_SCREEN = 2;
    public String mAPP_CODE;
    private String mAPP_NAME;
    public String mAPP_MARKET;
    private String mAPP_VER;
    private PackageInfo info = null;
    /**
     * Set in onCreate and returned by getGlobalApplicationContext, which throws while it is still
     * null.
     */
    private static DatabaseManager instance;
    public static String ANDROID_ID = "";
    /**
     * Assigned the application context in onCreate; execSQL uses it to find the database path, so
     * execSQL works only after onCreate has run.
     */
    DatabaseManager myApp;
    /**
     * The one file name passed both to the SQLiteOpenHelper in openContentDB and to the direct
     * open in execSQL, so both paths reach the same database file.
     */
    public final static String DATABASE = "gosi3.db3";
    /**
     * Key under which saveMyWord writes the word-book list as a JSON array, in the default
     * SharedPreferences rather than in the "Pref" store.
     */
    public static final String SETTINGS_PLAYER_JSON = "settings_item_json";
    /**
     * Selector values for the iflg argument of queryChoice and queryChoiceWord: 0 excludes the
     * given word by word_eng, 1 by word_exam_eng.
     */
    private static final int WORD_ENG = 0;
    private static final int WORD_EXAM_ENG = 1;
    /**
     * Both are set by init_Preference in onCreate; every pref_ method and the notice-time and
     * font-size accessors dereference them, so calling any of those earlier throws.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    /**
     * Shared cursor fields used only by queryChoice and queryChoiceWord, which close them and set
     * them back to null before returning.
     */
    Cursor cursor1st, cursorWb1st;
    private boolean firstMemory = false;
    private Date studyStartTime;
    /**
     * Schema version passed to the helper; a stored version below this triggers onUpgrade when
     * openContentDB runs.
     */
    final int curVersion = 7;
    /**
     * Value that updateDownload writes into zmediafilegroup.zdownload.
     */
    public static int ISDOWNLOAD = 2;
    public static int ISUPDATE = 1;
    public String strcrt = "";
    /**
     * Chapter number left out of the cleared-chapter count in queryStudyClearStats.
     */
    static int TOTAL_STUDY_PAGE_MAX = 13;
    private static String PREF_ORIENT_SCREEN = "PREF_ORIENT_SCREEN"; //세로고정,가로고정
    private static String PREF_REPEAT = "PREF_REPEAT"; //반복학습
    private static String PREF_PLAY = "PREF_PLAY";  //자동재생
    private static String PREF_PUSH_AGREE = "PREF_PUSH_AGREE"; //푸시알림
    private static String PREF_FONT_SIZE = "pref_font_size";
    private static String PREF_CRT_NUM = "PREF_CRT_NUM";
    /**
     * In-memory copies of the repeat, auto-play and push-agree preferences, updated by their save
     * methods and used as defaults by their load methods; they start true.
     */
    public boolean bRepeat = true;
    public boolean bdirect = true;
    public boolean bagree = true;
    private static String PREF_PAIR_GAME = "PREF_PAIR_GAME";
    private static String PREF_GAME2 = "PREF_GAME2";
    private static String PREF_GAME4 = "PREF_GAME4";
    private static String PREF_GAME3 = "PREF_GAME3";
    /**
     * Counters mirrored to PREF_GAME2, PREF_GAME4, PREF_PAIR_GAME and PREF_GAME3; PairGame_cnt
     * starts at 10 and the others at 0, and these are the load defaults until a save runs.
     */
    public int nGame2_cnt = 0;
    public int nGame4_cnt = 0;
    public int PairGame_cnt = 10;
    public int nGame3_cnt = 0;
    /**
     * Tag passed to LogUtil.e for every log line this class writes.
     */
    private String TAG = "DatabaseManager";


    private static String PREF_WORDSETTING = "PREF_WORDSETTING";
    private static String PREF_CHECK = "PREF_CHECK";
    private static String PREF_TERM = "PREF_TERM";
    private static String PREF_DAY = "PREF_DAY";
    private static String PREF_HOUR = "PREF_HOUR";
    private static String PREF_MINUTE = "PREF_MINUTE";

    private static String PREF_MY_WORDBOOK = "PREF_MY_WORDBOOK";

    //광고
    private static String PREF_ADV = "PREF_ADV";
    /**
     * Mirrors of PREF_MY_WORDBOOK, PREF_PUSH and PREF_ADV, kept in step by their save methods and
     * used as load defaults; ismybook starts false and the other two true.
     */
    public boolean ismybook = false;
    public boolean bpush = true;
    public boolean badv = true;
    private static String PREF_PUSH = "PREF_PUSH";
    private static String PREF_NIGHT_PUSH_AD = "PREF_NIGHT_PUSH_AD";
    private static String PREF_ACCESS = "PREF_ACCESS";

    private static String PREF_NOTICE_TIME = "PREF_NOTICE_TIME";

    private static String PREF_ENDING = "PREF_ENDING";

    /**
     * Held at 9 here; get_lastday returns it and no method in this class changes it.
     */
    private int i_lastday = 9;
    /**
     * Android creates the Application through this no-argument constructor; all setup waits for
     * onCreate, where the context is ready.
     */
    public DatabaseManager() {
    }

    /**
     * Returns every tbl_stage row with only stage and chapter set, in the table's scan order. It
     * needs an open contentsDB; an empty table gives an empty list.
     */
    public ArrayList<StudyStage> queryGetDays() {
        String strSql = "SELECT * FROM tbl_stage";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        ArrayList<StudyStage> list = new ArrayList<StudyStage>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StudyStage item = new StudyStage();
                item.setStage(cursor.getInt(cursor.getColumnIndex("stage")));
                item.setChapter(cursor.getInt(cursor.getColumnIndex("chapter")));
                list.add(item);
            }
            cursor.close();
        }
        return list;
    }
    /**
     * Both the field and the stored value change; commit writes synchronously on the calling
     * thread, so a load right after returns orien.
     */
    public void pref_Save_OrientScreen(int orien) {
        ORIENT_SCREEN = orien;
        editor.putInt(PREF_ORIENT_SCREEN, orien);
        editor.commit();
    }
    /**
     * With no stored value this returns the current ORIENT_SCREEN, which is 2 until a save changes
     * it.
     */
    public int pref_Load_OrientScreen() {
        return pref.getInt(PREF_ORIENT_SCREEN, ORIENT_SCREEN);
    }
    public void pref_Save_Repeat(boolean value) {
        bRepeat = value;
        editor.putBoolean(PREF_REPEAT, value);
        editor.commit();
    }
    /**
     * MultiDex.install loads the secondary dex files here, before onCreate and before any class
     * from them is touched.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    public boolean pref_Load_Repeat() {
        return pref.getBoolean(PREF_REPEAT, bRepeat);
    }

    /**
     * Order matters: instance and the preference store are ready before AudioUtil.setApplications
     * and the session-tracking call run.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init_Preference();
        AudioUtil.setApplications(this);
        // getApplicationContext returns this Application object, so the cast holds.
        myApp = (DatabaseManager) getApplicationContext();

        IgawCommon.autoSessionTracking(this);

        // mAPP_CODE is set inside the try after getPackageInfo, so if the package lookup throws,
        // the code, version, name and market all stay null.
        try {
            info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            mAPP_CODE = "gosivoca4800";
            mAPP_VER = info.versionName;
            mAPP_NAME = getString(R.string.app_name);
            mAPP_MARKET = MarketUtil.INSTANCE.getMarket();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    public void pref_save_Play(boolean value) {
        bdirect = value;
        editor.putBoolean(PREF_PLAY, value);
        editor.commit();
    }
    public boolean pref_Load_Play() {
        return pref.getBoolean(PREF_PLAY, bdirect);
    }
    /**
     * Builds a toast from today's date, formatted as year, month and day with Korean unit markers,
     * followed by the agreement string resource. Toast needs a thread with a Looper, so call it
     * from the main thread.
     */
    public void ToastPushAgree() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy년 MM월 dd일 ");
        String strDate = formatter.format(date);
        String strPush = getResources().getString(R.string.str_adver_agree);
        Toast.makeText(this, strDate + strPush, Toast.LENGTH_LONG).show();
    }
    /**
     * Same layout as ToastPushAgree, using the disagreement string resource.
     */
    public void ToastPushDisAgree() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy년 MM월 dd일 ");
        String strDate = formatter.format(date);
        String strPush = getResources().getString(R.string.str_adver_disagree);
        Toast.makeText(this, strDate + strPush, Toast.LENGTH_LONG).show();
    }
    public void pref_Save_PushAgree(boolean value) {
        bagree = value;
        editor.putBoolean(PREF_PUSH_AGREE, value);
        editor.commit();
    }
    public boolean pref_Load_PushAgree() {
        return pref.getBoolean(PREF_PUSH_AGREE, bagree);
    }
    public void pref_Save_WORDBOOK(boolean value) {
        ismybook = value;
        editor.putBoolean(PREF_MY_WORDBOOK, value);
        editor.commit();
    }
    public boolean pref_Load_WORDBOOK() {
        return pref.getBoolean(PREF_MY_WORDBOOK, ismybook);
    }
    /**
     * No field mirrors this setting; with no stored value this returns true.
     */
    public boolean getPrefFontSize() {
        return pref.getBoolean(PREF_FONT_SIZE, true);
    }
    public void setPrefFontSize(boolean value) {
        editor.putBoolean(PREF_FONT_SIZE, value);
        editor.commit();
    }
    /**
     * The parameter hides the field of the same name, so this.strcrt is what updates the field.
     */
    public void pref_Save_CrtNum(String strcrt) {
        this.strcrt = strcrt;
        editor.putString(PREF_CRT_NUM, strcrt);
        editor.commit();
    }
    /**
     * Stored under PREF_PAIR_GAME; the load default starts at 10 until a save replaces it.
     */
    public void pref_Save_game1Cnt(int value) {
        PairGame_cnt = value;
        editor.putInt(PREF_PAIR_GAME, value);
        editor.commit();
    }
    public int pref_Load_game1Cnt() {
        return pref.getInt(PREF_PAIR_GAME, PairGame_cnt);
    }
    public void pref_Save_game2Cnt(int cnt) {
        nGame2_cnt = cnt;
        editor.putInt(PREF_GAME2, cnt);
        editor.commit();
    }
    public int pref_Load_game2Cnt() {
        return pref.getInt(PREF_GAME2, nGame2_cnt);
    }
    public void pref_Save_game3Cnt(int cnt) {
        nGame3_cnt = cnt;
        editor.putInt(PREF_GAME3, cnt);
        editor.commit();
    }
    public int pref_Load_game3Cnt() {
        return pref.getInt(PREF_GAME3, nGame3_cnt);
    }
    public void pref_Save_game4Cnt(int cnt) {
        nGame4_cnt = cnt;
        editor.putInt(PREF_GAME4, cnt);
        editor.commit();
    }
    public int pref_Load_game4Cnt() {
        return pref.getInt(PREF_GAME4, nGame4_cnt);
    }
    public void pref_Save_Push(boolean value) {
        bpush = value;
        editor.putBoolean(PREF_PUSH, value);
        editor.commit();
    }
    public boolean pref_Load_Push() {
        return pref.getBoolean(PREF_PUSH, bpush);
    }
    public void pref_Save_Adv(boolean value) {
        badv = value;
        editor.putBoolean(PREF_ADV, value);
        editor.commit();
    }
    public boolean pref_Load_Adv() {
        return pref.getBoolean(PREF_ADV, badv);
    }
    /**
     * No field mirrors this setting, and the load default is false.
     */
    public void pref_Save_Night_Push_AD(boolean value) {
        editor.putBoolean(PREF_NIGHT_PUSH_AD, value);
        editor.commit();
    }
    public boolean pref_Load_Night_Push_AD() {
        return pref.getBoolean(PREF_NIGHT_PUSH_AD, false);
    }
    //사용자가 한번이라도 이 앱에 접속하면 noti발송대상자에서 제외되도록 설정
    public void pref_Save_Access(boolean value) {
        editor.putBoolean(PREF_ACCESS, value);
        editor.commit();
    }
    public boolean pref_Load_Access() {
        return pref.getBoolean(PREF_ACCESS, false);
    }
    /**
     * Opens the private "Pref" store and creates the one editor that every setter shares; each
     * setter puts a single value and commits at once.
     */
    public void init_Preference() {
        pref = getSharedPreferences("Pref", MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Looks up the first zmediafileinfo row whose zplayfile equals filename and returns {zfile,
     * zstart, zlength} as strings. With no match, moveToFirst fails, the next read throws, and the
     * catch leaves all three entries null. openContentDB first closes any open handle and the
     * finally closes the database, so contentsDB is null after this returns.
     */
    public String[] getZfileInfo(String filename) {
        openContentDB(); //DB를 연다
        String query = "select zfile,zstart,zlength from zmediafileinfo where zplayfile = ?";
        Cursor cursor = null;
        String[] arInfo = new String[3];
        try {
            cursor = contentsDB.rawQuery(query, new String[]{String.valueOf(filename)});
            // The result of moveToFirst is not checked here; the empty case ends in the catch with
            // null entries.
            cursor.moveToFirst();

            arInfo[0] = cursor.getString(cursor.getColumnIndex("zfile"));
            arInfo[1] = cursor.getString(cursor.getColumnIndex("zstart"));
            arInfo[2] = cursor.getString(cursor.getColumnIndex("zlength"));
        } catch (Exception e) {
        } finally {
            cursor.close(); // 작업 종료시 cursor 를 닫아준다.
            closeContentsDB(); //DB를 닫는다.
        }
        return arInfo;
    }

    /**
     * Reloads all zmediafilegroup rows into the three arrays, replacing earlier contents. If a
     * read fails after the arrays are sized, later slots stay null or 0 and the catch hides the
     * error. Like getZfileInfo it ends with contentsDB closed and null.
     */
    public void setMediaFileGroup() {
        openContentDB(); //DB를 연다
        String selectQuery = "select * from zmediafilegroup";
        String query = String.format(selectQuery);
        Cursor cursor = null;
        int i = 0;

        try {
            cursor = contentsDB.rawQuery(query, null);
            // Example: 4 rows give length 4, and the loop fills indexes 0 to 3 in cursor order.
            i_MediaFile_Length = cursor.getCount();
            str_MediaGroup_File = new String[i_MediaFile_Length];
            i_MediaGroup_Length = new int[i_MediaFile_Length];
            i_MediaGroup_Rebuild = new int[i_MediaFile_Length];

            if (cursor.moveToFirst()) {
                do {
                    str_MediaGroup_File[i] = cursor.getString(cursor.getColumnIndex("zfile"));
                    i_MediaGroup_Length[i] = cursor.getInt(cursor.getColumnIndex("zlength"));
                    i_MediaGroup_Rebuild[i] = cursor.getInt(cursor.getColumnIndex("zrebuild"));
                    i++;
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close(); // 작업 종료시 cursor 를 닫아준다.
            }
            closeContentsDB(); //DB를 닫는다.
        }
    }

    /**
     * Runs one statement on the shared handle and reports success as a boolean, swallowing any
     * exception. When the handle is null it opens the file directly with openOrCreateDatabase,
     * which skips the helper's version check and onUpgrade; that handle then stays open for later
     * calls.
     */
    public boolean execSQL(String query) {
        if (contentsDB == null) {
            contentsDB = SQLiteDatabase.openOrCreateDatabase(myApp.getDatabasePath(DATABASE), null);
        }
        try {
            contentsDB.execSQL(query);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reflects the last setMediaFileGroup call; 0 before any call.
     */
    public int get_MediaGroup_length() {
        return i_MediaFile_Length;
    }

    /**
     * nPos must lie from 0 to get_MediaGroup_length() - 1, and setMediaFileGroup must have run; a
     * null slot reads as an empty string.
     */
    public String get_MediaGroup_File(int nPos) {
        if (str_MediaGroup_File[nPos] != null) {
            return str_MediaGroup_File[nPos];
        } else {
            return "";
        }
    }

    /**
     * Same index range as get_MediaGroup_File; slots the loop did not fill read 0.
     */
    public int get_MediaGroup_Length(int nPos) {
        return i_MediaGroup_Length[nPos];
    }

    /**
     * Reads zrebuild straight from the table by primary key rather than from i_MediaGroup_Rebuild.
     * With no matching row the read throws, the catch keeps the 0 default, and the finally closes
     * the database.
     */
    public int get_MediaGroup_Rebuild(int z_pk) {
        //암구문 파일 리빌드여부체크
        openContentDB(); //DB를 연다
        String selectQuery = "select zrebuild from zmediafilegroup where z_pk = %d";
        String query = String.format(selectQuery, z_pk);
        Cursor cursor = null;
        int iRebuild = 0;
        try {
            cursor = contentsDB.rawQuery(query, null);
            cursor.moveToFirst();
            iRebuild = cursor.getInt(0);
        } catch (Exception e) {
        } finally {
            cursor.close(); // 작업 종료시 cursor 를 닫아준다.
            closeContentsDB(); //DB를 닫는다.
        }
        return iRebuild;
    }

    /**
     * Sets zdownload to ISDOWNLOAD on every row whose zfile equals filename; the number is
     * formatted into the SQL while the file name is bound. An SQL error propagates before
     * closeContentsDB runs, leaving the handle open.
     */
    public void updateDownload(String filename) {
        openContentDB(); //DB를 연다
        String selectQuery = "Update zmediafilegroup set zdownload = %d where zfile = ?";
        String query = String.format(selectQuery, ISDOWNLOAD);
        contentsDB.execSQL(query, new Object[]{String.valueOf(filename)});
        closeContentsDB(); //DB를 닫는다.
    }
    /**
     * Kept only in memory on this Application object, so it is lost when the process ends; null
     * until set.
     */
    public void setStudyStartTime(Date date) {
        studyStartTime = date;
    }
    public Date getStudyStartTime() {
        return studyStartTime;
    }
    /**
     * Only written in this class; no getter reads it here.
     */
    public void setFirstMemory(boolean isFirstMemory) {
        this.firstMemory = isFirstMemory;
    }

    /**
     * The shared handle used by nearly every query; it is null whenever closed, which lets execSQL
     * notice and reopen it.
     */
    private SQLiteDatabase contentsDB;

    /**
     * Each call builds a new helper at schema version curVersion. Its onCreate does nothing, so
     * the database file must already hold every table. onUpgrade only adds tbl_word.save_date when
     * the stored version is below 3, and versions 3 to 6 move to 7 with no schema change. A
     * handle still open is closed first, and the result replaces it.
     */
    public void openContentDB() //데이터베이스 변수를 열기위한 함수
    {
        // Closing first means the old handle is not left open when the new helper's database
        // replaces it.
        closeContentsDB();
        // A new helper is built per call rather than kept in a field, so the returned database is
        // the only reference that outlives the call.
        SQLiteOpenHelper sHelper = new SQLiteOpenHelper(this, DATABASE, null, curVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {

            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion_, int newVersion) {
                // Example: a file stored at version 2 gets the column and moves to 7; one stored
                // at 5 only logs.
                if (oldVersion_ < 3) {
                    db.execSQL("alter table tbl_word  add save_date TEXT");
                }
                LogUtil.e(TAG, "업데이트 완료!!!!!!!!!!!!!!!!!!!!!");
            }

        };
        // getWritableDatabase reads the stored schema version and runs onUpgrade first when it is
        // lower than curVersion.
        contentsDB = sHelper.getWritableDatabase(); //DB변수 만들기
    }


    /**
     * Serializes values as a JSON array string into the default SharedPreferences under key; the
     * local editor here is separate from the field editor. An empty list stores null, which
     * removes the key. apply writes asynchronously, unlike the commit used by the other setters.
     */
    private void setMyWordStringArrayPref(String key, ArrayList<String> values) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray a = new JSONArray();
        for (int i = 0; i < values.size(); i++) {
            a.put(values.get(i));
        }
        if (!values.isEmpty()) {
            editor.putString(key, a.toString());
        } else {
            editor.putString(key, null);
        }
        editor.apply();
    }

    /**
     * Gives the query methods an open handle by delegating to openContentDB.
     */
    public void initDatabase() {
        openContentDB(); //DB 초기화
    }

    /**
     * Setting the field to null lets execSQL and openContentDB tell that no handle is open; a
     * second call does nothing.
     */
    public void closeContentsDB() {
        if (contentsDB != null) {
            contentsDB.close();
            contentsDB = null;
        }
    }

    /**
     * Counts the chapters of one stage whose status is below 2. Example: statuses 0, 1, 2, 2 give
     * 2. It returns the same count as queryStatusByStage.
     */
    public int queryStudyStageByStage(int stage) {
        String query = "SELECT status FROM tbl_stage WHERE stage = ?";
        Cursor cursor = contentsDB.rawQuery(query, new String[]{String.valueOf(stage)});
        int nCnt = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int nStatus = cursor.getInt(cursor.getColumnIndex("status"));
                if (nStatus < 2)
                    nCnt++;
            }
            cursor.close();
        }
        return nCnt;
    }

    /**
     * Returns the 0-based position of the stage and chapter pair in tbl_stage scan order, found by
     * counting rows until the match. Example: rows (1,1), (1,2), (2,1) give 2 for (2,1). When the
     * pair is absent, the count of all rows comes back.
     */
    public int queryStudyCount(int nStage, int nChapter) {
        String strSql = "SELECT stage,chapter FROM tbl_stage ";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        int nCount = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int stage = cursor.getInt(cursor.getColumnIndex("stage"));
                int chapter = cursor.getInt(cursor.getColumnIndex("chapter"));
                if ((stage == nStage) && (chapter == nChapter)) {
                    cursor.close();
                    return nCount;
                }
                nCount++;
            }
            cursor.close();
        }
        return nCount;
    }

    /**
     * Picks up to limit random rows from the same stage and chapter, skipping the given word in
     * the column iflg selects. The array always has limit rows; when fewer rows match, the
     * trailing ones hold nulls. Example: limit 3 with only 2 other words leaves aWord[2] as {null,
     * null}.
     */
    public String[][] queryChoice(String strEng, int stage, int chapter, int limit, int iflg) {
    // Doubling single quotes keeps strEng a valid SQL literal once formatted into the query: don't
    // becomes don''t.
    strEng=strEng.replace("'","''");
        if (iflg == WORD_ENG)
            cursor1st = contentsDB.rawQuery(String.format("SELECT word_eng,word_exam_eng FROM tbl_word WHERE word_eng !='%s' and stage = %d and chapter = %d order by random() limit %d", strEng, stage, chapter, limit), null);
        else if (iflg == WORD_EXAM_ENG)
            cursor1st = contentsDB.rawQuery(String.format("SELECT word_eng,word_exam_eng FROM tbl_word WHERE word_exam_eng !='%s' and stage = %d and chapter = %d order by random() limit %d", strEng, stage, chapter, limit), null);
        String aWord[][] = new String[limit][2];
        int i = 0;
        if (cursor1st != null) {
            while (cursor1st.moveToNext()) {
                aWord[i][0] = cursor1st.getString(cursor1st.getColumnIndex("word_eng"));
                aWord[i][1] = cursor1st.getString(cursor1st.getColumnIndex("word_exam_eng"));
                i++;
            }
        }
        // The shared cursor field is closed and cleared so the next call starts from null.
        cursor1st.close();
        cursor1st = null;
        return aWord;
    }

    /**
     * Same contract as queryChoice but draws from word-book rows across all stages, and strEng is
     * bound as an argument, so no quote escaping is needed.
     */
    public String[][] queryChoiceWord(String strEng, int limit, int iflg) {
        if (iflg == WORD_ENG)
            cursorWb1st = contentsDB.rawQuery(String.format("SELECT word_eng,word_exam_eng FROM tbl_word WHERE word_eng != ? and wordbook = 1 order by random() limit %d", limit), new String[]{String.valueOf(strEng)});
        else if (iflg == WORD_EXAM_ENG)
            cursorWb1st = contentsDB.rawQuery(String.format("SELECT word_eng,word_exam_eng FROM tbl_word WHERE word_exam_eng != ? and wordbook = 1 order by random() limit %d", limit), new String[]{String.valueOf(strEng)});
        String aWord[][] = new String[limit][2];
        int i = 0;
        if (cursorWb1st != null) {
            while (cursorWb1st.moveToNext()) {
                aWord[i][0] = cursorWb1st.getString(cursorWb1st.getColumnIndex("word_eng"));
                aWord[i][1] = cursorWb1st.getString(cursorWb1st.getColumnIndex("word_exam_eng"));
                i++;
            }
        }
        cursorWb1st.close();
        cursorWb1st = null;
        return aWord;
    }

    /**
     * Like queryGetDays but also fills title and status for each tbl_stage row.
     */
    public ArrayList<StudyStage> queryStudyStageMenu() {
        Cursor cursor = null;
        String strSql = "SELECT * FROM tbl_stage";

        cursor = contentsDB.rawQuery(strSql, null);
        ArrayList<StudyStage> list = new ArrayList<StudyStage>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                StudyStage stage = new StudyStage();
                stage.setStage(cursor.getInt(cursor.getColumnIndex("stage")));
                stage.setChapter(cursor.getInt(cursor.getColumnIndex("chapter")));
                stage.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                stage.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                list.add(stage);
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Reads the status of the first row for the pair. The pair must exist: with no row, moveToNext
     * fails and getInt throws.
     */
    public int queryStatusByStageAndChapter(int nStage, int nChap) {
        String query = "SELECT status FROM tbl_stage WHERE stage = ? AND chapter = ?";
        Cursor cursor = contentsDB.rawQuery(query, new String[]{String.valueOf(nStage), String.valueOf(nChap)});
        int status = 0;
        if (cursor != null) {
            cursor.moveToNext();
            status = cursor.getInt(cursor.getColumnIndex("status"));
            cursor.close();
        }
        return status;
    }

    /**
     * Counts a stage's chapters with status below 2, so a stage whose chapters all reached 2
     * returns 0.
     */
    public int queryStatusByStage(int nStage) {
        String query = "SELECT status FROM tbl_stage WHERE stage = ?";
        Cursor cursor = contentsDB.rawQuery(query, new String[]{String.valueOf(nStage)});
        int nCount = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                if (status < 2)
                    nCount++;
            }
            cursor.close();
        }
        return nCount;
    }

    /**
     * Returns every word of one stage and chapter ordered by no; the ints are formatted into IN
     * lists of one value, which act as equality tests.
     */
    public ArrayList<Word> queryWordSetByChapterAndStage(int nStage, int nChapter, boolean isSelectAll) {
        Cursor cursor;
        if (!isSelectAll) {
            cursor = contentsDB.rawQuery(String.format("SELECT * FROM tbl_word WHERE stage in (%s) AND chapter in (%s) ORDER BY no", nStage, nChapter), null);
        } else {
            cursor = contentsDB.rawQuery(String.format("SELECT * FROM tbl_word WHERE stage in (%s) AND chapter in (%s) ORDER BY no", nStage, nChapter), null);
        }
        ArrayList<Word> list = new ArrayList<Word>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Word word = new Word();

                word.setStage(cursor.getInt(cursor.getColumnIndex("stage")));
                word.setChapter(cursor.getInt(cursor.getColumnIndex("chapter")));
                word.setNo(cursor.getInt(cursor.getColumnIndex("no")));
                word.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                word.setWordEng(cursor.getString(cursor.getColumnIndex("word_eng")));
                // Each Korean meaning passes through ConvertErrorTextKt.convertErrorKor before it
                // is stored, as in the other word queries.
                word.setWordKor(ConvertErrorTextKt.convertErrorKor(cursor.getString(cursor.getColumnIndex("word_kor"))));
                word.setSoundEng(cursor.getString(cursor.getColumnIndex("sound_eng")));
                word.setWordBook(cursor.getInt(cursor.getColumnIndex("wordbook")));

                list.add(word);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Builds a test set in three modes. With bReview it joins tbl_exam to tbl_word on stage,
     * chapter and no for one stage and ignores chapter. Otherwise, with bSelect false, stage and
     * chapter are parallel comma lists paired by position; with bSelect true each holds one value
     * and only word-book rows come back, ordered by no.
     */
    public ArrayList<TestSet> queryToeicVocaTestWord(boolean bReview, boolean bSelect, String stage, String chapter, int nLimit) {
        Cursor cursor;
        if (bReview) {
            String[] youcode_param = {stage};
            cursor = contentsDB.rawQuery("select a.stage, a.chapter, a.no, a.exam_eng, b.IDX, b.day, b.word_eng, b.word_kor, b.sound_eng, b.sound_kor " +
                    "from tbl_exam AS a INNER JOIN tbl_word AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.no=b.no where a.stage = ? order by a.chapter", youcode_param);
        } else {
            String[] youcode_param = {stage, chapter};
            if (!bSelect) {

                // The split pattern eats spaces around commas. Example: stage "1, 2" and chapter
                // "3,4" give pairs (1,3) and (2,4). The stage list needs at least as many items as
                // the chapter list, or stagelist.get throws.
                List<String> stagelist = Arrays.asList(stage.split("\\s*,\\s*"));
                List<String> chapterlist = Arrays.asList(chapter.split("\\s*,\\s*"));

                String query = "";
                // The opening clause gives the WHERE a first term, so each pair can be appended
                // with a leading or.
                query += String.format("SELECT day,IDX,stage, chapter, no, word_eng, word_kor," +
                        "sound_eng, sound_kor FROM tbl_word where( (stage = 99 and chapter = 99) ");
                for (int nwh = 0; nwh < chapterlist.size(); nwh++) {
                    query += String.format(" or (stage = %s and chapter = %s) ", stagelist.get(nwh), chapterlist.get(nwh));
                }

                // Closes the bracket and picks nLimit rows at random from all listed pairs
                // together, not nLimit per pair.
                query += String.format(") order by random() limit %d", nLimit);
                cursor = contentsDB.rawQuery(query, null);
            } else {
                cursor = contentsDB.rawQuery("select IDX, day, stage, chapter, no,sound_eng,sound_kor, word_eng, word_kor from tbl_word where stage = ? and chapter = ? and wordbook = 1 order by no", youcode_param);
            }
        }
        ArrayList<TestSet> list = new ArrayList<TestSet>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TestSet word = new TestSet();
                word.setIdx(cursor.getInt(cursor.getColumnIndex("IDX")));
                word.setNo(cursor.getInt(cursor.getColumnIndex("no")));
                word.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                word.setStage(cursor.getInt(cursor.getColumnIndex("stage")));
                word.setChapter(cursor.getInt(cursor.getColumnIndex("chapter")));
                word.setWordEng(cursor.getString(cursor.getColumnIndex("word_eng")));
                word.setWordKor(ConvertErrorTextKt.convertErrorKor(cursor.getString(cursor.getColumnIndex("word_kor"))));
                word.setSoundEng(cursor.getString(cursor.getColumnIndex("sound_eng")));
                list.add(word);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Returns up to three random word-book English words other than exdata's own; fewer come back
     * when fewer than three other word-book rows exist.
     */
    public ArrayList<String> getRandomEngExam(TestSet exdata) {
        String query = "SELECT * FROM tbl_word where IDX" + " != " + exdata.getIdx() + " and wordbook = 1 order by RANDOM() limit 3";


        Cursor cursor = contentsDB.rawQuery(query, null);
        ArrayList<String> list = new ArrayList<String>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("word_eng")));
            }
            cursor.close();
        }
        return list;
    }


    /**
     * Random word-book rows with only IDX, no, word_eng and word_kor set; the other TestSet fields
     * keep their defaults.
     */
    public ArrayList<TestSet> queryToeicVocaTestWord(int nLimit) {
        String query = "";
        query += String.format("SELECT IDX, no, word_eng, word_kor FROM tbl_word where wordbook =1 ");
        query += String.format(" order by random() limit %d", nLimit);

        Cursor cursor = contentsDB.rawQuery(query, null);
        ArrayList<TestSet> list = new ArrayList<TestSet>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TestSet word = new TestSet();
                word.setIdx(cursor.getInt(cursor.getColumnIndex("IDX")));
                word.setNo(cursor.getInt(cursor.getColumnIndex("no")));
                word.setWordEng(cursor.getString(cursor.getColumnIndex("word_eng")));
                word.setWordKor(ConvertErrorTextKt.convertErrorKor(cursor.getString(cursor.getColumnIndex("word_kor"))));
                list.add(word);
            }
            cursor.close();
        }
        return list;
    }

    //예문빈칸 테스트
    public ArrayList<TestSet> queryToeicVocaExamWord(boolean bReview, boolean bSelect, String stage, String chapter, int nLimit) {
        Cursor cursor = null;
        if (bReview) {
            String[] youcode_param = {stage};
            cursor = contentsDB.rawQuery("select a.stage, a.chapter, a.no, a.exam_eng, b.IDX, b.day, b.word_exam_eng, b.sound_eng, b.word_eng, b.word_kor, b.sound_eng, b.sound_kor " +
                    "from tbl_exam AS a INNER JOIN tbl_word AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.IDX=b.IDX where a.stage = ? order by a.chapter", youcode_param);
        } else {
            String[] youcode_param = {stage, chapter};
            if (!bSelect) {

                List<String> stagelist = Arrays.asList(stage.split("\\s*,\\s*"));
                List<String> chapterlist = Arrays.asList(chapter.split("\\s*,\\s*"));


                // 예문빈칸 학습
                String query = "";
                query += String.format("select b.word_exam_eng,a.stage, a.chapter, a.no, a.exam_eng,b.day,b.IDX,b.stage, b.chapter, b.no, b.word_eng, b.word_kor," +
                        "b.sound_eng,b.sound_kor from tbl_exam AS a INNER JOIN tbl_word AS b ON a.stage=b.stage AND a.chapter=b.chapter AND a.IDX=b.IDX where( (b.stage = 99 and b.chapter = 99) ");
                for (int nwh = 0; nwh < chapterlist.size(); nwh++) {
                    // AND binds tighter than OR, so each appended term reads or ((pair) and
                    // exam_eng != ''), and only those pair terms filter out blank sentences; the
                    // opening clause has no such filter.
                    query += String.format(" or (b.stage = %s and b.chapter = %s) and a.exam_eng !='' ", stagelist.get(nwh), chapterlist.get(nwh));
                }

                query += String.format(") order by random() limit %d", nLimit);
                // Logs the full query at error level through LogUtil.
                LogUtil.e(TAG, "예문빈칸넣기---->" + query);

                cursor = contentsDB.rawQuery(query, null);
            } else {
                // Joins on IDX only and keeps word-book rows of a single stage and chapter,
                // ordered by IDX.
                cursor = contentsDB.rawQuery("select b.IDX, b.day, b.word_exam_eng, a.exam_eng, b.stage, b.chapter, b.no,b.sound_eng,b.sound_kor, b.word_eng, b.word_kor from tbl_word AS b INNER JOIN tbl_exam AS a ON a.IDX=b.IDX where b.stage = ? and b.chapter = ? and b.wordbook = 1 order by b.IDX", youcode_param);
            }
        }
        ArrayList<TestSet> list = new ArrayList<TestSet>();
        if (cursor != null) {
            // Every mode selects all columns read here; where both tables supply stage, chapter or
            // no, getColumnIndex returns one of the duplicates.
            while (cursor.moveToNext()) {
                TestSet word = new TestSet();
                word.setIdx(cursor.getInt(cursor.getColumnIndex("IDX")));
                word.setNo(cursor.getInt(cursor.getColumnIndex("no")));
                word.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                word.setStage(cursor.getInt(cursor.getColumnIndex("stage")));
                word.setChapter(cursor.getInt(cursor.getColumnIndex("chapter")));
                word.setWordEng(cursor.getString(cursor.getColumnIndex("word_eng")));
                word.setWordKor(ConvertErrorTextKt.convertErrorKor(cursor.getString(cursor.getColumnIndex("word_kor"))));
                word.setSoundEng(cursor.getString(cursor.getColumnIndex("sound_eng")));
                word.setWordExamEng(cursor.getString(cursor.getColumnIndex("word_exam_eng")));
                word.setExamEng(cursor.getString(cursor.getColumnIndex("exam_eng")));

                list.add(word);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Random word-book words that have a tbl_exam row, with day, stage and chapter left unset on
     * each TestSet.
     */
    public ArrayList<TestSet> queryToeicVocaExamWord(int nLimit) {
        String query = "";
        query += String.format("select b.word_exam_eng,a.no, a.exam_eng,b.day,b.IDX,b.no, b.word_eng, b.word_kor," +
                "b.sound_eng,b.sound_kor from tbl_exam AS a INNER JOIN tbl_word AS b ON a.IDX=b.IDX where wordbook=1  ");

        query += String.format(" order by RANDOM() limit %d", nLimit);

        Cursor cursor = contentsDB.rawQuery(query, null);

        ArrayList<TestSet> list = new ArrayList<TestSet>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TestSet word = new TestSet();
                word.setIdx(cursor.getInt(cursor.getColumnIndex("IDX")));
                word.setNo(cursor.getInt(cursor.getColumnIndex("no")));
                word.setSoundEng(cursor.getString(cursor.getColumnIndex("sound_eng")));
                word.setWordEng(cursor.getString(cursor.getColumnIndex("word_eng")));
                word.setWordKor(ConvertErrorTextKt.convertErrorKor(cursor.getString(cursor.getColumnIndex("word_kor"))));
                word.setWordExamEng(cursor.getString(cursor.getColumnIndex("word_exam_eng")));
                word.setExamEng(cursor.getString(cursor.getColumnIndex("exam_eng")));

                list.add(word);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Random word-book rows, with nLimit passed as a bound argument to LIMIT; day is not read, so
     * it stays at its default.
     */
    public ArrayList<TestSet> queryTestWord(boolean bReview, boolean bSelect, int nLimit) {
        String[] youcode_param = {String.valueOf(nLimit)};

        String query = "select IDX,stage, chapter,no,word_eng, word_kor,  sound_eng,sound_kor  from tbl_word where wordbook=1 order by random() limit ? ";
        Cursor cursor = contentsDB.rawQuery(query, youcode_param);
        ArrayList<TestSet> list = new ArrayList<TestSet>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TestSet word = new TestSet();
                word.setNo(cursor.getInt(cursor.getColumnIndex("no")));
                word.setIdx(cursor.getInt(cursor.getColumnIndex("IDX")));
                word.setStage(cursor.getInt(cursor.getColumnIndex("stage")));
                word.setChapter(cursor.getInt(cursor.getColumnIndex("chapter")));
                word.setWordEng(cursor.getString(cursor.getColumnIndex("word_eng")));
                word.setWordKor(ConvertErrorTextKt.convertErrorKor(cursor.getString(cursor.getColumnIndex("word_kor"))));
                word.setSoundEng(cursor.getString(cursor.getColumnIndex("sound_eng")));
                list.add(word);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the first 150 word-book rows by save_date, oldest first; in SQLite, rows with a null
     * save_date sort ahead of any text in ascending order.
     */
    public ArrayList<MyWord> queryAllMyWordList() {

        String query = "select day,word_eng,word_kor,stage,chapter,no from tbl_word where wordbook=1 ORDER BY save_date  ASC limit 0,150  ";

        Cursor cursor = contentsDB.rawQuery(query, null);


        ArrayList<MyWord> list = new ArrayList<MyWord>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MyWord word = new MyWord();
                word.setWordEng(cursor.getString(cursor.getColumnIndex("word_eng")));
                word.setWordKor(ConvertErrorTextKt.convertErrorKor(cursor.getString(cursor.getColumnIndex("word_kor"))));
                word.setNo(cursor.getInt(cursor.getColumnIndex("no")));
                word.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                word.setStage(cursor.getInt(cursor.getColumnIndex("stage")));
                word.setChapter(cursor.getInt(cursor.getColumnIndex("chapter")));

                list.add(word);
            }
            cursor.close();
        }
        return list;
    }


    /**
     * True when the word with this IDX is in the word book; false when it is absent or not marked.
     */
    public boolean queryIsWordbook(int idx) {
        Cursor cursor = contentsDB.rawQuery(String.format("select * from tbl_word where IDX = %d and wordbook = 1", idx), null);
        int cnt = cursor.getCount();
        cursor.close();
        return (cnt > 0) ? true : false;
    }

    /**
     * A count is never negative, so the conditional returns cnt unchanged.
     */
    public int queryCntVocaIsWordbook() {
        Cursor cursor = contentsDB.rawQuery(String.format("select word_eng from tbl_word where wordbook = 1"), null);
        int cnt = cursor.getCount();
        cursor.close();
        return (cnt > 0) ? cnt : 0;
    }

    /**
     * Joins the English words of the word book with a newline after each one, including the last;
     * an empty book returns "".
     */
    public String queryShowIsWordbook() {
        String strWords = "";
        Cursor cursor = contentsDB.rawQuery(String.format("select word_eng from tbl_word where wordbook = 1"), null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                strWords += cursor.getString(cursor.getColumnIndex("word_eng")) + "\n";
            }
            cursor.close();
        }
        return strWords;
    }

    /**
     * This clears wordbook on rows past the 150 newest by save_date. LIMIT 150, n skips 150 rows
     * and takes the next n. For example, with 160 saved words and n = 10, the 10 oldest are
     * cleared. strAnswer goes into the SQL as text, so it must be a number string.
     */
    public void delFILO_word_Limit(String strAnswer) {
        String query = "";
        query += String.format("update tbl_word set wordbook = '0' WHERE IDX IN ( SELECT IDX FROM ( SELECT IDX FROM tbl_word WHERE wordbook = '1' ORDER BY save_date DESC limit 150, %s ) )", strAnswer);
        LogUtil.e(TAG, "(delFILO_word_Limit)FIFO Query--->" + query);
        // Failure shows only in execSQL's return value, which is dropped here.
        execSQL(query);
    }

    /**
     * Clears wordbook on the n oldest saved rows by save_date, rows with null save_date first.
     * strAnswer is formatted in as the LIMIT, so it must be a number string. Example: 160 saved
     * words with "10" drop the 10 oldest, leaving 150.
     */
    public void delFILO_word(String strAnswer)
    {
        String query = "";
        query += String.format("update tbl_word set wordbook = '0' WHERE IDX IN ( SELECT IDX FROM ( SELECT IDX FROM tbl_word WHERE wordbook = '1' ORDER BY save_date ASC limit %s ) )", strAnswer);
        LogUtil.e(TAG, "FIFO 하는 쿼리--->" + query);
        execSQL(query);
    }

    /**
     * The row must exist and be in the word book; otherwise the read from an empty cursor throws.
     */
    public String queryToeicVoca_WordEng_IsWordbook(int idx) {
        Cursor cursor = contentsDB.rawQuery(String.format("select word_eng from tbl_word where  IDX = %d and wordbook = 1", idx), null);
        cursor.moveToFirst();
        String wordEng = cursor.getString(cursor.getColumnIndex("word_eng"));
        cursor.close();
        return wordEng;
    }

    /**
     * Finds the IDX for an English word; when several rows share it, the loop keeps the last one
     * in cursor order. Returns 0 when nothing matches or the query fails.
     */
    public int select_idx(String answer) {
        int nIdx = 0;
        try {
            Cursor cursor = contentsDB.rawQuery("select IDX from tbl_word where  word_eng = ? ", new String[]{String.valueOf(answer)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        nIdx = cursor.getInt(cursor.getColumnIndex("IDX"));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "ERROR--->" + e.toString());
        }
        return nIdx;
    }

    /**
     * Marks the row without touching save_date, unlike setToeicVocaIsWord, so it keeps any earlier
     * date or null.
     */
    public void update_idx(int idx) {
        String query = "";
        query += String.format("update tbl_word set wordbook=1  where IDX = %d", idx);
        execSQL(query);
    }


    /**
     * Lists the word book with sound file names. With bWord true, bYes orders by save_date oldest
     * first and false shuffles; with bWord false there is no ORDER BY, so order follows the table
     * scan.
     */
    public ArrayList<ListeningWord> queryWordSoundList(int nStage, int nChapter, boolean bWord, boolean bYes) {
        String query;
        if (bWord) {
            query = String.format("select stage, chapter, no, sound_eng, sound_kor,word_kor,word_eng "
                    + "from tbl_word where wordbook=1 ORDER BY %s", bYes ? " save_date  ASC" : "RANDOM()" );

        } else {
            query = String.format("select stage, chapter, no, sound_eng, sound_kor, word_kor,word_eng "
                    + "from tbl_word where wordbook=1");

        }
        ArrayList<ListeningWord> list = new ArrayList<ListeningWord>();
        Cursor cursor = contentsDB.rawQuery(query, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ListeningWord word = new ListeningWord();
                word.setWordKor(ConvertErrorTextKt.convertErrorKor(cursor.getString(cursor.getColumnIndex("word_kor"))));
                word.setWordEng(cursor.getString(cursor.getColumnIndex("word_eng")));
                word.setSoundEng(cursor.getString(cursor.getColumnIndex("sound_eng")));
                word.setSoundKor(cursor.getString(cursor.getColumnIndex("sound_kor")));

                list.add(word);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * One int array {stage, chapter, no} per distinct triple across all words, word book or not.
     */
    public ArrayList<int[]> queryListeningStageAndChapter() {
        String query = "select distinct stage, chapter,no from tbl_word";
        Cursor cursor = contentsDB.rawQuery(query, null);

        ArrayList<int[]> list = new ArrayList<int[]>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new int[]{cursor.getInt(cursor.getColumnIndex("stage")), cursor.getInt(cursor.getColumnIndex("chapter")), cursor.getInt(cursor.getColumnIndex("no"))});
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Up to 150 {stage, chapter, no} triples from the word book in table order. Without ORDER BY
     * this window can hold different rows from the save_date window of queryAllMyWordList once
     * more than 150 words are saved.
     */
    public ArrayList<int[]> queryMyWordStageAndChapter() {
        String query = "select stage, chapter,no from tbl_word where wordbook = 1  limit 0,150";
        Cursor cursor = contentsDB.rawQuery(query, null);

        ArrayList<int[]> list = new ArrayList<int[]>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new int[]{cursor.getInt(cursor.getColumnIndex("stage")), cursor.getInt(cursor.getColumnIndex("chapter")), cursor.getInt(cursor.getColumnIndex("no"))});
            }
            cursor.close();
        }
        return list;
    }

    /**
     * All tbl_crt rows ordered by IDX, with crt_number read as text.
     */
    public ArrayList<CrtNumber> queryCrtNumSet() {
        Cursor cursor = contentsDB.rawQuery(String.format("SELECT crt_number,IDX FROM tbl_crt ORDER BY IDX"), null);
        ArrayList<CrtNumber> list = new ArrayList<CrtNumber>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CrtNumber word = new CrtNumber();
                word.setIDX(cursor.getInt(cursor.getColumnIndex("IDX")));
                word.setCrt_number(cursor.getString(cursor.getColumnIndex("crt_number")));

                list.add(word);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * COUNT(*) yields exactly one row, read through the column named COUNT(*); the result is the
     * word-book size for one stage and chapter.
     */
    public int getMyWordCount(int stage, int chapter) {
        Cursor cursor = contentsDB.rawQuery(String.format("select COUNT(*) from tbl_word where stage = %d and chapter = %d and wordbook = 1", stage, chapter), null);
        int total_page = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                total_page = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
        }
        return total_page;
    }

    /**
     * Same single-row count taken over every stage and chapter.
     */
    public int getMyWordCount() {
        Cursor cursor = contentsDB.rawQuery(String.format("select COUNT(*) from tbl_word where wordbook = 1"), null);
        int total_page = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                total_page = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
        }
        return total_page;
    }

    /**
     * Copies the English words of the word book into the default SharedPreferences under
     * SETTINGS_PLAYER_JSON as a JSON array; an empty book removes the key.
     */
    public void saveMyWord() {
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = contentsDB.rawQuery(String.format("select word_eng from tbl_word where wordbook = 1"), null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("word_eng")));
            }
            cursor.close();
        }
        LogUtil.e(TAG, "내부 메모리 단어장 업데이트...curVersion -->>" + curVersion);
        setMyWordStringArrayPref(SETTINGS_PLAYER_JSON, list);
    }

    /**
     * Clears wordbook on every row matching this stage, chapter and no; the where clause is built
     * from the ints.
     */
    public void setDelMyWord(int stage, int chapter, int no) {
        ContentValues values = new ContentValues();
        values.put("wordbook", 0);
        contentsDB.update("tbl_word", values, "stage =" + stage + " AND chapter=" + chapter + " AND no=" + no, null);
    }

    /**
     * Clears wordbook on every row of tbl_word, the same effect allWord_Delete reaches through
     * execSQL.
     */
    public void setResetMyWord() {
        ContentValues values = new ContentValues();
        values.put("wordbook", 0);
        contentsDB.update("tbl_word", values, null, null);
    }


    /**
     * strIDX is a comma-separated IDX list such as "3,7,12", and every listed row gets the same
     * save_date.
     */
    public void setToeicVocaIsWord(String strIDX) {
        // The log line calls getVoca_date again, so its timestamp can differ from the stored one
        // by a second.
        String query = String.format("update tbl_word set wordbook=1 ,save_date = '%s' where IDX in(%s)", getVoca_date(), strIDX);
        LogUtil.e(TAG, String.format(" 업데이트 ! update tbl_word set wordbook=1,save_date = '%s' where IDX in(%s)", getVoca_date() ,strIDX));
        execSQL(query);
    }

    /**
     * Every field is zero-padded so that save_date compares as text. HH writes hours 0 to 23.
     */
    private String getVoca_date()
    {
        Date date = new Date();
        // Locale.UK keeps the digits ASCII whatever the device locale.
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy/MM/dd:HH:mm:ss", Locale.UK);
        String vocadate =simpl.format(date);
        return vocadate;
    }

    /**
     * Unmarks every word, with no WHERE clause; save_date stays as it was.
     */
    public void allWord_Delete() {
        String query = String.format("update tbl_word set wordbook=0");
        LogUtil.e(TAG, String.format(" Query Delete WordList  ! update tbl_word set wordbook=0 "));
        execSQL(query);
    }

    /**
     * strIDX is a comma-separated IDX list formatted into IN(...), as in setToeicVocaIsWord;
     * save_date is left as is.
     */
    public void setDeleteWord(String strIDX) {
        String query = String.format("update tbl_word set wordbook=0 where IDX in(%s)", strIDX);
        LogUtil.e(TAG, String.format(" 업데이트 2 ! update tbl_word set wordbook=0 where IDX in(%s)", strIDX));
        execSQL(query);
    }
    /**
     * Same statement as setDeleteWord, logged with a different message.
     */
    public void setToeicVocaIsWord_Delete(String strIDX) {
        String query = String.format("update tbl_word set wordbook=0 where IDX in(%s)", strIDX);
        LogUtil.e(TAG, String.format(" 단어 삭제 업데이트 ! update tbl_word set wordbook=0 where IDX in(%s)", strIDX));
        execSQL(query);
    }

    /**
     * The tbl_setting getters in this class read the first row's column and return the default
     * only if the cursor is null; on an empty table moveToNext fails and the read throws. The
     * tbl_setting setters update every row.
     */
    public int getStudySpeed() {
        String strSql = "SELECT studyspeed FROM tbl_setting";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        int studyspeed = 0;
        if (cursor != null) {
            cursor.moveToNext();
            studyspeed = cursor.getInt(cursor.getColumnIndex("studyspeed"));
            cursor.close();
        }
        return studyspeed;
    }

    /**
     * A null where clause updates every tbl_setting row.
     */
    public void setLandScape(int landscape) {
        ContentValues values = new ContentValues();
        values.put("landscape", landscape);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public int getLandScape() {
        String strSql = "SELECT landscape FROM tbl_setting";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        int landscape = 0;
        if (cursor != null) {
            cursor.moveToNext();
            landscape = cursor.getInt(cursor.getColumnIndex("landscape"));
            cursor.close();
        }
        return landscape;
    }

    public int getSound() {
        String strSql = "SELECT sound FROM tbl_setting";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        int sound = 0;
        if (cursor != null) {
            cursor.moveToNext();
            sound = cursor.getInt(cursor.getColumnIndex("sound"));
            cursor.close();
        }
        return sound;
    }

    public void setVibration(int vibration) {
        ContentValues values = new ContentValues();
        values.put("vibration", vibration);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public int getVibration() {
        String strSql = "SELECT vibration FROM tbl_setting";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        int vibration = 0;
        if (cursor != null) {
            cursor.moveToNext();
            vibration = cursor.getInt(cursor.getColumnIndex("vibration"));
            cursor.close();
        }
        return vibration;
    }

    public int getTestSpeed() {
        String strSql = "SELECT testspeed FROM tbl_setting";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        int testspeed= 0;
        if (cursor != null) {
            cursor.moveToNext();
            testspeed = cursor.getInt(cursor.getColumnIndex("testspeed"));
            cursor.close();
        }
        return testspeed;
    }

    /**
     * Same single-row read as getStudySpeed.
     */
    public int getBackgroundTheme() {
        String strSql = "SELECT backgroundTheme FROM tbl_setting";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        int bk= 0;
        if (cursor != null) {
            cursor.moveToNext();
            bk = cursor.getInt(cursor.getColumnIndex("backgroundTheme"));
            cursor.close();
        }
        return bk;
    }


    /**
     * The five listening getters follow the same single-row pattern; of them only
     * listeningmodesetting has a setter in this class.
     */
    public int getListeningStudyMode() {
        String strSql = "SELECT listeningstudymode FROM tbl_setting";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        int listeningstudymode= 0;
        if (cursor != null) {
            cursor.moveToNext();
            listeningstudymode = cursor.getInt(cursor.getColumnIndex("listeningstudymode"));
            cursor.close();
        }
        return listeningstudymode;
    }

    public int getListeningWord()
    {
        String strSql = "SELECT listeningword FROM tbl_setting";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        int listeningword= 0;
        if (cursor != null)
        {
            cursor.moveToNext();
            listeningword = cursor.getInt(cursor.getColumnIndex("listeningword"));
            cursor.close();
        }
        return listeningword;
    }

    public int getListeningInter()
    {
        String strSql = "SELECT listeninginter FROM tbl_setting";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        int listeninginter= 0;
        if (cursor != null)
        {
            cursor.moveToNext();
            listeninginter = cursor.getInt(cursor.getColumnIndex("listeninginter"));
            cursor.close();
        }
        return listeninginter;
    }

    public int getListeningRepeatMode()
    {
        String strSql = "SELECT listeningrepeatmode FROM tbl_setting";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        int listeningrepeatmode= 0;
        if (cursor != null)
        {
            cursor.moveToNext();
            listeningrepeatmode = cursor.getInt(cursor.getColumnIndex("listeningrepeatmode"));
            cursor.close();
        }
        return listeningrepeatmode;
    }

    public int getListeningModeSetting()
    {
        String strSql = "SELECT listeningmodesetting FROM tbl_setting";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        int listeningmodesetting= 0;
        if (cursor != null)
        {
            cursor.moveToNext();
            listeningmodesetting = cursor.getInt(cursor.getColumnIndex("listeningmodesetting"));
            cursor.close();
        }
        return listeningmodesetting;
    }

    /**
     * Returns only titles, in tbl_stage scan order rather than the order of the pairs; a pair
     * listed twice still yields its row once.
     */
    public ArrayList<StudyStage> getTitle(String stage, String chapter) {
        ArrayList<StudyStage> list = new ArrayList<StudyStage>();

        // Pairs are built as in queryToeicVocaTestWord.
        List<String> stagelist = Arrays.asList(stage.split("\\s*,\\s*"));
        List<String> chapterlist = Arrays.asList(chapter.split("\\s*,\\s*"));
        String query = "";
        // The opening term exists so each pair can follow with or.
        query += String.format("SELECT title FROM tbl_stage where (stage = 99 and chapter = 99)");
        for (int nwh = 0; nwh < chapterlist.size(); nwh++) {
            query += String.format(" or (stage = %s and chapter = %s ) ", stagelist.get(nwh), chapterlist.get(nwh));
        }

        Cursor cursor = contentsDB.rawQuery(query, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                StudyStage item = new StudyStage();
                item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                list.add(item);
            }
            cursor.close();
        }
        return list;
    }
    /**
     * today is stored as whatever text the caller passes; getToday returns it unchanged.
     */
    public void setToday(String tday) {
        ContentValues values = new ContentValues();
        values.put("today", tday);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setTotalStudyTime(int time) {
        ContentValues values = new ContentValues();
        values.put("totalstudytime", time);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setTotalDay(int totalday) {
        ContentValues values = new ContentValues();
        values.put("totalday", totalday);
        contentsDB.update("tbl_setting", values, null, null);
    }

    /**
     * Returns null when the column holds null.
     */
    public String getToday() {
        String strSql = String.format("SELECT today FROM tbl_setting");
        String today = "";
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        if (cursor != null) {
            cursor.moveToNext();
            today = cursor.getString(cursor.getColumnIndex("today"));
            cursor.close();
        }
        return today;
    }

    public int getTotalStudyTime() {
        String strSql = String.format("SELECT totalstudytime FROM tbl_setting");
        int totalstudytime = 0;
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        if (cursor != null) {
            cursor.moveToNext();
            totalstudytime = cursor.getInt(cursor.getColumnIndex("totalstudytime"));
            cursor.close();
        }
        return totalstudytime;
    }

    public int getTotalDay() {
        String strSql = String.format("SELECT totalday FROM tbl_setting");
        int totalday = 0;
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        if (cursor != null) {
            cursor.moveToNext();
            totalday = cursor.getInt(cursor.getColumnIndex("totalday"));
            cursor.close();
        }
        return totalday;
    }

    public void setBackgroundTheme(int backgroundTheme) {
        ContentValues values = new ContentValues();
        values.put("backgroundTheme", backgroundTheme);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setStudySpeed(int studyspeed) {
        ContentValues values = new ContentValues();
        values.put("studyspeed", studyspeed);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setTestSpeed(int testspeed) {
        ContentValues values = new ContentValues();
        values.put("testspeed", testspeed);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setSound(int sound) {
        ContentValues values = new ContentValues();
        values.put("sound", sound);
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setListeningModeSetting(int listeningmodesetting) {
        ContentValues values = new ContentValues();
        values.put("listeningmodesetting", listeningmodesetting);
        contentsDB.update("tbl_setting", values, null, null);
    }

    /**
     * Status below 2 counts as unfinished in queryStatusByStage and queryStudyStageByStage, and
     * status 2 as cleared in queryStudyClearStats. The where clause is built from the ints.
     */
    public void setStatus(int stage, int chapter, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        contentsDB.update("tbl_stage", values, "stage =" + stage + " AND chapter=" + chapter, null);
    }

    /**
     * Sets status 0 on every stage row, so every chapter then counts as unfinished.
     */
    public void setResetStatus() {
        ContentValues values = new ContentValues();
        values.put("status", 0);
        contentsDB.update("tbl_stage", values, null, null);
    }

    /**
     * Deletes every tbl_mystyle row with this style_no, with the number bound as an argument.
     */
    public void delMyStyleList(int aidx) {
        String where = "style_no = ?";
        String where_args[] = {String.valueOf(aidx)};    //파라메터 값
        contentsDB.delete("tbl_mystyle", where, where_args);
    }

    /**
     * Style indexes of one style, ordered by order_index.
     */
    public ArrayList<StyleIndex> queryStyleIndexByStyleNo(int styleno) {
        String strSql = "SELECT style_index FROM tbl_mystyle where style_no=? ORDER BY order_index";
        Cursor cursor = contentsDB.rawQuery(strSql, new String[]{String.valueOf(styleno)});
        ArrayList<StyleIndex> list = new ArrayList<StyleIndex>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StyleIndex item = new StyleIndex();
                item.setStyleIndex(cursor.getInt(cursor.getColumnIndex("style_index")));
                list.add(item);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * When no row matches, moveToNext fails and this returns false.
     */
    public boolean queryIsStyleAvailable(int sid) {
        String strSql = "SELECT * FROM tbl_style where style_index=?";
        boolean isAvailable = false;
        try
        {
            Cursor cursor = contentsDB.rawQuery(strSql, new String[]{String.valueOf(sid)});
            if (cursor != null)
            {
                if (cursor.moveToNext())
                    isAvailable = (sid == cursor.getInt(cursor.getColumnIndex("style_index"))) ? true : false;
                cursor.close();
            }
        } catch (Exception e)
        {
        }
        return isAvailable;
    }

    /**
     * The style must exist; with no row the read throws. A null title column returns null.
     */
    public String queryStyleTitleByStyleIndex(int sid) {
        String strSql = "SELECT style_title_simple FROM tbl_style where style_index=?";
        Cursor cursor = contentsDB.rawQuery(strSql, new String[]{String.valueOf(sid)});
        String title = "";
        if (cursor != null) {
            cursor.moveToNext();
            title = cursor.getString(cursor.getColumnIndex("style_title_simple"));
            cursor.close();
        }
        return title;
    }

    /**
     * Stored in tbl_setting; getSelectStyleNo maps a stored 0 to 1.
     */
    public void setSelectStyleNo(int stylen) {
        ContentValues values = new ContentValues();
        values.put("selectstyleno", stylen);
        contentsDB.update("tbl_setting", values, null, null);
    }

    /**
     * The word type stores value - 1, while the study type stores value as given.
     */
    public void setListeningStart(int value, boolean type) {
        ContentValues values = new ContentValues();
        if (type)
        {

            // Example: value 5 stores 4, and getListeningStart(true) then returns 4, since the
            // getter adds nothing back.
            values.put("listeningwordstr_rowid", value - 1);
        } else
        {
            values.put("listeningstudystr_rowid", value);
        }

        contentsDB.update("tbl_setting", values, null, null);
    }

    /**
     * This uses the same offset as setListeningStart. setListeningSeq stores both types unchanged.
     */
    public void setListeningEnd(int value, boolean type) {
        ContentValues values = new ContentValues();
        if (type)
        {
            values.put("listeningwordend_rowid", value-1);
        } else
        {
            values.put("listeningstudyend_rowid", value);
        }
        contentsDB.update("tbl_setting", values, null, null);
    }

    public void setListeningSeq(int value, boolean type) {
        ContentValues values = new ContentValues();
        if (type) {
            values.put("listeningwordseq_rowid", value);
        } else
        {
            values.put("listeningstudyseq_rowid", value);
        }
        contentsDB.update("tbl_setting", values, null, null);
    }

    /**
     * Returns the stored column as is for either type, with no offset undone.
     */
    public int getListeningStart(boolean type)
    {
        int listeningwordstr_rowid = 0;
        if (type)
        {
            String strSql = "SELECT listeningwordstr_rowid FROM tbl_setting";
            Cursor cursor = contentsDB.rawQuery(strSql, null);
            if (cursor != null) {
                cursor.moveToNext();
                listeningwordstr_rowid = cursor.getInt(cursor.getColumnIndex("listeningwordstr_rowid"));
                cursor.close();
            }
        } else {
            String strSql = "SELECT listeningstudystr_rowid FROM tbl_setting";
            Cursor cursor = contentsDB.rawQuery(strSql, null);
            if (cursor != null) {
                cursor.moveToNext();
                listeningwordstr_rowid = cursor.getInt(cursor.getColumnIndex("listeningstudystr_rowid"));
                cursor.close();
            }
        }
        return listeningwordstr_rowid;
    }

    /**
     * Same for the end columns; the word type reads back value - 1 from setListeningEnd.
     */
    public int getListeningEnd(boolean type) {
        int listeningwordend_rowid = 0;
        if (type)
        {
            String strSql = "SELECT listeningwordend_rowid FROM tbl_setting";
            Cursor cursor = contentsDB.rawQuery(strSql, null);
            if (cursor != null)
            {
                cursor.moveToNext();
                listeningwordend_rowid = cursor.getInt(cursor.getColumnIndex("listeningwordend_rowid"));
                cursor.close();
            }
        }
        else
        {
            String strSql = "SELECT listeningstudyend_rowid FROM tbl_setting";
            Cursor cursor = contentsDB.rawQuery(strSql, null);
            if (cursor != null)
            {
                cursor.moveToNext();
                listeningwordend_rowid = cursor.getInt(cursor.getColumnIndex("listeningstudyend_rowid"));
                cursor.close();
            }
        }
        return listeningwordend_rowid;
    }

    /**
     * Returns the seq column for the chosen type unchanged, matching setListeningSeq.
     */
    public int getListeningSeq(boolean type)
    {
        int listeningwordseq_rowid=0;
        if (type)
        {
            String strSql = "SELECT listeningwordseq_rowid FROM tbl_setting";
            Cursor cursor = contentsDB.rawQuery(strSql, null);
            if (cursor != null) {
                cursor.moveToNext();
                listeningwordseq_rowid = cursor.getInt(cursor.getColumnIndex("listeningwordseq_rowid"));
                cursor.close();
            }
        }
        else
        {
            String strSql = "SELECT listeningstudyseq_rowid FROM tbl_setting";
            Cursor cursor = contentsDB.rawQuery(strSql, null);
            if (cursor != null) {
                cursor.moveToNext();
                listeningwordseq_rowid = cursor.getInt(cursor.getColumnIndex("listeningstudyseq_rowid"));
                cursor.close();
            }
        }
        return listeningwordseq_rowid;
    }

    /**
     * A stored 0 reads as 1, so an unset choice falls back to style 1; any other value is returned
     * as stored.
     */
    public int getSelectStyleNo() {
        String strSql = "SELECT selectstyleno FROM tbl_setting";
        int selectstyleno = 0;
        Cursor cursor = contentsDB.rawQuery(strSql, null);
        if (cursor != null) {
            cursor.moveToNext();
            selectstyleno = cursor.getInt(cursor.getColumnIndex("selectstyleno"));
            if (selectstyleno == 0) selectstyleno = 1;
            cursor.close();
        }
        return selectstyleno;
    }

    /**
     * Returns {count, percent} for stage rows with status 2, leaving out chapter
     * TOTAL_STUDY_PAGE_MAX. The percent uses integer division in SQL: 45 rows give 4500 / 60 = 75,
     * and 59 rows give 98. COUNT always returns a row, so both entries are set.
     */
    public int[] queryStudyClearStats() {
        Cursor cursor = null;
        int stats[] = new int[2];
        cursor = contentsDB.rawQuery("select COUNT(*) count, (COUNT(*)*100/60) percent from tbl_stage where status='2' and chapter!='" + TOTAL_STUDY_PAGE_MAX + "'", null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                stats[0] = cursor.getInt(cursor.getColumnIndex("count"));
                stats[1] = cursor.getInt(cursor.getColumnIndex("percent"));
            }
            cursor.close();
        }
        return stats;
    }
    /**
     * Sets step to 0 on every tbl_stage row.
     */
    public void setStepReset() {
        ContentValues values = new ContentValues();
        values.put("step", 0);
        contentsDB.update("tbl_stage", values, null, null);
    }

    /**
     * Writes 1 into s_date for one stage and chapter pair; other rows keep their value.
     */
    public void setStudyContinue(int stage, int chapter)
    {
        ContentValues values = new ContentValues();
        values.put("s_date", 1);
        contentsDB.update("tbl_stage", values, "stage =" + stage + " AND chapter=" + chapter, null);
    }

    /**
     * No field mirrors this setting; the load default is false.
     */
    public void pref_Save_WordSetting(boolean value) {
        editor.putBoolean(PREF_WORDSETTING, value);
        editor.commit();
    }

    public boolean pref_Load_WordSetting() {
        return pref.getBoolean(PREF_WORDSETTING, false);
    }

    public boolean pref_Load_Check() {
        return pref.getBoolean(PREF_CHECK, false);
    }

    public int pref_Load_term() {
        return pref.getInt(PREF_TERM, 0);
    }

    /**
     * Read as a long with default 0.
     */
    public long pref_LoadDay() {
        return pref.getLong(PREF_DAY, 0);
    }

    public int get_lastday() {
        return i_lastday;
    }

    /**
     * Stored in the "Pref" store and committed at once; getNoticeTime defaults to 0.
     */
    public void setNoticeTime(int value) {
        editor.putInt(PREF_NOTICE_TIME, value);
        editor.commit();
    }

    public int getNoticeTime() {
        return pref.getInt(PREF_NOTICE_TIME, 0);
    }

    /**
     * Returns the Application instance set in onCreate, so callers without a Context can reach the
     * database and preferences; before onCreate it throws IllegalStateException.
     */
    public static DatabaseManager getGlobalApplicationContext() {
        if (instance == null)
            throw new IllegalStateException("this application does not inherit com.gosi.GlobalApplication");
        return instance;
    }
}
