package com.jalnozo.app.gosivoca4800.Teps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.ui.UIBaseActivity;
import com.jalnozo.app.gosivoca4800.util.GosiConf;

/**
 * 매일 공무원 영어 학습 액티비티
 * **/

public class TepsReadingStudyActivity2 extends UIBaseActivity
{

    private WebView _webView;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must stay before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vocabook_guide);


        TextView textView = (TextView) findViewById(R.id.study_chpater_title);
        textView.setText("매일 공무원 영어 학습");

        ImageView homeImageView = (ImageView) findViewById(R.id.home);
        // 홈버튼 이미지 클릭하면 이전 화면으로 이동
        homeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        _webView = (WebView) findViewById(R.id.webkitWebView1);

        // 자바스크립트 사용 설정
        _webView.getSettings().setJavaScriptEnabled(true);
        // 프로그래스바 (읽음 진행율)
        final ProgressBar progressbar = (ProgressBar) findViewById(R.id.progress_web);
        progressbar.setVisibility(View.VISIBLE);

        // 지정 URL 로딩
        _webView.loadUrl(GosiConf.DAILY_STUDY);


        // 웹뷰 클라이언트 연결
        _webView.setWebViewClient(new HackersWebViewClient());
        // 크롬 클라이언트 연결 (javascript alert 사용)
        _webView.setWebChromeClient(new HackersWebChromeClient());

    }

    /*
     * WebViewClient : 웹뷰 페이지 이동이나 페이지 읽힘 등을 할 때 적용되는 영역 부분.
     */
    private class HackersWebViewClient extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // 프로그래스바가 다 읽어졌는지 알려줌.
            ProgressBar progressbar = (ProgressBar) findViewById(R.id.progress_web);
            progressbar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {

           if(url.contains("mp4")){
               Intent intent = new Intent(Intent.ACTION_VIEW);
               intent.setDataAndType(Uri.parse(url), "video/*");
               startActivity(intent);
           }
            else
           {
               // Only URLs containing this host stay in the WebView; any other link opens outside
               // the app through ACTION_VIEW.
               if (url.contains("mobile.studyapp.example"))
               {
                   view.loadUrl(url);
               }
               else {
                   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
               }
           }
                // Returning true stops the WebView's own load for every URL; in-app pages load
                // only through the explicit loadUrl above.
                return true;


        }
    }


    /*
     * WebChromeClient : 스크립트 경고창 (Javascript 의 alert 등) 이나 기타 웹페이지 로딩이 될 때 그거에
     * 따르는 이벤트 처리와 연결용 클래스
     */
    private class HackersWebChromeClient extends WebChromeClient
    {
        // Javascript 의 alert 창 띄우기
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            // Falls back to the default alert handling.
            return super.onJsAlert(view, url, message, result);
        }
    }

    // webkit 웹뷰에서 back키 동작 (전페이지)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back steps through the WebView history first and reaches normal handling only when no
        // earlier page is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && _webView.canGoBack())
        {
            _webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The history is cleared and the screen finished without calling super.
        _webView.clearHistory();
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }




}
