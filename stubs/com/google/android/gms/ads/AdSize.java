// Stand-in for the AdMob SDK (not served here): the two banner sizes the app asks for, in dp
// (width -1: the full width).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    /**
     * Height is fixed at 50 here, whereas the SDK's smart banner height is set automatically from
     * the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
