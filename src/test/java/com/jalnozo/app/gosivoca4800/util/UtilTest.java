/*
 * Robolectric tests of the helpers in the util package, run on a host Activity. ViewAttrUtil's
 * pressed-state dimming is checked through the colour filter on the target's background as the
 * finger goes down and up. NetworkManager and Network are checked against the active network set
 * on the shadow ConnectivityManager. HackersDate's D-day count and exam text are checked for
 * future, same-day and badly formatted dates. MarketUtil's store choice is checked for each
 * installer package name set on the package manager.
 */
package com.jalnozo.app.gosivoca4800.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.db.DatabaseManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void viewAttrUtilDarkensTheTargetWhilePressed() {
        FrameLayout parent = new FrameLayout(host);
        Button button = new Button(host);
        TextView target = new TextView(host);
        // The id lets applyDarkPressedState find the target inside parent, apart from the button
        // that is touched.
        target.setId(7);
        target.setBackground(new ColorDrawable(0xffffffff));
        parent.addView(button);
        parent.addView(target);
        host.setContentView(parent);
        // In this static form, pressing the button darkens the target's background with a colour
        // filter, and releasing it removes the filter.
        ViewAttrUtil.applyDarkPressedState(button, 7, parent);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull(target.getBackground().getColorFilter());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNull(target.getBackground().getColorFilter());

        // The instance form is given the target itself and the same id, so touching the target
        // darkens it.
        new ViewAttrUtil(host).applyDarkPressedState(target, 7);
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull(target.getBackground().getColorFilter());
    }

    @Test
    public void networkManagerAndNetworkFollowTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkManager manager = new NetworkManager();
        Network network = new Network(host);
        // With Robolectric's default active network, all three checks are expected to read
        // connected and neither 3G check to read true.
        assertTrue(manager.isNetworkConneted() && manager.isNetworkConneted(host) && network.isNetworkConneted());
        assertFalse(manager.is3GConneted() || network.is3GConneted());

        // A disconnected Wi-Fi network, and then no active network at all, must both read as not
        // connected for every form of the check.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        assertFalse(manager.isNetworkConneted() || manager.isNetworkConneted(host) || network.isNetworkConneted());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(manager.isNetworkConneted() || manager.isNetworkConneted(host) || network.isNetworkConneted());
    }

    @Test
    public void dDayCountsPartDaysAsWholeAndPastOrBadDatesAsZero() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched to UTC so the formatter and the count share day boundaries;
        // it is restored at the end.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long day = 24 * 60 * 60 * 1000L;
        // Tomorrow, formatted to its date only, is less than 24 hours ahead but counts as 1, so a
        // part day rounds up to a whole one.
        HackersDate date = new HackersDate(f.format(new Date(System.currentTimeMillis() + day)));
        assertEquals(1, date.getD_day());
        date.setDate(f.format(new Date(System.currentTimeMillis() + 30 * day)));
        assertEquals(30, date.getD_day());
        assertTrue(date.getExam_date().startsWith("시험일: "));
        // Today gives 0.
        date.setDate(f.format(new Date()));
        assertEquals(0, date.getD_day());
        // A dotted string does not fit the yyyy-MM-dd form; it gives a D-day of 0 and an exam time
        // of 0.
        date.setDate("2024.05.01");
        assertEquals(0, date.getD_day());
        assertEquals(0, date.getExam_Time());
        TimeZone.setDefault(zone);
    }

    @Test
    public void examDateTextOfABadDateIsEmpty() {
        // A date that cannot be read gives an empty exam text instead of one starting with "시험일:
        // ".
        assertEquals("", new HackersDate("2024.05.01").getExam_date());
    }

    @Test
    public void marketFollowsTheInstaller() {
        DatabaseManager app = DatabaseManager.getGlobalApplicationContext();
        String[] oneStore = {"com.kt.olleh.storefront", "android.lgt.appstore", "com.skt.skaf.A000Z00040"};
        for (String installer : oneStore) {
            // The same MarketUtil.INSTANCE gives different answers as the installer changes, so it
            // reads the installer on every call.
            app.getPackageManager().setInstallerPackageName(app.getPackageName(), installer);
            assertEquals(Constants.STORE_ID_SKT_T_STORE, MarketUtil.INSTANCE.getMarket());
            // Each of these three installer names must map to STORE_ID_SKT_T_STORE and
            // ONE_DOWNLOAD_URL.
            assertEquals(Constants.ONE_DOWNLOAD_URL, MarketUtil.INSTANCE.getMarketDownUrl());
        }
        // The com.android.vending installer, and no installer at all, both give
        // STORE_ID_ANDROID_MARKET and GOOGLE_DOWNLOAD_URL.
        for (String installer : new String[]{"com.android.vending", null}) {
            app.getPackageManager().setInstallerPackageName(app.getPackageName(), installer);
            assertEquals(Constants.STORE_ID_ANDROID_MARKET, MarketUtil.INSTANCE.getMarket());
            assertEquals(Constants.GOOGLE_DOWNLOAD_URL, MarketUtil.INSTANCE.getMarketDownUrl());
        }
    }
}
