/*
 * Drives the settings menu the way a user reaches it, starting from the main menu under
 * Robolectric. The main menu's setting button must start SettingMenuActivity, and the test then
 * builds that activity from the same captured intent. Orientation 1 must swap the portrait button
 * row for the landscape layout. In portrait, the four buttons in order open study settings, a
 * recommendation link, the notice page with its title extra and the want-to screen with the app
 * code. With no active network, buttons 1 to 3 must start nothing and leave a network error alert
 * showing.
 */
package com.jalnozo.app.gosivoca4800.Setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalnozo.app.common.ui.want.WantToAct;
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
public class SettingMenuActivityTest {
    static { TestServer.start(); }

    @Test
    public void settingsMenuOpensItsFourPagesAndWarnsOffline() throws Exception {
        ActivityController<MainMenuActivity_1> c = Robolectric.buildActivity(MainMenuActivity_1.class);
        // The update runs on the controller's not-yet-created activity, so the content database is
        // in place before setup() runs the menu's lifecycle.
        new UpdateDB(c.get(), "gosi3.db3", c.get().getPackageName()).startUpdate();
        // ShadowMediaPlayer rejects a data source it has no media info for, so the button sound is
        // registered with a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + c.get().getPackageName() + "/" + R.raw.button), new ShadowMediaPlayer.MediaInfo(100, 0));
        MainMenuActivity_1 main = c.setup().get();
        // Intents started during setup are dropped, so the poll below sees only the one the
        // setting click starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.setting).performClick();
        Intent next = null;
        // Polls up to 100 times at 50 ms each, about 5 s, idling the main looper on each pass,
        // since the start may come after the click returns.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(main).getNextStartedActivity();
        }
        // If nothing started within the poll, next is still null and this line fails with a
        // NullPointerException rather than an assertion message.
        assertEquals(SettingMenuActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, so the settings screen gets whatever extras the main
        // menu put on it.
        SettingMenuActivity act = Robolectric.buildActivity(SettingMenuActivity.class, next).setup().get();
        shadowOf(act).clearNextStartedActivities();
        ViewGroup buttons = act.findViewById(R.id.layoutPort);
        // Orientation 0 is restored before any click, because the clicks below go to the portrait
        // row's children.
        act.setOrientation(1);
        assertEquals(View.VISIBLE, act.findViewById(R.id.layoutLand).getVisibility());
        assertEquals(View.GONE, buttons.getVisibility());
        act.setOrientation(0);
        // Buttons are addressed by child index 0 to 3, so reordering them in the layout breaks
        // every assert that follows.
        buttons.getChildAt(0).performClick();
        assertEquals(StudySettingActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        buttons.getChildAt(1).performClick();
        assertEquals("https://m.exampleacademy-kr.example/app/recommend.php?code=gosivoca4800&market=google_android_market", shadowOf(act).getNextStartedActivity().getDataString());
        buttons.getChildAt(2).performClick();
        Intent notice = shadowOf(act).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("공지사항", notice.getStringExtra("title"));
        buttons.getChildAt(3).performClick();
        Intent want = shadowOf(act).getNextStartedActivity();
        assertEquals(WantToAct.class.getName(), want.getComponent().getClassName());
        assertEquals("gosivoca4800", want.getStringExtra("app_code_key"));

        // A null active network is how the shadow ConnectivityManager reports being offline.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Button 0, study settings, is not part of the offline check; only the three that open
        // content are.
        for (int i = 1; i < 4; i++) {
            buttons.getChildAt(i).performClick();
            assertNull(shadowOf(act).getNextStartedActivity());
        }
        // Only the latest alert is inspected, so this proves that at least one network error alert
        // is showing, not one per click.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(act.getString(R.string.network_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
