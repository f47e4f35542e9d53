/*
 * Exercises the sound download behind the menu's study and word-book buttons against files
 * TestServer serves. The tests cover a full download with database marking, resuming a cut file,
 * offline, a connection reset and the per-file remaining-byte queue with too little storage. Each
 * starts from setUp's menu with the database and media list ready and storage mounted with room.
 * The helpers confirm the ask dialog and poll for the next activity, idling the main looper so
 * background results reach the UI.
 */
package com.jalnozo.app.gosivoca4800;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.jalnozo.app.gosivoca4800.StartFinish.Section_Part3Act;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.util.GosiConf;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

/** The sound download the main menu runs before the day grid and the word book. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerActivityTest {
    /**
     * Folder TestServer serves from; files under its download folder are the bytes the app must
     * end up with.
     */
    static final File DATA = TestServer.start();
    MainMenuActivity_1 menu;
    File dir;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports 100 ms, so any sound the menu prepares succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Plenty of free blocks so the space check passes; the last test lowers them to 100 to
        // make it fail.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ActivityController<MainMenuActivity_1> c = Robolectric.buildActivity(MainMenuActivity_1.class);
        // As IntroActivity does before the menu: the bundled DB in place, the media list loaded.
        new UpdateDB(c.get(), DatabaseManager.DATABASE, c.get().getPackageName()).startUpdate();
        ((DatabaseManager) RuntimeEnvironment.getApplication()).setMediaFileGroup();
        menu = c.setup().get();
        dir = new File(menu.getFilesDir(), "Gosi4800");
    }

    byte[] served(String name) throws Exception {
        return Files.readAllBytes(new File(DATA, "download/" + name).toPath());
    }

    String askAndConfirm() {
        // Runs posted work so the ask dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(ask).getMessage().toString();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    Intent waitNext() throws InterruptedException {
        Intent next = null;
        // Polls at most 200 times 50 ms, about 10 seconds, idling the main looper each round so a
        // result posted from the background can start the next activity; returns null if none
        // started.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(menu).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void downloadsAllFilesMarksThemAndOpensDayGrid() throws Exception {
        menu.goStartStudy(null);
        assertEquals(menu.getString(R.string.dialog_firstDown_message), askAndConfirm());
        Intent next = waitNext();
        assertNotNull(next);
        assertEquals(Section_Part3Act.class.getName(), next.getComponent().getClassName());
        // Compares the first and last downloaded files byte for byte with the served copies.
        for (String name : new String[]{"WORD3_10DAY.dat", "WORD3_60DAY.dat"}) {
            assertArrayEquals(served(name), Files.readAllBytes(new File(dir, name).toPath()));
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(menu.getDatabasePath(DatabaseManager.DATABASE).getPath(), null, 0);
             android.database.Cursor c = db.rawQuery("select count(*) from zmediafilegroup where zdownload = 2", null)) {
            c.moveToFirst();
            // Six media rows must carry zdownload 2 after the download.
            assertEquals(6, c.getInt(0));
        }
    }

    @Test
    public void resumesPartialFileFromItsLength() throws Exception {
        // All files present, one cut short by an earlier download: only its rest is fetched.
        dir.mkdirs();
        for (String name : new String[]{"WORD3_10DAY.dat", "WORD3_20DAY.dat", "WORD3_30DAY.dat", "WORD3_40DAY.dat", "WORD3_50DAY.dat", "WORD3_60DAY.dat"}) {
            Files.write(new File(dir, name).toPath(), served(name));
        }
        byte[] full = served("WORD3_30DAY.dat");
        // Keeps only the first 3000 bytes of this file.
        Files.write(new File(dir, "WORD3_30DAY.dat").toPath(), Arrays.copyOf(full, 3000));
        // The game's download is declined first; the word book's download then opens the word book alone.
        menu.goStartStudy(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Declines the study download, so nothing should start from it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        menu.goMemoList(null);
        askAndConfirm();
        Intent next = waitNext();
        assertArrayEquals(full, Files.readAllBytes(new File(dir, "WORD3_30DAY.dat").toPath()));
        assertEquals("com.jalnozo.app.gosivoca4800.MyWord.MyWordActivity", next.getComponent().getClassName());
        // Nothing besides the word book started, so the declined study download left the day grid
        // closed.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void offlineShowsNetworkMessageAndStartsNothing() {
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        menu.goStartStudy(null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.network_down_error_message), shadowOf(shown).getMessage().toString());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void connectionResetMidFileShowsTimeoutMessageAndEndsTheTask() throws Exception {
        String url = GosiConf.DOWNLOAD_URL;
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    // The header promises 48800 bytes but only 4096 zero bytes follow.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 48800\r\n\r\n".getBytes());
                    s.getOutputStream().write(new byte[4096]);
                    Thread.sleep(500);
                    // Linger 0 makes the close send a TCP reset, so the app's read fails partway
                    // through the file.
                    s.setSoLinger(true, 0);
                } catch (Exception e) {
                }
            }).start();
            // Points the static download address at this socket; the finally block restores it
            // because other tests share the field.
            GosiConf.DOWNLOAD_URL = "http://127.0.0.1:" + server.getLocalPort() + "/";
            menu.goStartStudy(null);
            askAndConfirm();
            // Waits up to 100 rounds of 50 ms for the download task to finish, idling the looper
            // so its result is delivered.
            for (int i = 0; i < 100 && ((DownLoadManagerActivity) menu).downLoad.getStatus() != AsyncTask.Status.FINISHED; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            GosiConf.DOWNLOAD_URL = url;
        }
        assertEquals(AsyncTask.Status.FINISHED, ((DownLoadManagerActivity) menu).downLoad.getStatus());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // A reset mid-file is reported with the timeout message.
        assertEquals(menu.getString(R.string.dialog_timeout_message), shadowOf(shown).getMessage().toString());
    }

    @Test
    public void remainingBytesQueueShortFilesNotLongOnesAndTooLittleSpaceShowsMessage() throws Exception {
        dir.mkdirs();
        // File 0 is complete, file 1 has 1000 bytes, file 2 has 48810 bytes, and the other three
        // are missing.
        Files.write(new File(dir, "WORD3_10DAY.dat").toPath(), served("WORD3_10DAY.dat"));
        Files.write(new File(dir, "WORD3_20DAY.dat").toPath(), new byte[1000]);
        Files.write(new File(dir, "WORD3_30DAY.dat").toPath(), new byte[48810]);
        // Only 100 free blocks, so the space check fails.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        menu.goStartStudy(null);
        askAndConfirm();
        // Remaining bytes are the expected length minus what is on disk, with 48800 expected per
        // file here. That gives 48800 − 1000 = 47800 for file 1, 48800 − 48810 = −10 for file 2,
        // and 48800 for each missing file.
        assertArrayEquals(new long[]{0, 47800, -10, 48800, 48800, 48800}, ((DownLoadManagerActivity) menu).mRemains);
        // Only indices with bytes still to fetch are queued, as strings; the complete file 0 and
        // the oversized file 2 are left out.
        assertEquals(Arrays.asList("1", "3", "4", "5"), ((DownLoadManagerActivity) menu).array_remaind);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.format(menu.getString(R.string.download_message_use_storage), 0), shadowOf(shown).getMessage().toString());
        // The oversized file keeps its length rather than being cut or fetched again.
        assertEquals(48810, new File(dir, "WORD3_30DAY.dat").length());
    }
}
