/*
 * Shows a chat with one profile, passed in as the "profile" extra, and stores every message in a
 * Room database keyed by that profile's id. onCreate builds the two chat users, then replays the
 * stored history, then wires the send button; these steps must run in this order, because history
 * replay needs the users and sending needs the database. After each sent message, a random draw
 * may switch off replies for the profile for good. Otherwise ChatHelper makes a reply, which
 * appears after a typing delay and is also stored. The options menu can block the profile, and the
 * back button goes through the shared ad counter.
 */
package com.selvatra.brazildatingapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.room.Room;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selvatra.brazildatingapp.bo.ChatMessage;
import com.selvatra.brazildatingapp.bo.Profile;
import com.selvatra.brazildatingapp.bo.User;
import com.selvatra.brazildatingapp.util.ChatHelper;
import com.selvatra.brazildatingapp.util.Constants;
import com.selvatra.brazildatingapp.util.MonetizationHelper;
import com.selvatra.brazildatingapp.util.StorageHelper;
import com.github.bassaer.chatmessageview.model.Message;
import com.github.bassaer.chatmessageview.view.ChatView;
import com.github.bassaer.chatmessageview.view.MessageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MessageActivity extends AppCompatActivity {

    private ChatView mChatView;
    private InterstitialAd mInterstitialAd;
    Profile other;
    /**
     * Every chat uses the same database file, and messages are split by the other profile's id.
     */
    private static final String DATABASE_NAME = "chat_db";
    private ChatMessageDatabase chatMessageDatabase;
    /**
     * Index 0 is the local user, shown on the right. Index 1 is the other profile, shown on the
     * left.
     */
    private ArrayList<User> mUsers;
    private Context thisContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        thisContext = this;
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Everything below depends on this extra. Without it, the getName call that follows
        // throws.
        other = (Profile) getIntent().getSerializableExtra("profile");

        // The chat policy dialog is shown once. The flag is cleared as soon as the dialog appears,
        // not when it is confirmed.
        if (StorageHelper.checkFirstChat(thisContext)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(thisContext);
            builder.setTitle(R.string.chat_responsibly)
                    .setMessage(R.string.chat_policy)
                    .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            StorageHelper.setFirstChatFalse(thisContext);
        }


        final String otherName = other.getName();

        // Loads the profile image as a 96x96 bitmap for the action bar icon. The title is set in
        // this success callback and again whenever a reply is prepared.
        Glide.with(thisContext)
                .load(other.getImageUrl())
                .asBitmap()
                .error(R.drawable.profile)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>(96, 96) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        getSupportActionBar().setIcon(new BitmapDrawable(thisContext.getResources(), resource));
                        getSupportActionBar().setTitle(" " + otherName);
                    }
                });

        // This interstitial is only shown from onBackPressed.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mChatView = findViewById(R.id.chat_view);
        // initUsers must run first, because loadMessages maps stored rows to mUsers and also
        // creates the database the send handler writes to.
        initUsers(otherName);
        loadMessages(other.getId());

        //Set UI parameters
        mChatView.setRightBubbleColor(ContextCompat.getColor(this, R.color.red500));
        mChatView.setLeftBubbleColor(Color.WHITE);
        mChatView.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray));
        mChatView.setSendButtonColor(ContextCompat.getColor(this, R.color.cyan900));
        mChatView.setSendIcon(R.drawable.ic_action_send);
        mChatView.setRightMessageTextColor(Color.WHITE);
        mChatView.setLeftMessageTextColor(Color.BLACK);
        mChatView.setUsernameTextColor(ContextCompat.getColor(this, R.color.orange));
        mChatView.setSendTimeTextColor(Color.WHITE);
        mChatView.setDateSeparatorColor(ContextCompat.getColor(this, R.color.colorAccent));
        mChatView.setInputTextHint(getString(R.string.input_message_hint));

        mChatView.setMessageMarginTop(5);
        mChatView.setMessageMarginBottom(5);
        mChatView.setMessageFontSize(50);
        mChatView.setUsernameFontSize(1);
        mChatView.setTimeLabelFontSize(35);
        mChatView.setDateSeparatorFontSize(40);
        mChatView.setSendTimeTextColor(ContextCompat.getColor(this, R.color.cyan900));


        //Click Send Button
        mChatView.setOnClickSendButtonListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // Empty input is ignored and nothing is sent or stored.
                if (mChatView.getInputText().equals("")) {
                    return;
                }

                final Message message = new Message.Builder()
                        .setUser(mUsers.get(0))
                        .setRight(true)
                        .setText(mChatView.getInputText())
                        .hideIcon(true)
                        .build();
                //Set to chat view
                mChatView.send(message);

                // persist
                ChatMessage chatMessage = new ChatMessage();
                // The input is read again here, before the reset below clears it.
                chatMessage.setChatMessage(mChatView.getInputText());
                chatMessage.setSent(true);
                chatMessage.setOtherId(other.getId());
                chatMessageDatabase.daoAccess().insertChat(chatMessage);

                //Reset edit text
                mChatView.setInputText("");

                // Randomly stop this profile from replying; otherwise reply if it still may
                if (new Random().nextInt(3) > 1) {
                    // nextInt(3) > 1 is true only for 2, so about one send in three turns replies
                    // off. The flag is stored per profile and is never set back to true in this
                    // activity.
                    StorageHelper.setForProfile("shouldReply", other.getId(), false, thisContext);
                } else {
                    // Replies happen only while the stored flag for this profile still allows
                    // them. ChatHelper gets the local first name, the profile id as text and the
                    // sent text.
                    if (StorageHelper.getForProfile("shouldReply", other.getId(), thisContext)) {
                        final Message receivedMessage = new Message.Builder()
                                .setUser(mUsers.get(1))
                                .setRight(false)
                                .hideIcon(true)
                                .setText(
                                        ChatHelper.talkBack(mUsers.get(0).getName(), other.getId().toString(), message.getText(), thisContext))
                                .build();

                        getSupportActionBar().setTitle(" " + otherName);

                        // After Constants.TYPING_DELAY, a typing subtitle appears under the name.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String subtitle = "  " + getString(R.string.typing);
                                getSupportActionBar().setSubtitle(subtitle);
                            }
                        }, Constants.TYPING_DELAY);
                        int typingSpeed = 1000;
                        // Integer division truncates before the multiply. For example, a
                        // 45-character reply with CHARS_PER_SECOND 10 gives 45/10 = 4, so the
                        // delay is 4000 ms. Replies shorter than CHARS_PER_SECOND get a delay of
                        // 0.
                        int typingTime = receivedMessage.getText().length() / Constants.CHARS_PER_SECOND * typingSpeed;

                        // When the delay ends, the reply is shown and stored with sent=false, and
                        // the typing subtitle is cleared.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Receive message
                                mChatView.receive(receivedMessage);

                                // persist
                                ChatMessage chatMessageReceived = new ChatMessage();
                                chatMessageReceived.setChatMessage(receivedMessage.getText());
                                chatMessageReceived.setSent(false);
                                chatMessageReceived.setOtherId(other.getId());
                                chatMessageDatabase.daoAccess().insertChat(chatMessageReceived);

                                getSupportActionBar().setSubtitle("");
                            }
                        }, typingTime);

                    }
                }

            }
        });


    }

    /**
     * Builds the two chat users with the same icon. Local user id 0 uses only the first
     * space-separated word of the cached name.
     */
    private void initUsers(final String otherName) {
        mUsers = new ArrayList<>();
        Bitmap user0Icon = BitmapFactory.decodeResource(getResources(), R.drawable.chat);
        String cachedName = StorageHelper.getCachedName(this);
        // A missing cached name becomes empty, so the split below still works and gives an empty
        // first name.
        if (cachedName == null) {
            cachedName = "";
        }
        // For example, "Alex Doe" gives "Alex". A name starting with a space gives an empty
        // string.
        String firstName = cachedName.split(" ")[0];
        Bitmap user1Icon = BitmapFactory.decodeResource(getResources(), R.drawable.chat);
        User me = new User(0, firstName, user0Icon);

        User other = new User(1, otherName, user1Icon);

        //set users
        mUsers.add(me);
        mUsers.add(other);
    }

    /**
     * Opens the database and turns each stored row for otherId into a chat bubble. Rows with
     * sent=true go right as user 0, the others go left as user 1.
     */
    private void loadMessages(int otherId) {

        List<Message> messageList = new ArrayList<>();

        // allowMainThreadQueries lets the fetch here and the inserts in the send handler run on
        // the UI thread.
        chatMessageDatabase =
                Room.databaseBuilder(getApplicationContext(), ChatMessageDatabase.class, DATABASE_NAME).allowMainThreadQueries().build();

        List<ChatMessage> chatList = chatMessageDatabase.daoAccess().fetchChatsByOtherId(otherId);

        if (chatList != null) {

            for (int i = 0; i < chatList.size(); i++) {
                ChatMessage chatEntry = chatList.get(i);

                Message mess = new Message.Builder()
                        .setUser(chatEntry.isSent() ? mUsers.get(0) : mUsers.get(1))
                        .setRight(chatEntry.isSent())
                        .setText(chatEntry.getChatMessage())
                        .hideIcon(true)
                        .build();

                if (chatEntry.isSent()) {
                    mess.hideIcon(true);
                }

                messageList.add(mess);
            }
        }

        MessageView messageView = mChatView.getMessageView();
        messageView.init(messageList);

        // Scrolls to the newest message. With no history, the index passed is -1.
        messageView.setSelection(messageView.getCount() - 1);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Blocking stores the profile id and shows a confirmation. Every item returns true, handled or
     * not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.block_user) {
            StorageHelper.addBlock(thisContext, other.getId());
            AlertDialog.Builder builder = new AlertDialog.Builder(thisContext);
            builder.setMessage(R.string.user_blocked)
                    .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // CLEAR_TOP with SINGLE_TOP goes back to an existing MainActivity and
                            // closes the screens above it, this chat included.
                            Intent intent = new Intent(thisContext, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        }

        return true;
    }

    /**
     * The ad gate works as in MainActivity, except the back navigation always happens, whether or
     * not an interstitial was shown.
     */
    @Override
    public void onBackPressed() {
        MonetizationHelper.admobCounter++;
        if (mInterstitialAd.isLoaded() && MonetizationHelper.admobCounter >= MonetizationHelper.threshold) {
            mInterstitialAd.show();
            MonetizationHelper.admobCounter = 0;
        }
        super.onBackPressed();
    }
}
