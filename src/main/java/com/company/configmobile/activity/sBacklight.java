/*
 * Backlight mode of a channel: off, BLC, WDR or HLC, each option on only for its own mode.
 */
package com.company.configmobile.activity;

import com.company.configmobile.R;

public class sBacklight extends sModeSetting {

    @Override
    protected int modes() {
        return R.array.backlight_modes;
    }

    @Override
    protected String[] config(String ch, int mode) {
        return new String[]{"VideoInOptions[" + ch + "].Backlight", mode == 1 ? "1" : "0",
                "VideoInOptions[" + ch + "].WideDynamicRange", mode == 2 ? "1" : "0",
                "VideoInOptions[" + ch + "].GlareInhibition", mode == 3 ? "1" : "0"};
    }
}
