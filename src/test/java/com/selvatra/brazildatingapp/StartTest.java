/*
 * Robolectric tests walk the app through its start. MainActivity starts FacebookLoginActivity for
 * a result, the login stub signs in at once as its one local account and posts onSuccess to the
 * main looper, and each test hands the result back to MainActivity itself. State carries from step
 * to step within a test: the static current AccessToken, what StorageHelper caches and
 * MonetizationHelper.admobCounter. Each assertion therefore depends on the steps before it in the
 * same test.
 */
package com.selvatra.brazildatingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.AccessToken;
import com.google.android.gms.ads.AdView;
import com.selvatra.brazildatingapp.util.MonetizationHelper;
import com.selvatra.brazildatingapp.util.StorageHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void signingInAtTheStartCachesNameAndPhotoAndLeavesTheDeckShowing() {
        MainActivity main = startMain(true);
        // receiveResult later matches the pending request by this same intent, so the login
        // activity is built from it and not from a fresh intent.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        FacebookLoginActivity activity = Robolectric.buildActivity(FacebookLoginActivity.class, login).setup().get();
        activity.findViewById(R.id.login_button).performClick();
        // Because onSuccess arrives through a main-looper post, the name and photo can only be
        // cached after queued tasks have run.
        idle(0);

        // The expected name is the one the LoginManager stub signs in with.
        assertEquals("Lucas Oliveira", StorageHelper.getCachedName(app));
        assertTrue(StorageHelper.getCachedImgUrl(app).startsWith("https://"));
        assertTrue(activity.isFinishing());
        shadowOf(main).receiveResult(login, shadowOf(activity).getResultCode(), null);
        assertFalse(main.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.splash).getVisibility());
    }

    @Test
    public void aFailedProfileRequestKeepsTheSignInScreenAndSaysSo() {
        FacebookLoginActivity activity = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();
        activity.findViewById(R.id.login_button).performClick();
        AccessToken.setCurrentAccessToken(null); // the token expires before the profile request is answered
        idle(0);

        assertNull(StorageHelper.getCachedName(app));
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheSignInScreenClosesTheApp() {
        MainActivity main = startMain(false);
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        FacebookLoginActivity activity = Robolectric.buildActivity(FacebookLoginActivity.class, login).setup().get();
        activity.onBackPressed();

        // RESULT_CANCELED is also Android's default result code, so this holds even if going back
        // never calls setResult.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theRatingPromptShowsOnTheFifthStart() {
        signIn();
        for (int start = 1; start <= 5; start++) {
            startMain(false);
            // Only the fifth pass expects a RatingDialog: passes 1 to 4 assert false, and the
            // message names the start that failed.
            assertEquals("start " + start, start == 5, dialog() instanceof RatingDialog);
        }
    }

    @Test
    public void withNoAdLoadedEveryAdGatedStepGoesAheadAndTheCounterCounts() {
        signIn();
        MainActivity main = startMain(true);
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        // buttons and screens are parallel arrays and must stay the same length; profile_layout
        // comes twice, so a repeat visit must still raise the counter.
        int[] buttons = {R.id.profile_layout, R.id.match_layout, R.id.messages_layout, R.id.settings, R.id.profile_layout};
        Class<?>[] screens = {MyProfile.class, ViewLikesActivity.class, ViewMessagesActivity.class, SettingsActivity.class, MyProfile.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            started(main, screens[i]);
            // The InterstitialAd stub never loads, so each click still opens its screen and adds
            // one: after the fifth click the counter is 5.
            assertEquals(i + 1, MonetizationHelper.admobCounter);
        }
    }
}
