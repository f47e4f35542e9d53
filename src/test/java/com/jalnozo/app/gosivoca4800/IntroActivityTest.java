/*
 * Drives the intro screen through its first-run path: database copy, version check, permission
 * prompt, push-consent dialog and the jump to the main menu. It also covers denied permissions, an
 * unreachable server and an unparsable reply. Shared helpers wait on the main looper for the next
 * alert that has a positive button, press that button, and watch for the next started screen;
 * MainMenuActivity_1Test reuses await. Tests that change the proxy or version.json restore them in
 * finally blocks, so later tests see the normal server.
 */
package com.jalnozo.app.gosivoca4800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    /**
     * Starts the local test server before any test builds the screen; DATA holds version.json and
     * records.log.
     */
    static final File DATA = TestServer.start();

    /** Runs the main looper (its clock too) until done, up to 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps in real time so background threads can progress, then advances the
        // looper clock by the same 100 ms so delayed posts run. After 100 passes it gives up
        // without failing and leaves the caller's assert to report the problem.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The next alert shown after prev (the version check's own "checking" view has no buttons). */
    public static Dialog alertAfter(Dialog prev) throws InterruptedException {
        // Comparing with prev skips a dialog that has already been handled; requiring button1
        // skips the version check's own view, which has no buttons.
        await(() -> ShadowDialog.getLatestDialog() != prev && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void ok(Dialog d) {
        // button1 is the positive button; idling afterwards runs whatever its click handler
        // posted.
        d.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started, past the system's permission request. */
    static Intent mainMenuStarted(IntroActivity intro) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Each candidate is stored in the array so the lambda can hand it back. Intents without a
        // component, such as the permission request, are skipped and polling goes on.
        await(() -> (next[0] = shadowOf(intro).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    @Test
    public void newUserGrantsPermissionsAgreesToPushOnceAndReachesMainMenu() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        DatabaseManager db = (DatabaseManager) intro.getApplication();
        // setup() alone has copied the bundled database, and the application can already read
        // media groups from it.
        assertTrue(intro.getDatabasePath("gosi3.db3").length() > 0);
        assertTrue(db.get_MediaGroup_length() > 0);

        Dialog permissions = alertAfter(null);
        assertTrue(message(permissions).contains("저장공간"));
        ok(permissions);
        ShadowActivity.PermissionsRequest req = shadowOf(intro).getLastRequestedPermission();
        // Permissions are granted before the result is delivered, so the screen's own check also
        // sees them as granted; a zero-filled int array is all PERMISSION_GRANTED.
        shadowOf(intro.getApplication()).grantPermissions(req.requestedPermissions);
        intro.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]);

        Dialog push = alertAfter(permissions);
        // Ticks the night-push box, so all three preference flags asserted below end up true.
        push.findViewById(R.id.night_cb_check).performClick();
        ok(push);
        assertEquals(MainMenuActivity_1.class.getName(), mainMenuStarted(intro).getComponent().getClassName());
        SharedPreferences pref = intro.getSharedPreferences("Pref", 0);
        assertTrue(pref.getBoolean("PREF_PUSH", false) && pref.getBoolean("PREF_ADV", false) && pref.getBoolean("PREF_NIGHT_PUSH_AD", false));
        // On this path the push-agree flag in the database stays false, while the consent is held
        // in preferences.
        assertFalse(db.pref_Load_PushAgree());
        // The toast begins with today's date in the screen's format, so the expected text is built
        // the same way at run time.
        assertEquals(new SimpleDateFormat("yyyy년 MM월 dd일 ").format(new Date()) + "광고성 정보 수신에 동의하셨습니다.",
                ShadowToast.getTextOfLatestToast());

        // the next start asks nothing more: only the version check's view shows
        int shown = ShadowDialog.getShownDialogs().size();
        // The count goes up by exactly one, the version check's view; a repeated permission or
        // push question would make it larger.
        IntroActivity again = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(MainMenuActivity_1.class.getName(), mainMenuStarted(again).getComponent().getClassName());
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void permissionsGrantedInSettingsAfterDenialLeadOnToPushQuestion() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Dialog permissions = alertAfter(null);
        ok(permissions);
        ShadowActivity.PermissionsRequest req = shadowOf(intro).getLastRequestedPermission();
        int[] denied = new int[req.requestedPermissions.length];
        // Every entry is set to denied, unlike the zero-filled array above, which counts as
        // granted.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        intro.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied);

        Dialog settings = alertAfter(permissions);
        ok(settings);
        // The settings alert opens a page for a result. Granting before the cancelled result comes
        // back models the user turning the permissions on there.
        Intent page = shadowOf(intro).getNextStartedActivityForResult().intent;
        shadowOf(intro.getApplication()).grantPermissions(req.requestedPermissions);
        shadowOf(intro).receiveResult(page, Activity.RESULT_CANCELED, null);
        // The push question is recognised by its night-push checkbox.
        assertTrue(alertAfter(settings).findViewById(R.id.night_cb_check) != null);
    }

    @Test
    public void failedFirstCopyLeavesNoDatabaseFileBehind() {
        // Built without setup, so the screen's own start does not copy the database first.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).get();
        UpdateDB copy = new UpdateDB(intro, "absent.db3", intro.getPackageName());
        // The named asset does not exist, so the copy throws; the next line checks that no partial
        // file is left behind.
        assertThrows(RuntimeException.class, copy::startUpdate);
        assertFalse(intro.getDatabasePath("absent.db3").exists());
    }

    @Test
    public void serverUnreachableShowsNetworkMessageThenMainMenu() throws Exception {
        ProxySelector proxy = ProxySelector.getDefault();
        // Port 1 on loopback refuses connections, so every HTTP request that goes through the
        // default selector fails.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        IntroActivity intro;
        Dialog d;
        try {
            intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            d = alertAfter(null);
        } finally {
            // Restored once the first alert is captured, so later tests can reach the server
            // again.
            ProxySelector.setDefault(proxy);
        }
        assertEquals(intro.getString(R.string.network_error_message), message(d));
        ok(d);
        assertEquals(MainMenuActivity_1.class.getName(), mainMenuStarted(intro).getComponent().getClassName());
    }

    @Test
    public void unreadableReplyShowsFailureAndCloses() throws Exception {
        Path version = new File(DATA, "version.json").toPath();
        byte[] saved = Files.readAllBytes(version);
        // Replaces the version reply with text that is not JSON, to reach the parse-failure path.
        Files.writeString(version, "<html>503</html>");
        IntroActivity intro;
        Dialog d;
        try {
            intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            d = alertAfter(null);
        } finally {
            Files.write(version, saved);
        }
        assertEquals("데이터를 받아오는데 실패했습니다.\n관리자에게 문의하세요.", message(d));
        ok(d);
        // Pressing OK on the failure alert closes the intro screen instead of going on to the
        // menu.
        assertTrue(intro.isFinishing());
    }
}
