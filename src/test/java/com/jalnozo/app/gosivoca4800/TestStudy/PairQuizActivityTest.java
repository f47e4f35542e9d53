/*
 * Exercises the pair-matching quiz: English words in one column and meanings in the other, where
 * tapping a word and its meaning hides the word and scores one. A left word and its meaning carry
 * equal tags, so playAll and rightOf find the pairs by tag without knowing the answers. Quizzes
 * start either from the select screen's pair button or straight from an intent. open() records the
 * controller in the static quiz field so leave() can pause it after each test. Every tap is
 * followed by a looper idle so that what it posts runs before the next tap.
 */
package com.jalnozo.app.gosivoca4800.TestStudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.StartFinish.FinishStudyActivity;
import com.jalnozo.app.gosivoca4800.StartFinish.FinishStudyWordActivity;
import com.jalnozo.app.gosivoca4800.StartFinish.Section_Part3Act;
import com.jalnozo.app.gosivoca4800.StartFinish.StudySelectActivity;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.TestSet;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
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

@RunWith(RobolectricTestRunner.class)
public class PairQuizActivityTest {
    /**
     * Static so that open() and the other static helpers can set it; leave() clears it after each
     * test.
     */
    static ActivityController<PairQuizActivity> quiz;

    /** The quiz's timer thread would go on into the next test: leaving the screen stops it. */
    @After
    public void leave() {
        // Skipped once a test has destroyed the activity itself.
        if (quiz != null && !quiz.get().isDestroyed()) quiz.pause();
        quiz = null;
    }

    @Before
    public void grantedAtIntroWithSounds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each media source gets a 100 ms duration with no preparation delay, so sounds can
        // prepare without real files.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Day 1 chosen on the day grid, the game select screen's pair button, the guide closed. */
    static PairQuizActivity fromSelect() {
        return fromSelect(new Bundle()).get();
    }

    /** As above, with extras that a caller adds to the quiz's intent. */
    static ActivityController<PairQuizActivity> fromSelect(Bundle extras) {
        // STAGE "1" with CHAPTER "1" picks day 1 only, whose ten words fill two pages of five.
        Intent in = new Intent().putExtra("STAGE", "1").putExtra("CHAPTER", "1").putExtra("gamemode2", 1).putExtra("PART", 3);
        ActivityController<StudySelectActivity> c = Robolectric.buildActivity(StudySelectActivity.class, in);
        new UpdateDB(c.get(), "gosi3.db3", c.get().getPackageName()).startUpdate();
        StudySelectActivity select = c.setup().get();
        // goGame4 is the pair button; the captured intent, with the caller's extras merged in,
        // builds the quiz.
        select.goGame4(null);
        ActivityController<PairQuizActivity> quiz = Robolectric.buildActivity(PairQuizActivity.class, shadowOf(select).getNextStartedActivity().putExtras(extras));
        open(quiz);
        return quiz;
    }

    static PairQuizActivity open(ActivityController<PairQuizActivity> c) {
        quiz = c;
        PairQuizActivity q = c.setup().get();
        // Cleared so later checks see only what the quiz starts from here on.
        shadowOf(q).clearNextStartedActivities();
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert must be the pair guide; its positive button starts play.
        assertEquals(q.getString(R.string.guide_pair), shadowOf(guide).getMessage().toString());
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        return q;
    }

    static void idle(int seconds) {
        // Zero seconds runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(PairQuizActivity q, int id) {
        return ((TextView) q.findViewById(id)).getText().toString().trim();
    }

    static View button(PairQuizActivity q, int side, int i) {
        // side is left_linear or right_linear; i is the button's position within it.
        return ((ViewGroup) q.findViewById(side)).getChildAt(i);
    }

