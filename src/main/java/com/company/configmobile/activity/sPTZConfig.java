/*
 * PTZ of a channel: protocol, address and baud rate.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.company.configmobile.R;

/**
 * Sends a channel's PTZ protocol, address and baud rate. The protocol and baud spinners give their
 * shown text, the address is sent as typed, and the channel position picks the Ptz index.
 */
public class sPTZConfig extends sSettingBase {
    Spinner select_channel, spn_protocol, spn_baud;
    EditText edt_address;

    @Override
    protected int layout() {
        return R.layout.activity_s_ptz_config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        select_channel = channels();
        spn_protocol = spinner(R.id.spn_protocol, getResources().getStringArray(R.array.ptz_protocols));
        spn_baud = spinner(R.id.spn_baud, getResources().getStringArray(R.array.baud_rates));
        edt_address = findViewById(R.id.edt_address);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the first channel the keys are Ptz[0].ProtocolName, Ptz[0].Address and
                // Ptz[0].Attribute[0]; the last one holds the baud rate.
                String key = "Ptz[" + select_channel.getSelectedItemPosition() + "].";
                setConfig(key + "ProtocolName", spn_protocol.getSelectedItem().toString(), key + "Address", edt_address.getText().toString(),
                        key + "Attribute[0]", spn_baud.getSelectedItem().toString());
            }
        });
    }
}
