/*
 * Logs in to a device by IP and TCP port and keeps its login handle and device info.
 */
package com.company.configmobile.module;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;

public class IPLoginModule {
    private long loginHandle;
    /**
     * Replaced on each login so the SDK fills a fresh object; before the first login getDeviceInfo
     * returns an empty one, never null.
     */
    private NET_DEVICEINFO_Ex deviceInfo = new NET_DEVICEINFO_Ex();

    public boolean login(String ip, String port, String user, String pass) {
        deviceInfo = new NET_DEVICEINFO_Ex();
        try {
            // A port that is not an integer leaves loginHandle 0 without calling the SDK, so login
            // returns false.
            loginHandle = INetSDK.LoginEx(ip, Integer.parseInt(port), user, pass, deviceInfo);
        } catch (NumberFormatException e) {
            loginHandle = 0;
        }
        return loginHandle != 0;
    }

    public boolean logout() {
        // Logout is sent only for a held handle, and the handle is cleared even if the SDK call
        // fails.
        if (loginHandle == 0) return false;
        boolean ret = INetSDK.Logout(loginHandle);
        loginHandle = 0;
        return ret;
    }

    public long getLoginHandle() {
        return loginHandle;
    }

    public NET_DEVICEINFO_Ex getDeviceInfo() {
        return deviceInfo;
    }

    public int errorCode() {
        return INetSDK.GetLastError();
    }
}
