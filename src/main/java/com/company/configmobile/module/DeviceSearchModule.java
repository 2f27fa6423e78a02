/*
 * Searches the LAN for devices through the SDK, reporting each one to the given callback.
 */
package com.company.configmobile.module;

import android.content.Context;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.INetSDK;

public class DeviceSearchModule {
    private long searchHandle;

    public DeviceSearchModule(Context context) {
    }

    public void startSearchDevices(CB_fSearchDevicesCB callback) {
        stopSearchDevices();
        searchHandle = INetSDK.StartSearchDevices(callback);
    }

    public void stopSearchDevices() {
        if (searchHandle != 0) INetSDK.StopSearchDevices(searchHandle);
        searchHandle = 0;
    }
}
