/*
 * Drives the blank-filling quiz under Robolectric, mostly along the path a user takes: the study
 * select screen opened with stage and day extras, its blank game button, the guide dialog closed,
 * then touches on the four choice views. The static helpers keep the quiz they build in the shared
 * static controller, which leave() pauses after each test so the quiz's timer thread stops. The
 * right choice is not read from the activity: each choice is put into the shown sentence, and the
 * app's gosi3.db3 is asked whether tbl_exam holds that marked sentence. Time passes by idling the
 * main looper, with real sleeps where the timer thread has to run.
 */
package com.jalnozo.app.gosivoca4800.TestStudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.StartFinish.FinishStudyActivity;
import com.jalnozo.app.gosivoca4800.StartFinish.Section_Part3Act;
import com.jalnozo.app.gosivoca4800.StartFinish.StudySelectActivity;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.TestSet;
import com.jalnozo.app.gosivoca4800.ui.progressbar.TimerProgressBar;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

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
public class BlankQuizActivityTest {
    /**
     * The four answer views in screen order; every helper names a choice by its index 0 to 3 here,
     * and MARKS holds the O/X mark view at the same index.
     */
    static final int[] CHOICES = {R.id.questionM1, R.id.questionM2, R.id.questionM3, R.id.questionM4};
    static final int[] MARKS = {R.id.questionR1, R.id.questionR2, R.id.questionR3, R.id.questionR4};
    /**
     * Static so the static helpers can set it and leave() can reach it; tests that build their own
     * controller leave it null, and leave() then skips the pause.
     */
    static ActivityController<BlankQuizActivity> quiz;

    /** The quiz's timer thread would go on into the next test: leaving the screen stops it. */
    @After
    public void leave() {
        // The destroyed check covers the test that destroys the activity itself, where a further
        // pause would be skipped anyway.
        if (quiz != null && !quiz.get().isDestroyed()) quiz.pause();
        quiz = null;
    }

