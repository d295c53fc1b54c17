/*
 * Runs the main swipe screen, where profile cards are swiped to reject or like, with banner and
 * interstitial ads wrapped around the navigation. onCreate sends a user without a Facebook access
 * token to the login screen, sets up the ads, reads the last browsed profile id and starts
 * LongOperation. LongOperation loads profiles off the UI thread and then, in onPostExecute, builds
 * the card deck and wires every button. Most taps go through a shared ad counter in
 * MonetizationHelper, so a tap either shows the interstitial or does its normal action.
 */
package com.selvatra.brazildatingapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvatra.brazildatingapp.bo.Profile;
import com.selvatra.brazildatingapp.util.MonetizationHelper;
import com.selvatra.brazildatingapp.util.StorageHelper;
import com.selvatra.brazildatingapp.util.Utils;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.AccessToken;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.listeners.ItemRemovedListener;

import java.util.List;

public class MainActivity extends AppCompatActivity implements ProfileCard.Callback {

    /**
     * Swipe animation time in milliseconds, handed to SwipeDecor when the deck is built.
     */
    private int mAnimationDuration = 300;
    private boolean isToUndo = false;
    private SwipeDirectionalView mSwipeView;
    private Context mContext;
    private InterstitialAd mInterstitialAd;

    private AdView mAdView;

    /**
     * Written by LongOperation on its background thread and read only in onPostExecute, after the
     * load has finished.
     */
    List<Profile> profiles;
    /**
     * Read in onCreate before the task starts, so the background load gets the stored value.
     */
    int lastBrowsed;
    /**
     * True between onStart and onStop. onProgressUpdate checks it so the startup interstitial is
     * not shown while the screen is not visible.
     */
    private boolean isRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        // With no current access token the login screen opens for a result. onActivityResult then
        // closes this activity unless login returns RESULT_OK.
        if (AccessToken.getCurrentAccessToken() == null) {
            Intent intent = new Intent(this, FacebookLoginActivity.class);
            startActivityForResult(intent, 1);
        }

        // The completion callback is empty, and loading the ads does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // After a click, a close or a failed load, the interstitial requests a new ad, so a later
        // isLoaded check can pass again.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        lastBrowsed = StorageHelper.getLastBrowsedId(mContext);

        // The string argument is unused. Only the task's side effects on profiles and the views
        // matter.
        LongOperation async = new LongOperation();
        async.execute("");

