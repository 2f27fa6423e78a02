/*
 * Scans a host for the usual device ports: 80, 443, 554, 8000, 8080, 37777 and 37778.
 */
package com.company.configmobile.activity;

import com.company.configmobile.R;

import java.util.concurrent.Callable;

public class tScanPort extends tTool {
    /**
     * Each port is probed in turn with tCheckPort.isOpen, so a host that answers none of the 7
     * ports takes about 14 s in connect time-outs alone.
     */
    static final int[] PORTS = {80, 443, 554, 8000, 8080, 37777, 37778};

    @Override
    protected int layout() {
        return R.layout.activity_t_scan_port;
    }

    @Override
    protected void start() {
        final String host = text(R.id.edt_host);
        if (host.isEmpty()) {
            inputError();
            return;
        }
        inBackground(new Callable<String>() {
            @Override
            public String call() {
                StringBuilder lines = new StringBuilder();
                for (int port : PORTS) {
                    lines.append(port).append(' ').append(getString(tCheckPort.isOpen(host, port) ? R.string.port_open : R.string.port_closed)).append('\n');
                }
                // trim drops the last newline, so the result ends on the last port's line.
                return lines.toString().trim();
            }
        });
    }
}
