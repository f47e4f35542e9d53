package com.jalnozo.app.gosivoca4800.Teps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.util.GosiConf;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TepsReadingStudyActivity2Test {
    @Test
    public void dailyPageKeepsItsHostAndSendsVideosAndOtherHostsOut() {
        ActivityController<TepsReadingStudyActivity2> c = Robolectric.buildActivity(TepsReadingStudyActivity2.class, new Intent());
        new UpdateDB(c.get(), "gosi3.db3", c.get().getPackageName()).startUpdate();
        TepsReadingStudyActivity2 act = c.setup().get();
        // Intents started during setup are dropped, so each later read belongs to the link just
        // tried.
        shadowOf(act).clearNextStartedActivities();
        WebView web = act.findViewById(R.id.webkitWebView1);
        assertEquals(GosiConf.DAILY_STUDY, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The start page is pushed to the shadow history, and the load callbacks fire, so back has
        // an entry to return to and the progress view can hide.
        shadowOf(web).pushEntryToHistory(GosiConf.DAILY_STUDY);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();

        String page = "https://mobile.studyapp.example/daily?day=2";
        // true means the client handles the link itself; the new load shows up only after the main
        // looper is idled.
        assertTrue(client.shouldOverrideUrlLoading(web, page));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(act).getNextStartedActivity());

        client.shouldOverrideUrlLoading(web, "https://mobile.studyapp.example/v/lecture.mp4");
        Intent video = shadowOf(act).getNextStartedActivity();
        assertEquals("video/*", video.getType());
        assertEquals("https://mobile.studyapp.example/v/lecture.mp4", video.getDataString());

        // A link to another host leaves the app, and the view stays on the last same-host page.
        client.shouldOverrideUrlLoading(web, "https://www.youtube.com/watch?v=1");
        assertEquals(Intent.ACTION_VIEW, shadowOf(act).getNextStartedActivity().getAction());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        assertEquals(View.GONE, act.findViewById(R.id.progress_web).getVisibility());

        // The back key must return to the start page and leave nothing further to go back to,
        // without finishing the activity.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(GosiConf.DAILY_STUDY, web.copyBackForwardList().getCurrentItem().getUrl());
        assertFalse(web.canGoBack());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
