/*
 * The disk space needed to record: cameras x kbps x 1000 / 8 x 3600 x hours x days, in TB.
 */
package com.company.configmobile.activity;

import com.company.configmobile.R;

public class tDiskCalc extends tTool {

    @Override
    protected int layout() {
        return R.layout.activity_t_disk_calc;
    }

    @Override
    protected void start() {
        double[] n = numbers(R.id.edt_cameras, R.id.edt_bitrate, R.id.edt_hours, R.id.edt_days);
        if (n == null) return;
        double tb = n[0] * n[1] * 1000 / 8 * 3600 * n[2] * n[3] / 1e12;
        tv_result.setText(getString(R.string.disk_result, tb));
    }
}
