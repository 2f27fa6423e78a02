/*
 * Power supply ("bo nguon") calculator: total watts of the cameras, amps at 12 V, and the supply to
 * take with a 20 % margin.
 */
package com.company.configmobile.activity;

import com.company.configmobile.R;

public class tBonG extends tTool {

    @Override
    protected int layout() {
        return R.layout.activity_t_bon_g;
    }

    @Override
    protected void start() {
        double[] n = numbers(R.id.edt_cameras, R.id.edt_watts);
        if (n == null) return;
        double watts = n[0] * n[1];
        tv_result.setText(getString(R.string.power_result, watts, watts / 12, watts * 1.2, watts * 1.2 / 12));
    }
}
