/*
 * Opens FinishStudyActivity the way a quiz hands over its result, and checks the result popup, the
 * O/X marks and the stars that pick words for the word book. Saving must put the checked words in
 * the book and in the player JSON preference. A list row that is bound again or reused must keep a
 * single check, and the popup must retry or go back. When the book is already full, the oldest
 * entries must be dropped. Each test calls open() first, which sets the db and words fields that
 * sql() and the assertions rely on.
 */
package com.jalnozo.app.gosivoca4800.StartFinish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.TestStudy.WordQuizActivity;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.TestSet;
import com.jalnozo.app.gosivoca4800.ui.TestConfirmListArrayAdapter;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FinishStudyActivityTest {
    /**
     * Set by open(); sql() takes the database file path from it.
     */
    DatabaseManager db;
    /**
     * The words given to the activity, in the order its rows show them.
     */
    ArrayList<TestSet> words;

    /** The result screen as a quiz opens it: day 2's ten words, the first two answered right. */
    FinishStudyActivity open(String gamemode) {
        // Any data source gets media info, so every sound the screen plays can load.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // A plain activity only serves to run UpdateDB and to reach the application, which the
        // next lines use as the DatabaseManager.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        new UpdateDB(any, DatabaseManager.DATABASE, any.getPackageName()).startUpdate();
        db = (DatabaseManager) any.getApplication();
        db.openContentDB();
        words = db.queryToeicVocaTestWord(false, false, "1", "2", 10);
        db.closeContentsDB();
        // correct_num lists the IDX of words 0 and 1, so rows 0 and 1 are marked right and rows 2
        // to 9 wrong; SCORE "2/10" shows as "2/10개".
        Intent in = new Intent().putExtra("SCORE", "2/10").putExtra("gamemode", gamemode).putExtra("STAGE", "1").putExtra("CHAPTER", "2")
                .putExtra("correct_num", words.get(0).getIdx() + "," + words.get(1).getIdx()).putParcelableArrayListExtra("gamewordList", words);
        return Robolectric.buildActivity(FinishStudyActivity.class, in).setup().get();
    }

    /**
     * Flag 0 opens the file read-write, so both queries and the update in the last test run here.
     * moveToFirst() steps the statement, and the method returns null when there is no row.
     */
    String sql(String query) {
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getDatabasePath(DatabaseManager.DATABASE).getPath(), null, 0);
        try (Cursor c = sql.rawQuery(query, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            sql.close();
        }
    }

    /**
     * Finds views whose text contains the label, case-insensitively; it clicks the first match and
     * idles so the save completes.
     */
    void save(Activity act) {
        ArrayList<View> save = new ArrayList<>();
        act.getWindow().getDecorView().findViewsWithText(save, "단어장에 저장", View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultMarksCorrectWordsAndSavesCheckedMissedOnes() {
        FinishStudyActivity act = open("game5");
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("2/10개", ((TextView) pop.findViewById(R.id.txtScore)).getText().toString());
        // imgReView closes the popup to uncover the list underneath.
        pop.findViewById(R.id.imgReView).performClick();
        assertFalse(pop.isShowing());

        LinearLayout list = act.findViewById(R.id.listContent);
        assertEquals(10, list.getChildCount());
        int[] marks = new int[10];
        // Records which drawable resource each row's O/X background was created from.
        for (int i = 0; i < 10; i++) marks[i] = shadowOf(list.getChildAt(i).findViewById(R.id.img_ox).getBackground()).getCreatedFromResId();
        assertEquals(R.drawable.img_correct, marks[0]);
        assertEquals(R.drawable.img_correct, marks[1]);
        assertEquals(R.drawable.img_incorrect, marks[2]);
        // Missed words start checked, so this tap leaves rows 2 to 8 checked and row 9 unchecked.
        list.getChildAt(9).findViewById(R.id.star_img).performClick();   // uncheck one missed word
        ImageView star = list.getChildAt(0).findViewById(R.id.star_img);
        star.performClick();   // one tap checks a correct word
        assertEquals(R.drawable.list_check_on, shadowOf(star.getBackground()).getCreatedFromResId());
        // A checked star shows as the list_check_on background with no foreground image.
        assertNull(star.getDrawable());

        save(act);
        java.util.TreeSet<Integer> missed = new java.util.TreeSet<>();
        // The expected set is rows 2 to 8 plus row 0, eight words, sorted ascending to match the
        // order group_concat returns them in here.
        for (TestSet w : words.subList(2, 9)) missed.add(w.getIdx());
        missed.add(words.get(0).getIdx());
        assertEquals(String.join(",", missed.stream().map(String::valueOf).toArray(String[]::new)), sql("select group_concat(IDX) from tbl_word where wordbook = 1"));
        // 8 is those seven missed words plus the one right word, counted by splitting the stored
        // JSON on commas.
        assertEquals(8, PreferenceManager.getDefaultSharedPreferences(act).getString(DatabaseManager.SETTINGS_PLAYER_JSON, "").split(",").length);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(act.getString(R.string.myword_save), shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }

    @Test
    public void aRowBoundAgainOrReusedKeepsOneCheckThatOneTapClears() {
        // The adapter is built directly over the same words, with open()'s activity as its
        // context.
        TestConfirmListArrayAdapter adapter = new TestConfirmListArrayAdapter(open("game5"), R.layout.my_word_list, words, false, false, "");
        View row = adapter.getView(2, null, null);
        adapter.getView(2, row, null);   // the list lays the missed word out again
        // Binding position 2 twice must record it once; getMinAddWord holds positions, not IDX
        // values.
        assertEquals(List.of(2), adapter.getMinAddWord());
        row.findViewById(R.id.star_img).performClick();
        // The row is reused for position 3, so the next tap must act on position 3, and the list
        // ends up empty.
        adapter.getView(3, row, null);   // the unchecked row shows the next missed word
        row.findViewById(R.id.star_img).performClick();
        assertEquals(List.of(), adapter.getMinAddWord());
    }

    @Test
    public void popupRetriesTheSameQuizOrGoesBackToDays() {
        // For game2, retry must restart WordQuizActivity for the same day.
        FinishStudyActivity act = open("game2");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRetry).performClick();
        Intent retry = shadowOf(act).getNextStartedActivity();
        assertEquals(WordQuizActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("2", retry.getStringExtra("CHAPTER"));
        // A second open() builds a new activity on the same application database.
        act = open("game5");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGoDay).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void savingOverAFullWordBookDropsTheOldestFirst() {
        FinishStudyActivity act = open("game5");
        // Marks IDX 401 to 552, 152 words. Every IDX there has three digits, so the save_date
        // strings sort in IDX order and 401 is the oldest.
        sql("update tbl_word set wordbook = 1, save_date = '2020/01/01:00:' || IDX where IDX between 401 and 552");
        save(act);
        // 152 marked plus 8 saved would make 160; the asserts expect 158, with 401 and 402, the
        // two earliest, gone and 551 and 552 kept.
        assertEquals("158", sql("select count(*) from tbl_word where wordbook = 1"));
        assertEquals("551,552", sql("select group_concat(IDX) from tbl_word where wordbook = 1 and IDX in (401, 402, 551, 552)"));
    }
}