        // A feedback form submission only shows a thank-you toast. The feedback text is not used
        // here.
        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .threshold(3)
                .session(5)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        Toast.makeText(mContext, R.string.thanks_for_feedback, Toast.LENGTH_LONG).show();
                    }
                }).build();

        ratingDialog.show();

    }

    /**
     * Callback from ProfileCard that swipes the top card out as a reject. The null check covers
     * calls made before onPostExecute has created the swipe view.
     */
    @Override
    public void next() {
        if (mSwipeView != null) {
            mSwipeView.doSwipe(false);
        }
    }

    /**
     * Loads the profiles in the background, then builds the whole UI on the main thread, because
     * the deck cannot be filled until profiles is set.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            profiles = Utils.loadProfilesAfterRemote(mContext, lastBrowsed);
            // A startup interstitial is shown only when this is not the first run. The first-run
            // flag is cleared at the end of onPostExecute, so the first launch never gets it and
            // later launches do.
            if (!StorageHelper.checkFirstRun(mContext)) {
                publishProgress();
                try {
                    // Pauses after asking the UI thread to show the ad. Any interruption is
                    // ignored.
                    Thread.sleep(200);
                } catch (Exception e) {
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // The splash stays visible until the profiles have loaded.
            findViewById(R.id.splash).setVisibility(View.GONE);
            // The cards leave this much room below them. For example, with a 1080x1920 display and
            // dpToPx(190) returning 570, each card is 1080x1350.
            final int bottomNavigationHeight = Utils.dpToPx(190);
            Point point = Utils.getDisplaySize(getWindowManager());
            mSwipeView = findViewById(R.id.swipeView);
            mSwipeView.getBuilder()
                    .setDisplayViewCount(3)
                    .setIsUndoEnabled(true)
                    .setSwipeVerticalThreshold(Utils.dpToPx(50))
                    .setSwipeHorizontalThreshold(Utils.dpToPx(50))
                    .setHeightSwipeDistFactor(10)
                    .setWidthSwipeDistFactor(5)
                    .setSwipeDecor(new SwipeDecor()
                            .setViewWidth(point.x)
                            .setViewHeight(point.y - bottomNavigationHeight)
                            .setViewGravity(Gravity.TOP)
                            .setPaddingTop(20)
                            .setSwipeAnimTime(mAnimationDuration)
                            .setRelativeScale(0.01f)
                            .setSwipeInMsgLayoutId(R.layout.swipe_in_msg_view)
                            .setSwipeOutMsgLayoutId(R.layout.swipe_out_msg_view));

            Point viewSize = new Point(point.x, point.y - bottomNavigationHeight);
            for (Profile profile : profiles) {
                // Each card gets this activity as its Callback, so a card can call next().
                mSwipeView.addView(new ProfileCard(mContext, profile, viewSize,
                        MainActivity.this));
            }

            // Reject: swipes out without a like. It shares the ad gate used by the other buttons
            // below.
            final View rejectBtnView = findViewById(R.id.rejectBtn);
            rejectBtnView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The counter is static and shared with MessageActivity's back press. For
                    // example, with threshold 5 and counter 4, this tap makes it 5. If an ad is
                    // loaded, the ad shows, the counter resets to 0 and the card is not swiped. If
                    // no ad is loaded, the counter keeps rising and the tap acts normally.
                    MonetizationHelper.admobCounter++;
                    if (mInterstitialAd.isLoaded() && MonetizationHelper.admobCounter >= MonetizationHelper.threshold) {
                        mInterstitialAd.show();
                        MonetizationHelper.admobCounter = 0;
                    } else {
                        try {
                            // The profile id is read from the text of the first dummyId view found
                            // in the swipe view's hierarchy. A missing view or non-numeric text
                            // throws, and the empty catch turns the tap into a no-op.
                            TextView idTview = mSwipeView.findViewById(R.id.dummyId);
                            String id = idTview.getText().toString();
                            StorageHelper.setLastBrowsedId(mContext, Integer.valueOf(id));
                            mSwipeView.doSwipe(false);
                        } catch (Exception e) {

                        }
                    }
                }
            });

            // Accept: records a like for the card's id, stores it as last browsed, and swipes out
            // in the like direction.
            final View acceptBtnView = findViewById(R.id.acceptBtn);
            acceptBtnView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MonetizationHelper.admobCounter++;
                    if (mInterstitialAd.isLoaded() && MonetizationHelper.admobCounter >= MonetizationHelper.threshold) {
                        mInterstitialAd.show();
                        MonetizationHelper.admobCounter = 0;
                    } else {
                        try {
                            TextView idTview = mSwipeView.findViewById(R.id.dummyId);
                            String id = idTview.getText().toString();
                            StorageHelper.addLike(mContext, Integer.valueOf(id));
                            StorageHelper.setLastBrowsedId(mContext, Integer.valueOf(id));
                            mSwipeView.doSwipe(true);
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // With nothing to show, both buttons are hidden and a non-cancelable dialog reports
            // that no profiles are left. Its OK button only closes the dialog.
            if (profiles == null || profiles.size() == 0) {
                acceptBtnView.setVisibility(View.INVISIBLE);
                rejectBtnView.setVisibility(View.INVISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(R.string.no_more_profiles)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

            // Opens the user's own profile unless the ad gate shows an interstitial instead.
            findViewById(R.id.profile_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MonetizationHelper.admobCounter++;
                    if (mInterstitialAd.isLoaded() && MonetizationHelper.admobCounter >= MonetizationHelper.threshold) {
                        mInterstitialAd.show();
                        MonetizationHelper.admobCounter = 0;
                    } else {
                        Intent intent = new Intent(mContext, MyProfile.class);
                        startActivity(intent);
                    }
                }
            });

            // A removal reported at position 0 hides the buttons and shows the same
            // no-more-profiles dialog as the empty case above.
            mSwipeView.addItemRemoveListener(new ItemRemovedListener() {
                @Override
                public void onItemRemoved(int position) {
                    if (position == 0) {
                        acceptBtnView.setVisibility(View.INVISIBLE);
                        rejectBtnView.setVisibility(View.INVISIBLE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage(R.string.no_more_profiles)
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            });

            // The match, messages and settings entries use the same counter gate, and each opens
            // its screen only when no ad is shown.
            findViewById(R.id.match_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MonetizationHelper.admobCounter++;
                    if (mInterstitialAd.isLoaded() && MonetizationHelper.admobCounter >= MonetizationHelper.threshold) {
                        mInterstitialAd.show();
                        MonetizationHelper.admobCounter = 0;
                    } else {
                        Intent intent = new Intent(mContext, ViewLikesActivity.class);
                        startActivity(intent);
                    }
                }
            });

            findViewById(R.id.messages_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MonetizationHelper.admobCounter++;
                    if (mInterstitialAd.isLoaded() && MonetizationHelper.admobCounter >= MonetizationHelper.threshold) {
                        mInterstitialAd.show();
                        MonetizationHelper.admobCounter = 0;
                    } else {
                        Intent intent = new Intent(mContext, ViewMessagesActivity.class);
                        startActivity(intent);
                    }
                }
            });

            findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MonetizationHelper.admobCounter++;
                    if (mInterstitialAd.isLoaded() && MonetizationHelper.admobCounter >= MonetizationHelper.threshold) {
                        mInterstitialAd.show();
                        MonetizationHelper.admobCounter = 0;
                    } else {
                        Intent intent = new Intent(mContext, SettingsActivity.class);
                        startActivity(intent);
                    }
                }
            });



            // Cleared only after the first full build, which turns on the startup interstitial in
            // doInBackground from the next launch onward.
            StorageHelper.setFirstRunFalse(mContext);
        }

        @Override
        protected void onPreExecute() {
        }


        /**
         * Runs on the UI thread after publishProgress. If the ad is not loaded yet, nothing is
         * shown and nothing is retried.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            if (isRunning) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }
    }

    /**
     * Any result other than RESULT_OK closes the activity, whatever the request code. That
     * includes the login screen being dismissed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isRunning = true;

    }

    @Override
    protected void onStop() {
        super.onStop();
        isRunning = false;
    }

    /**
     * Required by ProfileCard.Callback. An upward swipe does nothing here.
     */
    @Override
    public void onSwipeUp() {
    }

}
