/*
 * Turns the device's alarm on or off.
 */
package com.company.configmobile.activity;

public class sAlarmControl extends sOnOffSetting {

    @Override
    protected String key() {
        return "Alarm[0].Enable";
    }
}
