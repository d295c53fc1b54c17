/*
 * Runs the app's launch under Robolectric and prints the text of whatever screen and dialog the
 * user would see first. The AsyncTask executor is set to run tasks at once, so profile loading
 * finishes while MainActivity is being set up, and one second of main-looper idle time lets posted
 * work run.
 */
package com.selvatra.brazildatingapp;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

/** Starts the app as its launcher does, lets what it set going finish, and prints the screen then showing. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity showing = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(showing).getNextStartedActivity();
        // If MainActivity started another screen, such as sign-in, that screen is built from the
        // intent and printed instead; only this one step is followed.
        if (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            showing = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("Screen: " + showing.getClass().getSimpleName());
        System.out.print(AppTest.texts(showing.getWindow().getDecorView()));
        // Dialog text is printed only while a dialog is showing.
        if (AppTest.dialog() != null) {
            System.out.println("Dialog:");
            System.out.print(AppTest.dialogText());
        }
    }
}
