package com.company.configmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.company.configmobile.R;
import com.company.configmobile.Ui;
import com.company.configmobile.activity.Controller.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceSearchTest {
    private mDeviceSearchActivity main;

    @Before
    public void search() {
        main = Robolectric.buildActivity(mDeviceSearchActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.device_search_button).performClick();
        Ui.pass(3000);
    }

    private List<String> ips() {
        List<String> ips = new ArrayList<>();
        for (Device d : main.arrayDevice) ips.add(d.getIP() + " " + d.getType() + (d.getDup() ? " dup" : ""));
        return ips;
    }

    /** Taps an icon of a device row, as the list shows it. */
    private void tap(int position, int icon) {
        ListView list = main.findViewById(R.id.lv_listDevice);
        list.getAdapter().getView(position, null, list).findViewById(icon).performClick();
    }

    private int position(String ip) {
        for (int i = 0; i < main.arrayDevice.size(); i++) if (main.arrayDevice.get(i).getIP().equals(ip)) return i;
        throw new AssertionError(ip);
    }

    @Test
    public void searchDedupesSortsAndGroups() {
        assertEquals(List.of("192.168.1.108 IPC", "127.0.0.21 IPC", "127.0.0.5 HCVR", "127.0.0.33 NVR dup", "127.0.0.33 VTO dup"), ips());
        for (int id : new int[]{R.id.CB_DEFAULT, R.id.CB_IP, R.id.CB_HCVR, R.id.CB_NVR, R.id.CB_OTHER}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_listDevice).getVisibility());
        assertEquals("5 " + main.getString(R.string.device_found), Ui.text(main.getWindow().getDecorView(), R.id.tv_searchResult));
    }

    @Test
    public void filterHidesAndShowsAGroup() {
        CheckBox ipc = main.findViewById(R.id.CB_IP);
        ipc.performClick();
        assertEquals(List.of("192.168.1.108 IPC", "127.0.0.5 HCVR", "127.0.0.33 NVR dup", "127.0.0.33 VTO dup"), ips());
        ((CheckBox) main.findViewById(R.id.CB_DEFAULT)).performClick();
        ((CheckBox) main.findViewById(R.id.CB_HCVR)).performClick();
        ((CheckBox) main.findViewById(R.id.CB_NVR)).performClick();
        ((CheckBox) main.findViewById(R.id.CB_OTHER)).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.LN_no_Device).getVisibility());
        ipc.performClick();
        assertEquals(List.of("127.0.0.21 IPC"), ips());
    }

    @Test
    public void detailsShowTheDeviceAndCopyTheSerial() {
        tap(position("127.0.0.5"), R.id.img_Info);
        Dialog info = Ui.dialog();
        assertEquals("XVR5104HS", Ui.text(info.getWindow().getDecorView(), R.id.d_tv_model));
        assertEquals(main.getString(R.string._dhcp), Ui.text(info.getWindow().getDecorView(), R.id.d_tv_networlMode));
        assertEquals("http://admin:admin123@127.0.0.5:80/cgi-bin/magicBox.cgi?action=getSoftwareVersion",
                shadowOf(main.webVersion).getLastLoadedUrl());
        info.findViewById(R.id.img_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("6J0456PAZ00005", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(position("127.0.0.21"), R.id.img_Info);
        assertEquals(main.getString(R.string._static), Ui.text(Ui.dialog().getWindow().getDecorView(), R.id.d_tv_networlMode));
        Ui.pass(1500);
        Ui.answer(main.webVersion, Ui.page(104));
        assertEquals(main.getString(R.string.not_support), Ui.text(Ui.dialog().getWindow().getDecorView(), R.id.d_tv_build));
    }

    @Test
    public void webOpensTheDevicePage() {
        tap(position("127.0.0.21"), R.id.img_Web);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.21:80", web.getDataString());
    }

    private void changeIp(String ip, int... boxes) {
        tap(position(ip), R.id.img_Edit);
        Dialog edit = Ui.dialog();
        for (int box : boxes) edit.findViewById(box).performClick();
        Ui.type(edit.getWindow().getDecorView(), R.id.d_edt_ip, "127.0.0.44");
        edit.findViewById(R.id.btn_success).performClick();
    }

    @Test
    public void changeIpBuildsTheRequestAndJudgesTheAnswer() {
        changeIp("127.0.0.21", R.id.d_cb_wifi);
        assertEquals("http://admin:admin123@127.0.0.21:80/cgi-bin/configManager.cgi?action=setConfig&Network.eth2.DhcpEnable=false"
                + "&Network.eth2.DefaultGateway=127.0.0.1&Network.eth2.IPAddress=127.0.0.44&Network.eth2.SubnetMask=255.0.0.0",
                shadowOf(main.webView).getLastLoadedUrl());
        Ui.pass(4000);
        Ui.answer(main.webView, Ui.page(150));
        assertEquals(main.getString(R.string.modify_success), Ui.text(main.getWindow().getDecorView(), R.id.tv_rs));
        assertEquals(main.getString(R.string.auto_show_ads), ShadowToast.getTextOfLatestToast());

        changeIp("127.0.0.5", R.id.d_cb_wire);
        assertEquals("http://admin:admin123@127.0.0.5:80/cgi-bin/configManager.cgi?action=setConfig&Network.eth0.DhcpEnable=true",
                shadowOf(main.webView).getLastLoadedUrl());
        int[] lengths = {175, 71, 300};
        int[] messages = {R.string.password_error, R.string.request_timeout, R.string.not_support};
        for (int i = 0; i < lengths.length; i++) {
            Ui.pass(4000);
            Ui.answer(main.webView, Ui.page(lengths[i]));
            assertEquals(main.getString(messages[i]), Ui.text(main.getWindow().getDecorView(), R.id.tv_rs));
        }
        assertEquals(main.getString(R.string.dialog_mess_not_suport), Ui.text(Ui.dialog().getWindow().getDecorView(), R.id.tv_mess));
    }

    @Test
    public void changeIpRefusesUnderFiveStars() {
        main.is_loginAccount = true;
        main.c_star = 4;
        changeIp("127.0.0.21", R.id.d_cb_wire);
        assertEquals(main.getString(R.string.not_have_enought_star), Ui.text(Ui.dialog().getWindow().getDecorView(), R.id.tv_mess));
        assertNull(shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void loginOpensTheFunctionListOrShowsTheSdkMessage() {
        tap(position("127.0.0.33"), R.id.img_Setting);
        Intent[] started = new Intent[1];
        Ui.await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(mFunctionListActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("127.0.0.33", started[0].getStringExtra("d_ip"));
        assertEquals(37777, started[0].getIntExtra("d_tcp", 0));
        assertEquals(1, started[0].getIntExtra("type_login", 0));
        assertEquals(8, ((mNetSDKApplication) main.getApplication()).getDeviceInfo().nChanNum);

        Ui.type(main.getWindow().getDecorView(), R.id.edt_pass, "wrong");
        tap(position("127.0.0.21"), R.id.img_Setting);
        String message = main.getString(R.string.NET_LOGIN_ERROR_PASSWORD);
        Ui.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private Dialog remote() {
        main.findViewById(R.id.ic_remote).performClick();
        Ui.dialog().findViewById(R.id.LN_remoteDevice).performClick();
        return Ui.dialog();
    }

    @Test
    public void remoteDeviceByIpAndBySerial() {
        Dialog remote = remote();
        remote.findViewById(R.id.btn_success).performClick();
        assertEquals(main.getString(R.string.control_input_err), Ui.text(remote.getWindow().getDecorView(), R.id.d_err));

        Ui.type(remote.getWindow().getDecorView(), R.id.d_ip, "127.0.0.5");
        Ui.type(remote.getWindow().getDecorView(), R.id.d_pass, "admin123");
        remote.findViewById(R.id.btn_success).performClick();
        Intent[] started = new Intent[1];
        Ui.await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(3, started[0].getIntExtra("type_login", 0));

        remote = remote();
        remote.findViewById(R.id.d_cb_sn).performClick();
        Ui.type(remote.getWindow().getDecorView(), R.id.d_ip, "7B0789PAZ00033");
        Ui.type(remote.getWindow().getDecorView(), R.id.d_pass, "admin123");
        remote.findViewById(R.id.btn_success).performClick();
        Ui.await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(2, started[0].getIntExtra("type_login", 0));
        // the P2P session is the one the app holds: the NVR reached by its serial number
        mNetSDKApplication app = (mNetSDKApplication) main.getApplication();
        assertEquals("7B0789PAZ00033", app.getDeviceInfo().sSerialNumber);
        assertTrue(app.getLoginHandle() != 0);

        remote = remote();
        remote.findViewById(R.id.d_cb_sn).performClick();
        Ui.type(remote.getWindow().getDecorView(), R.id.d_ip, "NOSUCHSERIAL");
        Ui.type(remote.getWindow().getDecorView(), R.id.d_pass, "admin123");
        remote.findViewById(R.id.btn_success).performClick();
        String message = main.getString(R.string.NET_LOGIN_ERROR_CONNECT);
        Ui.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
    }
}
