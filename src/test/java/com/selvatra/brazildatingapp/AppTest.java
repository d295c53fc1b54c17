package com.selvatra.brazildatingapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.selvatra.brazildatingapp.bo.ChatMessage;
import com.selvatra.brazildatingapp.bo.Profile;
import com.selvatra.brazildatingapp.util.MonetizationHelper;
import com.selvatra.brazildatingapp.util.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Shared steps of the app's tests: the app is started and used under Robolectric as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void freshApp() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        // the classes' static state outlives a test
        AccessToken.setCurrentAccessToken(null);
        MonetizationHelper.admobCounter = 0;
        Utils.cache.clear();
        // a load that a past test left running would hold later loads of the same photo
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then. 0 runs only
     * what is already due.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Logs in on the sign-in screen, as MainActivity has a user do first. */
    protected void signIn() {
        FacebookLoginActivity login = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();
        login.findViewById(R.id.login_button).performClick();
        // Runs what the click posted without moving the clock.
        idle(0);
    }

    /** Starts the app; with loadProfiles its profile-loading task runs to the end, else it never runs. */
    protected MainActivity startMain(boolean loadProfiles) {
        // Runnable::run makes each task run inline as it is submitted, while the empty lambda
        // drops it. This is set before the activity is built, so the task it starts goes to this
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(loadProfiles ? Runnable::run : command -> { });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return main;
    }

    protected <T extends Activity> T open(Class<T> type, Profile profile) {
        Intent intent = new Intent(app, type);
        // With a null profile the extra is left out, for screens opened without one.
        if (profile != null) {
            intent.putExtra("profile", profile);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Stores a message the user sent to a profile, as MessageActivity does. */
    static void chat(DaoAccess dao, int otherId, String text) {
        ChatMessage message = new ChatMessage();
        message.setOtherId(otherId);
        message.setChatMessage(text);
        // true marks the user's own message. Replies are the stored messages with this flag false.
        message.setSent(true);
        dao.insertChat(message);
    }

    static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // checked only once, in start order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails both when nothing was started and when another screen was.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts that a view shows, a line each. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // GONE and INVISIBLE views give nothing, and neither do their children. Empty TextViews
        // add no line.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String dialogText() {
        // Gives "" when no dialog shows, so contains() checks fail instead of throwing.
        return dialog() == null ? "" : texts(dialog().getWindow().getDecorView());
    }

    static void clickDialog(int which) {
        Dialog dialog = dialog();
        // Handles both AlertDialog classes. With no dialog showing, the cast yields null and
        // getButton throws.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle(0);
    }

    /** The views of the windows on screen, the latest last. */
    static List<View> windows() {
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    /** Drags from inside the top card by dx, dy and lets go. */
    static void drag(View deck, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        // The touch starts at the card's horizontal centre, a third of the way down.
        float x = deck.getWidth() / 2f;
        float y = deck.getHeight() / 3f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The pointer moves 0, half and all of the way. For a 1080-wide deck with dx 540, x
            // goes 540, 540, 810, 1080.
            float part = i == 0 ? 0 : i == 1 ? 0.5f : 1;
            // Events are 10 ms apart on one down time, so they form a single gesture.
            deck.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, actions[i], x + dx * part, y + dy * part, 0));
        }
        // Gives the swiped card 400 ms to settle before the next step.
        idle(400);
    }
}
