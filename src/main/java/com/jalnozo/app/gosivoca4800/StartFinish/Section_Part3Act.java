/*
 * Lets the user pick study days from a grid and passes them on to StudySelectActivity. Day records
 * come from the database through queryGetDays. The grid is a RecyclerView whose column count comes
 * from the screen width in dp, and it gets a new DaySel_Part3Adapter on each resume and
 * configuration change. The adapter calls onItemSelected when an item is selected, and
 * goStudySetting turns the selected day numbers into comma-separated stage and chapter lists.
 * initUi runs from both onCreate and onResume, so the banner reloads and the days are queried
 * again each time the screen returns.
 */
package com.jalnozo.app.gosivoca4800.StartFinish;

import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.StudyStage;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.jalnozo.app.gosivoca4800.ui.UIBaseActivity;
import com.jalnozo.app.gosivoca4800.util.GosiConf;
import com.jalnozo.app.gosivoca4800.widget.adapters.DaySel_Part3Adapter;

import java.util.ArrayList;

/**
 * Implementing the adapter's interface lets the grid report selections back through
 * onItemSelected.
 */
public class Section_Part3Act extends UIBaseActivity implements DaySel_Part3Adapter.OnListItemSelectedInterface {

    private DatabaseManager dbManager;

    ArrayList<StudyStage> stageList = new ArrayList<StudyStage>();
    RecyclerView recyclerView;
    int pagecount = 0;
    int nSumCnt = 0;
    int nCnt = 0;
    TextView txtStage;

    TextView txt_startgame;

    LayoutInflater inflater;
    int spancount = 6;
    /**
     * Target column width in dp that calculateNoOfColumns divides the screen width by.
     */
    int ImgWidth = 105;
    int mNoOfColumns;
    Configuration mConfig;

    int[] data = new int[60]; // Day 갯수 설정


