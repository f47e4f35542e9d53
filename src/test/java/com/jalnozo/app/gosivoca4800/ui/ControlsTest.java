/*
 * Robolectric tests of three custom views, each built in code on a bare host Activity that is
 * created for every test instance. CustomThemeTextView is built with a textColorSlot attribute
 * under a chosen CustomTheme.themeIndex, and its text colour is compared. TimerProgressBar is
 * fired, paused and cancelled while two listeners count ticks and endings. EndingCreditViewGroup
 * is watched through a hierarchy listener while one line is pushed.
 */
package com.jalnozo.app.gosivoca4800.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.ui.customtheme.CustomTheme;
import com.jalnozo.app.gosivoca4800.ui.customtheme.CustomThemeTextView;
import com.jalnozo.app.gosivoca4800.ui.endingcredit.EndingCreditViewGroup;
import com.jalnozo.app.gosivoca4800.ui.progressbar.TimerProgressBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void customThemeTextViewTakesItsColourFromThemeAndSlot() {
        // themeIndex is a static field read when each view is built, so it is set before every
        // construction and put back to 0 at the end for other tests.
        CustomTheme.themeIndex = 0;
        // The slot is passed as a string attribute value; the expected colour depends on both the
        // slot and the current theme.
        assertEquals(0xffd53200, new CustomThemeTextView(host, Robolectric.buildAttributeSet().addAttribute(R.attr.textColorSlot, "9").build()).getCurrentTextColor());
        assertEquals(0xffc45b0d, new CustomThemeTextView(host, Robolectric.buildAttributeSet().addAttribute(R.attr.textColorSlot, "12").build()).getCurrentTextColor());
        CustomTheme.themeIndex = 1;
        assertEquals(0xff1a232b, new CustomThemeTextView(host, Robolectric.buildAttributeSet().addAttribute(R.attr.textColorSlot, "10").build()).getCurrentTextColor());
        CustomTheme.themeIndex = 0;
    }

    @Test
    public void timerProgressBarRunsDownAndReportsTheEnd() throws Exception {
        // The horizontal style gives a determinate bar with a max and a progress.
        TimerProgressBar bar = new TimerProgressBar(host, Robolectric.buildAttributeSet().setStyleAttribute("@android:style/Widget.ProgressBar.Horizontal").build());
        host.setContentView(bar);
        // With a max of 20, a full run from full down to zero reports 20 changes.
        bar.setMax(20);
        AtomicInteger changes = new AtomicInteger();
        AtomicInteger ends = new AtomicInteger();
        bar.setOnChangeTimerListener(b -> changes.incrementAndGet());
        bar.setOnCompleteTimerListener(b -> ends.incrementAndGet());
        // Two runs check that firing again after the end starts over from the top: after run n
        // there are n ends and 20 × n changes, so 40 after the second.
        for (int run = 1; run <= 2; run++) {
            bar.fire();
            // The timer needs real time to pass, so the loop sleeps and drains the main looper up
            // to 100 times, about five seconds in all.
            for (int i = 0; i < 100 && ends.get() < run; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(run, ends.get());
            assertEquals(20 * run, changes.get());
            assertEquals(0, bar.getProgress());
        }

        bar.fire();
        // After pause, progress must stay where it was for 100 ms; cancel then stops the timer so
        // it does not keep running after the test.
        bar.pause();
        int left = bar.getProgress();
        Thread.sleep(100);
        assertEquals(left, bar.getProgress());
        bar.cancel();
    }

    @Test
    public void endingCreditFloatsEachLineUpAndDropsIt() {
        EndingCreditViewGroup credits = new EndingCreditViewGroup(host);
        host.setContentView(credits);
        List<String> seen = new ArrayList<>();
        credits.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                // Each added line is recorded with its animation's duration, and each removed line
                // with whether its animation had ended.
                seen.add("+" + ((TextView) child).getText() + " " + child.getAnimation().getDuration());
            }
            public void onChildViewRemoved(View parent, View child) {
                seen.add("-" + ((TextView) child).getText() + " " + child.getAnimation().hasEnded());
            }
        });
        credits.push("수고하셨습니다");
        // Six seconds of looper time covers the 5000 ms animation. The line is then removed and
        // the group is left with no children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("+수고하셨습니다 5000", "-수고하셨습니다 true"), seen);
        assertEquals(0, credits.getChildCount());
    }
}
