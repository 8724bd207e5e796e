// Stand-in for the Google Mobile Ads SDK, which no registry here serves.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewarded(RewardItem rewardItem);

    void f0();

    void E();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void l0();

    void G();

    void h0();

    void i0();
}
