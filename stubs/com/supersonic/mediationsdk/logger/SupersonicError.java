// Stand-in for the Supersonic mediation SDK (not served here): why a call failed.
package com.supersonic.mediationsdk.logger;

/**
 * Holds no code or message, unlike the SDK's error with getErrorCode and getErrorMessage.
 */
public class SupersonicError {
}