    @Before
    public void grantedAtIntroWithSounds() {
        // Storage permission is granted before any activity starts, and every media source is
        // given a 100 ms duration with no preparation delay, so the quiz's sounds can prepare
        // without real files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Days 1 and 3 chosen on the day grid, the game select screen's blank button, the guide closed. */
    static BlankQuizActivity fromSelect() {
        return fromSelect(new Bundle()).get();
    }

    /** As above, with extras that a caller adds to the quiz's intent. */
    static ActivityController<BlankQuizActivity> fromSelect(Bundle extras) {
        // STAGE "1,1" with CHAPTER "1,3" picks days 1 and 3 of stage 1, the same filter answer()
        // uses in its query (stage = 1 and chapter in (1, 3)).
        Intent in = new Intent().putExtra("STAGE", "1,1").putExtra("CHAPTER", "1,3").putExtra("gamemode2", 1).putExtra("PART", 3);
        ActivityController<StudySelectActivity> c = Robolectric.buildActivity(StudySelectActivity.class, in);
        // UpdateDB runs before setup() so the select screen and the quiz both find gosi3.db3 when
        // they are created.
        new UpdateDB(c.get(), "gosi3.db3", c.get().getPackageName()).startUpdate();
        StudySelectActivity select = c.setup().get();
        // goGame5 is the blank button; the shadow captures the intent it starts instead of running
        // it, and that intent, with the caller's extras merged in, builds the quiz.
        select.goGame5(null);
        quiz = Robolectric.buildActivity(BlankQuizActivity.class, shadowOf(select).getNextStartedActivity().putExtras(extras)).setup();
        BlankQuizActivity q = quiz.get();
        // Cleared so that a later getNextStartedActivity returns only what the quiz starts after
        // this point.
        shadowOf(q).clearNextStartedActivities();
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog must be the blank quiz guide; its positive button and the looper idle
        // after it let the first question show.
        assertEquals(q.getString(R.string.guide_blank), shadowOf(guide).getMessage().toString());
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return quiz;
    }

    static String text(BlankQuizActivity q, int id) {
        // Trimmed, so padding spaces in a view's text do not break exact comparisons such as "1 /
        // 10".
        return ((TextView) q.findViewById(id)).getText().toString().trim();
    }

    /** The choice that fills the blank to give a sentence of tbl_exam (the |answer| marked form). */
    static int answer(BlankQuizActivity q) {
        String shown = text(q, R.id.question);
        int found = -1;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(q.getDatabasePath("gosi3.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            for (int i = 0; i < 4; i++) {
                // Each choice goes back into the blank between pipes, the form tbl_exam stores: "I
                // _______ home." with choice "go" gives "I |go| home.".
                String sentence = shown.replace("_______", "|" + text(q, CHOICES[i]) + "|");
                if (DatabaseUtils.longForQuery(db, "select count(*) from tbl_exam where exam_eng = ? and stage = 1 and chapter in (1, 3)", new String[]{sentence}) > 0) {
                    // A second matching choice fails here, so the quiz may not offer two choices
                    // that both complete a stored sentence.
                    assertEquals(-1, found);
                    found = i;
                }
            }
        }
        // The shown sentence becomes the failure message when no choice fits.
        assertTrue(shown, found >= 0);
        return found;
    }

    static void touch(BlankQuizActivity q, int choice) {
        // Only a down event is sent, with no up or click, and the tests rely on the choice
        // reacting to it.
        q.findViewById(CHOICES[choice]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void playsChosenDaysBlankedSentencesToResult() {
        BlankQuizActivity q = fromSelect();
        assertEquals("예문빈칸넣기", text(q, R.id.study_chpater_title));
        Set<String> sentences = new HashSet<>();
        // Ten questions, each answered right; 3 seconds of looper time let the quiz go from the
        // marked answer to the next question.
        for (int n = 1; n <= 10; n++) {
            assertEquals(n + " / 10", text(q, R.id.tv_position));
            String shown = text(q, R.id.question);
            // The marked word has to be replaced by the blank, so no pipe may remain in the shown
            // text.
            assertTrue(shown, shown.contains("_______") && !shown.contains("|"));
            sentences.add(shown);
            Set<String> choices = new HashSet<>();
            for (int id : CHOICES) choices.add(text(q, id));
            assertEquals(4, choices.size());
            touch(q, answer(q));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // Ten different sentences over the ten questions means no sentence was shown twice.
        assertEquals(10, sentences.size());

        Intent result = shadowOf(q).getNextStartedActivity();
        assertEquals(FinishStudyActivity.class.getName(), result.getComponent().getClassName());
        // Ten right answers give SCORE "10/10" and ten comma-separated entries in correct_num; the
        // result is tagged with gamemode "game4".
        assertEquals("10/10", result.getStringExtra("SCORE"));
        assertEquals(10, result.getStringExtra("correct_num").split(",").length);
        assertEquals("game4", result.getStringExtra("gamemode"));
    }

    @Test
    public void onlyFirstTouchCountsAndTimeoutShowsTheAnswer() {
        BlankQuizActivity q = fromSelect();
        // wrong is the next index round the four, e.g. right 3 gives wrong 0.
        int right = answer(q), wrong = (right + 1) % 4;
        // Wrong first, then right: only the first touch counts, so the wrong choice gets the X
        // mark, the right one the O mark, and the score text stays "0 /10".
        touch(q, wrong);
        touch(q, right);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.test_dictation_x, mark(q, wrong));
        assertEquals(R.drawable.test_dictation_o, mark(q, right));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0 /10", text(q, R.id.txtscore));
        assertEquals("2 / 10", text(q, R.id.tv_position));

        // The timer runs out: the answer is marked, nothing is scored and the next question follows.
        right = answer(q);
        // Near-empty progress makes the timer thread end the question; the loop sleeps real time,
        // up to 100 times 100 ms, and idles the looper after each sleep until the right choice's
        // mark shows.
        q.<TimerProgressBar>findViewById(R.id.progressBar).setProgress(1);
        for (int i = 0; i < 100 && q.findViewById(MARKS[right]).getVisibility() != View.VISIBLE; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.drawable.test_dictation_o, mark(q, right));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the timeout the third question follows and the score is still 0.
        assertEquals("3 / 10", text(q, R.id.tv_position));
        assertEquals("0 /10", text(q, R.id.txtscore));
    }

    @Test
    public void reviewModeBlanksEachWordOfTheStageInItsOwnSentence() {
        // Started directly with finalMode and STAGE "1", so no select screen and no guide step.
        Intent in = new Intent().putExtra("STAGE", "1").putExtra("CHAPTER", "1").putExtra("stage", 1).putExtra("finalMode", true).putExtra("PART", 3);
        ActivityController<BlankQuizActivity> c = Robolectric.buildActivity(BlankQuizActivity.class, in);
        new UpdateDB(c.get(), "gosi3.db3", c.get().getPackageName()).startUpdate();
        BlankQuizActivity q = c.setup().get();
        // Stage 1's 120 words are loaded, every one with a day above 0 and a sentence that marks
        // that word between pipes, while the position counts 30 questions.
        assertEquals(120, q.gameWordList.size());
        for (TestSet w : q.gameWordList) assertTrue(w.getExamEng(), w.getDay() > 0 && w.getExamEng().contains("|" + w.getWordExamEng() + "|"));
        assertEquals("1 / 30", text(q, R.id.tv_position));
    }

    @Test
    public void wordBookModeDrawsChoicesFromTheDaysWordBookWords() {
        DatabaseManager app = (DatabaseManager) RuntimeEnvironment.getApplication();
        Intent in = new Intent().putExtra("STAGE", "1").putExtra("CHAPTER", "1").putExtra("wordBookMode", true).putExtra("PART", 3);
        ActivityController<BlankQuizActivity> c = Robolectric.buildActivity(BlankQuizActivity.class, in);
        new UpdateDB(c.get(), "gosi3.db3", c.get().getPackageName()).startUpdate();
        app.openContentDB();
        // The word book is set to words 1 to 5 after UpdateDB and before setup(), with the content
        // database opened and closed around the write.
        app.setToeicVocaIsWord("1,2,3,4,5");
        app.closeContentsDB();
        BlankQuizActivity q = c.setup().get();
        // answer() is the check: exactly one choice must fill the blank into a sentence stored for
        // stage 1, days 1 or 3.
        answer(q);
    }

    static int mark(BlankQuizActivity q, int choice) {
        View mark = q.findViewById(MARKS[choice]);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // Asserts the mark is visible and returns the drawable resource it was created from,
        // test_dictation_o or test_dictation_x in these tests.
        return shadowOf(mark.getBackground()).getCreatedFromResId();
    }

    @Test
    public void textColorBlanksTheMarkedAnswerInSevenColouredBlanks() {
        BlankQuizActivity q = fromSelect();
        int blue = q.getResources().getColor(R.color.btn_blue);
        // Each case is the marked sentence, the expected text and the blank's start: "I |go|
        // home." loses the pipes and the word, and the blue span covers the seven underscores from
        // index 2 to 9.
        String[][] cases = {{"I |go| home.", "I _______ home.", "2"}, {"Water is |indispensable|.", "Water is _______.", "9"}};
        for (String[] c : cases) {
            SpannableStringBuilder s = q.text_color(c[0]);
            assertEquals(c[1], s.toString());
            ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
            assertEquals(1, spans.length);
            assertEquals(blue, spans[0].getForegroundColor());
            assertEquals(Integer.parseInt(c[2]), s.getSpanStart(spans[0]));
            assertEquals(Integer.parseInt(c[2]) + 7, s.getSpanEnd(spans[0]));
        }
        // Text without pipes comes back unchanged.
        assertEquals("No blank here.", q.text_color("No blank here.").toString());
    }

    @Test
    public void pauseMenuContinuesRetriesAndGoesToDays() {
        // These extras ride on the quiz intent; a retry has to carry each of them back with the
        // same value.
        Bundle session = new Bundle();
        session.putInt("stage", 1);
        session.putInt("chapter", 3);
        session.putInt("PART", 3);
        session.putString("selectDays", "1,3");
        BlankQuizActivity q = fromSelect(session).get();
        q.findViewById(R.id.btnstop).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // game1 continues the quiz and closes the menu.
        menu.findViewById(R.id.game1).performClick();
        assertFalse(menu.isShowing());

        q.findViewById(R.id.btnstop).performClick();
        menu.findViewById(R.id.game2).performClick();
        Intent retry = shadowOf(q).getNextStartedActivity();
        assertEquals(BlankQuizActivity.class.getName(), retry.getComponent().getClassName());
        // The retry keeps the select screen's STAGE and CHAPTER strings as well as the session
        // extras.
        assertEquals("1,1", retry.getStringExtra("STAGE"));
        assertEquals("1,3", retry.getStringExtra("CHAPTER"));
        for (String key : session.keySet()) assertEquals(key, session.get(key), retry.getExtras().get(key));
        shadowOf(q).clearNextStartedActivities();

        q.findViewById(R.id.btnstop).performClick();
        // game3 goes back to the day screen, Section_Part3Act, and finishes the quiz.
        menu.findViewById(R.id.game3).performClick();
        assertEquals(Section_Part3Act.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
        assertTrue(q.isFinishing());
    }

    @Test
    public void leavingWhileTheNextQuestionWaitsEndsTheSession() {
        ActivityController<BlankQuizActivity> c = fromSelect(new Bundle());
        BlankQuizActivity q = c.get();
        // Resumed while locked, then twice unlocked.
        shadowOf(q.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        // Pause and resume once while the keyguard reports restricted input, then twice unlocked,
        // before any answer is given.
        c.pause().resume();
        shadowOf(q.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(false);
        c.pause().resume();
        c.pause().resume();

        touch(q, answer(q));
        shadowOf(Looper.getMainLooper()).idle();
        // A right answer is touched and the screen is left and destroyed within its 3-second
        // delay.
        q.onBackPressed();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Because the screen was left, the next question never shows: the position stays at 1 of
        // 10 even after 3 seconds of looper time.
        assertEquals("1 / 10", text(q, R.id.tv_position));
    }
}
