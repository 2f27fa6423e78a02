/*
 * DDNS: enable, type, host name, user and password.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.company.configmobile.R;

/**
 * Collects DDNS settings from a check box, a type spinner and three text fields, and sends them
 * together as one config request once the base class's confirmation is accepted.
 */
public class sDDNSSetting extends sSettingBase {
    CheckBox cb_enable;
    Spinner spn_type;
    EditText edt_host, edt_ddns_user, edt_ddns_pass;

    @Override
    protected int layout() {
        return R.layout.activity_s_ddns_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cb_enable = findViewById(R.id.cb_enable);
        spn_type = spinner(R.id.spn_type, getResources().getStringArray(R.array.ddns_types));
        edt_host = findViewById(R.id.edt_host);
        edt_ddns_user = findViewById(R.id.edt_ddns_user);
        edt_ddns_pass = findViewById(R.id.edt_ddns_pass);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String host = edt_host.getText().toString().trim();
                // A blank host is refused only while DDNS is enabled, so the service can be turned
                // off with the host left empty. trim() makes a host of only spaces count as blank.
                if (cb_enable.isChecked() && host.isEmpty()) {
                    refuse(R.string.input_must_not_be_blank);
                    return;
                }
                // Enable is sent as the text true or false. The protocol is sent as the spinner's
                // shown text, not its position.
                setConfig("DDNS[0].Enable", "" + cb_enable.isChecked(), "DDNS[0].Protocol", spn_type.getSelectedItem().toString(),
                        "DDNS[0].HostName", host, "DDNS[0].UserName", edt_ddns_user.getText().toString(),
                        "DDNS[0].Password", edt_ddns_pass.getText().toString());
            }
        });
    }
}
