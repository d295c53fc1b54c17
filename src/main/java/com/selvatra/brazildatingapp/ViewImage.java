/*
 * Shows one image full-screen from the "url" intent extra, using the profile drawable as the error
 * image, with a banner ad and an interstitial that may appear on back press. The back-press
 * counter lives in MonetizationHelper and is shared with ViewProfileActivity, so presses and taps
 * in either screen count toward the same threshold.
 */
package com.selvatra.brazildatingapp;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvatra.brazildatingapp.util.MonetizationHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ViewImage extends AppCompatActivity {

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String url = getIntent().getStringExtra("url");
        ImageView picture = findViewById(R.id.full_image_view);
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.profile)
                .into(picture);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // This interstitial is requested once per creation and has no listener, so it is not
        // reloaded after it has been shown.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // The ad shows only once the shared count reaches the threshold and the ad has loaded;
        // either way super then finishes the activity.
        MonetizationHelper.admobCounter++;
        if (mInterstitialAd.isLoaded() && (MonetizationHelper.admobCounter >= MonetizationHelper.threshold)) {
            mInterstitialAd.show();
            MonetizationHelper.admobCounter = 0;
        }
        super.onBackPressed();
    }
}
