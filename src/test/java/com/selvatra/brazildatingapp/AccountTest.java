/*
 * Tests the account screens end to end through the AppTest helpers: the user's own profile and its
 * edit form, the policy links and rating dialog in settings, and account deletion. Tests act by
 * clicking views and check the outcome in StorageHelper, the chat_db Room database, the Facebook
 * access token and toasts. A click that starts an activity only records an intent, so each test
 * takes that intent with started() and builds the next screen from it.
 */
package com.selvatra.brazildatingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.room.Room;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.AccessToken;
import com.selvatra.brazildatingapp.util.StorageHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    @Test
    public void myProfileShowsTheSignedInUserAndWhatEditSaves() {
        // The name expected below is the one cached by this sign-in.
        signIn();
        ActivityController<MyProfile> controller = Robolectric.buildActivity(MyProfile.class).setup();
        MyProfile mine = controller.get();
        assertEquals("Lucas Oliveira", text(mine, R.id.my_name));
        assertNotNull(((ImageView) mine.findViewById(R.id.my_image)).getDrawable());
        // Occupation is empty until the profile has been edited.
        assertEquals("", text(mine, R.id.my_occu));

        mine.findViewById(R.id.edit_profile).performClick();
        // The edit screen is built from the intent that MyProfile recorded, so it receives
        // whatever extras MyProfile put in it.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, started(mine, EditProfileActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.edit_status)).setText("Single");
        ((EditText) edit.findViewById(R.id.edit_occu)).setText("Nurse");
        ((EditText) edit.findViewById(R.id.edit_look)).setText("True love");
        edit.findViewById(R.id.save).performClick();
        // Saving is expected to close the edit screen.
        assertTrue(edit.isFinishing());
        // The profile screen is paused and resumed before the check, so the saved values are
        // expected to appear once it resumes.
        controller.pause().resume();
        assertEquals("Single", text(mine, R.id.my_status));
        assertEquals("Nurse", text(mine, R.id.my_occu));
        assertEquals("True love", text(mine, R.id.my_look));

        mine.findViewById(R.id.edit_profile).performClick();
        // A second edit screen must start filled in with the values saved by the first one.
        edit = Robolectric.buildActivity(EditProfileActivity.class, started(mine, EditProfileActivity.class)).setup().get();
        assertEquals("Nurse", ((EditText) edit.findViewById(R.id.edit_occu)).getText().toString());
    }

    @Test
    public void settingsOpenThePoliciesAndTheRatingFormThanksTheUser() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[] links = {R.id.privacy_policy, R.id.tos};
        String[] urls = {"https://datingapp.example/privacy-policy", "https://datingapp.example/terms"};
        // links and urls are matched by index: the privacy policy goes with the first URL and the
        // terms with the second.
        for (int i = 0; i < links.length; i++) {
            settings.findViewById(links[i]).performClick();
            // Each link opens a chooser, and the URL is checked on the view intent it wraps in
            // EXTRA_INTENT.
            Intent chooser = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(urls[i], ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        }

        settings.findViewById(R.id.rate_app).performClick();
        RatingDialog rating = (RatingDialog) dialog();
        // A rating of 2 is submitted with feedback text through the dialog's form; the only
        // outcome checked is the thank-you toast.
        rating.getRatingBarView().setRating(2);
        ((EditText) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("More profiles");
        rating.getFormSumbitTextView().performClick();
        assertEquals(app.getString(R.string.thanks_for_feedback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingTheAccountClearsEverythingAndTheStartAsksToSignInAgain() {
        signIn();
        StorageHelper.addLike(app, 2);
        // The database is opened under the name chat_db with main-thread queries allowed, so the
        // test can store a chat before deletion and then see that it is gone.
        ChatMessageDatabase db = Room.databaseBuilder(app, ChatMessageDatabase.class, "chat_db").allowMainThreadQueries().build();
        chat(db.daoAccess(), 2, "Oi");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.delete_account).performClick();
        assertTrue(dialogText().contains(app.getString(R.string.are_you_sure)));
        // The deletion happens only after the are_you_sure dialog is confirmed.
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // Every kind of stored state is checked: the cached name, the likes, the chatted profile
        // ids and the Facebook access token.
        assertNull(StorageHelper.getCachedName(app));
        assertTrue(StorageHelper.getLikedProfileIds(app).isEmpty());
        assertTrue(db.daoAccess().getChattedProfileIds().isEmpty());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(app.getString(R.string.deleted_successfully), ShadowToast.getTextOfLatestToast());
        // After deletion, settings starts MainActivity.
        started(settings, MainActivity.class);
        // Profile loading is kept from running, and because the user is signed out, MainActivity
        // is expected to send them to the sign-in screen.
        MainActivity main = startMain(false);
        started(main, FacebookLoginActivity.class);
        db.close();
    }
}
