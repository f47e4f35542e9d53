/*
 * Robolectric tests that drive WordQuizActivity, a four-option word quiz, through whole rounds,
 * its pause menu and its review mode. Before setup, each test makes ShadowMediaPlayer report media
 * info for every source and builds the word database with UpdateDB. The tests answer by sending
 * ACTION_DOWN touch events to the option views rather than clicks. They then advance the main
 * looper past the pause between questions and read progress from tv_position as "n / 10". The open
 * helper starts a quiz with its guide dialog already dismissed, and text reads any label.
 */
package com.jalnozo.app.gosivoca4800.TestStudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.StartFinish.FinishStudyActivity;
import com.jalnozo.app.gosivoca4800.StartFinish.Section_Part3Act;
import com.jalnozo.app.gosivoca4800.StartFinish.StudySelectActivity;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.TestSet;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WordQuizActivityTest {
    @Test
    public void wordQuizPlaysChosenDaysToResult() {
        // Every data source reports a 100 ms duration and no preparation delay, so any sound the
        // quiz prepares can be loaded under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // These extras select chapters 2 and 4 on the selection screen; the last assertion expects
        // every quizzed word to come from day 2 or 4.
        Intent in = new Intent().putExtra("STAGE", "1,1").putExtra("CHAPTER", "2,4").putExtra("gamemode2", 1).putExtra("PART", 3);
        ActivityController<StudySelectActivity> c = Robolectric.buildActivity(StudySelectActivity.class, in);
        // The database is built before setup, so it already exists when the activity is created.
        new UpdateDB(c.get(), DatabaseManager.DATABASE, "com.jalnozo.app.gosivoca4800").startUpdate();
        shadowOf(c.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StudySelectActivity select = c.setup().get();
        // goGame2 is called with a null View; only the Intent it starts is needed, and clearing
        // leaves the selection screen's queue of started activities empty.
        select.goGame2(null);
        Intent quiz = shadowOf(select).getNextStartedActivity();
        shadowOf(select).clearNextStartedActivities();
        // The quiz is built from the Intent the selection screen produced, so its extras come from
        // the app rather than from the test.
        WordQuizActivity act = Robolectric.buildActivity(WordQuizActivity.class, quiz).setup().get();
        // The guide opens during setup and must show guide_word; its positive button closes it
        // before any answer is given.
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(act.getString(R.string.guide_word), shadowOf(guide).getMessage().toString());
        guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        int[] options = {R.id.questionM1, R.id.questionM2, R.id.questionM3, R.id.questionM4};
        android.graphics.Rect shown = new android.graphics.Rect();   // the fourth option shows whole
        // getGlobalVisibleRect returns true if any part of the view is visible; matching heights
        // on the next line then shows that none of the fourth option is cut off.
        assertEquals(true, act.findViewById(R.id.questionM4).getGlobalVisibleRect(shown));
        assertEquals(act.findViewById(R.id.questionM4).getHeight(), shown.height());
        assertEquals("1 / 10", text(act, R.id.tv_position));
        int correct = 0;
        // Runs at most 12 times and stops as soon as the activity starts another one; that should
        // be the result screen, after the tenth answer.
        for (int q = 0; q < 12 && shadowOf(act).peekNextStartedActivity() == null; q++) {
            String eng = null;
            // Finds the English answer by matching the shown Korean question against gameWordList;
            // if nothing matches, eng stays null and the comparison below throws.
            for (TestSet w : act.gameWordList) if (w.getWordKor().equals(text(act, R.id.question))) eng = w.getWordEng();
            for (int id : options) {
                // For questions 0 to 6 this taps the option equal to the answer; after that it
                // taps the first option that differs from it. Seven answers are therefore right
                // and the expected score is "7/10".
                if (eng.equals(text(act, id)) == (q < 7)) {
                    act.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                    break;
                }
            }
            // All four options are touched again after the answer. Under the score check, these
            // later touches must not count: for wrong-answer questions they include the right
            // option, which would push the score above 7.
            for (int id : options) act.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            correct += q < 7 ? 1 : 0;
            // Three seconds of simulated looper time lets the pause before the next question run
            // out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        Intent result = shadowOf(act).getNextStartedActivity();
        assertEquals(FinishStudyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(correct + "/10", result.getStringExtra("SCORE"));
        assertEquals("game2", result.getStringExtra("gamemode"));
        ArrayList<TestSet> words = result.getParcelableArrayListExtra("gamewordList");
        assertEquals(10, words.size());
        // Each of the 10 words passed to the result screen must belong to one of the chosen days,
        // 2 or 4.
        for (TestSet w : words) assertEquals(true, w.getDay() == 2 || w.getDay() == 4);
    }

    @Test
    public void pauseMenuRetriesOrGoesBackToDays() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // GameStyle, stage and chapter are passed in only so the test can check that the retry
        // Intent carries them unchanged.
        Intent in = new Intent().putExtra("CHAPTER", "1").putExtra("STAGE", "1").putExtra("GameStyle", 8).putExtra("stage", 1).putExtra("chapter", 1);
        WordQuizActivity act = open(in).get();
        // btnstop opens the pause dialog; in it, game2 retries the quiz and game3 goes back to
        // Section_Part3Act.
        act.findViewById(R.id.btnstop).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        pause.findViewById(R.id.game2).performClick();
        Intent retry = shadowOf(act).getNextStartedActivity();
        assertEquals(WordQuizActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(8, retry.getIntExtra("GameStyle", 0));
        assertEquals(1, retry.getIntExtra("stage", -1));
        assertEquals(1, retry.getIntExtra("chapter", -1));
        // Cleared so that the next lookup returns only the navigation caused by game3.
        shadowOf(act).clearNextStartedActivities();
        act.findViewById(R.id.btnstop).performClick();
        pause.findViewById(R.id.game3).performClick();
        assertEquals(Section_Part3Act.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retryAfterComingBackStartsTheQuizAgain() {
        ActivityController<WordQuizActivity> c = open(new Intent().putExtra("CHAPTER", "1").putExtra("STAGE", "1"));
        // After one answer and the pause that follows, the position reads "2 / 10".
        c.get().findViewById(R.id.questionM1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2 / 10", text(c.get(), R.id.tv_position));
        // Leaving and coming back is expected to show the pause dialog; its game2 entry must
        // restart the quiz at question 1.
        c.pause().stop().restart().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.game2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 / 10", text(c.get(), R.id.tv_position));
        c.pause();
    }

    @Test
    public void continueAfterATimeoutDoesNotScoreItAgain() throws InterruptedException {
        ActivityController<WordQuizActivity> c = open(new Intent().putExtra("CHAPTER", "1").putExtra("STAGE", "1"));
        ((ProgressBar) c.get().findViewById(R.id.progressBar)).setProgress(1);
        // Setting progress to 1 makes the timer end almost at once. Real sleeps alternate with
        // looper idles, for about three seconds at most, until the options are disabled.
        for (int i = 0; i < 300 && c.get().findViewById(R.id.questionM1).isEnabled(); i++) {   // until it times out
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        c.get().findViewById(R.id.btnstop).performClick();
        // game1 continues the quiz. A position of "2 / 10" after the wait means the timed-out
        // question moved the quiz on only once.
        ShadowDialog.getLatestDialog().findViewById(R.id.game1).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2 / 10", text(c.get(), R.id.tv_position));
        c.pause();
    }

    /** The last word of the day's list is not always the last question. */
    @Test
    public void questionsAreDrawnFromAllWords() {
        int lastWordLast = 0;
        // Each of five runs of chapter 3 taps the first option nine times to reach question ten.
        // It counts a run when that question is gameWordList's tenth word; a count of five would
        // mean list order was kept every time.
        for (int run = 0; run < 5; run++) {
            ActivityController<WordQuizActivity> c = open(new Intent().putExtra("CHAPTER", "3").putExtra("STAGE", "1"));
            for (int q = 0; q < 9; q++) {
                c.get().findViewById(R.id.questionM1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
            assertEquals("10 / 10", text(c.get(), R.id.tv_position));
            lastWordLast += c.get().gameWordList.get(9).getWordKor().equals(text(c.get(), R.id.question)) ? 1 : 0;
            c.pause();
        }
        assertTrue(lastWordLast < 5);
    }

    /** The quiz with the guide closed. */
    static ActivityController<WordQuizActivity> open(Intent in) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<WordQuizActivity> c = Robolectric.buildActivity(WordQuizActivity.class, in);
        new UpdateDB(c.get(), DatabaseManager.DATABASE, "com.jalnozo.app.gosivoca4800").startUpdate();
        shadowOf(c.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup takes the activity through create, start and resume, which shows the guide dialog.
        c.setup();
        // The latest dialog is the guide; it is dismissed so that touches reach the quiz.
        ShadowDialog.getLatestDialog().dismiss();
        return c;
    }

    @Test
    public void reviewModeAsksEveryWordOfTheStage() {
        // finalMode with stage 1 asks every word of the stage, 120 in all, instead of a 10-word
        // round.
        Intent in = new Intent().putExtra("STAGE", "1").putExtra("CHAPTER", "1").putExtra("stage", 1).putExtra("finalMode", true);
        ActivityController<WordQuizActivity> c = Robolectric.buildActivity(WordQuizActivity.class, in);
        new UpdateDB(c.get(), DatabaseManager.DATABASE, "com.jalnozo.app.gosivoca4800").startUpdate();
        WordQuizActivity act = c.setup().get();
        assertEquals(120, act.gameWordList.size());
        // Words are numbered from 1, ten to a day: idx 23 gives (23 + 9) / 10 = 3, and idx 120
        // gives day 12. A failure message names the idx.
        for (TestSet w : act.gameWordList) assertEquals(w.getIdx() + "", (w.getIdx() + 9) / 10, w.getDay());
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
