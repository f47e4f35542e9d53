/*
 * Robolectric tests that drive the app's dialog widgets and check what they show and what they
 * report. PopupDialog and PopConfirmDialog are started as activities whose intent "type" extra
 * picks the message; tapping a button by its label must set the result code and finish the
 * activity. HackersDialogAccess is shown on a plain host activity, and each of its two buttons
 * must call its listener and dismiss it. ViewPagerAdapter is checked by which of its page views
 * are attached to the pager as the current item moves.
 */
package com.jalnozo.app.gosivoca4800.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogWidgetsTest {
    Activity host;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the host has a window to
        // show dialogs on and is a context for new views.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateDB(host, "gosi3.db3", host.getPackageName()).startUpdate();
    }

    static View click(Activity act, String label) {
        ArrayList<View> found = new ArrayList<>();
        act.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches text that only contains the label, ignoring case, so only
        // exact matches are kept. Every match is cast to TextView, and an empty list makes get(0)
        // throw.
        found.removeIf(v -> !label.equals(((TextView) v).getText().toString()));
        // Returns the view only when performClick reports that a click listener ran, otherwise
        // null; the tests ignore the result.
        return found.get(0).performClick() ? found.get(0) : null;
    }

    @Test
    public void popupDialogAsksByTypeAndAnswers() {
        // Type 3 uses the "count" extra, so the expected message carries the number 5.
        PopupDialog ask = Robolectric.buildActivity(PopupDialog.class, new Intent().putExtra("type", 3).putExtra("count", 5)).setup().get();
        assertTrue(ask.getWindow().isFloating());
        assertEquals("선택된 5개 단어를 \n 삭제하시겠습니까?", ((TextView) ask.findViewById(R.id.TextView01)).getText().toString());
        click(ask, "확인");
        // The shadow reads back the code the dialog passed to setResult.
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        assertTrue(ask.isFinishing());

        // Type 1 is given no "count" extra.
        PopupDialog init = Robolectric.buildActivity(PopupDialog.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals(init.getString(R.string.msg_word_init), ((TextView) init.findViewById(R.id.TextView01)).getText().toString());
        click(init, "취소");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(init).getResultCode());
        assertTrue(init.isFinishing());
    }

    @Test
    public void popConfirmDialogTellsByTypeAndCloses() {
        PopConfirmDialog tell = Robolectric.buildActivity(PopConfirmDialog.class, new Intent().putExtra("type", 7)).setup().get();
        assertTrue(tell.getWindow().isFloating());
        assertEquals(tell.getString(R.string.dialog_network_message), ((TextView) tell.findViewById(R.id.TextView01)).getText().toString());
        click(tell, "확인");
        assertEquals(Activity.RESULT_OK, shadowOf(tell).getResultCode());
        assertTrue(tell.isFinishing());
    }

    @Test
    public void hackersDialogAccessReportsEachButtonAndCloses() {
        List<String> calls = new ArrayList<>();
        // The listener records calls in order, so the final assertion also checks that each method
        // ran exactly once, access before confirm.
        HackersDialogAccess.ExoDialogListener listener = new HackersDialogAccess.ExoDialogListener() {
            public void onAccess() { calls.add("access"); }
            public void onConfirm() { calls.add("confirm"); }
        };
        HackersDialogAccess d = new HackersDialogAccess(host, listener);
        d.show();
        d.findViewById(R.id.direct_access_btn).performClick();
        assertFalse(d.isShowing());
        // A fresh dialog is needed because the first one was dismissed by the direct-access
        // button.
        d = new HackersDialogAccess(host, listener);
        d.show();
        ImageButton confirm = d.findViewById(R.id.dialog_confirm);
        // The obtain arguments are down time 0, event time 0, the action, x 1, y 1 and no meta
        // state; pressing dims the button's drawable to alpha 200, and lifting restores it to 255.
        confirm.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(200, confirm.getDrawable().getAlpha());
        confirm.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(255, confirm.getDrawable().getAlpha());
        // The dismissal and the onConfirm call are asserted only after queued main-looper tasks
        // have run, so they need not happen during the touch dispatch itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("access", "confirm"), calls);
    }

    @Test
    public void viewPagerAdapterShowsItsViewsAsPages() {
        List<TextView> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TextView page = new TextView(host);
            page.setText("page " + i);
            pages.add(page);
        }
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        pager.setAdapter(new ViewPagerAdapter<>(pages));
        // Running the queued main-looper tasks lets the pager add its pages.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pager.getAdapter().getCount());
        // ViewPager keeps one page on each side of the current one by default, so at item 0 pages
        // 0 and 1 are attached.
        assertSame(pager, pages.get(1).getParent());
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // At item 3, only pages 2 and 3 are kept, so page 1 must have been removed from the pager.
        assertNull(pages.get(1).getParent());
        assertSame(pager, pages.get(3).getParent());
    }
}
