/*
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): its calls do nothing.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
