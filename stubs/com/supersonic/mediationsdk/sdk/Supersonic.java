// Stand-in for the Supersonic mediation SDK (not served here). No ad network is reached: init
// succeeds, a load fills only while a test has set fill, and a shown ad opens and is closed at
// once, as by a user.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class Supersonic {
    public static boolean fill = false;

    private InterstitialListener listener;
    private boolean ready;

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Reports success at once and ignores all three arguments, which the SDK uses to set itself
     * up.
     */
    public void initInterstitial(Activity activity, String appKey, String userId) {
        listener.onInterstitialInitSuccess();
    }

    public void loadInterstitial() {
        ready = fill;
        if (ready) {
            listener.onInterstitialReady();
        } else {
            listener.onInterstitialLoadFailed(new SupersonicError());
        }
    }

    public boolean isInterstitialReady() {
        return ready;
    }

    public void showInterstitial(String placementName) {
        if (!ready) {
            listener.onInterstitialShowFailed(new SupersonicError());
            return;
        }
        ready = false;
        listener.onInterstitialOpen();
        listener.onInterstitialShowSuccess();
        listener.onInterstitialClose();
    }

    /**
     * Both are empty; the SDK pauses and resumes its own work here.
     */
    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }
}
