/*
 * Tests chatting in MessageActivity: the chat policy dialog, automatic replies that greet by first
 * name and then say goodbye, storage of messages in the Room database named chat_db, empty input,
 * and blocking from the menu. The helpers reach into the ChatView: its second child is the input
 * bar, and the input bar's second child is the send button. Profiles are taken from Utils.cache
 * after Utils.loadProfilesAfter(app, 0), and idle advances the main looper so that delayed replies
 * and the typing subtitle can run.
 */
package com.selvatra.brazildatingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.room.Room;

import com.github.bassaer.chatmessageview.view.ChatView;
import com.selvatra.brazildatingapp.bo.ChatMessage;
import com.selvatra.brazildatingapp.util.ChatHelper;
import com.selvatra.brazildatingapp.util.Constants;
import com.selvatra.brazildatingapp.util.StorageHelper;
import com.selvatra.brazildatingapp.util.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ChatTest extends AppTest {

    private static int shown(MessageActivity chat) {
        // Counts the messages the chat view displays, both sent and received.
        return ((ChatView) chat.findViewById(R.id.chat_view)).getMessageView().getCount();
    }

    private static void send(MessageActivity chat, String text) {
        ChatView view = chat.findViewById(R.id.chat_view);
        view.setInputText(text);
        // These child indexes depend on ChatView's own layout and will break if that library
        // arranges its views differently.
        ViewGroup inputBar = (ViewGroup) view.getChildAt(1);
        inputBar.getChildAt(1).performClick();
    }

    private List<ChatMessage> stored(int otherId) {
        // A new database handle on each call reads what the activity wrote, and closing it keeps
        // handles from piling up across calls.
        ChatMessageDatabase db = Room.databaseBuilder(app, ChatMessageDatabase.class, "chat_db").allowMainThreadQueries().build();
        List<ChatMessage> chats = db.daoAccess().fetchChatsByOtherId(otherId);
        db.close();
        return chats;
    }

    @Test
    public void aChatIsKeptAndTheProfileGreetsByFirstNameThenSaysGoodbyeAndStops() {
        signIn();
        // Fills Utils.cache with profiles starting after id 0; the chats below look up ids 1 and
        // up.
        Utils.loadProfilesAfter(app, 0);
        // No dialog is showing before a chat has been opened.
        assertTrue(dialogText().isEmpty());
        MessageActivity chat = open(MessageActivity.class, Utils.cache.get(1));
        // The policy dialog appears on the first chat; once it is accepted, it is not shown again,
        // as checked further down.
        assertTrue(dialogText().contains(app.getString(R.string.chat_policy)));
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // each message may make the profile stop answering; chat with one profile after another until one answers
        List<String> replies = new ArrayList<>();
        int id = 0;
        // A profile may stop answering before it has replied at all, so the test moves on to ids
        // 1, 2 and so on until some profile has a stored reply.
        while (replies.isEmpty()) {
            chat = open(MessageActivity.class, Utils.cache.get(++id));
            // Keeps sending while the profile's shouldReply flag is true; any message may clear
            // that flag.
            for (int sent = 1; StorageHelper.getForProfile("shouldReply", id, app); sent++) {
                send(chat, "Oi " + sent);
                // The subtitle is read 1.3 seconds after sending, while a reply may still be shown
                // as typing.
                idle(1300);
                CharSequence subtitle = chat.getSupportActionBar().getSubtitle();
                int before = shown(chat);
                // One minute of idle time lets any pending reply arrive.
                idle(60_000);
                // The typing subtitle, two spaces followed by the typing text, is expected only
                // when a reply actually came, and it must be cleared after the reply.
                if (shown(chat) > before) {
                    assertEquals("  " + app.getString(R.string.typing), subtitle.toString());
                    assertEquals("", chat.getSupportActionBar().getSubtitle().toString());
                }
            }
            // Replies are rebuilt from storage each round; they are the stored messages that were
            // not sent by the user.
            replies.clear();
            for (ChatMessage message : stored(id)) {
                if (!message.isSent()) {
                    replies.add(message.getChatMessage());
                }
            }
        }
        // The first reply greets with the first name taken from "Lucas Oliveira", using greeting
        // index 0 in a fresh app.
        assertEquals(app.getString(R.string.hello_0, "Lucas"), replies.get(0));
        // A goodbye is the only reply that may follow the greeting.
        assertTrue(replies.size() == 1 || replies.get(1).equals(app.getString(R.string.bye_0)));
        assertFalse(dialogText().contains(app.getString(R.string.chat_policy)));

        send(chat, "Still there?");
        idle(60_000);
        // Once the profile has stopped, a new message is still stored, but the count of received
        // messages does not change.
        assertEquals(replies.size(), stored(id).size() - stored(id).stream().filter(ChatMessage::isSent).count());
        assertEquals("Still there?", stored(id).get(stored(id).size() - 1).getChatMessage());
        MessageActivity again = open(MessageActivity.class, Utils.cache.get(id));
        // Reopening the chat shows every stored message, sent and received.
        assertEquals(stored(id).size(), shown(again));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        Utils.loadProfilesAfter(app, 0);
        MessageActivity chat = open(MessageActivity.class, Utils.cache.get(2));
        // Sending empty text must neither show nor store anything, even after a minute of idle
        // time.
        send(chat, "");
        idle(60_000);
        assertEquals(0, shown(chat));
        assertTrue(stored(2).isEmpty());
    }

    @Test
    public void blockingFromTheChatMenuGoesBackToTheDeck() {
        Utils.loadProfilesAfter(app, 0);
        MessageActivity chat = open(MessageActivity.class, Utils.cache.get(3));
        // The chat policy dialog is accepted first so the menu can be used.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Blocking stores id 3 as blocked and shows the user_blocked dialog; confirming it returns
        // to MainActivity.
        shadowOf(chat).clickMenuItem(R.id.block_user);
        assertTrue(StorageHelper.getBlockedProfileIds(app).contains(3));
        assertTrue(dialogText().contains(app.getString(R.string.user_blocked)));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        started(chat, MainActivity.class);
    }

    @Test
    public void repliesGreetByFirstNameOnceThenSayGoodbyeAndTheIndexesWrapAround() {
        // Both message indexes start at the last position so the test can check that they wrap
        // around.
        StorageHelper.setFirstMessageIndex(Constants.CHATS_COUNT - 1, app);
        StorageHelper.setGoodByeMessageIndex(Constants.CHATS_COUNT - 1, app);

        // Worked example: at index CHATS_COUNT - 1, profile "3" gets hello_180 and then bye_180;
        // both indexes then wrap to 0, so profile "4" gets hello_0 and bye_0, and both indexes end
        // at 1.
        assertEquals(app.getString(R.string.hello_180, "Lucas"), ChatHelper.talkBack("Lucas", "3", "Oi", app));
        assertTrue(StorageHelper.getForProfile("shouldReply", 3, app));
        assertEquals(app.getString(R.string.bye_180), ChatHelper.talkBack("Lucas", "3", "Oi", app));
        // The goodbye clears the profile's shouldReply flag, so this profile stops answering.
        assertFalse(StorageHelper.getForProfile("shouldReply", 3, app));
        assertEquals(app.getString(R.string.hello_0, "Ana"), ChatHelper.talkBack("Ana", "4", "Oi", app));
        assertEquals(app.getString(R.string.bye_0), ChatHelper.talkBack("Ana", "4", "Oi", app));
        assertEquals(1, StorageHelper.getFirstMessageIndex(app));
        assertEquals(1, StorageHelper.getGoodByeMessageIndex(app));
    }
}
