/*
 * Control actions on the device that the application holds the session of.
 */
package com.company.configmobile.module;

import android.content.Context;

import com.company.NetSDK.INetSDK;
import com.company.configmobile.activity.mNetSDKApplication;

public class DeviceControlModule {
    private final mNetSDKApplication app;

    public DeviceControlModule(Context context) {
        app = (mNetSDKApplication) context.getApplicationContext();
    }

    public boolean reboot() {
        return INetSDK.RebootDev(app.getLoginHandle());
    }

    public boolean setTime(long timeMillis) {
        return INetSDK.SetupDeviceTime(app.getLoginHandle(), timeMillis);
    }
}
