/*
 * Checks whether a device is online over P2P: starts the P2P service for its serial number with the
 * app's P2P server settings, then stops it.
 */
package com.company.configmobile.activity;

import com.company.configmobile.R;
import com.company.configmobile.module.P2PLoginModule;

import java.util.concurrent.Callable;

public class tCheckP2POnline extends tTool {

    @Override
    protected int layout() {
        return R.layout.activity_t_check_p2p_online;
    }

    @Override
    protected void start() {
        final String sn = text(R.id.edt_sn);
        if (sn.isEmpty()) {
            inputError();
            return;
        }
        inBackground(new Callable<String>() {
            @Override
            public String call() {
                P2PLoginModule p2p = new P2PLoginModule();
                boolean online = p2p.startP2pService(mDeviceSearchActivity.serverIp, mDeviceSearchActivity.serverPort,
                        mDeviceSearchActivity.p2pUsername, mDeviceSearchActivity.p2pPassword, sn, "");
                p2p.stopP2pService();
                return sn + ": " + getString(online ? R.string.online : R.string.offline);
            }
        });
    }
}
