// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a rewarded ad that serves
// no ad, so it never reports one loaded and never calls its listener back.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        // Never called back: no ad is served.
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    /** Whether an ad is loaded: never, here. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; there is none. */
    public void show() {
    }

    /** Releases the ad and its listener; this stand-in holds neither. */
    public void destroy(Context context) {
    }
}
