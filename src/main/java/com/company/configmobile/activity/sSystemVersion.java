/*
 * Shows the device's type, serial number and version, and its own answer about its software version.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.company.configmobile.R;

public class sSystemVersion extends sSettingBase {

    @Override
    protected int layout() {
        return R.layout.activity_s_system_version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_type)).setText(d_type);
        ((TextView) findViewById(R.id.tv_sn)).setText(d_sn);
        ((TextView) findViewById(R.id.tv_version)).setText(d_version);
        webView.loadUrl(deviceUrl("magicBox.cgi?action=getSoftwareVersion"));
    }
}
