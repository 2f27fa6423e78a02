/*
 * Sets the device's clock to the phone's date and time through the device SDK, as reboot does, so it
 * also works after a P2P login.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.company.configmobile.R;
import com.company.configmobile.module.DeviceControlModule;

import java.text.DateFormat;
import java.util.Date;

public class sTimeSetting extends sSettingBase {
    TextView tv_phone_time;
    long time;

    @Override
    protected int layout() {
        return R.layout.activity_s_time_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_phone_time = findViewById(R.id.tv_phone_time);
        showPhoneTime();
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm(null);
            }
        });
    }

    /** Takes the phone's date and time now and shows it. */
    private void showPhoneTime() {
        time = System.currentTimeMillis();
        tv_phone_time.setText(DateFormat.getDateTimeInstance().format(new Date(time)));
    }

    @Override
    protected void apply(String cgi) {
        showPhoneTime();
        done(new DeviceControlModule(this).setTime(time));
    }
}
