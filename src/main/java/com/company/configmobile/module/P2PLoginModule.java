/*
 * Reaches a device by its serial number: a P2P tunnel through the P2P server, then a login over it.
 * The session is kept as an IP login's is, so the app holds it the same way.
 */
package com.company.configmobile.module;

import com.company.NetSDK.INetSDK;

public class P2PLoginModule extends IPLoginModule {
    private String tunnel;

    public boolean startP2pService(String server, String port, String user, String pass, String deviceSn, String devicePort) {
        stopP2pService();
        tunnel = INetSDK.StartP2P(server, port, user, pass, deviceSn);
        return tunnel != null;
    }

    public boolean login(String user, String pass) {
        if (tunnel == null) return false;
        int colon = tunnel.lastIndexOf(':');
        return login(tunnel.substring(0, colon), tunnel.substring(colon + 1), user, pass);
    }

    public boolean stopP2pService() {
        boolean ret = INetSDK.StopP2P(tunnel);
        tunnel = null;
        return ret;
    }
}
