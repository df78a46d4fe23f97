/*
 * Drives MainActivity under Robolectric. startDemo makes sure one PlatformServer is listening and
 * sets up the activity. Then, for each requested button, run clears a privacy dialog, clicks the
 * button, pumps the main looper and prints only what is new.
 */
package com.velteto.asparent.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.cyvano.server.PlatformServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the demo game under Robolectric with the platform server stand-in, presses the
 * buttons given in -Dpress=a,b,c in that order (agreeing to the privacy dialog when it shows, as a
 * user would) and prints what the game gets: its log lines, toasts and dialog texts.
 * mvn -q test -Dtest=DemoStart -Dpress=init,login
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

    /**
     * Static, so one server serves every startDemo call in the JVM; binding the same port twice
     * would fail.
     */
    private static PlatformServer server;
    /**
     * Cursors into Robolectric's lists of shown toasts and dialogs; show advances them so nothing
     * is printed twice.
     */
    private int toastsSeen;
    private int dialogsSeen;

    /** Starts the platform server stand-in once (its port is the settings' api host) and the demo. */
    public static ActivityController<MainActivity> startDemo() {
        if (server == null) {
            server = PlatformServer.start(18765);
        }
        // setup() takes the activity through create, start and resume, so it is already on screen
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static PlatformServer server() {
        return server;
    }

    /** Runs the main looper until done holds (the SDK answers its HTTP calls on the main thread). */
    public static boolean await(BooleanSupplier done) {
        return await(done, 300);
    }

    /**
     * Each round runs the queued main-looper tasks, tests the condition, then sleeps 20 ms so
     * other threads can progress. 300 rounds means at least 6 s of sleep. Returns false on
     * timeout, and at once when rounds is 0.
     */
    private static boolean await(BooleanSupplier done, int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /**
     * The button name must match an id name in the app's package. Otherwise getIdentifier gives 0,
     * no view is found and the click throws NullPointerException.
     */
    public static void press(MainActivity activity, String button) {
        activity.findViewById(activity.getResources()
                .getIdentifier(button, "id", activity.getPackageName())).performClick();
    }

    /** Agrees to the SDK's privacy dialog when it shows. */
    public static void agreePrivacy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts as the privacy dialog only when it is a showing alert with a
        // visible negative button, so one-button alerts are left alone.
        if (dialog instanceof AlertDialog && dialog.isShowing()
                && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("=== agreed to the privacy dialog");
        }
    }

    @Test
    public void run() {
        // Sends android.util.Log output to stdout, which is how the game's log lines appear.
        ShadowLog.stream = System.out;
        MainActivity activity = startDemo().get();
        show();
        // Without -Dpress this splits to a single empty name, which is skipped below, as is the
        // empty middle entry of a,,b.
        for (String button : System.getProperty("press", "").split(",")) {
            if (button.isEmpty()) {
                continue;
            }
            System.out.println("=== press " + button);
            agreePrivacy();
            press(activity, button);
            // The condition never holds, so all 50 rounds run, about one second, giving answers
            // from other threads time to reach the main looper.
            await(() -> false, 50);
            show();
        }
        System.out.println("=== activity finishing: " + activity.isFinishing());
    }

    private void show() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Toasts are counted, not listed: if two toasts appeared since the last call, only the
        // later one's text is printed.
        if (toastsSeen < toasts.size()) {
            toastsSeen = toasts.size();
            System.out.println("TOAST: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog d = dialogs.get(dialogsSeen);
            if (d instanceof AlertDialog) {
                System.out.println("DIALOG: " + shadowOf((AlertDialog) d).getTitle() + " | "
                        + shadowOf((AlertDialog) d).getMessage());
            } else {
                System.out.println("DIALOG: " + d.getClass().getSimpleName());
            }
        }
    }
}
