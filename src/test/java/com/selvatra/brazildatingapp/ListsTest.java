/*
 * Tests the likes list, the conversations list and the StorageHelper lookups behind them. rows()
 * builds each row straight from the list's adapter, without laying the list out, so every row can
 * be read and clicked even if it is off screen. Profiles are loaded into the cache with
 * loadProfilesAfter(app, 0) so ids can be turned into names; in these tests id 1 is Ana, 2
 * Beatriz, 3 Camila, 4 Daniela and 5 Eduarda. Blocked profiles are expected to be left out of each
 * list.
 */
package com.selvatra.brazildatingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.room.Room;

import com.selvatra.brazildatingapp.bo.Profile;
import com.selvatra.brazildatingapp.util.StorageHelper;
import com.selvatra.brazildatingapp.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ListsTest extends AppTest {

    private static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convertView makes the adapter build a new view for each row
            // instead of reusing one.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void likesListTheLikedProfilesLessTheBlockedOnesAndARowOpensTheProfile() {
        Utils.loadProfilesAfter(app, 0);
        // Profiles 2, 3 and 5 are liked and 3 is then blocked, so only 2 and 5 must be listed.
        for (int id : new int[]{2, 3, 5}) {
            StorageHelper.addLike(app, id);
        }
        StorageHelper.addBlock(app, 3);
        ViewLikesActivity likes = Robolectric.buildActivity(ViewLikesActivity.class).setup().get();

        assertEquals(View.GONE, likes.findViewById(R.id.no_likes).getVisibility());
        List<View> rows = rows((ListView) likes.findViewById(R.id.likes_list));
        HashSet<String> names = new HashSet<>();
        for (View row : rows) {
            names.add(rowText(row, R.id.name));
        }
        // The names are compared as a set, so the order of the rows is not checked.
        assertEquals(new HashSet<>(Arrays.asList("Beatriz", "Eduarda")), names);
        // Clicking a row must open ViewProfileActivity for the profile shown in that row.
        rows.get(0).performClick();
        Profile opened = (Profile) started(likes, ViewProfileActivity.class).getSerializableExtra("profile");
        assertEquals(rowText(rows.get(0), R.id.name), opened.getName());
    }

    @Test
    public void conversationsListChattedThenLikedProfilesLessBlockedWithTheLatestMessage() {
        Utils.loadProfilesAfter(app, 0);
        DaoAccess dao = Room.databaseBuilder(app, ChatMessageDatabase.class, "chat_db").allowMainThreadQueries().build().daoAccess();
        // Worked example: chats with 4 and 6, likes on 2 and 8, and blocks on 6 and 8 leave two
        // rows: 4, which has a chat, first, then 2, which is only liked.
        chat(dao, 4, "Oi");
        chat(dao, 6, "Hello");
        chat(dao, 4, "Tudo bem?");
        StorageHelper.addLike(app, 2);
        StorageHelper.addLike(app, 8);
        StorageHelper.addBlock(app, 6);
        StorageHelper.addBlock(app, 8);
        ViewMessagesActivity chats = Robolectric.buildActivity(ViewMessagesActivity.class).setup().get();

        assertEquals(View.GONE, chats.findViewById(R.id.no_chats).getVisibility());
        List<View> rows = rows((ListView) chats.findViewById(R.id.messages_list));
        assertEquals(2, rows.size());
        assertEquals("Daniela", rowText(rows.get(0), R.id.name));
        // The row shows the latest of the two messages sent to profile 4.
        assertEquals("Tudo bem?", rowText(rows.get(0), R.id.chat1));
        assertEquals("Beatriz", rowText(rows.get(1), R.id.name));
        // A profile that is only liked has no message to show, so its text is empty.
        assertEquals("", rowText(rows.get(1), R.id.chat1));
        rows.get(0).performClick();
        // Clicking a conversation row opens MessageActivity for that profile.
        assertEquals(4, (int) ((Profile) started(chats, MessageActivity.class).getSerializableExtra("profile")).getId());
    }

    @Test
    public void emptyListsSaySoInDancingScript() {
        Activity likes = Robolectric.buildActivity(ViewLikesActivity.class).setup().get();
        Activity chats = Robolectric.buildActivity(ViewMessagesActivity.class).setup().get();
        // Both empty-state texts must be visible and use a typeface other than the default; the
        // exact font is not checked.
        for (TextView none : new TextView[]{likes.findViewById(R.id.no_likes), chats.findViewById(R.id.no_chats)}) {
            assertEquals(View.VISIBLE, none.getVisibility());
            assertNotEquals(Typeface.DEFAULT, none.getTypeface());
        }
        assertEquals(0, ((ListView) likes.findViewById(R.id.likes_list)).getAdapter().getCount());
        assertEquals(0, ((ListView) chats.findViewById(R.id.messages_list)).getAdapter().getCount());
    }

    @Test
    public void likedProfilesLeaveOutBlockedOnesAndNothingIsBrowsedAtFirst() {
        // A fresh app starts with last browsed id 0.
        assertEquals(0, (int) StorageHelper.getLastBrowsedId(app));
        // Id 2 is liked twice and then blocked; comparing as a set means the test does not check
        // whether a duplicate like is stored once.
        for (int id : new int[]{1, 2, 2, 3}) {
            StorageHelper.addLike(app, id);
        }
        StorageHelper.addBlock(app, 2);
        assertEquals(new HashSet<>(Arrays.asList(1, 3)), new HashSet<>(StorageHelper.getLikedProfileIds(app)));
        // Profiles are loaded before getLikedProfiles is called, so that the liked ids can be
        // matched to names.
        Utils.loadProfilesAfter(app, 0);
        HashSet<String> names = new HashSet<>();
        for (Profile profile : StorageHelper.getLikedProfiles(app)) {
            names.add(profile.getName());
        }
        assertEquals(new HashSet<>(Arrays.asList("Ana", "Camila")), names);
    }
}
