// Stand-in for the Supersonic mediation SDK (not served here): hands out the one SDK object.
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
    private static final Supersonic instance = new Supersonic();

    public static Supersonic getInstance() {
        return instance;
    }
}
