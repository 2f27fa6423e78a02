/*
 * A setting screen with one on/off choice (two check boxes, as in sSmartCode) sent as a config value.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.company.configmobile.R;

/**
 * Shows two check boxes that act as one on/off choice. The choice is sent to the config key that
 * the subclass names.
 */
public abstract class sOnOffSetting extends sSettingBase {
    CheckBox cb_on, cb_off;

    /** The config key that takes true or false. */
    protected abstract String key();

    @Override
    protected int layout() {
        return R.layout.activity_s_on_off;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cb_on = findViewById(R.id.cb_on);
        cb_off = findViewById(R.id.cb_off);
        // The screen starts on on, so applying without touching either box sends true.
        cb_on.setChecked(true);
        cb_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click checks its own box and clears the other. Exactly one box therefore
                // stays checked, even when the user clicks a box that is already checked.
                cb_on.setChecked(true);
                cb_off.setChecked(false);
            }
        });
        cb_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_off.setChecked(true);
                cb_on.setChecked(false);
            }
        });
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only cb_on is read: it gives true when on is picked and false when off is
                // picked.
                setConfig(key(), "" + cb_on.isChecked());
            }
        });
    }
}
