/*
 * Drives the main menu's request button under Robolectric against the local TestServer. Online,
 * the button must open WantToAct, whose page loads the request address for the app code and whose
 * tapped links open StartBrowserAct. Offline, the same button starts nothing and shows the network
 * error dialog.
 */
package com.jalnozo.app.common.ui.want;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnozo.app.common.ui.web.StartBrowserAct;
import com.jalnozo.app.gosivoca4800.MainMenuActivity_1;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.TestServer;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WantToActTest {
    static { TestServer.start(); }

    @Test
    public void reportButtonOpensTheRequestPageOrWarnsOffline() {
        ActivityController<MainMenuActivity_1> c = Robolectric.buildActivity(MainMenuActivity_1.class);
        // Installs the gosi3.db3 database on the not yet started activity, before setup() runs the
        // menu's lifecycle.
        new UpdateDB(c.get(), "gosi3.db3", c.get().getPackageName()).startUpdate();
        // Registers media info (100 ms long, no preparation delay) for the button sound, so the
        // shadow media player accepts that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + c.get().getPackageName() + "/" + R.raw.button), new ShadowMediaPlayer.MediaInfo(100, 0));
        MainMenuActivity_1 main = c.setup().get();
        // Drops any start made during setup, so the next check sees only the button's.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.call).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WantToAct.class.getName(), next.getComponent().getClassName());

        WantToAct want = Robolectric.buildActivity(WantToAct.class, next).setup().get();
        assertEquals(want.getString(R.string.common_want_title), ((TextView) want.findViewById(R.id.study_chpater_title)).getText().toString());
        WebView web = want.findViewById(R.id.webview);
        // The code gosivoca4800 reaches the address through the intent the menu built.
        assertEquals("https://m.exampleacademy-kr.example/app/request.php?code=gosivoca4800", shadowOf(web).getLastLoadedUrl());
        // Calling the WebView client directly stands in for a tapped link; WantToAct's startAction
        // turns it into a StartBrowserAct start.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.exampleacademy-kr.example/app/request_write.php");
        assertEquals(StartBrowserAct.class.getName(), shadowOf(want).getNextStartedActivity().getComponent().getClassName());

        // A null active network is how the shadow reports the device offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.call).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.network_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
