/*
 * Builds FinishStudyWordActivity as the OX quiz does in word-book mode. Four book words are handed
 * over, and words 1 and 2 are answered right. Missed words come checked; the test unchecks word 4
 * and checks word 1, then saves. Only the checked words, 1 and 3, may stay in the book and in the
 * player JSON preference. Confirming the save dialog must open MyWordActivity.
 */
package com.jalnozo.app.gosivoca4800.StartFinish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.jalnozo.app.gosivoca4800.MyWord.MyWordActivity;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.TestServer;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.TestSet;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

/** After a word-book game, the checked words stay in the book and the rest leave it. */
@RunWith(RobolectricTestRunner.class)
public class FinishStudyWordActivityTest {
    static { TestServer.start(); }

    @Test
    public void keepsCheckedWordsAndDropsUncheckedOnes() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        DatabaseManager app = (DatabaseManager) RuntimeEnvironment.getApplication();
        Intent in = new Intent();
        // Extras put on in after this line still reach the activity, because the controller holds
        // that same Intent object and setup() comes later.
        ActivityController<FinishStudyWordActivity> c = Robolectric.buildActivity(FinishStudyWordActivity.class, in);
        new UpdateDB(c.get(), DatabaseManager.DATABASE, app.getPackageName()).startUpdate();
        // As the OX quiz in word-book mode hands over its words: 1 and 2 answered right.
        app.openContentDB();
        // Puts words 1 to 4 in the book, so the four-word query has them to return.
        app.setToeicVocaIsWord("1,2,3,4");
        ArrayList<TestSet> words = app.queryToeicVocaTestWord(4);
        app.closeContentsDB();
        // cnt matches the four words in the list.
        in.putExtra("SCORE", "2/4").putExtra("gamemode", "game5").putExtra("correct_num", "1,2").putExtra("cnt", 4)
                .putParcelableArrayListExtra("gamewordList", words);
        FinishStudyWordActivity a = c.setup().get();
        // Idling lets any posted work that fills the rows run before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Missed words come checked; the learner unchecks word 4 and checks word 1 with one tap.
        LinearLayout rows = a.findViewById(R.id.listContent);
        // Rows are matched by IDX rather than by position, so the test doesn't depend on the
        // query's order.
        for (int i = 0; i < words.size(); i++) {
            if (words.get(i).getIdx() == 4 || words.get(i).getIdx() == 1) rows.getChildAt(i).findViewById(R.id.star_img).performClick();
        }
        // The save handler is called directly, with null in place of the clicked view.
        a.onSave(null);
        shadowOf(Looper.getMainLooper()).idle();
        app.openContentDB();
        // queryShowIsWordbook ends every word in the book with a newline.
        assertEquals("abandon\nabsent\n", app.queryShowIsWordbook());
        app.closeContentsDB();
        assertEquals("[\"abandon\",\"absent\"]", PreferenceManager.getDefaultSharedPreferences(app).getString(DatabaseManager.SETTINGS_PLAYER_JSON, null));
        // Confirming the save dialog must open the word book screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyWordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
