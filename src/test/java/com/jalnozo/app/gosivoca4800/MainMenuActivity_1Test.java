/*
 * Covers the main menu's first starts: the word-book badge, the day counter and date, the
 * recommendation sheet, push registration sent to the server, and the study time saved when the
 * exit dialog is confirmed. The first start points the server property at a closed port so
 * registration fails there. Registration is then sent on the second start, where the test finds it
 * in the server's records.log. exits() lets the exit path call System.exit without ending the test
 * JVM.
 */
package com.jalnozo.app.gosivoca4800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalnozo.app.common.util.PreferenceManager;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivity_1Test {
    /**
     * Starts the server before any test; DATA holds records.log.
     */
    static final File DATA = TestServer.start();

    /**
     * Runs r with System.exit turned into a SecurityException; true if r called it. The maintenance
     * popup calls System.runFinalizersOnExit (Java 8, as on Android) just before it: this host's
     * JVM lacks it, and its NoSuchMethodError counts as the exit.
     */
    public static boolean exits(Runnable r) {
        // checkPermission is overridden to allow everything else, so only the exit call is
        // blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            r.run();
            return false;
        } catch (RuntimeException e) {
            // Accepts the SecurityException whether it is thrown directly or arrives as the cause
            // of another runtime exception; anything else is rethrown.
            if (e instanceof SecurityException || e.getCause() instanceof SecurityException) return true;
            throw e;
        } catch (NoSuchMethodError e) {
            if (e.getMessage().contains("runFinalizersOnExit")) return true;
            throw e;
        } finally {
            // Removed in finally, so later tests run without the manager even when r throws.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void mainMenuShowsCountsRegistersPushAndRecordsStudyTimeOnExit() throws Exception {
        Activity intro = Robolectric.buildActivity(Activity.class).get();
        // A plain Activity only provides a context, so the database can be copied before the menu
        // starts.
        new UpdateDB(intro, "gosi3.db3", intro.getPackageName()).startUpdate();
        DatabaseManager db = (DatabaseManager) intro.getApplication();
        db.openContentDB();
        // With one word in the word book, the badge must show 1.
        db.update_idx(1);                                   // one word in the word book
        int days = db.getTotalDay();
        db.closeContentsDB();

        // The first start cannot reach the server, so the push registration is made at the next.
        String server = System.getProperty("gosi.server");
        // Port 1 on loopback refuses connections.
        System.setProperty("gosi.server", "http://127.0.0.1:1");
        MainMenuActivity_1 menu;
        try {
            menu = Robolectric.buildActivity(MainMenuActivity_1.class).setup().get();
        } finally {
            System.setProperty("gosi.server", server);
        }
        assertEquals("1", ((TextView) menu.findViewById(R.id.txt_badge)).getText().toString());
        // Total days are compared with the count read before both starts, so the two starts
        // together must add exactly one.
        Robolectric.buildActivity(MainMenuActivity_1.class).setup();   // same day again
        db.openContentDB();
        assertEquals(days + 1, db.getTotalDay());
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), db.getToday());
        db.closeContentsDB();

        ViewGroup sheet = menu.findViewById(R.id.recommend_layer);
        // Child 1 of the sheet is its web view, loaded with the app code; child 0 is the handle
        // that expands the sheet.
        assertTrue(shadowOf((WebView) sheet.getChildAt(1)).getLastLoadedUrl().contains("code=gosivoca4800"));
        sheet.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());

        String token = FirebaseMessaging.getInstance().getToken().getResult();
        File log = new File(DATA, "records.log");
        // The registration from the second start runs in the background, so the log is polled
        // until it contains the token.
        IntroActivityTest.await(() -> log.exists() && new String(readAll(log)).contains("reg_id=" + token));
        assertTrue(new String(readAll(log)).contains("app_code=gosivoca4800&app_device_id="));
        assertTrue(new String(readAll(log)).contains("&reg_id=" + token + "&push_yn=true&ad_yn=true&night_yn=false"));
        SharedPreferences pref = new PreferenceManager(menu).getPreference();
        // The device id reaches preferences asynchronously, so the test waits for it before
        // matching it in the log.
        IntroActivityTest.await(() -> !pref.getString("PREF_PUSH_UUID", "").isEmpty());
        assertTrue(new String(readAll(log)).contains("app_device_id=" + pref.getString("PREF_PUSH_UUID", "") + "&"));

        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.exit_message), shadowOf(exit).getMessage().toString());
        // Shifting the stored start back, rather than sleeping, makes the exit work out at least
        // 90 seconds.
        db.setStudyStartTime(new Date(db.getStudyStartTime().getTime() - 90_000));   // 90 s of study
        assertTrue(exits(() -> {
            // The confirm click saves the study time and then exits, which exits() turns into
            // true.
            exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        db.openContentDB();
        // Uses >= because real time also passes between the shift and the click.
        assertTrue(db.getTotalStudyTime() >= 90);
        db.closeContentsDB();
    }

    /**
     * Wraps the checked IOException so the call can be used inside await lambdas.
     */
    static byte[] readAll(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
