/*
 * The application: holds the device session (login handle and device info) that the last login
 * handed over, for the screens and modules that act on that device, and a request queue that screens
 * share for their account server requests.
 */
package com.company.configmobile.activity;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.company.NetSDK.NET_DEVICEINFO_Ex;

public class mNetSDKApplication extends Application {
    private long loginHandle;
    private NET_DEVICEINFO_Ex deviceInfo = new NET_DEVICEINFO_Ex();
    private RequestQueue requestQueue;

    public long getLoginHandle() {
        return loginHandle;
    }

    public void setLoginHandle(long loginHandle) {
        this.loginHandle = loginHandle;
    }

    public NET_DEVICEINFO_Ex getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(NET_DEVICEINFO_Ex deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }
}
