/*
 * Checks that each of the six outside-link buttons on the main menu starts a view intent for its
 * configured address. With no active network, the same button starts nothing and shows the network
 * error alert instead. Buttons are found by their visible label text.
 */
package com.jalnozo.app.gosivoca4800;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.jalnozo.app.gosivoca4800.util.GosiConf;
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
public class MainMenuLinksTest {
    static { TestServer.start(); }

    @Test
    public void outsideLinksOpenTheirPagesOrWarnOffline() {
        ActivityController<MainMenuActivity_1> c = Robolectric.buildActivity(MainMenuActivity_1.class);
        // The database is copied before setup so the menu can load from it.
        new UpdateDB(c.get(), "gosi3.db3", c.get().getPackageName()).startUpdate();
        // Registers media info for the raw button sound, since Robolectric's shadow player refuses
        // sources it has no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + c.get().getPackageName() + "/" + R.raw.button), new ShadowMediaPlayer.MediaInfo(100, 0));
        MainMenuActivity_1 main = c.setup().get();
        // Drops intents started during setup, so the first getNextStartedActivity below belongs to
        // the first link.
        shadowOf(main).clearNextStartedActivities();
        String[] labels = {"교재 안내", "무료 강의", "단어 시험지 만들기", "페이스북", "인스타그램", "유튜브"};
        String[] urls = {GosiConf.BOOK_GUIDE_URL, GosiConf.FREELECTURE_URL, GosiConf.VOCA4800_URL, GosiConf.FACEBOOK_URL, GosiConf.INSTAGRAM_URL, GosiConf.YOUTUBE_URL};
        // labels and urls are paired by index.
        for (int i = 0; i < labels.length; i++) {
            button(main, labels[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(urls[i], next.getDataString());
        }
        // A null active network info makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        button(main, "교재 안내").performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(main.getString(R.string.network_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    static View button(MainMenuActivity_1 main, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text contains the label; get(0) throws if none is found.
        return found.get(0);
    }
}
