/*
 * Shows the user's own profile from locally cached values: photo, name, marital status, occupation
 * and what they are looking for, plus a button that opens EditProfileActivity. onCreate loads a
 * banner and an interstitial ad and then fills the views through load(). onResume calls load()
 * again, so edits saved in the editor show on return. Back presses count toward the static
 * MonetizationHelper.admobCounter, which ProfileCard also increments, so the interstitial appears
 * only after enough counted actions across both screens.
 */
package com.selvatra.brazildatingapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvatra.brazildatingapp.util.Constants;
import com.selvatra.brazildatingapp.util.MonetizationHelper;
import com.selvatra.brazildatingapp.util.StorageHelper;
import com.selvatra.brazildatingapp.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MyProfile extends AppCompatActivity {

    /**
     * Set to this in onCreate before the first load() call, because load() passes it to Glide and
     * StorageHelper.
     */
    Context mContext;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        mContext = this;

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Requested once here; no listener reloads it in this activity, so onBackPressed can only
        // show this one request.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // onResume always follows onCreate, so on first launch load() runs twice; rerunning it
        // only resets the same texts, image and click listener.
        load();

    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    void load(){
        ImageView myImage = findViewById(R.id.my_image);
        String imgUrl = StorageHelper.getCachedImgUrl(mContext);
        // The photo URL comes from the local cache, not the network profile; the profile drawable
        // is both placeholder and error image, so an empty or failing URL shows the default
        // picture with 7dp rounded top corners.
        Glide.with(mContext).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new RoundedCornersTransformation(mContext, Utils.dpToPx(7), 0, RoundedCornersTransformation.CornerType.TOP))
                .placeholder(R.drawable.profile)
                .error(R.drawable.profile)
                .into(myImage);

        findViewById(R.id.edit_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditProfileActivity.class);
                startActivity(intent);
            }
        });

        TextView myname = findViewById(R.id.my_name);
        myname.setText(StorageHelper.getCachedName(mContext));

        TextView mystatus = findViewById(R.id.my_status);
        // Each attribute is read from stored profile data by its Constants key, so the keys must
        // match the ones the editor writes.
        mystatus.setText(StorageHelper.getMyProfileAttribute(Constants.MARITAL_STATUS, mContext));


        TextView myocc = findViewById(R.id.my_occu);
        myocc.setText(StorageHelper.getMyProfileAttribute(Constants.OCCUPATION, mContext));

        TextView mylook = findViewById(R.id.my_look);
        mylook.setText(StorageHelper.getMyProfileAttribute(Constants.LOOKING_FOR, mContext));


    }

    @Override
    public void onBackPressed() {
        // The counter grows on every back press; with a threshold of 3 the third counted action
        // shows the ad if it has loaded, then resets to 0, and if the ad is not ready the counter
        // keeps growing so the next press with a loaded ad shows it.
        MonetizationHelper.admobCounter +=1;
        if (mInterstitialAd.isLoaded() && MonetizationHelper.admobCounter >= MonetizationHelper.threshold) {
            mInterstitialAd.show();
            MonetizationHelper.admobCounter = 0;
        }
        // Runs whether or not the ad showed, so the activity always closes and the interstitial
        // appears over the previous screen.
        super.onBackPressed();
    }
}
