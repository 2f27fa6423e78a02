/*
 * The app's one handle on the device SDK: init() starts the SDK once for the whole process.
 */
package com.company.configmobile.common;

import com.company.NetSDK.INetSDK;

public class NetSDKLib {
    private static final NetSDKLib instance = new NetSDKLib();

    public static NetSDKLib getInstance() {
        return instance;
    }

    public synchronized void init() {
        if (!INetSDK.IsInitialized()) INetSDK.Init();
    }
}