    DaySel_Part3Adapter mAdapter;
    private WebView mWeb2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startstudy2nd_menu);
        // Computed once here so that onResume has a column count before it first builds the grid.
        mNoOfColumns = calculateNoOfColumns(getApplicationContext(), ImgWidth);
        LogUtil.e(TAG,"onCreate()");
        //UI초기화
        initUi();
        final ImageView btnHome = (ImageView) findViewById(R.id.home);
        txt_startgame = (TextView) findViewById(R.id.study_type_setting);
        btnHome.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Instrumentation.sendKeyDownUpSync throws if called on the main thread, so it
                // runs on a new thread. The injected Back key reaches onBackPressed. The button is
                // disabled so that a second tap injects no second Back.
                v.setEnabled(false);
                Thread th = new Thread(new Runnable() {
                    public void run() {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        finish();
                    }

                });
                th.start();
            }
        });
    }

    @Override
    public void onItemSelected(View v, int position) {
        // The start label turns white once at least one day is selected and gray when none is.
        if (mAdapter.getSelectCount() > 0) {
            txt_startgame.setTextColor(getResources().getColor(R.color.white));
        } else {
            txt_startgame.setTextColor(getResources().getColor(R.color.gray_white));
        }

        // The toast fires only when exactly five days are selected, not above or below.
        if (mAdapter.getSelectCount() == 5) {
            Toast();
        }
    }

    void Toast() {
        Toast.makeText(this, getString(R.string.require_5days), Toast.LENGTH_SHORT).show();
    }

    void Toast_goGame() {
        Toast.makeText(this, getString(R.string.press_day), Toast.LENGTH_SHORT).show();
    }

    private void queryStageMenuList() {
        dbManager = (DatabaseManager) getApplication();
        dbManager.openContentDB();
        // Replaces stageList with a fresh query; goStudySetting reads day n from index n - 1.
        stageList = dbManager.queryGetDays();
        dbManager.closeContentsDB();
    }

    public void goStudySetting(View view) {
        //학습 설정으로 넘어가기 위한것.
        //검증
        if (mAdapter.getSelectCount() < 1) {
            Toast_goGame();
            LogUtil.e(TAG, "게임할 목록을 선택하여 주세요.");
            return;
        }

        // The selected values are day numbers starting at 1, hence the days - 1 lookups. Example:
        // days 2 and 5 produce "c2,c5" and "s2,s5" once the trailing commas are removed, where c
        // and s are those days' chapter and stage values.
        ArrayList<Integer> tempItem = mAdapter.SelectItem(); // 선택된 날짜들
        String tempStages = "";//선택된 STAGE대로 리스트에 담아야하기 때문
        String tempChapters = ""; // 선택한 날짜에 있는 챕터를 모음
        for (int days : tempItem) {
            LogUtil.e(TAG, "days--->" + days);
            LogUtil.e(TAG, "title-->" + stageList.get(days - 1).getTitle());
            tempChapters += stageList.get(days - 1).getChapter() + ",";
            tempStages += stageList.get(days - 1).getStage() + ",";
        }
        LogUtil.e(TAG, "선택한 day-->" + tempStages);
        tempChapters = tempChapters.replaceAll(",$", ""); // 맨 뒤에 , 가 붙으니까 제거하기
        tempStages = tempStages.replaceAll(",$", ""); // 맨 뒤에 , 가 붙으니까 제거하기

        mAdapter.notifyDataSetChanged();// 값 바뀌었으니까 리스트 초기화 시키고 새로 부름/ 안하면 textview값 안바뀜
        //선택된 CHAPTE를 넘기기기
        Intent intent = new Intent(Section_Part3Act.this, StudySelectActivity.class);
        LogUtil.e(TAG, "STAGE-->" + tempStages);
        LogUtil.e(TAG, "CHAPTER-->" + tempChapters);
        intent.putExtra("STAGE", tempStages);
        intent.putExtra("CHAPTER", tempChapters);
        intent.putExtra("gamemode2", 1); // 그냥 값 넣어주기.
        // Marks the request as coming from part 3 for the next screen.
        intent.putExtra("PART", 3);

        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the counter whenever the screen leaves the foreground.
        nSumCnt = 0;
        LogUtil.e(TAG, "onPause...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initUi runs again on every resume, so the banner reloads and stageList is queried again.
        initUi();
        mConfig = getResources().getConfiguration();
        /***************************************
         * 컬럼 갯수 수정하기
         *********************************************/
        LogUtil.e(TAG, "컬럼 갯수-->" + mNoOfColumns);
        // Both orientations use the same width-based column count; any other orientation keeps the
        // previous spancount.
        if (mConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            spancount = mNoOfColumns;
            LogUtil.e(TAG, "세로:    Portrait");
        } else if (mConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spancount = mNoOfColumns;
            LogUtil.e(TAG, "가로:      landscape");
        }

        setupGridRecyclerView(spancount);
    }

    private void initUi() {
        mWeb2 = (WebView) findViewById(R.id.web);
        mWeb2.setHorizontalScrollBarEnabled(true);
        mWeb2.setHorizontalScrollbarOverlay(true);
        mWeb2.getSettings().setJavaScriptEnabled(true);
        mWeb2.setVerticalScrollBarEnabled(false);
        mWeb2.loadUrl(GosiConf.DAY_BANNER);
        mWeb2.setInitialScale(100); // 100%로 보여줌
        mWeb2.setWebViewClient(new WebUnderBanner_ViewClient());
        mWeb2.setVisibility(View.VISIBLE);
        // Stops parent views from intercepting the banner's touch events; returning false still
        // lets the WebView handle the touch itself.
        mWeb2.setOnTouchListener((v, event) -> {
            WebView webView = (WebView) v;
            webView.requestDisallowInterceptTouchEvent(true);
            return false;
        });

        queryStageMenuList();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //스타디 챕터 타이틀
        txtStage = (TextView) findViewById(R.id.study_chpater_title);

    }

    /**
     * Example: a 1080 px wide screen at density 3.0 is 360 dp; 360 / 105 = 3.43, plus 0.5 is 3.93,
     * which truncates to 3 columns. The 0.5 rounds to the nearest whole column.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int noOfColumns = (int) ((displayMetrics.widthPixels / displayMetrics.density) / columnWidthDp + 0.5);
        return noOfColumns;
    }

    @Override
    public void onConfigurationChanged(Configuration mConfig) {
        super.onConfigurationChanged(mConfig);
        txtStage.setText("DAY 선택");
        // Called only when the activity handles configuration changes itself, so the column count
        // is recomputed from the new width.
        mNoOfColumns = calculateNoOfColumns(getApplicationContext(), ImgWidth);
        LogUtil.e(TAG, "###컬럼 갯수-->" + mNoOfColumns);
        if (mConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            spancount = mNoOfColumns;
            setupGridRecyclerView(spancount);
            LogUtil.e(TAG, "세로.....");
        } else if (mConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spancount = mNoOfColumns;
            setupGridRecyclerView(spancount);
            LogUtil.e(TAG, "가로.....");
        }

    }

    private void setupGridRecyclerView(int n) {
        getResources();
        recyclerView.setLayoutManager(new GridLayoutManager(this, n));
        // A new adapter is created on each call, so any earlier day selection is lost; the 60-slot
        // data array sets how many days are shown.
        mAdapter = new DaySel_Part3Adapter(this, data, this);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onBackPressed() {
        // Back closes this screen with a slide-right animation instead of the default back
        // handling.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        this.finish();
    }


    /**
     * Every link tapped in the banner opens in an external app, never inside the banner itself.
     */
    public class WebUnderBanner_ViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On a load error the banner is hidden.
            mWeb2.setVisibility(View.GONE);
        }
    }

    /**
     * Log tag used by this screen's LogUtil calls.
     */
    private String TAG = "Section_Part3Act";
}
