/*
 * Exercises StudySettingActivity on a fresh content database that has three words marked. Taps on
 * switches and option buttons must land in the content database and in preferences. Turning push
 * off must also clear ad and night consent. Resetting the learning record must keep the marked
 * words, and resetting the word book must remove them. When the activity is paused and stopped, it
 * must send a consent line that shows up in the server's records.log.
 */
package com.jalnozo.app.gosivoca4800.Setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.TestServer;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.util.GosiConf;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StudySettingActivityTest {
    /**
     * The directory TestServer.start() returns; records.log inside it is read at the end to see
     * what the activity sent on leaving.
     */
    static final File DATA = TestServer.start();

    @Test
    public void settingsAreStoredResetAndConsentIsSentOnLeaving() throws Exception {
        ActivityController<StudySettingActivity> c = Robolectric.buildActivity(StudySettingActivity.class, new Intent());
        new UpdateDB(c.get(), "gosi3.db3", c.get().getPackageName()).startUpdate();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + c.get().getPackageName() + "/" + R.raw.button), new ShadowMediaPlayer.MediaInfo(100, 0));
        DatabaseManager db = DatabaseManager.getGlobalApplicationContext();
        db.openContentDB();
        // Marks words 1, 2 and 3 so that getMyWordCount reads 3 after the record reset and 0 after
        // the word book reset.
        db.setToeicVocaIsWord("1,2,3");
        db.closeContentsDB();
        StudySettingActivity act = c.setup().get();
        assertEquals("1.1.1", ((TextView) act.findViewById(R.id.txt_version)).getText().toString());

        // Each id is clicked once, in this order, before any value is read back.
        int[] taps = {R.id.switchview1, R.id.switchview3, R.id.menu4_3, R.id.menu2_2, R.id.menu5_2, R.id.menu7_3, R.id.menu8_2, R.id.menu9_4, R.id.menu10_4};
        for (int id : taps) act.findViewById(id).performClick();
        // Sound, speed and landscape are read with the content database open, while the pref_
        // values below are read with it closed.
        db.openContentDB();
        assertArrayEquals(new int[]{1, 2, 1}, new int[]{db.getSound(), db.getStudySpeed(), db.getLandScape()});
        db.closeContentsDB();
        assertFalse(db.pref_Load_Repeat());
        assertFalse(db.pref_Load_Play());
        assertArrayEquals(new int[]{30, 20, 50, 50}, new int[]{db.pref_Load_game1Cnt(), db.pref_Load_game2Cnt(), db.pref_Load_game3Cnt(), db.pref_Load_game4Cnt()});

        // push off takes ad consent and night push off with it
        ((Switch) act.findViewById(R.id.check_push4)).performClick();
        // Night push is switched on first, so the assert after push off shows that push off clears
        // it.
        assertTrue(db.pref_Load_Night_Push_AD());
        ((Switch) act.findViewById(R.id.sw_push_1)).performClick();
        assertFalse(db.pref_Load_Push() || db.pref_Load_Adv() || db.pref_Load_Night_Push_AD());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(act.getString(R.string.str_adver_disagree)));
        // With push off, check_push3 is disabled and can't be turned on by itself.
        assertFalse(act.findViewById(R.id.check_push3).isEnabled());

        // menu6_3 asks for confirmation first; the main looper is idled after the positive button
        // so the reset and its completion message finish before they are checked.
        act.findViewById(R.id.menu6_3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("학습기록 초기화 가 완료되었습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        db.openContentDB();
        // After the record reset, sound is back to 0, speed to 1 and total day to 0, yet the three
        // marked words remain.
        assertArrayEquals(new int[]{0, 1, 0}, new int[]{db.getSound(), db.getStudySpeed(), db.getTotalDay()});
        assertEquals(3, db.getMyWordCount());
        db.closeContentsDB();
        assertTrue(db.pref_Load_Repeat());
        // switchview3 was tapped off earlier, so its checked state shows the reset restored it.
        assertTrue(((Switch) act.findViewById(R.id.switchview3)).isChecked());

        act.findViewById(R.id.menu6_2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        db.openContentDB();
        assertEquals(0, db.getMyWordCount());
        db.closeContentsDB();

        act.findViewById(R.id.privacy_btn).performClick();
        // The first privacy click's intent is cleared, so the assert reads only the second click's
        // intent.
        shadowOf(act).clearNextStartedActivities();
        act.findViewById(R.id.privacy_btn).performClick();
        assertEquals(GosiConf.POLICY_URL, shadowOf(act).getNextStartedActivity().getDataString());

        File log = new File(DATA, "records.log");
        // The offset taken before leaving limits the search to bytes appended after pause and
        // stop.
        long from = log.length();
        c.pause().stop();
        String sent = "";
        // Rereads the log up to 100 times at 100 ms each. If the file is still absent, from is 0,
        // the array is empty and sent stays "".
        for (int i = 0; i < 100 && !sent.contains("push_yn=false&ad_yn=false&night_yn=false"); i++) {
            Thread.sleep(100);
            byte[] b = log.exists() ? Files.readAllBytes(log.toPath()) : new byte[(int) from];
            sent = new String(b, (int) from, b.length - (int) from);
        }
        // The device id is empty and all three consents are false, matching the state left after
        // push was turned off.
        assertTrue(sent, sent.contains("app_code=gosivoca4800&app_device_id=&push_yn=false&ad_yn=false&night_yn=false"));
    }
}
