/*
 * A setting screen that sends one fixed action to the device after the confirmation.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.company.configmobile.R;

public abstract class sActionSetting extends sSettingBase {

    /** The cgi-bin request of the action. */
    protected abstract String action();

    /** What the screen says the action does. */
    protected abstract int description();

    @Override
    protected int layout() {
        return R.layout.activity_s_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_description)).setText(getString(description()));
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm(action());
            }
        });
    }
}
