/*
 * Day and night mode of a channel: colour, auto, or black and white.
 */
package com.company.configmobile.activity;

import com.company.configmobile.R;

public class sDayNight extends sModeSetting {

    @Override
    protected int modes() {
        return R.array.day_night_modes;
    }

    @Override
    protected String[] config(String ch, int mode) {
        return new String[]{"VideoInOptions[" + ch + "].DayNightColor", "" + mode};
    }
}
