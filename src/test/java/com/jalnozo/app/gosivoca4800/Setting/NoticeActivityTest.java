/*
 * Checks that the notice screen shows the title from its intent and loads the notice page with the
 * app code in its query. Links clicked in that page are handed to the in-app browser screen, which
 * loads the same link under the same title.
 */
package com.jalnozo.app.gosivoca4800.Setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnozo.app.common.ui.web.StartBrowserAct;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.util.GosiConf;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    @Test
    public void noticePageOfTheAppCodeOpensLinksInTheInAppBrowser() {
        Intent in = new Intent().putExtra("url", GosiConf.NOTICE_URL).putExtra("title", "공지사항");
        ActivityController<NoticeActivity> c = Robolectric.buildActivity(NoticeActivity.class, in);
        // The database is copied before setup, since the screen is started on top of it.
        new UpdateDB(c.get(), "gosi3.db3", c.get().getPackageName()).startUpdate();
        NoticeActivity act = c.setup().get();
        assertEquals("공지사항", ((TextView) act.findViewById(R.id.study_chpater_title)).getText().toString());
        WebView web = act.findViewById(R.id.webview);
        // The loaded page carries code=gosivoca4800 in its query.
        assertEquals("https://m.exampleacademy-kr.example/app/notice.php?code=gosivoca4800", shadowOf(web).getLastLoadedUrl());

        String link = "https://m.exampleacademy-kr.example/app/notice_view.php?idx=7";
        // Returning true means the web view does not load the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        // Clearing and then clicking again means the next started intent comes from this second
        // call alone.
        shadowOf(act).clearNextStartedActivities();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(StartBrowserAct.class.getName(), next.getComponent().getClassName());
        // The browser is built from the very intent the notice screen started, so it sees exactly
        // the extras that were handed on.
        StartBrowserAct browser = Robolectric.buildActivity(StartBrowserAct.class, next).setup().get();
        assertEquals(link, shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        // The title extra is handed on to the browser as well.
        assertEquals("공지사항", ((TextView) browser.findViewById(R.id.study_chpater_title)).getText().toString());
    }
}
