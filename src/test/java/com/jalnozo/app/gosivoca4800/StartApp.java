/*
 * Walks a first launch of the app under Robolectric with native graphics, the same way the
 * launcher starts it. The intro's positive buttons are pressed in turn, the requested permissions
 * are granted and the permission result is fed back. The activity the intro then starts is
 * launched, and its drawn window is saved as a PNG. launch(), next() and click() share static
 * state: shown is the activity whose fragments next() scans, and printed and names make sure each
 * shown dialog is printed once, under its fragment's name when it has one.
 */
package com.jalnozo.app.gosivoca4800;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the host does and goes as a new user through the intro's dialogs to the main menu,
 * printing each screen's texts and saving a picture of the main menu. Run by name: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static { TestServer.start(); }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved from the manifest, and launch() builds the activity
        // named by its component.
        Activity intro = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Dialog d = next(null);                                   // version check, then the permission explanation
        click(d);
        // The permission request comes from pressing the explanation dialog's positive button.
        ShadowActivity.PermissionsRequest req = shadowOf(intro).getLastRequestedPermission();
        System.out.println("== 권한 요청: " + Arrays.toString(req.requestedPermissions));
        shadowOf(app).grantPermissions(req.requestedPermissions);
        // new int[n] is all zeros, and 0 is PERMISSION_GRANTED; for two permissions the result is
        // {0, 0}, so every permission reads as granted.
        intro.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]);
        click(next(d));                                          // push consent
        System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        // The activity the intro started last is launched with that same intent; its decor view
        // has been laid out by setup().
        View menu = launch(shadowOf(intro).getNextStartedActivity()).getWindow().getDecorView();
        System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        // The bitmap takes the decor view's laid-out size, and native graphics mode is what makes
        // draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(menu.getWidth(), menu.getHeight(), Bitmap.Config.ARGB_8888);
        menu.draw(new Canvas(bitmap));
        // The PNG goes two folders above robolectric.properties; with Maven's layout that resource
        // sits in target/test-classes, so the picture lands in target.
        File png = new File(new File(ClassLoader.getSystemResource("robolectric.properties").toURI()).getParentFile().getParentFile(), "main-menu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== 메인 화면 그림: " + png);
    }

    /**
     * Sets shown before printing, so a later next() scans this activity's fragments.
     */
    static Activity launch(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shown = a;
        print(a.getClass().getSimpleName(), a.getWindow().getDecorView());
        return a;
    }

    /**
     * The activity launched last; next() casts it to FragmentActivity.
     */
    static Activity shown;
    /**
     * How many of ShadowDialog.getShownDialogs() have been printed, kept across calls so no dialog
     * prints twice.
     */
    static int printed;
    /**
     * Maps a dialog to the simple name of the DialogFragment that owns it, so printing can show
     * the fragment's name instead of the dialog class.
     */
    static final Map<Dialog, String> names = new HashMap<>();

    /** Runs the main looper until an alert other than prev shows (up to 10 s); prints the dialogs shown since the last call. */
    static Dialog next(Dialog prev) throws InterruptedException {
        // After 100 passes, about 10 s, the loop falls through and the latest dialog is returned
        // even if it is still prev.
        for (int i = 0; i < 100; i++) {
            // Fragments are recorded on every pass because a dialog fragment may appear only after
            // the looper is idled.
            for (Fragment f : ((FragmentActivity) shown).getSupportFragmentManager().getFragments()) {
                names.put(((DialogFragment) f).getDialog(), f.getClass().getSimpleName());      // PermissionDialog
            }
            Dialog d = ShadowDialog.getLatestDialog();
            // android.R.id.button1 is an AlertDialog's positive button, so the wait ends only on a
            // dialog that click() can press.
            if (d != prev && d.isShowing() && d.findViewById(android.R.id.button1) != null) break;
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Prints from the first unprinted index; with printed at 1 and three dialogs shown,
        // indices 1 and 2 print and printed ends at 3.
        for (List<Dialog> dialogs = ShadowDialog.getShownDialogs(); printed < dialogs.size(); printed++) {
            Dialog d = dialogs.get(printed);
            print(names.getOrDefault(d, d.getClass().getSimpleName()), d.getWindow().getDecorView());
        }
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Presses the positive button, then idles the main looper so the work the button posts runs
     * before the caller goes on.
     */
    static void click(Dialog d) {
        d.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk: the recursion passes a null name, so the heading prints only for the root.
     * Visibility is checked per view, not per ancestor.
     */
    static void print(String name, View root) {
        if (name != null) System.out.println("== " + name);
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && ((TextView) root).getText().length() > 0) {
            System.out.println("   " + ((TextView) root).getText());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            print(null, ((ViewGroup) root).getChildAt(i));
        }
    }
}
