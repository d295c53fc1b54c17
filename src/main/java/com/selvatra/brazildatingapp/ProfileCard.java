/*
 * Holds one swipeable profile card: it receives a Profile, the card holder size and a Callback,
 * fills its views in onResolved and reacts to clicks and swipes. profileImageView, nameAgeTxt,
 * dummy and mSwipeView are not assigned in this class; onResolved and the swipe methods read them,
 * so they must be bound before these run. Clicks and swipes record the last browsed id through
 * StorageHelper, a swipe in also adds a like, and each counts toward the shared
 * MonetizationHelper.admobCounter that decides when this card's interstitial shows. For a blocked
 * profile, a click shows a dialog whose button calls Callback.next(), and a swipe up calls
 * Callback.onSwipeUp().
 */
package com.selvatra.brazildatingapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvatra.brazildatingapp.bo.Profile;
import com.selvatra.brazildatingapp.util.MonetizationHelper;
import com.selvatra.brazildatingapp.util.StorageHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.Utils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ProfileCard {

    ImageView profileImageView;

    TextView nameAgeTxt;

    /**
     * Shows the profile id as text, set in onResolved.
     */
    TextView dummy;

    private Profile mProfile;

    /**
     * x and y are the card holder width and height; onSwipeTouch uses them to get the card
     * diagonal.
     */
    private Point mCardViewHolderSize;

    private Context mContext;

    /**
     * The view whose alpha fades while dragging and is reset to 1 when a swipe is cancelled.
     */
    View mSwipeView;

    /**
     * Created in onResolved, so each resolved card loads its own interstitial, and onClick and the
     * swipe methods need onResolved to have run first or this is still null.
     */
    private InterstitialAd mInterstitialAd;

    private Callback mCallback;



    /**
     * Only stores its arguments; no view is touched until onResolved.
     */
    public ProfileCard(Context context, Profile profile, Point size, Callback callback){
        mContext = context;
        mProfile = profile;
        mCardViewHolderSize = size;
        mCallback = callback;
    }

    public void onResolved(){
        // If the image load, the name text or the alpha reset throws, the rest of this block is
        // skipped and execution goes on with the id text and ad setup below.
        try {


            Glide.with(mContext).load(mProfile.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.profile)
                    .bitmapTransform(new RoundedCornersTransformation(mContext, Utils.dpToPx(7), 0, RoundedCornersTransformation.CornerType.TOP))
                    .into(profileImageView);
            // Joins name, a comma and a space, then the age, for example a name followed by ",
            // 27".
            nameAgeTxt.setText(mProfile.getName() + ", " + mProfile.getAge());
            mSwipeView.setAlpha(1f);
        }catch (Exception e){
            //Do Nothing
        }
        // Outside the try, so it runs even when the block above failed; getId() must not be null
        // here.
        dummy.setText(mProfile.getId().toString());
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Each click, close or load failure requests a new ad, so another one can be ready when
        // the counter next reaches the threshold; a failure retries at once.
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
            public void onAdFailedToLoad(int i) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    public void onClick(){
        // A blocked profile is recorded as last browsed and only gets the dialog: no ad, no
        // counter step and no profile screen.
        if (StorageHelper.getBlockedProfileIds(mContext).contains(mProfile.getId())){
            StorageHelper.setLastBrowsedId(mContext, mProfile.getId());
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("You Have already blocked this user")
                    .setPositiveButton("Got It!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCallback.next();
                        }
                    });
            builder.create().show();
        }else {
            // When the ad shows, the profile is not opened on this click; with threshold 3 and a
            // loaded ad, the third counted action shows the ad and the user must click again to
            // open the profile.
            MonetizationHelper.admobCounter +=1;
            if (mInterstitialAd.isLoaded() && MonetizationHelper.admobCounter >= MonetizationHelper.threshold) {
                mInterstitialAd.show();
                MonetizationHelper.admobCounter = 0;
            } else {
                Intent intent = new Intent(mContext, ViewProfileActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // putExtra with a custom object requires Profile to be Serializable or Parcelable;
                // ViewProfileActivity reads it under the key "profile".
                intent.putExtra("profile", mProfile);
                mContext.startActivity(intent);
            }
        }
    }

    public void onSwipeOutDirectional(SwipeDirection direction){
        // Every swipe out records the id and counts toward the ad; only a swipe toward the top
        // also notifies the callback.
        StorageHelper.setLastBrowsedId(mContext, mProfile.getId());
        if (direction.getDirection() == SwipeDirection.TOP.getDirection()){
            mCallback.onSwipeUp();
        }
        MonetizationHelper.admobCounter +=1;
        if (mInterstitialAd.isLoaded() && MonetizationHelper.admobCounter >= MonetizationHelper.threshold) {
            mInterstitialAd.show();
            MonetizationHelper.admobCounter = 0;
        }

    }

    public void onSwipeCancelState(){
        // Undoes the fading from onSwipeTouch when a drag ends without a swipe.
        mSwipeView.setAlpha(1);
    }


    public void onSwipeInDirectional(SwipeDirection direction){
        // A swipe in stores a like and records the id as last browsed before the ad counter step.
        StorageHelper.addLike(mContext, mProfile.getId());
        StorageHelper.setLastBrowsedId(mContext, mProfile.getId());
        MonetizationHelper.admobCounter +=1;
        if (mInterstitialAd.isLoaded() && MonetizationHelper.admobCounter >= MonetizationHelper.threshold) {
            mInterstitialAd.show();
            MonetizationHelper.admobCounter = 0;
        }

    }


    public void onSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent){
        // Alpha drops with drag length relative to the card diagonal: for a 300 by 400 card the
        // diagonal is 500, so a 100 pixel drag gives alpha 0.8 and a drag of 500 gives 0.
        float cardDiagonal =  (float) Math.sqrt(Math.pow(mCardViewHolderSize.x, 2) + Math.pow(mCardViewHolderSize.y, 2));
        float swipeDistance =  (float) Math.sqrt(Math.pow(xCurrent - xStart, 2) + Math.pow(yCurrent - yStart, 2));
        float alpha = 1f - swipeDistance / cardDiagonal;
        mSwipeView.setAlpha(alpha);

    }

    public void onSwipingDirection(SwipeDirection direction) {
    }






    /**
     * Implemented by the host that builds the cards, so the card can ask it to move on or report
     * an upward swipe.
     */
    interface Callback{
        public void onSwipeUp();
        public void next();
    }
}
