/*
 * The device's TCP, HTTP and RTSP ports.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.company.configmobile.R;

/**
 * Sends the TCP, HTTP and RTSP ports, after checking that each one lies in the port range.
 */
public class sPortConnect extends sSettingBase {
    EditText edt_tcp, edt_http, edt_rtsp;

    @Override
    protected int layout() {
        return R.layout.activity_s_port_connect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edt_tcp = findViewById(R.id.edt_tcp);
        edt_http = findViewById(R.id.edt_http);
        edt_rtsp = findViewById(R.id.edt_rtsp);
        // The TCP and HTTP fields start with the ports from the device bundle. A port the bundle
        // lacked shows as -1, which the check below refuses. The RTSP field starts empty.
        edt_tcp.setText(d_tcp + "");
        edt_http.setText(d_http + "");
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (EditText port : new EditText[]{edt_tcp, edt_http, edt_rtsp}) {
                    // Valid ports run from 1 to 65535 inclusive. An empty or non-numeric field
                    // gives -1 and is refused, and the first bad field stops the request.
                    if (number(port) < 1 || number(port) > 65535) {
                        refuse(R.string.invalid_port);
                        return;
                    }
                }
                setConfig("Network.TCPPort", "" + number(edt_tcp), "Network.HttpPort", "" + number(edt_http), "RTSP.Port", "" + number(edt_rtsp));
            }
        });
    }
}
