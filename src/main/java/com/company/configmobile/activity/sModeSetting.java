/*
 * A setting screen that picks one mode from a list for the chosen channel.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.company.configmobile.R;

public abstract class sModeSetting extends sSettingBase {
    Spinner select_channel, spn_mode;

    /** The array of the modes shown. */
    protected abstract int modes();

    /** The config keys and values for this channel and mode. */
    protected abstract String[] config(String channel, int mode);

    @Override
    protected int layout() {
        return R.layout.activity_s_mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        select_channel = channels();
        spn_mode = spinner(R.id.spn_mode, getResources().getStringArray(modes()));
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setConfig(config("" + select_channel.getSelectedItemPosition(), spn_mode.getSelectedItemPosition()));
            }
        });
    }
}
