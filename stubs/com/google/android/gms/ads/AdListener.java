// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): there is no ad server, so no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