    /** Matches every pair page by page until the quiz leaves; returns English word -> meaning shown. */
    static Map<String, String> playAll(PairQuizActivity q) {
        Map<String, String> pairs = new HashMap<>();
        // Up to ten pages, stopping once the quiz is finishing; 17 words at five per page take 4
        // pages.
        for (int page = 0; page < 10 && !q.isFinishing(); page++) {
            for (int i = 0; i < 5; i++) {
                View left = button(q, R.id.left_linear, i);
                for (int j = 0; j < 5 && left.getVisibility() == View.VISIBLE; j++) {
                    View right = button(q, R.id.right_linear, j);
                    // A hidden right button has already been matched, so only visible ones with
                    // the left button's tag are tapped.
                    if (right.getVisibility() == View.VISIBLE && right.getTag().equals(left.getTag())) {
                        // Keyed by the English text, so pairs.size() counts the distinct words
                        // matched.
                        pairs.put(((TextView) left).getText().toString(), ((TextView) right).getText().toString());
                        tap(left);
                        tap(right);
                        idle(1);
                    }
                }
            }
            // 3 seconds of looper time after each page let the next page show.
            idle(3);
        }
        return pairs;
    }

    @Test
    public void playsChosenDayToResult() {
        PairQuizActivity q = fromSelect();
        assertEquals("짝맞추기", text(q, R.id.study_chpater_title));
        // Ten day-1 words make two pages.
        assertEquals("1 / 2", text(q, R.id.tv_position));
        Map<String, String> pairs = playAll(q);

        Intent result = shadowOf(q).getNextStartedActivity();
        assertEquals(FinishStudyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("10/10", result.getStringExtra("SCORE"));
        assertEquals(10, result.getStringExtra("correct_num").split(",").length);
        assertEquals("10 /10", text(q, R.id.txtscore));
        // Each result word is from day 1, and the meaning matched to it on screen is its Korean
        // meaning.
        for (TestSet word : result.<TestSet>getParcelableArrayListExtra("gamewordList")) {
            assertEquals(1, word.getDay());
            assertEquals(word.getWordKor(), pairs.get(word.getWordEng()));
        }
        assertEquals(10, pairs.size());
    }

    @Test
    public void playsWordBookToWordResult() {
        Intent intent = new Intent().putExtra("studyNextSteps", 0).putExtra("wordBookMode", true);
        ActivityController<PairQuizActivity> c = Robolectric.buildActivity(PairQuizActivity.class, intent);
        new UpdateDB(c.get(), "gosi3.db3", c.get().getPackageName()).startUpdate();
        DatabaseManager db = (DatabaseManager) c.get().getApplication();
        // Seventeen book words with a count setting of 20; the position then shows 4 pages, five,
        // five, five and two.
        db.setToeicVocaIsWord("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17");
        db.closeContentsDB();
        db.pref_Save_game1Cnt(20);
        PairQuizActivity q = open(c);
        assertEquals("1 / 4", text(q, R.id.tv_position));
        Map<String, String> pairs = playAll(q);

        assertEquals(17, pairs.size());
        Intent result = shadowOf(q).getNextStartedActivity();
        assertEquals(FinishStudyWordActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("17/17", result.getStringExtra("SCORE"));
        assertEquals("4 / 4", text(q, R.id.tv_position));
        // The short last page shows its two pairs only.
        assertEquals(View.GONE, button(q, R.id.left_linear, 2).getVisibility());
    }

    @Test
    public void mismatchClearsSelectionMatchScoresAndPassSkipsThenEnds() {
        PairQuizActivity q = fromSelect();
        View a = button(q, R.id.left_linear, 0), b = button(q, R.id.left_linear, 1), c = button(q, R.id.left_linear, 2);
        int normal = q.getResources().getColor(R.color.test_normal_text);
        // Word a with b's meaning, tapped word first and meaning first: neither order scores, and
        // both buttons go back to the normal text colour.
        for (View[] order : new View[][]{{a, rightOf(q, b)}, {rightOf(q, b), a}}) {
            tap(order[0]);
            tap(order[1]);
            idle(1);
            assertEquals("0 /10", text(q, R.id.txtscore));
            assertEquals(normal, ((TextView) a).getCurrentTextColor());
            assertEquals(normal, ((TextView) rightOf(q, b)).getCurrentTextColor());
        }
        // Meaning first, then word, also matches: b's pair scores, and b turns INVISIBLE, so the
        // column keeps its layout.
        tap(rightOf(q, b));
        tap(b);
        idle(1);
        assertEquals("1 /10", text(q, R.id.txtscore));
        assertEquals(View.INVISIBLE, b.getVisibility());

        // Choosing another word replaces the first choice.
        tap(a);
        // Tapping c after a moves the selection to c, so c's meaning scores with c, and a stays
        // shown in the normal colour.
        tap(c);
        tap(rightOf(q, c));
        idle(1);
        assertEquals("2 /10", text(q, R.id.txtscore));
        assertEquals(View.INVISIBLE, c.getVisibility());
        assertEquals(View.VISIBLE, a.getVisibility());
        assertEquals(normal, ((TextView) a).getCurrentTextColor());

        // Pass on the first page runs the timer out and shows the next page.
        q.findViewById(R.id.txtPass).performClick();
        // Pass runs the timer out on its thread, so 100 ms real sleeps alternate with 100 ms of
        // looper time, up to 100 rounds, until page 2 of 2 shows.
        for (int i = 0; i < 100 && !text(q, R.id.tv_position).equals("2 / 2"); i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("2 / 2", text(q, R.id.tv_position));
        // Passing the first page starts no result screen.
        assertNull(shadowOf(q).getNextStartedActivity());
        // Pass on the last page ends the quiz at once with the two pairs scored, "2/10".
        q.findViewById(R.id.txtPass).performClick();
        Intent result = shadowOf(q).getNextStartedActivity();
        assertEquals(FinishStudyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("2/10", result.getStringExtra("SCORE"));
    }

    @Test
    public void pauseMenuContinuesRetriesAndGoesToDays() {
        Bundle session = new Bundle();
        // finalMode, PART and selectDays ride on the quiz intent, and the retry has to carry each
        // of them back with the same value.
        session.putBoolean("finalMode", false);
        session.putInt("PART", 3);
        session.putString("selectDays", "1");
        PairQuizActivity q = fromSelect(session).get();
        q.findViewById(R.id.btnstop).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // game1 continues and closes the menu.
        menu.findViewById(R.id.game1).performClick();
        assertFalse(menu.isShowing());

        q.findViewById(R.id.btnstop).performClick();
        menu.findViewById(R.id.game2).performClick();
        Intent retry = shadowOf(q).getNextStartedActivity();
        assertEquals(PairQuizActivity.class.getName(), retry.getComponent().getClassName());
        // The retry keeps the select screen's CHAPTER string.
        assertEquals("1", retry.getStringExtra("CHAPTER"));
        for (String key : session.keySet()) assertEquals(key, session.get(key), retry.getExtras().get(key));

        shadowOf(q).clearNextStartedActivities();
        q.findViewById(R.id.btnstop).performClick();
        // game3 goes back to the day screen and finishes the quiz.
        menu.findViewById(R.id.game3).performClick();
        assertEquals(Section_Part3Act.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
        assertTrue(q.isFinishing());
    }

    @Test
    public void leavingAfterLockedResumesWhileTheNextPageWaits() {
        ActivityController<PairQuizActivity> c = fromSelect(new Bundle());
        PairQuizActivity q = c.get();
        // Resumed while locked, then unlocked.
        shadowOf(q.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        // Pause and resume while the keyguard reports restricted input, then once more unlocked.
        c.pause().resume();
        shadowOf(q.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(false);
        c.pause().resume();

        // All five pairs of the first page are matched with 400 ms of looper time each, then the
        // screen is left and destroyed before the page changes; 3 seconds later the position still
        // reads page 1 of 2.
        for (int i = 0; i < 5; i++) {
            View left = button(q, R.id.left_linear, i);
            tap(left);
            tap(rightOf(q, left));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        q.onBackPressed();
        c.pause().stop().destroy();
        idle(3);
        assertEquals("1 / 2", text(q, R.id.tv_position));
    }

    /** A tap, with what it posts run before the next one as on a device. */
    static void tap(View v) {
        v.performClick();
        idle(0);
    }

    static View rightOf(PairQuizActivity q, View left) {
        // The search has no bound, so the left button must have a right button with the same tag
        // on the current page.
        for (int j = 0; ; j++) {
            if (button(q, R.id.right_linear, j).getTag().equals(left.getTag())) return button(q, R.id.right_linear, j);
        }
    }

    static void sleep() {
        try {
            // Real time lets the timer thread run; an interrupt is rethrown unchecked so that
            // callers need no throws clause.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
