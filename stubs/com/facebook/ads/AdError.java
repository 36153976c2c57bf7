// Stand-in for the Facebook Audience Network SDK (not served here): why a load failed.
package com.facebook.ads;

/**
 * Carries no code or message, unlike the SDK's AdError with getErrorCode and getErrorMessage.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();
}
