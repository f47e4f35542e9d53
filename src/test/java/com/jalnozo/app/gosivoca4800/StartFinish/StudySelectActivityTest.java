/*
 * Checks that StudySelectActivity, given days 3 and 1 in that order, shows them as "DAY 1,3" with
 * a count of 2. Each of the four game labels must start its quiz, matched to the class at the same
 * index, with STAGE and CHAPTER passed on unchanged in their original order. The home button must
 * open the main menu.
 */
package com.jalnozo.app.gosivoca4800.StartFinish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.MainMenuActivity_1;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.TestStudy.BlankQuizActivity;
import com.jalnozo.app.gosivoca4800.TestStudy.OXQuizActivity;
import com.jalnozo.app.gosivoca4800.TestStudy.PairQuizActivity;
import com.jalnozo.app.gosivoca4800.TestStudy.WordQuizActivity;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StudySelectActivityTest {
    @Test
    public void gameSelectShowsChosenDaysAndStartsEachGame() {
        // CHAPTER is given out of order: the title sorts it, but the quizzes must receive it
        // exactly as given.
        Intent in = new Intent().putExtra("STAGE", "1,1").putExtra("CHAPTER", "3,1").putExtra("gamemode2", 1).putExtra("PART", 3);
        ActivityController<StudySelectActivity> c = Robolectric.buildActivity(StudySelectActivity.class, in);
        new UpdateDB(c.get(), DatabaseManager.DATABASE, "com.jalnozo.app.gosivoca4800").startUpdate();
        shadowOf(c.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StudySelectActivity act = c.setup().get();
        assertEquals("DAY 1,3", ((TextView) act.findViewById(R.id.txtSelTitle)).getText().toString());
        assertEquals("선택된 Day - 2개", ((TextView) act.findViewById(R.id.seltxt1)).getText().toString());

        String[] games = {"OX문제", "단어 맞추기", "짝맞추기", "예문빈칸넣기"};
        Class<?>[] quizzes = {OXQuizActivity.class, WordQuizActivity.class, PairQuizActivity.class, BlankQuizActivity.class};
        for (int i = 0; i < 4; i++) {
            // Labels are matched by contained text, so a label's wording and its index in games
            // must stay in step with quizzes.
            byText(act, games[i]).performClick();
            Intent next = shadowOf(act).getNextStartedActivity();
            assertEquals(quizzes[i].getName(), next.getComponent().getClassName());
            assertEquals("1,1", next.getStringExtra("STAGE"));
            assertEquals("3,1", next.getStringExtra("CHAPTER"));
            // getNextStartedActivity consumes each intent, so a null here shows that one click
            // started exactly one activity.
            assertNull(shadowOf(act).getNextStartedActivity());
            shadowOf(act).clearNextStartedActivities();
        }
        act.findViewById(R.id.home).performClick();
        assertEquals(MainMenuActivity_1.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the first view whose text contains text, ignoring case; with no match, found.get(0)
     * throws IndexOutOfBoundsException.
     */
    static View byText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
