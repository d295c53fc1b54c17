/*
 * Displays a profile passed as the serializable "profile" extra: its image, its name and age, and
 * a "looking for" label derived from the age alone. Tapping the image opens ViewImage, the message
 * button opens MessageActivity, and the overflow menu blocks the user through StorageHelper and
 * returns to MainActivity. Each of these taps, and back press, increments the static
 * MonetizationHelper.admobCounter shared with ViewImage; once it reaches the threshold and the
 * interstitial is loaded, the ad is shown and the counter reset. A spotlight overlay points at the
 * message button on creation.
 */
package com.selvatra.brazildatingapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvatra.brazildatingapp.bo.Profile;
import com.selvatra.brazildatingapp.util.MonetizationHelper;
import com.selvatra.brazildatingapp.util.StorageHelper;
import com.selvatra.brazildatingapp.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wooplr.spotlight.SpotlightView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ViewProfileActivity extends AppCompatActivity {

    /**
     * Holds the activity so the anonymous listeners below can pass it as a Context, where this
     * would refer to the listener itself.
     */
    Context mContext;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);

        // The activity needs this extra; a null profile would throw at the first getter below.
        final Profile profile = (Profile)getIntent().getSerializableExtra("profile");
        final ImageView picture = findViewById(R.id.user_image);

        mContext = this;

        Glide.with(this)
                .load(profile.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.profile)
                .bitmapTransform(new RoundedCornersTransformation(this, Utils.dpToPx(7), 0, RoundedCornersTransformation.CornerType.TOP))
                .into(picture);


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Each click, close or load failure requests a fresh ad, so a later tap that crosses the
        // threshold has a loaded ad to show.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClicked() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        picture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MonetizationHelper.admobCounter++;
                // When the ad shows, the else branch is skipped, so this tap only displays the ad
                // and the user must tap again to open the image.
                if (mInterstitialAd.isLoaded() && (MonetizationHelper.admobCounter >= MonetizationHelper.threshold)) {
                    mInterstitialAd.show();
                    MonetizationHelper.admobCounter = 0;
                }
                else {
                    Intent intent = new Intent(mContext, ViewImage.class);
                    intent.putExtra("url", profile.getImageUrl());
                    startActivity(intent);
                }
            }
        });


        TextView userName = findViewById(R.id.user_name);
        // age is unboxed in the comparisons below, so a null age would throw.
        Integer age = profile.getAge();
        userName.setText(profile.getName() + ", "+ age);

        // Checks run in order and the first match wins: an age over 29 gives Serious_Relationship;
        // otherwise divisibility by 7, 5, 4, 3, then 2 decides, and anything else stays
        // Friendship. For example 28 gives Adventure, 20 gives Marriage even though it is also
        // divisible by 4, 24 gives True_Love, 27 Casual_Relationship, 22 Fun and 23 Friendship.
        String lookingFor = getString(R.string.Friendship);
        if(age > 29) {
            lookingFor = getString(R.string.Serious_Relationship);
        }
        else if(age % 7 == 0) {
            lookingFor = getString(R.string.Adventure);
        }
        else if(age % 5 == 0) {
            lookingFor = getString(R.string.Marriage);
        }
        else if(age % 4 == 0) {
            lookingFor = getString(R.string.True_Love);
        }
        else if(age % 3 == 0) {
            lookingFor = getString(R.string.Casual_Relationship);
        }
        else if(age % 2 == 0) {
            lookingFor = getString(R.string.Fun);
        }

        TextView lookingForTextView = findViewById(R.id.looking_for);
        lookingForTextView.setText(lookingFor);

        // Uses the same threshold logic as the image tap; the profile is forwarded to
        // MessageActivity only when no ad is shown.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                MonetizationHelper.admobCounter++;
                if (mInterstitialAd.isLoaded() && (MonetizationHelper.admobCounter >= MonetizationHelper.threshold)) {
                    mInterstitialAd.show();
                    MonetizationHelper.admobCounter = 0;
                }
                else {
                    Intent intent = new Intent(mContext, MessageActivity.class);
                    intent.putExtra("profile", profile);
                    startActivity(intent);
                }
            }
        };

        View messageButton = findViewById(R.id.message_btn);
        messageButton.setOnClickListener(onClickListener);

        // more and the view looked up again below are the same view; more serves as the popup's
        // anchor.
        final ImageView more = findViewById(R.id.more);


        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext, more);

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // The chosen item is not inspected, so every entry of R.menu.menu blocks
                        // this profile. The block is stored before the dialog appears, so
                        // dismissing the dialog without pressing OK still leaves the user blocked.
                        StorageHelper.addBlock(mContext, profile.getId());
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.user_blocked)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(mContext, MainActivity.class);
                                        // CLEAR_TOP with SINGLE_TOP finishes the activities above
                                        // an existing MainActivity and delivers the intent to that
                                        // instance instead of creating a new one, so the blocked
                                        // profile leaves the back stack.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        return true;
                    }
                });
                popup.show();
            }
        });

        // Builds a tutorial overlay aimed at the message button; usageId is the key under which
        // the library records that this spotlight has been shown.
        SpotlightView.Builder builder = new SpotlightView.Builder(this)
                .introAnimationDuration(400)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(400)
                .headingTvColor(Color.parseColor("#eb273f"))
                .headingTvSize(32)
                .headingTvText(getString(R.string.chats))
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText(getString(R.string.send_free_messages))
                .maskColor(Color.parseColor("#dc000000"))
                .target(messageButton)
                .lineAnimDuration(400)
                .lineAndArcColor(Color.parseColor("#eb273f"))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId("1");

        builder.show();
    }

    @Override
    public void onBackPressed() {
        MonetizationHelper.admobCounter++;
        // Unlike the taps above, the activity still finishes after the ad is shown, because super
        // runs unconditionally.
        if (mInterstitialAd.isLoaded() && (MonetizationHelper.admobCounter >= MonetizationHelper.threshold)) {
            mInterstitialAd.show();
            MonetizationHelper.admobCounter = 0;
        }
        super.onBackPressed();
    }
}
