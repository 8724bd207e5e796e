// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the stand-in AdView never
// calls it back, since it serves no ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
