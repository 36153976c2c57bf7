// Stand-in for the AdMob SDK (not served here). No ad network is reached: a load fills only while
// a test has set fill; a shown ad opens and is closed at once, as by a user.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public static boolean fill = false;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // No listener callback, whereas the SDK reports the load result to its AdListener later.
        loaded = fill;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
