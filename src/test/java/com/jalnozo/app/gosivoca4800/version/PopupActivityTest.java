/*
 * Robolectric tests of PopupActivity, the popup that Utill.updateCheck starts for a version reply.
 * REPLY is a JSON template of the server reply, also used by UtillTest; reply fills it with result
 * code 200. popup feeds the reply to updateCheck on a fresh Activity, then builds PopupActivity
 * from the Intent that updateCheck started. The tests cover the maintenance, forced,
 * optional-update and notice popups: their message and button labels, whether a button exits,
 * opens the store or finishes, and how a notice hidden for today makes a later check call back
 * without a popup.
 */
package com.jalnozo.app.gosivoca4800.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnozo.app.gosivoca4800.IntroActivity;
import com.jalnozo.app.gosivoca4800.IntroActivityTest;
import com.jalnozo.app.gosivoca4800.MainMenuActivity_1Test;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.TestServer;
import com.jalnozo.app.gosivoca4800.util.MarketUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {
    /**
     * Starting the server returns the directory whose version.json the intro test rewrites.
     */
    static final File DATA = TestServer.start();
    /**
     * Gson's fromJson accepts this single-quoted, unquoted-key JSON. The placeholders are, in
     * order, result code, temp message, inspect version, force version and notice message.
     */
    static final String REPLY = "{result_code:'%s',temp_version:'',temp_msg:'%s',inspect_version:'%s',inspect_msg:'',"
            + "force_version:'%s',force_msg:'',notice_version:'',notice_msg:'%s'}";

    static VersionRepo reply(String temp, String inspect, String force, String notice) {
        return new Gson().fromJson(String.format(REPLY, "200", temp, inspect, force, notice), VersionRepo.class);
    }

    /** The popup that Utill.updateCheck starts for the reply. */
    static PopupActivity popup(VersionRepo repo) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is null, since only the popup Intent that was started matters here.
        Utill.updateCheck(host, repo, null);
        return Robolectric.buildActivity(PopupActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void maintenanceClosesTheApp() {
        // A non-empty temp message gives the maintenance popup even though both versions match; it
        // has only an exit button.
        PopupActivity p = popup(reply("서버 점검 중입니다.", "1.1.1", "1.1.1", ""));
        assertEquals("서버 점검 중입니다.", text(p, R.id.tv_msg));
        assertEquals(View.GONE, p.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("종료", text(p, R.id.btn_ok));
        // The ok click is expected to end the app, as judged by MainMenuActivity_1Test.exits, and
        // to finish the popup.
        assertTrue(MainMenuActivity_1Test.exits(() -> p.findViewById(R.id.btn_ok).performClick()));
        assertTrue(p.isFinishing());
    }

    @Test
    public void forcedUpdateOpensStoreOrExits() {
        // A force version above the app's gives the forced popup. ok opens the store's download
        // URL and leaves the popup open, so cancel, labelled exit, is the way out.
        PopupActivity p = popup(reply("", "1.1.1", "1.2.0", ""));
        assertEquals("업데이트 후 이용해주세요", text(p, R.id.tv_msg));
        p.findViewById(R.id.btn_ok).performClick();
        Intent store = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(MarketUtil.INSTANCE.getMarketDownUrl(), store.getDataString());
        assertFalse(p.isFinishing());
        assertEquals("종료", text(p, R.id.btn_cancel));
        assertTrue(MainMenuActivity_1Test.exits(() -> p.findViewById(R.id.btn_cancel).performClick()));
    }

    @Test
    public void optionalUpdateLaterLetsTheIntroGoOn() throws Exception {
        Path version = new File(DATA, "version.json").toPath();
        byte[] saved = Files.readAllBytes(version);
        // Raising inspect_version in the server's version.json turns the intro's reply into an
        // optional update. The finally block writes the saved bytes back even if the popup never
        // starts.
        Files.writeString(version, new String(saved).replace("\"inspect_version\": \"1.1.1\"", "\"inspect_version\": \"1.2.0\""));
        IntroActivity intro;
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        try {
            intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            // await polls until the intro has started an activity for a result. The one-element
            // array lets the lambda hand that activity out.
            IntroActivityTest.await(() -> (started[0] = shadowOf(intro).getNextStartedActivityForResult()) != null);
        } finally {
            Files.write(version, saved);
        }
        PopupActivity p = Robolectric.buildActivity(PopupActivity.class, started[0].intent).setup().get();
        assertEquals("지금 업데이트", text(p, R.id.btn_ok));
        // Cancel on the optional popup finishes it. Its result is then fed to the intro by hand,
        // because the two activities were built separately.
        p.findViewById(R.id.btn_cancel).performClick();
        assertTrue(p.isFinishing());
        shadowOf(intro).receiveResult(started[0].intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // The intro then goes on to its permission dialog, whose message must mention storage.
        Dialog permissions = IntroActivityTest.alertAfter(null);
        assertTrue(((TextView) permissions.findViewById(android.R.id.message)).getText().toString().contains("저장공간"));
    }

    @Test
    public void noticeNotTodayIsRemembered() {
        VersionRepo repo = reply("", "1.1.1", "1.1.1", "새 기능 안내");
        PopupActivity p = popup(repo);
        assertEquals("새 기능 안내", text(p, R.id.tv_msg));
        // cb_today is ticked before ok, marking the notice as seen for today.
        p.findViewById(R.id.cb_today).performClick();
        p.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertTrue(p.isFinishing());

        // A second check of the same reply, on a fresh host, must now call back and start no
        // popup.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] passed = {false};
        Utill.updateCheck(host, repo, () -> passed[0] = true);
        assertTrue(passed[0]);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
