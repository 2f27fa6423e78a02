/*
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): its calls do nothing.
 */
package com.startapp.sdk.adsbase;

public class StartAppAd {

    public static void disableSplash() {
    }
}
