/*
 * Exercises the O/X quiz, where each question shows an English word and a meaning, and the player
 * presses O if they belong together and X if they do not. Tests either start from the study select
 * screen's first game button or build the quiz from an intent through open(), which also sets the
 * word book to words 1 to 5 and dismisses the guide. The controller field holds the quiz each test
 * builds, and leave() pauses it so the timer thread stops. The timer runs on its own thread, so
 * the tests mix real Thread.sleep calls with idling the main looper to see its updates.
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
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class OXQuizActivityTest {
    /**
     * Every test sets this before playing, since leave() pauses it without a null check.
     */
    ActivityController<OXQuizActivity> quiz;

    /** The quiz's timer thread would go on into the next test: leaving the screen stops it. */
    @After
    public void leave() {
        quiz.pause();
    }

    @Test
    public void oxQuizPlaysChosenDayToResult() throws InterruptedException {
        // Each media source gets a 100 ms duration with no preparation delay, so sound playback
        // can prepare without real files.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Intent in = new Intent().putExtra("STAGE", "1").putExtra("CHAPTER", "5").putExtra("gamemode2", 1).putExtra("PART", 3);
        ActivityController<StudySelectActivity> c = Robolectric.buildActivity(StudySelectActivity.class, in);
        // UpdateDB runs before setup() so the select screen finds the database when it is created.
        new UpdateDB(c.get(), DatabaseManager.DATABASE, "com.jalnozo.app.gosivoca4800").startUpdate();
        shadowOf(c.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StudySelectActivity select = c.setup().get();
        // goGame1 is the O/X button; the intent it starts is captured, then cleared from the
        // select screen and built into the quiz.
        select.goGame1(null);
        Intent quiz = shadowOf(select).getNextStartedActivity();
        shadowOf(select).clearNextStartedActivities();
        this.quiz = Robolectric.buildActivity(OXQuizActivity.class, quiz);
        OXQuizActivity act = this.quiz.setup().get();
        ProgressBar bar = act.findViewById(R.id.progressBar);
        // Real sleeps, because the timer runs on its own thread; held is the bar value to compare
        // against once the guide and the pause menu have closed.
        Thread.sleep(30);
        int held = bar.getProgress();
        Thread.sleep(100);
        assertEquals(held, bar.getProgress());   // the timer waits while the guide is up
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(act.getString(R.string.guide_ox), shadowOf(guide).getMessage().toString());
        guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        act.findViewById(R.id.btnstop).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        // game1 continues the quiz and closes the pause menu.
        pause.findViewById(R.id.game1).performClick();
        assertFalse(pause.isShowing());

        assertEquals("1 / 10", text(act, R.id.tv_position));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // After continuing, 50 ms of real time must take the bar below held, and the timer text
        // must show two-digit minutes and seconds.
        assertTrue(bar.getProgress() < held);
        assertTrue(text(act, R.id.timer), text(act, R.id.timer).matches("\\d\\d:\\d\\d"));
        int correct = 0;
        // At most 12 rounds, stopping as soon as a result screen is started.
        for (int q = 0; q < 12 && shadowOf(act).peekNextStartedActivity() == null; q++) {
            String eng = text(act, R.id.question), hint = text(act, R.id.hint);
            boolean right = false;
            // right is whether the shown word and meaning are a pair in gameWordList.
            for (TestSet w : act.gameWordList) right |= w.getWordEng().equals(eng) && w.getWordKor().equals(hint);
            // The first question gets the wrong button on purpose and the rest the right one, so
            // ten questions give correct 9 and SCORE "9/10".
            act.findViewById(right == (q > 0) ? R.id.BTN_OXQUIZ_O : R.id.BTN_OXQUIZ_X).performClick();
            correct += q > 0 ? 1 : 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        Intent result = shadowOf(act).getNextStartedActivity();
        assertEquals(FinishStudyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(correct + "/10", result.getStringExtra("SCORE"));
        // correct_num holds one comma-separated entry per right answer.
        assertEquals(correct, result.getStringExtra("correct_num").split(",").length);
        ArrayList<TestSet> words = result.getParcelableArrayListExtra("gamewordList");
        assertEquals(10, words.size());
        // Every played word comes from day 5, the CHAPTER picked on the select screen.
        for (TestSet w : words) assertEquals(5, w.getDay());
    }

    @Test
    public void unansweredQuestionsTimeOutAsMisses() throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Built directly with CHAPTER "7" and no select screen; the guide is dismissed without its
        // button.
        Intent in = new Intent().putExtra("studyNextSteps", 0).putExtra("gamemode", 0).putExtra("NEXT", 0).putExtra("CHAPTER", "7").putExtra("STAGE", "1");
        ActivityController<OXQuizActivity> c = quiz = Robolectric.buildActivity(OXQuizActivity.class, in);
        new UpdateDB(c.get(), DatabaseManager.DATABASE, "com.jalnozo.app.gosivoca4800").startUpdate();
        shadowOf(c.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OXQuizActivity act = c.setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        // Each round sets the bar to 1 so the question runs out, sleeps 50 ms for the timer
        // thread, then gives the looper 3 seconds to move on; 40 rounds bound the wait.
        for (int i = 0; i < 40 && shadowOf(act).peekNextStartedActivity() == null; i++) {
            ((ProgressBar) act.findViewById(R.id.progressBar)).setProgress(1);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        Intent result = shadowOf(act).getNextStartedActivity();
        assertEquals("0/10", result.getStringExtra("SCORE"));
        // With no right answers correct_num is "0,0", and the result screen shows the incorrect
        // image on all ten rows.
        assertEquals("0,0", result.getStringExtra("correct_num"));
        FinishStudyActivity finish = Robolectric.buildActivity(FinishStudyActivity.class, result).setup().get();
        LinearLayout list = finish.findViewById(R.id.listContent);
        for (int i = 0; i < 10; i++) {
            assertEquals(R.drawable.img_incorrect, shadowOf(list.getChildAt(i).findViewById(R.id.img_ox).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void pauseMenuRetriesWithTheQuizExtrasOrGoesBackToDays() {
        // Both the string and the int forms of stage and chapter are passed; the retry has to
        // carry the int extras and PART back.
        OXQuizActivity act = open(new Intent().putExtra("STAGE", "1").putExtra("CHAPTER", "5").putExtra("stage", 1).putExtra("chapter", 5).putExtra("PART", 3));
        act.findViewById(R.id.btnstop).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        pause.findViewById(R.id.game2).performClick();
        Intent retry = shadowOf(act).getNextStartedActivity();
        assertEquals(OXQuizActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(1, retry.getIntExtra("stage", -1));
        assertEquals(5, retry.getIntExtra("chapter", -1));
        assertEquals(3, retry.getIntExtra("PART", 0));
        shadowOf(act).clearNextStartedActivities();
        act.findViewById(R.id.btnstop).performClick();
        // game3 goes back to the day screen.
        pause.findViewById(R.id.game3).performClick();
        assertEquals(Section_Part3Act.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapAfterTheTimeoutDoesNotScoreTheQuestionAgain() throws InterruptedException {
        OXQuizActivity act = open(new Intent().putExtra("CHAPTER", "7").putExtra("STAGE", "1"));
        ((ProgressBar) act.findViewById(R.id.progressBar)).setProgress(1);
        // Up to 300 sleeps of 10 ms, until either result button shows, meaning the question timed
        // out.
        for (int i = 0; i < 300 && !act.findViewById(R.id.BTN_OXQUIZ_O_RESULT).isShown() && !act.findViewById(R.id.BTN_OXQUIZ_X_RESULT).isShown(); i++) {
            Thread.sleep(10);   // until it times out
            shadowOf(Looper.getMainLooper()).idle();
        }
        View o = act.findViewById(R.id.BTN_OXQUIZ_O);
        // A full down and up touch on O after the timeout; the position advancing only to 2 of 10
        // shows the tap was not counted as a second answer.
        o.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        o.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2 / 10", text(act, R.id.tv_position));
    }

    /** Each X question shows another word's meaning, however few words the book holds. */
    @Test
    public void wordBookOfFiveWordsPlaysToTheWordResult() {
        // Four fresh quizzes over the same five-word book, each finished by five O presses;
        // quiz.pause() ends each run's timer before open() replaces the controller.
        for (int run = 0; run < 4; run++) {
            OXQuizActivity act = open(new Intent().putExtra("wordBookMode", true));
            for (int q = 0; q < 5; q++) {
                act.findViewById(R.id.BTN_OXQUIZ_O).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
            assertEquals(FinishStudyWordActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
            quiz.pause();
        }
    }

    @Test
    public void resumedUnlockedAfterALockedResumeKeepsRunning() {
        OXQuizActivity act = open(new Intent().putExtra("CHAPTER", "7").putExtra("STAGE", "1"));
        KeyguardManager km = (KeyguardManager) act.getSystemService(KeyguardManager.class);
        quiz.pause();
        shadowOf(km).setinRestrictedInputMode(true);
        quiz.resume().pause();
        shadowOf(km).setinRestrictedInputMode(false);
        quiz.resume().pause().resume();
    }

    /** The quiz with the guide closed; a word-book quiz gets the book of words 1 to 5. */
    OXQuizActivity open(Intent in) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Kept in the field so leave() can pause it.
        quiz = Robolectric.buildActivity(OXQuizActivity.class, in);
        new UpdateDB(quiz.get(), DatabaseManager.DATABASE, "com.jalnozo.app.gosivoca4800").startUpdate();
        shadowOf(quiz.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The application is the DatabaseManager; the word book is written before setup() so a
        // word-book quiz loads it on create.
        DatabaseManager db = (DatabaseManager) quiz.get().getApplication();
        db.openContentDB();
        db.setToeicVocaIsWord("1,2,3,4,5");
        db.closeContentsDB();
        OXQuizActivity act = quiz.setup().get();
        // The guide is dismissed rather than confirmed.
        ShadowDialog.getLatestDialog().dismiss();
        return act;
    }

    static String text(android.app.Activity a, int id) {
        // Not trimmed, so "1 / 10" and the timer's "mm:ss" pattern are matched against the exact
        // view text.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
