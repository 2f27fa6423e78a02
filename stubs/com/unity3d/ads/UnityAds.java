/*
 * Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): show() stands for a watched ad
 * and tells the listener given to initialize() that the ad finished COMPLETED.
 */
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null) return;
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
