// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner view that the
// layout inflates and that serves no ad, so no load completes and its listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
        // Never called back: no ad is served.
    }
}
