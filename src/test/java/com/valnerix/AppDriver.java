/*
 * Lets tests drive the app through Robolectric as a user would: build each screen from the intent
 * the app started, tap views and dialog buttons, and read toasts, dialogs and visible text. Worker
 * threads report back through the main looper, so every wait goes through idleUntil, which runs
 * the posted tasks and then checks a condition. awaitToast clears the recorded toasts after it
 * reads one, so the next call waits for a new toast.
 */
package com.valnerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valnerix.ui.CommonActivity;
import com.valnerix.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Drives the app as a user would: the start screen, waiting for worker threads, reading screens. */
public class AppDriver {

    /** Runs the main looper until the condition holds (worker threads report through it). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with 20 ms sleeps, about ten seconds plus idling, before the test
        // fails with AssertionError.
        for (int i = 0; i < 500; i++) {
            // idle runs the tasks already posted, including any that worker threads posted since
            // the last round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives worker threads time to finish and post their results.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Takes the device's network away */
    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, ConnectionUtils.hasConnection returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The next screen the activity opened, null when it opened none */
    public static Intent nextStarted(Activity activity) {
        // Each call takes the next started intent off the shadow's queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Types into the start screen and taps "Войти"; the start screen, with the worker done */
    public static LoginActivity typeAndSignIn(String login, String password) throws Exception {
        // setup runs the screen through create, start, resume and visible, so the fields exist
        // before typing.
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login)).setText(login);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_sign_in).performClick();
        return activity;
    }

    /** Signs in and opens the main screen that the start screen asked for */
    public static ActivityController<CommonActivity> signIn(String login, String password) throws Exception {
        final LoginActivity loginScreen = typeAndSignIn(login, password);
        // A successful sign-in finishes the start screen, and the intent it started is used to
        // build the main screen.
        awaitFinish(loginScreen);
        ActivityController<CommonActivity> common = Robolectric.buildActivity(CommonActivity.class, nextStarted(loginScreen)).setup();
        // One idle lets the main screen's first posted tasks run before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return common;
    }

    /** Comes back to the main screen from a screen it opened; what it then shows */
    public static String returnTo(ActivityController<CommonActivity> main) {
        // Pause and then resume is the path the main screen takes when a screen it opened closes,
        // so its resume work runs again.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return visibleTexts(main.get().findViewById(R.id.container));
    }

    /** Opens the screen that the activity asked for last */
    public static <T extends Activity> T openNext(Activity from, Class<T> screen) {
        Intent intent = nextStarted(from);
        // The test fails if the last screen asked for is a different one; with no intent at all,
        // getComponent throws instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a button (DialogInterface.BUTTON_...) of the dialog shown last */
    public static void tapDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    /** The title of the dialog shown last */
    public static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    /** The message of the dialog shown last */
    public static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Types into a form screen's field and taps its send button */
    public static void typeAndSend(Activity form, String text) {
        ((EditText) form.findViewById(R.id.et_form_text)).setText(text);
        form.findViewById(R.id.btn_form_send).performClick();
    }

    /** Waits for a toast and returns its text */
    public static String awaitToast() throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Any recorded toast ends the wait, which is why awaitToast clears them after
                // reading.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        String text = ShadowToast.getTextOfLatestToast();
        // Without the reset, the next awaitToast would return this same text at once.
        ShadowToast.reset();
        return text;
    }

    /** Waits until the screen has closed itself */
    public static void awaitFinish(final Activity activity) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Every shown text under the view, one a line, in screen order */
    public static String visibleTexts(View view) {
        // Any view that is not VISIBLE is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Empty texts add no line. Buttons and edit texts are TextViews, so their text counts too;
        // a group holding "A" and an empty label gives "A\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are read in child-index order and taken as screen order.
                out.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
