/*
 * Sets the day and hour of the device's automatic reboot.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.company.configmobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a reboot day and hour and sends both in one config request. The values sent
 * are the spinner positions, not the shown text.
 */
public class sAutoMaintain extends sSettingBase {
    Spinner spn_day, spn_hour;

    @Override
    protected int layout() {
        return R.layout.activity_s_auto_maintain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spn_day = spinner(R.id.spn_day, getResources().getStringArray(R.array.reboot_days));
        List<String> hours = new ArrayList<>();
        // The labels run from 0:00 to 23:00, so each position equals its hour: picking 7:00 sends
        // 7.
        for (int h = 0; h < 24; h++) hours.add(h + ":00");
        spn_hour = spinner(R.id.spn_hour, hours);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setConfig("AutoMaintain.AutoRebootDay", "" + spn_day.getSelectedItemPosition(),
                        "AutoMaintain.AutoRebootHour", "" + spn_hour.getSelectedItemPosition());
            }
        });
    }
}
