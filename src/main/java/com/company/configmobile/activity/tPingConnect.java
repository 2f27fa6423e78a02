/*
 * Pings a host a number of times: a line for each try with its time, then how many answered.
 */
package com.company.configmobile.activity;

import com.company.configmobile.R;

import java.net.InetAddress;
import java.util.concurrent.Callable;

public class tPingConnect extends tTool {

    @Override
    protected int layout() {
        return R.layout.activity_t_ping_connect;
    }

    @Override
    protected void start() {
        final String host = text(R.id.edt_host);
        // numbers returns null after it has already shown the input error, so start only needs to
        // stop here.
        double[] count = numbers(R.id.edt_count);
        if (count == null) return;
        // A count below 1 is refused; a fractional count such as 2.7 passes and the cast below
        // cuts it to 2.
        if (host.isEmpty() || count[0] < 1) {
            inputError();
            return;
        }
        final int tries = (int) count[0];
        inBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                StringBuilder lines = new StringBuilder();
                // The name lookup runs on the worker thread; an unknown host throws here, and
                // inBackground shows the failure text with the exception's message.
                InetAddress address = InetAddress.getByName(host);
                int answered = 0;
                for (int i = 0; i < tries; i++) {
                    long begin = System.nanoTime();
                    // isReachable waits up to 2000 ms; the reply time is the nanoTime difference
                    // divided by 1 000 000, so 35 000 000 ns shows as 35 ms.
                    if (address.isReachable(2000)) {
                        answered++;
                        lines.append(getString(R.string.ping_reply, host, (System.nanoTime() - begin) / 1000000)).append('\n');
                    } else {
                        lines.append(getString(R.string.ping_timeout)).append('\n');
                    }
                }
                return lines.append(getString(R.string.ping_summary, answered, tries)).toString();
            }
        });
    }
}
