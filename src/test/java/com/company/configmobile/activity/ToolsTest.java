package com.company.configmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.company.configmobile.R;
import com.company.configmobile.Ui;
import com.company.configmobile.module.IPLoginModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private mDeviceSearchActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(mDeviceSearchActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
    }

    /** Opens a tool from its More-tools entry. */
    @SuppressWarnings("unchecked")
    private <T extends tTool> T tool(int entry, Class<T> screen) {
        main.findViewById(R.id.ic_remote).performClick();
        Ui.dialog().findViewById(entry).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return (T) Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Types the values in these fields, starts the tool and waits for its result. */
    private String run(tTool tool, Object... idsAndValues) {
        for (int i = 0; i < idsAndValues.length; i += 2) Ui.type(tool.getWindow().getDecorView(), (int) idsAndValues[i], (String) idsAndValues[i + 1]);
        tool.btn_start.performClick();
        Ui.await(() -> tool.btn_start.isEnabled());
        return tool.tv_result.getText().toString();
    }

    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void checkPortAndScanPort() throws Exception {
        try (ServerSocket open = new ServerSocket(37778, 1, InetAddress.getByName("127.0.0.1"))) {
            tCheckPort check = tool(R.id.LN_checkPort, tCheckPort.class);
            assertEquals("127.0.0.1:37778 " + main.getString(R.string.port_open), run(check, R.id.edt_host, "127.0.0.1", R.id.edt_port, "37778"));
            int closed = closedPort();
            assertEquals("127.0.0.1:" + closed + " " + main.getString(R.string.port_closed), run(check, R.id.edt_port, "" + closed));
            assertEquals(main.getString(R.string.tool_input_err), run(check, R.id.edt_port, "port"));

            String scan = run(tool(R.id.LN_scanPort, tScanPort.class), R.id.edt_host, "127.0.0.1");
            assertEquals(7, scan.split("\n").length);
            assertTrue(scan.contains("37778 " + main.getString(R.string.port_open)));
        }
    }

    @Test
    public void pingCountsTheAnswers() {
        String result = run(tool(R.id.LN_ping, tPingConnect.class), R.id.edt_host, "127.0.0.1", R.id.edt_count, "2");
        assertTrue(result, result.startsWith("Reply from 127.0.0.1: time="));
        assertTrue(result.endsWith(main.getString(R.string.ping_summary, 2, 2)));
    }

    @Test
    public void calculators() {
        tDiskCalc disk = tool(R.id.LN_disk, tDiskCalc.class);
        assertEquals(main.getString(R.string.disk_result, 6.63552), run(disk, R.id.edt_cameras, "10", R.id.edt_bitrate, "2048"));
        assertEquals(main.getString(R.string.tool_input_err), run(disk, R.id.edt_cameras, ""));
        assertEquals(main.getString(R.string.band_result, 20.48), run(tool(R.id.LN_band, tBandCalc.class), R.id.edt_cameras, "10", R.id.edt_bitrate, "2048"));
        tBonG power = tool(R.id.LN_bong, tBonG.class);
        assertEquals(main.getString(R.string.power_result, 40.0, 40.0 / 12, 48.0, 4.0), run(power, R.id.edt_cameras, "8", R.id.edt_watts, "5"));
        assertEquals(main.getString(R.string.tool_input_err), run(power, R.id.edt_watts, "five"));
        Ui.keys(power.getWindow().getDecorView(), R.id.edt_watts, "6.5");
        assertEquals(main.getString(R.string.power_result, 52.0, 52.0 / 12, 62.4, 5.2), run(power));
        power.img_back.performClick();
        assertTrue(power.isFinishing());
    }

    @Test
    public void resetPasswordAndP2POnlineAgainstTheDeviceFile() {
        tResetPassword reset = tool(R.id.LN_resetPassword, tResetPassword.class);
        assertEquals(main.getString(R.string.reset_password_failed), run(reset, R.id.edt_ip, "127.0.0.33", R.id.edt_port, "37778",
                R.id.edt_code, "000000", R.id.edt_new_pass, "fresh99"));
        assertEquals(main.getString(R.string.NET_LOGIN_ERROR_CONNECT), run(reset, R.id.edt_port, "1", R.id.edt_code, "990011"));
        assertEquals(main.getString(R.string.reset_password_success), run(reset, R.id.edt_port, "37778"));
        assertTrue(new IPLoginModule().login("127.0.0.33", "37778", "admin", "fresh99"));

        tCheckP2POnline p2p = tool(R.id.LN_php, tCheckP2POnline.class);
        assertEquals("7B0789PAZ00033: " + main.getString(R.string.online), run(p2p, R.id.edt_sn, "7B0789PAZ00033"));
        assertEquals("NOPE: " + main.getString(R.string.offline), run(p2p, R.id.edt_sn, "NOPE"));
    }
}
