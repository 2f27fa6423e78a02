/*
 * Channels, streams and live view of the device that the application holds the session of.
 */
package com.company.configmobile.module;

import android.content.Context;
import android.view.SurfaceView;

import com.company.NetSDK.INetSDK;
import com.company.configmobile.activity.mNetSDKApplication;

import java.util.ArrayList;
import java.util.List;

public class ModulePTZ {
    private final mNetSDKApplication app;
    /**
     * Handle of the current live stream; 0 means none is playing.
     */
    private long playHandle;

    public ModulePTZ(Context context) {
        app = (mNetSDKApplication) context.getApplicationContext();
    }

    public List<String> getChannelList() {
        List<String> channels = new ArrayList<>();
        // Names channels from 1 by the channel count of the logged-in device; nChanNum 4 gives
        // Channel 1 to Channel 4.
        for (int i = 0; i < app.getDeviceInfo().nChanNum; i++) channels.add("Channel " + (i + 1));
        return channels;
    }

    /**
     * The same two stream names are returned for any channel.
     */
    public List<String> getStreamTypeList(int channel) {
        List<String> streams = new ArrayList<>();
        streams.add("Main Stream");
        streams.add("Sub Stream");
        return streams;
    }

    public void initSurfaceView(SurfaceView view) {
        view.getHolder().setKeepScreenOn(true);
    }

    public boolean startPlay(int channel, int streamType, SurfaceView view) {
        // Success is a non-zero handle from the SDK for this channel and stream type on the
        // application's login.
        playHandle = INetSDK.RealPlayEx(app.getLoginHandle(), channel, streamType);
        return playHandle != 0;
    }


    public void stopRealPlay() {
        // Stops only a held stream and then clears the handle, so a second call does nothing.
        if (playHandle != 0) INetSDK.StopRealPlayEx(playHandle);
        playHandle = 0;
    }
}
