/*
 * Covers the word book screen: its list with each word's day, deleting one or all words, and the
 * 15-word minimum for games against one word for listening. It also covers the copy of the book
 * kept in default preferences as a JSON array of words, which a later start restores into the
 * database. open() copies the database, marks the given word indexes as saved, and only then
 * starts the screen, so each test begins with a known book.
 */
package com.jalnozo.app.gosivoca4800.MyWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.Listening.ListeningStudyActivity;
import com.jalnozo.app.gosivoca4800.MainMenuActivity_1;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.TestServer;
import com.jalnozo.app.gosivoca4800.TestStudy.OXQuizActivity;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The word book screen, its games and listening, and its copy in preferences. */
@RunWith(RobolectricTestRunner.class)
public class MyWordActivityTest {
    static { TestServer.start(); }
    DatabaseManager app;

    @Before
    public void setUp() {
        // Every media source reports 100 ms, so sounds played on clicks can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = (DatabaseManager) RuntimeEnvironment.getApplication();
    }

    <T extends android.app.Activity> T open(Class<T> screen, String idxs) {
        ActivityController<T> c = Robolectric.buildActivity(screen);
        new UpdateDB(c.get(), DatabaseManager.DATABASE, app.getPackageName()).startUpdate();
        app.openContentDB();
        // null leaves the book as the copied database has it.
        if (idxs != null) app.setToeicVocaIsWord(idxs);
        app.closeContentsDB();
        // Words are marked before setup, so the screen's first load lists them.
        return c.setup().get();
    }

    int bookSize() {
        app.openContentDB();
        int n = app.getMyWordCount();
        app.closeContentsDB();
        return n;
    }

    /**
     * Reads the JSON copy of the book; it is null once the book is emptied.
     */
    String mirror() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString(DatabaseManager.SETTINGS_PLAYER_JSON, null);
    }

    void click(MyWordActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsWordsWithDayAndDeletesOneThenAll() {
        MyWordActivity a = open(MyWordActivity.class, "1,600");
        a.setFinishButton();
        a.setFinishButton();
        // The no-words image is hidden once the book holds words.
        assertEquals(View.GONE, a.findViewById(R.id.IMG_MYWORDBOOK_NOIMAGE).getVisibility());
        ListView list = a.findViewById(R.id.word_list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("witness", ((TextView) row.findViewById(R.id.text01)).getText().toString());
        // Row 1 is the second word, index 600, shown with day 60.
        assertEquals("60", ((TextView) row.findViewById(R.id.textday)).getText().toString());
        click(a, R.id.mode_edit);
        row = list.getAdapter().getView(0, null, list);
        // In edit mode the delete icon on row 0 removes the first word, and the removal is kept on
        // save.
        row.findViewById(R.id.del_img).performClick();
        click(a, R.id.mode_save);
        assertEquals(1, bookSize());
        // After the save the preference copy holds only the remaining word.
        assertEquals("[\"witness\"]", mirror());
        click(a, R.id.mode_edit);
        click(a, R.id.all_delete);
        // Delete-all asks for confirmation; the positive button clears both the database and the
        // preference copy.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bookSize());
        assertNull(mirror());
    }

    @Test
    public void gamesNeedFifteenWordsListeningOne() {
        // Fourteen indexes, one short of the game minimum.
        MyWordActivity a = open(MyWordActivity.class, "1,2,3,4,5,6,7,8,9,10,11,12,13,14");
        click(a, R.id.study_word);
        assertEquals("단어가 15개이상 있어야 게임이 가능합니다.", ShadowToast.getTextOfLatestToast());
        click(a, R.id.study_listening);
        Intent listen = shadowOf(a).getNextStartedActivity();
        assertEquals(ListeningStudyActivity.class.getName(), listen.getComponent().getClassName());
        assertTrue(listen.getBooleanExtra("word_study", false));
        // Listening needs only one word and starts in word-book mode at the first entry.
        assertEquals(1, listen.getIntExtra("first_idx", 0));

        app.openContentDB();
        // A fifteenth word unlocks the games.
        app.setToeicVocaIsWord("15");
        app.closeContentsDB();
        click(a, R.id.study_word);
        // game1 in the chooser dialog opens the O/X quiz in word-book mode.
        ShadowDialog.getLatestDialog().findViewById(R.id.game1).performClick();
        Intent game = shadowOf(a).getNextStartedActivity();
        assertEquals(OXQuizActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getBooleanExtra("wordBookMode", false));
    }

    @Test
    public void nextStartRestoresWordBookFromPreferences() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(DatabaseManager.SETTINGS_PLAYER_JSON, "[\"abandon\",\"witness\",\"nosuchword\"]").commit();
        MainMenuActivity_1 menu = open(MainMenuActivity_1.class, null);
        assertEquals("2", ((TextView) menu.findViewById(R.id.txt_badge)).getText().toString());
        app.openContentDB();
        // The restored words come back as a newline-terminated list, in this order.
        assertEquals("abandon\nwitness\n", app.queryShowIsWordbook());
        app.closeContentsDB();
    }
}
