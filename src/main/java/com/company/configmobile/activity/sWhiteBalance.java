/*
 * White balance mode of a channel.
 */
package com.company.configmobile.activity;

import com.company.configmobile.R;

public class sWhiteBalance extends sModeSetting {
    /**
     * config looks up VALUES[mode], so a mode outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] VALUES = {"Auto", "Indoor", "Outdoor", "Natural", "StreetLamp", "Manual"};

    @Override
    protected int modes() {
        return R.array.white_balance_modes;
    }

    @Override
    protected String[] config(String ch, int mode) {
        // For example ch "0" and mode 2 give the key VideoInOptions[0].WhiteBalance with the value
        // Outdoor.
        return new String[]{"VideoInOptions[" + ch + "].WhiteBalance", VALUES[mode]};
    }
}
