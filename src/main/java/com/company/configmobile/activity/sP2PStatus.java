/*
 * Turns the device's P2P service on or off.
 */
package com.company.configmobile.activity;

public class sP2PStatus extends sOnOffSetting {

    @Override
    protected String key() {
        return "T2UServer.Enable";
    }
}
