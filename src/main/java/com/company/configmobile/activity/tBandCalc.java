/*
 * The bandwidth needed for a number of cameras at a bit rate each, in Mbps.
 */
package com.company.configmobile.activity;

import com.company.configmobile.R;

public class tBandCalc extends tTool {

    @Override
    protected int layout() {
        return R.layout.activity_t_band_calc;
    }

    @Override
    protected void start() {
        double[] n = numbers(R.id.edt_cameras, R.id.edt_bitrate);
        if (n == null) return;
        tv_result.setText(getString(R.string.band_result, n[0] * n[1] / 1000));
    }
}
