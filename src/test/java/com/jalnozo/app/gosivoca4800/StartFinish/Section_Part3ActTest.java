/*
 * Checks the day grid that feeds game selection: a 60-day grid in which the go button needs at
 * least one picked day. Days are picked in the order 3, 1, 5, 7, 9, 11, and a require_5days toast
 * is expected after the fifth pick. The started StudySelectActivity must get the first five days
 * sorted ascending, each with stage 1, so day 11 does not join.
 */
package com.jalnozo.app.gosivoca4800.StartFinish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Section_Part3ActTest {
    @Test
    public void dayGridPicksUpToFiveDaysForGameSelect() {
        ActivityController<Section_Part3Act> c = Robolectric.buildActivity(Section_Part3Act.class);
        // The package name is written out rather than taken from the activity; UpdateDB runs
        // before setup() builds the screen.
        new UpdateDB(c.get(), DatabaseManager.DATABASE, "com.jalnozo.app.gosivoca4800").startUpdate();
        // Storage permission is granted before setup(), so the activity starts with it already
        // held.
        shadowOf(c.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Section_Part3Act act = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DAY 선택", ((TextView) act.findViewById(R.id.study_chpater_title)).getText().toString());
        RecyclerView grid = act.findViewById(R.id.recyclerView);
        assertEquals(60, grid.getAdapter().getItemCount());

        act.findViewById(R.id.study_type_setting).performClick();
        // With no day picked, the go button must only show the press_day toast.
        assertEquals(act.getString(R.string.press_day), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());

        for (int day : new int[]{3, 1, 5, 7, 9, 11}) {
            // Position is day minus 1, so day 3 is position 2. findViewHolderForAdapterPosition
            // returns a holder only for laid-out items, so days up to 11 must be on screen after
            // setup.
            grid.findViewHolderForAdapterPosition(day - 1).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (day == 9) {
                assertEquals(act.getString(R.string.require_5days), ShadowToast.getTextOfLatestToast());
            }
        }
        act.findViewById(R.id.study_type_setting).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(StudySelectActivity.class.getName(), next.getComponent().getClassName());
        // Five days give five stage values, all 1, matching the sorted chapters below.
        assertEquals("1,1,1,1,1", next.getStringExtra("STAGE"));
        assertEquals("1,3,5,7,9", next.getStringExtra("CHAPTER"));
    }
}
