/*
 * Lists the people the user has a conversation with, made of every profile with stored chat
 * messages plus every liked profile, minus the blocked ones. Each row shows the profile's name,
 * picture and latest message. A Room database supplies the chatted ids and the latest messages.
 * onCreate and onResume both rebuild the id set, load the profiles and fill MyAdapter's shared
 * list. getView queries the database for each row it binds, so the database stays open until
 * onDestroy closes it. Taps open MessageActivity, or show an interstitial ad once the shared
 * counter in MonetizationHelper reaches its threshold.
 */
package com.selvatra.brazildatingapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.room.Room;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvatra.brazildatingapp.bo.Profile;
import com.selvatra.brazildatingapp.util.MonetizationHelper;
import com.selvatra.brazildatingapp.util.StorageHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ViewMessagesActivity extends AppCompatActivity {

    /**
     * File name of the Room database that holds the chat messages.
     */
    private static final String DATABASE_NAME = "chat_db";

    ListView listView;
    MyAdapter customAdapter;
    Context thisContext;
    private ChatMessageDatabase chatMessageDatabase;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_messages);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        thisContext = this;

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial's listener requests a new ad after every close, click or failed load.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClicked() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // allowMainThreadQueries lets Room run the queries in onCreate, onResume and getView
        // directly on the UI thread.
        chatMessageDatabase =
                    Room.databaseBuilder(getApplicationContext(), ChatMessageDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries().build();

        // A LinkedHashSet drops duplicate ids and keeps insertion order: chatted ids first, then
        // liked ids not already present, and blocked ids removed last. For example, chatted [5,
        // 2], liked [2, 7] and blocked [5] give [2, 7].
        Set<Integer> profileIdSet = new LinkedHashSet<>();
        profileIdSet.addAll(chatMessageDatabase.daoAccess().getChattedProfileIds());
        profileIdSet.addAll(StorageHelper.getLikedProfileIds(thisContext));
        profileIdSet.removeAll(StorageHelper.getBlockedProfileIds(thisContext));

        // The empty-state text is set only here, from the id set before the profiles are looked
        // up.
        if (profileIdSet.isEmpty()) {
            TextView noChatsMessage = findViewById(R.id.no_chats);
            Typeface myFont = Typeface.createFromAsset(getAssets(), "DancingScript-Regular.ttf");
            noChatsMessage.setTypeface(myFont);

            noChatsMessage.setVisibility(View.VISIBLE);
        }

        listView = this.findViewById(R.id.messages_list);

        List<Profile> profileList = StorageHelper.getProfileByIds(new ArrayList<>(profileIdSet));

        // The adapter keeps profileList as its backing list, which updateList later refills in
        // place.
        customAdapter = new MyAdapter(this, R.layout.row_layout, profileList);
        listView.setAdapter(customAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(customAdapter != null) {
            // The same union-minus-blocked rebuild as in onCreate, so chats, likes or blocks
            // changed on other screens show up on return.
            Set<Integer> profileIdSet = new LinkedHashSet<>();
            profileIdSet.addAll(chatMessageDatabase.daoAccess().getChattedProfileIds());
            profileIdSet.addAll(StorageHelper.getLikedProfileIds(thisContext));
            profileIdSet.removeAll(StorageHelper.getBlockedProfileIds(thisContext));

            List<Profile> profileList =  StorageHelper.getProfileByIds(new ArrayList<>(profileIdSet));
            customAdapter.updateList(profileList);
            customAdapter.notifyDataSetChanged();
            listView.setSelection(0);
        }
    }

    @Override
    protected void onDestroy() {
        // The database is closed before the base teardown, since every getView call queries it.
        chatMessageDatabase.close();
        super.onDestroy();
    }

    public class MyAdapter extends ArrayAdapter<Profile> {

        Context mContext;
        List<Profile> profiles = new ArrayList<>();

        public MyAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mContext = context;
        }

        public MyAdapter(Context context, int resource, List<Profile> list) {
            super(context, resource, list);
            mContext = context;
            profiles = list;
        }

        /**
         * The list is cleared and refilled in place because the ArrayAdapter reads from this same
         * object. notifyDataSetChanged must follow for the rows to redraw.
         */
        public void updateList(List<Profile> list) {
            profiles.clear();
            profiles.addAll(list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row is reused. A new row is built from message_row_layout, not from the
            // resource passed to the constructor.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.message_row_layout, null);
            }

            final Profile p = getItem(position);
            if (p != null) {
                TextView rowText = view.findViewById(R.id.name);
                rowText.setText(p.getName());

                CircleImageView picture = view.findViewById(R.id.thumbnail_image);
                Glide.with(mContext)
                        .load(p.getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.profile)
                        .into(picture);

                TextView chat1 = view.findViewById(R.id.chat1);
                // One query runs for each row bound, on the UI thread, to fetch this profile's
                // most recent message text.
                String chat = chatMessageDatabase.daoAccess().getLatestChatMessage(p.getId());
                // A null or empty result sets the text to empty, so a recycled row does not keep
                // another profile's message.
                if(chat != null && !chat.equals("")) {
                    chat1.setText(chat);
                }
                else {
                    chat1.setText("");
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // This is the same static counter used by ViewLikesActivity. Once it reaches
                    // the threshold and an ad is loaded, the tap shows the ad and resets the
                    // counter instead of opening the chat. Otherwise the tap starts
                    // MessageActivity with the Profile as the "profile" extra.
                    MonetizationHelper.admobCounter++;
                    if (mInterstitialAd.isLoaded() && (MonetizationHelper.admobCounter >= MonetizationHelper.threshold)) {
                        mInterstitialAd.show();
                        MonetizationHelper.admobCounter = 0;
                    }
                    else {
                        Intent intent = new Intent(mContext, MessageActivity.class);
                        intent.putExtra("profile", p);
                        startActivity(intent);
                    }
                }
            });

            return view;
        }
    }
}
