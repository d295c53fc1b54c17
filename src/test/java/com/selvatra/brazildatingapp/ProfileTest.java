/*
 * Tests ViewProfileActivity: the name and age line, the "looking for" text derived from age, the
 * spotlight hint shown on the first visit, the links to the photo and the chat, and blocking from
 * the overflow popup. profile() builds a Profile from JSON with Gson, so only id, name, age and
 * imageUrl are set, and any other field keeps Gson's default. The spotlight check looks at the
 * topmost child of the window's decor view.
 */
package com.selvatra.brazildatingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvatra.brazildatingapp.bo.Profile;
import com.selvatra.brazildatingapp.util.StorageHelper;
import com.wooplr.spotlight.SpotlightView;

import org.junit.Test;

public class ProfileTest extends AppTest {

    private static Profile profile(int id, String name, int age) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"" + name + "\",\"age\":" + age
                + ",\"imageUrl\":\"https://content.example/raw/photos/" + id + ".jpg\"}", Profile.class);
    }

    private static boolean spotlightShown(ViewProfileActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The spotlight counts as shown when it is the last, and so the topmost, child of the
        // decor view.
        return decor.getChildAt(decor.getChildCount() - 1) instanceof SpotlightView;
    }

    @Test
    public void aProfileLeadsToItsPhotoAndTheChatAndCanBeBlocked() {
        Profile gabriela = profile(7, "Gabriela", 31);
        ViewProfileActivity activity = open(ViewProfileActivity.class, gabriela);
        assertEquals("Gabriela, 31", text(activity, R.id.user_name));
        // Age 31 is over 29, so the profile is looking for a serious relationship.
        assertEquals(app.getString(R.string.Serious_Relationship), text(activity, R.id.looking_for));
        assertTrue(spotlightShown(activity));

        activity = open(ViewProfileActivity.class, gabriela);
        // When the same profile is opened again, no spotlight appears.
        assertTrue(!spotlightShown(activity));
        activity.findViewById(R.id.user_image).performClick();
        // Tapping the photo opens ViewImage, with the profile's imageUrl passed in the url extra.
        assertEquals(gabriela.getImageUrl(), started(activity, ViewImage.class).getStringExtra("url"));
        activity.findViewById(R.id.message_btn).performClick();
        Intent chat = started(activity, MessageActivity.class);
        assertEquals(7, (int) ((Profile) chat.getSerializableExtra("profile")).getId());

        // The "more" button opens a popup menu in a window of its own; after idling, the newest
        // window holds that menu's ListView.
        activity.findViewById(R.id.more).performClick();
        idle(0);
        ListView items = find(windows().get(windows().size() - 1));
        assertEquals("Block user", ((MenuItem) items.getAdapter().getItem(0)).getTitle());
        // Item 0 is "Block user"; clicking it stores id 7 as blocked and shows the user_blocked
        // dialog.
        items.performItemClick(null, 0, 0);
        assertTrue(StorageHelper.getBlockedProfileIds(app).contains(7));
        assertTrue(dialogText().contains(app.getString(R.string.user_blocked)));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((started(activity, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private static ListView find(View view) {
        // Searches depth-first and returns the first ListView it finds, or null if there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = find(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void whatAProfileLooksForFollowsItsAgeInTheRulesOrder() {
        // over 29 before the divisors, then 7, 5, 4, 3 and 2 in that order; any other age: friendship
        int[][] ageAndLooksFor = {{35, R.string.Serious_Relationship}, {28, R.string.Adventure}, {20, R.string.Marriage},
                {24, R.string.True_Love}, {27, R.string.Casual_Relationship}, {22, R.string.Fun}, {23, R.string.Friendship}};
        // Worked example: 35 is over 29, so Serious_Relationship; 28 is divisible by 7 as well as
        // 4 and 2, but 7 comes first, so Adventure; 20 gives Marriage through 5; 24 gives
        // True_Love through 4; 27 gives Casual_Relationship through 3; 22 gives Fun through 2; 23
        // matches no rule, so Friendship.
        for (int[] row : ageAndLooksFor) {
            ViewProfileActivity activity = open(ViewProfileActivity.class, profile(1, "Ana", row[0]));
            assertEquals("age " + row[0], app.getString(row[1]), text(activity, R.id.looking_for));
        }
    }
}
