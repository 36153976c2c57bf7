// Stand-in for the AdMob SDK (not served here): what an interstitial tells the app.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only two callbacks; the SDK's AdListener also has onAdLoaded and onAdFailedToLoad.
     */
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
