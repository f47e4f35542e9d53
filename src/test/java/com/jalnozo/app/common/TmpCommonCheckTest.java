package com.jalnozo.app.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Button;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalnozo.app.common.ui.permission.*;
import com.jalnozo.app.common.ui.popup.PopupDialog;
import com.jalnozo.app.common.ui.recommend.RecommendLayer;
import com.jalnozo.app.common.ui.web.*;
import com.jalnozo.app.common.ui.want.WantToAct;
import com.jalnozo.app.gosivoca4800.version.PopupActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class TmpCommonCheckTest {
    static HttpServer server; static String body = ""; static int code = 200; static List<String> posts = new ArrayList<>();
    static final String OK = "{\"result_code\":\"200\",\"temp_version\":\"\",\"temp_msg\":\"\",\"inspect_version\":\"0.0.1\",\"inspect_msg\":\"\",\"force_version\":\"0.0.1\",\"force_msg\":\"\",\"notice_version\":\"\",\"notice_msg\":\"%s\"}";
    @BeforeClass public static void up() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            if (ex.getRequestMethod().equals("POST")) posts.add(ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes()));
            byte[] b = body.getBytes("UTF-8"); ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length); if (b.length > 0) ex.getResponseBody().write(b); ex.close();
        });
        server.start();
        System.setProperty("gosi.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }
    @AfterClass public static void down() { server.stop(0); }

    String got; Throwable err;
    PopupDialog.PopupListener l = new PopupDialog.PopupListener() {
        public void onFinish() { got = "finish"; }
        public void onError(Throwable e) { got = "error"; err = e; }
        public void onComplete() { got = "complete"; }
    };
    void waitFor() throws Exception { for (int i = 0; i < 100 && got == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); } }
    AppCompatActivity host() { return Robolectric.buildActivity(AppCompatActivity.class).setup().get(); }

    @Test public void popupPaths() throws Exception {
        AppCompatActivity a = host();
        body = String.format(OK, ""); code = 200;
        PopupDialog.Companion.newInstance("x", "1.0", l).show(a.getSupportFragmentManager(), "p");
        waitFor(); if (err != null) err.printStackTrace(System.out); assertEquals("complete", got);

        got = null; body = String.format(OK, "notice!");
        PopupDialog.Companion.newInstance("x", "1.0", l).show(a.getSupportFragmentManager(), "p2");
        for (int i = 0; i < 40; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        assertNull(got);
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PopupActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("complete", got);

        got = null; body = "<html>x</html>";
        PopupDialog.Companion.newInstance("x", "1.0", l).show(a.getSupportFragmentManager(), "p3");
        waitFor(); assertEquals("error", got); assertFalse(err.toString(), err instanceof IOException);

        got = null; body = ""; code = 500;
        PopupDialog.Companion.newInstance("x", "1.0", l).show(a.getSupportFragmentManager(), "p4");
        waitFor(); assertEquals("error", got); assertFalse(err.toString(), err instanceof IOException);
        code = 200;
    }

    @Test public void permissionAndApi() throws Exception {
        AppCompatActivity a = host();
        String[] r = new String[1];
        PermissionDialog d = PermissionDialog.Companion.newInstance(new ArrayList<>(Arrays.asList(
            new PermissionModel.Permission("필수적", 0, "", "", ""),
            new PermissionModel.Permission("", 0, "", "", android.Manifest.permission.READ_PHONE_STATE),
            new PermissionModel.Permission("", 0, "", "", android.Manifest.permission.CAMERA))),
            new PermissionDialog.PermissionListener() { public void onSetting() { r[0] = "set"; } public void onDismiss() { r[0] = "dis"; } });
        d.show(a.getSupportFragmentManager(), "perm");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ad = (AlertDialog) d.getDialog();
        System.out.println("MSG: " + ((android.widget.TextView) ad.findViewById(android.R.id.message)).getText());
        ad.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); assertEquals("set", r[0]); assertTrue(ad.isShowing());
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); shadowOf(Looper.getMainLooper()).idle(); assertEquals("dis", r[0]); assertFalse(ad.isShowing());

        posts.clear(); body = "{\"result\":1}";
        assertEquals(200, ApiService.Companion.create(true).pushRegistResponseBody("app", "uu", "m", "android", "tok", true, false, true).execute().code());
        ApiService.Companion.create(false).pushAgreeResponseBody("app", "uu", true, true, false).execute();
        System.out.println("POSTS: " + posts);
        assertEquals(2, posts.size());
    }

    @Test public void webAndRecommend() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WantToAct.class).putExtra("app_code_key", "gosivoca4800");
        WantToAct w = Robolectric.buildActivity(WantToAct.class, i).setup().get();
        StartWebview wv = w.findViewById(com.jalnozo.app.gosivoca4800.R.id.webview);
        System.out.println("WANT: " + shadowOf(wv).getLastLoadedUrl());
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://x.example/a");
        Intent n = shadowOf(w).getNextStartedActivity();
        assertEquals(StartBrowserAct.class.getName(), n.getComponent().getClassName());
        StartBrowserAct b = Robolectric.buildActivity(StartBrowserAct.class, n).setup().get();
        assertEquals("https://x.example/a", shadowOf((WebView) b.findViewById(com.jalnozo.app.gosivoca4800.R.id.webview)).getLastLoadedUrl());

        RecommendLayer rl = new RecommendLayer(w, null);
        rl.load("gosivoca4800");
        BottomSheetBehavior bh = new BottomSheetBehavior();
        rl.setupBottomBehavior(bh);
        WebView rw = (WebView) rl.getChildAt(1);
        System.out.println("REC: " + shadowOf(rw).getLastLoadedUrl());
        rl.getChildAt(0).performClick(); assertEquals(BottomSheetBehavior.STATE_EXPANDED, bh.getState());
        rl.getChildAt(0).performClick(); assertEquals(BottomSheetBehavior.STATE_COLLAPSED, bh.getState());
    }
}
