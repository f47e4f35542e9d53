/*
 * Tests how Utill.updateCheck picks a single outcome from a server reply. check fills
 * PopupActivityTest.REPLY and runs updateCheck on an Activity that is built but not set up. It
 * then reduces what happened to a popup type, TYPE_PASS or -1. One test pins down how version
 * strings compare; the other covers the order of priority among maintenance, forced update,
 * optional update and the daily notice, and what a non-200 result code does.
 */
package com.jalnozo.app.gosivoca4800.version;

import static com.jalnozo.app.gosivoca4800.version.Utill.TYPE_FORCE;
import static com.jalnozo.app.gosivoca4800.version.Utill.TYPE_INSPECT;
import static com.jalnozo.app.gosivoca4800.version.Utill.TYPE_NOTICE;
import static com.jalnozo.app.gosivoca4800.version.Utill.TYPE_PASS;
import static com.jalnozo.app.gosivoca4800.version.Utill.TYPE_TEMP;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalnozo.app.gosivoca4800.TestServer;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Utill.updateCheck against the app's version 1.1.1. */
@RunWith(RobolectricTestRunner.class)
public class UtillTest {
    static { TestServer.start(); }

    /** The popup type started for the reply, TYPE_PASS when it called back, -1 when neither. */
    static int check(String code, String temp, String inspect, String force, String notice) {
        Activity host = Robolectric.buildActivity(Activity.class).get();
        boolean[] passed = {false};
        Utill.updateCheck(host, new Gson().fromJson(String.format(PopupActivityTest.REPLY, code, temp, inspect, force, notice),
                VersionRepo.class), () -> passed[0] = true);
        Intent popup = shadowOf(host).getNextStartedActivity();
        // A callback counts as TYPE_PASS even if a popup was also started; a popup without the
        // type extra reads as -2.
        return passed[0] ? TYPE_PASS : popup == null ? -1 : popup.getIntExtra(Utill.EXTRA_PARAM_TYPE, -2);
    }

    @Test
    public void firstDifferingPartDecidesOverTheShorterLength() {
        // Versions compare part by part as numbers over the shorter length. 1.1.10 is above 1.1.1
        // because 10 > 1; 1.1 matches 1.1.1 on their two shared parts and passes; a part such as
        // beta also passes.
        assertEquals(TYPE_PASS, check("200", "", "1.1.1", "1.1.1", ""));
        assertEquals(TYPE_INSPECT, check("200", "", "1.1.2", "", ""));
        assertEquals(TYPE_INSPECT, check("200", "", "1.2.0", "", ""));
        assertEquals(TYPE_PASS, check("200", "", "1.0.9", "", ""));
        assertEquals(TYPE_INSPECT, check("200", "", "1.1.10", "", ""));
        assertEquals(TYPE_PASS, check("200", "", "1.1", "", ""));
        assertEquals(TYPE_PASS, check("200", "", "1.1.beta", "", ""));
        // With an empty inspect version, a force version of "2" is above 1.1.1 and forces, while
        // 0.9.9 passes.
        assertEquals(TYPE_FORCE, check("200", "", "", "2", ""));
        assertEquals(TYPE_PASS, check("200", "", "", "0.9.9", ""));
    }

    @Test
    public void maintenanceBeforeForcedBeforeOptionalBeforeNoticeNotDismissedToday() {
        // A maintenance message outranks any version. Inspect and force both above 1.1.1 give
        // forced; only inspect above gives optional; neither above gives the notice.
        assertEquals(TYPE_TEMP, check("200", "점검", "1.2", "1.2", "공지"));
        assertEquals(TYPE_FORCE, check("200", "", "1.2", "1.2", "공지"));
        assertEquals(TYPE_INSPECT, check("200", "", "1.2", "1.1", "공지"));
        assertEquals(TYPE_NOTICE, check("200", "", "1.1", "1.1", "공지"));
        // The notice time is an int in yyyyMMdd form. Yesterday's value still shows the notice,
        // while today's value makes the check call back instead.
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        DatabaseManager.getGlobalApplicationContext().setNoticeTime(today - 1);
        assertEquals(TYPE_NOTICE, check("200", "", "1.1", "1.1", "공지"));
        DatabaseManager.getGlobalApplicationContext().setNoticeTime(today);
        assertEquals(TYPE_PASS, check("200", "", "1.1", "1.1", "공지"));
        // A result code other than 200 neither calls back nor starts a popup, whatever the other
        // fields hold.
        assertEquals(-1, check("500", "점검", "1.2", "1.2", "공지"));
    }
}
