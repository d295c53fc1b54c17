/*
 * Tests the swipe deck in MainActivity: which profiles it shows after the last browsed id, liking
 * and passing by button or by drag, the empty deck, and tapping a card. startDeckAfter signs in,
 * stores the last browsed id, then starts MainActivity with profile loading run to the end, so the
 * deck holds the profiles that follow that id. The view dummyId shows the top card's id as text,
 * which is how the tests tell which card is on top.
 */
package com.selvatra.brazildatingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.selvatra.brazildatingapp.bo.Profile;
import com.selvatra.brazildatingapp.util.StorageHelper;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class DeckTest extends AppTest {

    private MainActivity main;
    private View deck;

    /**
     * The sign-in comes first so that MainActivity starts with a signed-in user and shows the
     * deck.
     */
    private void startDeckAfter(int lastBrowsed) {
        signIn();
        StorageHelper.setLastBrowsedId(app, lastBrowsed);
        main = startMain(true);
        deck = main.findViewById(R.id.swipeView);
    }

    private String topCard() {
        return text(main, R.id.dummyId);
    }

    @Test
    public void theDeckShowsTheProfilesAfterTheLastBrowsedOne() throws InterruptedException {
        // With last browsed id 2, the top card must be id 3.
        startDeckAfter(2);

        assertEquals(View.GONE, main.findViewById(R.id.splash).getVisibility());
        assertEquals("3", topCard());
        assertEquals("Camila, 25", text(main, R.id.nameAgeTxt));
        ImageView photo = deck.findViewById(R.id.profileImageView);
        // The photo loads off the main thread, so this waits up to 100 rounds of 50 ms (about 5
        // seconds), idling the main looper each round, until a drawable is set.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertNotNull(photo.getDrawable());
        assertEquals(View.VISIBLE, main.findViewById(R.id.acceptBtn).getVisibility());
        assertEquals("", dialogText());
    }

    @Test
    public void withNoProfilesLeftTheDeckSaysSoAndHidesTheButtons() {
        // After id 12 there are no profiles left, so the deck reports that and hides both buttons.
        startDeckAfter(12);

        assertTrue(dialogText().contains(app.getString(R.string.no_more_profiles)));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.acceptBtn).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rejectBtn).getVisibility());
    }

    @Test
    public void likeAndPassByButtonOrDragAndTheNextStartGoesOnAfterTheLastBrowsed() {
        // Worked example starting after 8: accept likes 9, reject passes 10, and a rightward drag
        // likes 11, leaving likes {9, 11}, last browsed 11 and card 12 on top. Each idle of 400 ms
        // lets a swipe finish before the next action.
        startDeckAfter(8);
        main.findViewById(R.id.acceptBtn).performClick();
        idle(400);
        main.findViewById(R.id.rejectBtn).performClick();
        idle(400);
        // A drag of half the deck's width to the right counts as a like.
        drag(deck, deck.getWidth() / 2f, 0);

        assertEquals(new HashSet<>(Arrays.asList(9, 11)), new HashSet<>(StorageHelper.getLikedProfileIds(app)));
        assertEquals(11, (int) StorageHelper.getLastBrowsedId(app));
        assertEquals("12", topCard());

        // Restarting from the stored last browsed id resumes at card 12.
        startDeckAfter(StorageHelper.getLastBrowsedId(app));
        assertEquals("12", topCard());
        // A drag to the left passes card 12: last browsed becomes 12, the likes stay at two, and
        // the deck is empty.
        drag(deck, -deck.getWidth() / 2f, 0);
        assertEquals(12, (int) StorageHelper.getLastBrowsedId(app));
        assertEquals(2, StorageHelper.getLikedProfileIds(app).size());
        assertTrue(dialogText().contains(app.getString(R.string.no_more_profiles)));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.acceptBtn).getVisibility());
    }

    @Test
    public void aTapOnACardOpensItsProfileButABlockedOneIsPassed() {
        // Profile 2 is blocked before the deck starts, yet it still appears in the deck.
        StorageHelper.addBlock(app, 2);
        startDeckAfter(0);
        deck.findViewById(R.id.profileImageView).performClick();
        // A tap on card 1 opens ViewProfileActivity with that card's profile.
        assertEquals(1, (int) ((Profile) started(main, ViewProfileActivity.class).getSerializableExtra("profile")).getId());

        // Card 1 is passed so that the blocked card 2 comes to the top.
        main.findViewById(R.id.rejectBtn).performClick();
        idle(400);
        deck.findViewById(R.id.profileImageView).performClick();
        // Tapping a blocked card opens no screen; it shows a dialog, and confirming the dialog
        // passes the card, so card 3 comes to the top and last browsed becomes 2.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(dialogText().contains("You Have already blocked this user"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        idle(400);
        assertEquals("3", topCard());
        assertEquals(2, (int) StorageHelper.getLastBrowsedId(app));
    }
}
