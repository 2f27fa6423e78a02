/*
 * The device's MTU and its two DNS servers.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.company.configmobile.R;

/**
 * Sends the MTU and the two DNS server addresses from three text fields as one config request.
 */
public class sMTUDDNS extends sSettingBase {
    EditText edt_mtu, edt_dns1, edt_dns2;

    @Override
    protected int layout() {
        return R.layout.activity_s_mtu_dns;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edt_mtu = findViewById(R.id.edt_mtu);
        edt_dns1 = findViewById(R.id.edt_dns1);
        edt_dns2 = findViewById(R.id.edt_dns2);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three values are sent exactly as typed. An empty field is sent as an empty
                // value, and setConfig URI-encodes each value.
                setConfig("Network.eth0.MTU", edt_mtu.getText().toString(), "Network.eth0.DnsServers[0]", edt_dns1.getText().toString(),
                        "Network.eth0.DnsServers[1]", edt_dns2.getText().toString());
            }
        });
    }
}
