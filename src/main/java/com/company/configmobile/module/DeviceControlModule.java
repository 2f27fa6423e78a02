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

    /** Resets a device's password with the security code that the vendor's support gives for it. */
    public boolean resetPassword(String ip, int port, String securityCode, String newPassword) {
        return INetSDK.ResetPwd(ip, port, securityCode, newPassword);
    }

    public int errorCode() {
        return INetSDK.GetLastError();
    }
}
