/*
 * Checks that the listening screen plays word clips in order from the downloaded sound containers.
 * It covers next, previous, pause, the remembered position, the shown word when several clips per
 * word are set, and the stored day range. Setup copies the database, installs the download files,
 * and hooks Robolectric's data source so each play records the file offset it was given. start()
 * looks up a clip's expected offset in the database, so played can be compared with exact lists of
 * offsets.
 */
package com.jalnozo.app.gosivoca4800.Listening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.TestServer;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The word book's sounds one after another, cut from the downloaded containers. */
@RunWith(RobolectricTestRunner.class)
public class ListeningStudyActivityTest {
    static final File DATA = TestServer.start();
    /**
     * Offsets handed to the media player, in play order; click() clears the list so each action is
     * checked on its own.
     */
    final List<Long> played = new ArrayList<>();
    DatabaseManager app;
    ActivityController<ListeningStudyActivity> c;

    @Before
    public void setUp() throws Exception {
        // Records the offset of each file-descriptor source and returns a separate key per offset,
        // so sources at different offsets in one container stay distinct.
        DataSource.setFileDescriptorTransform((fd, offset) -> { played.add(offset); return "clip" + offset; });
        // Every clip reports a length of 100 ms, which, with the 500 ms gap, sets the idle times
        // used below.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = (DatabaseManager) RuntimeEnvironment.getApplication();
        c = Robolectric.buildActivity(ListeningStudyActivity.class,
                new Intent().putExtra("word_study", true).putExtra("first_idx", 1));
        // The copy runs before the controller's setup so the screen finds the database when it is
        // created.
        new UpdateDB(c.get(), DatabaseManager.DATABASE, app.getPackageName()).startUpdate();
        // The sound files as the download leaves them.
        File dir = new File(app.getFilesDir(), "Gosi4800");
        dir.mkdirs();
        // Copied from the server's download folder into files/Gosi4800, where the screen reads
        // them; Files.copy throws if a target file already exists.
        for (File f : new File(DATA, "download").listFiles()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
    }

    void wordBook(String idxs) {
        // setToeicVocaIsWord needs the content database open, so the call is wrapped in open and
        // close.
        app.openContentDB();
        app.setToeicVocaIsWord(idxs);
        app.closeContentsDB();
    }

    long start(String clip) {
        // Opens the database file directly, outside the application's helper, and reads the clip
        // row's zstart, which is the offset the screen should pass.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DatabaseManager.DATABASE).getPath(), null, 0);
             Cursor cur = db.rawQuery("select zstart from zmediafileinfo where zplayfile = ?", new String[]{clip})) {
            cur.moveToFirst();
            return cur.getLong(0);
        }
    }

    void click(int id) {
        played.clear();
        c.get().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsWordSoundsInTurnWithNextPreviousPauseAndRememberedPosition() {
        wordBook("1,2");
        ListeningStudyActivity a = c.setup().get();
        TextView eng = a.findViewById(R.id.txtEng);
        assertEquals("abandon", eng.getText().toString());
        // setup() alone starts the first English clip.
        assertEquals(List.of(start("e001.wav")), played);
        // English clip, 500 ms gap, then the Korean clip of the same word.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(List.of(start("e001.wav"), start("k001.wav")), played);
        click(R.id.right);
        assertEquals("ability", eng.getText().toString());
        assertEquals(List.of(start("e002.wav")), played);
        click(R.id.play); // pause
        assertEquals(List.of(), played);
        app.openContentDB();
        // After pausing on the second word, its sequence 2 is stored as the listening position.
        assertEquals(2, app.getListeningSeq(true));
        app.closeContentsDB();
        click(R.id.play); // play again from the remembered position
        assertEquals("ability", eng.getText().toString());
        assertEquals(List.of(start("e002.wav")), played);
        click(R.id.left);
        assertEquals("abandon", eng.getText().toString());
        assertEquals(List.of(start("e001.wav")), played);
        // A call that rings and ends after the screen is left starts nothing.
        ShadowTelephonyManager phone = shadowOf(a.getSystemService(TelephonyManager.class));
        // Destroying the screen before the call-state changes checks that its listener no longer
        // resumes playback.
        c.pause().stop().destroy();
        played.clear();
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), played);
    }

    @Test
    public void showsTheWordOfEachClipWhenAWordHasMoreClips() {
        wordBook("1,2");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DatabaseManager.DATABASE).getPath(), null, 0)) {
            // listeningword 2 makes each word's English clip play twice.
            db.execSQL("update tbl_setting set listeningword = 2");
        }
        TextView eng = c.setup().get().findViewById(R.id.txtEng);
        // Two English clips and one Korean clip per word, each followed by a 500 ms gap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(List.of(start("e001.wav"), start("e001.wav"), start("k001.wav")), played);
        assertEquals("abandon", eng.getText().toString());
        // The Korean clip's gap and the next word's first clip fit within a further 1200 ms, so by
        // then the second word is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("ability", eng.getText().toString());
    }

    @Test
    public void outsideWordStudyPlaysTheEnglishThenKoreanSound() {
        wordBook("1");
        // Rebuilt without extras, so word_study is false.
        c = Robolectric.buildActivity(ListeningStudyActivity.class);
        TextView eng = c.setup().get().findViewById(R.id.txtEng);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(List.of(start("e001.wav"), start("k001.wav")), played);
        assertEquals("abandon", eng.getText().toString());
    }

    @Test
    public void firstWordBookListeningStoresStartAndEndDaysLessOne() {
        // Day 30 is study count 29, shown as 28; day 60 is count 59, shown as 56. Stored one lower.
        wordBook("300,600");
        // setup() alone is enough: the first start in word-book mode stores the range.
        c.setup();
        app.openContentDB();
        assertEquals(27, app.getListeningStart(true));
        assertEquals(55, app.getListeningEnd(true));
        app.closeContentsDB();
    }
}
