package com.company.configmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.company.configmobile.AccountStandIn;
import com.company.configmobile.R;
import com.company.configmobile.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {
    static final String DEVICE = "http://admin:admin123@127.0.0.33:80/cgi-bin/";
    static final String SET = DEVICE + "configManager.cgi?action=setConfig&";

    static <T extends sSettingBase> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, FunctionListTest.loggedIn(screen, 1)).setup().get();
    }

    /** Applies and confirms; returns the request sent to the device. */
    static String apply(sSettingBase screen) {
        screen.btn_apply.performClick();
        Ui.yes();
        return shadowOf(screen.webView).getLastLoadedUrl();
    }

    /** Applying is refused with this message before anything is sent. */
    static void refused(sSettingBase screen, int message) {
        screen.btn_apply.performClick();
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.webView).getLastLoadedUrl());
    }

    static void type(sSettingBase screen, int id, String text) {
        Ui.type(screen.getWindow().getDecorView(), id, text);
    }

    @Test
    public void sharedPartJudgesTheAnswerAndTakesStarsOrShowsTheAd() throws Exception {
        sAlarmControl screen = open(sAlarmControl.class);
        screen.findViewById(R.id.img_back).performClick();
        assertTrue(screen.isFinishing());
        screen = open(sAlarmControl.class);
        assertEquals(SET + "Alarm[0].Enable=true", apply(screen));
        Ui.pass(6000);
        Ui.answer(screen.webView, Ui.page(150));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.modify_success)));
        assertEquals(screen.getString(R.string.auto_show_ads), ShadowToast.getTextOfLatestToast());
        int[] lengths = {175, 90};
        int[] messages = {R.string.password_error, R.string.not_support};
        for (int i = 0; i < 2; i++) {
            apply(screen);
            Ui.pass(6000);
            Ui.answer(screen.webView, Ui.page(lengths[i]));
            assertEquals(screen.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }

        AccountStandIn server = new AccountStandIn();
        try {
            android.content.Intent signedIn = FunctionListTest.loggedIn(sAlarmControl.class, 1).putExtra("isLogin", 1)
                    .putExtra("ifast_account", "demo").putExtra("ifast_password", "demo123");
            sAlarmControl paid = Robolectric.buildActivity(sAlarmControl.class, signedIn.putExtra("c_star", 20)).setup().get();
            assertEquals("20", Ui.text(paid.getWindow().getDecorView(), R.id.tv_star));
            paid.findViewById(R.id.cb_off).performClick();
            assertEquals(SET + "Alarm[0].Enable=false", apply(paid));
            Ui.pass(6000);
            Ui.answer(paid.webView, Ui.page(152));
            Ui.await(() -> paid.c_star == 15);

            sAlarmControl poor = Robolectric.buildActivity(sAlarmControl.class, signedIn.putExtra("c_star", 4)).setup().get();
            poor.btn_apply.performClick();
            Ui.yes();
            assertEquals(poor.getString(R.string.not_have_enought_star), Ui.text(Ui.dialog().getWindow().getDecorView(), R.id.tv_mess));
            assertNull(shadowOf(poor.webView).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void modifyPassword() {
        sModifyPassword screen = open(sModifyPassword.class);
        refused(screen, R.string.input_must_not_be_blank);
        type(screen, R.id.edt_old_pass, "admin123");
        type(screen, R.id.edt_new_pass, "new pass&1");
        type(screen, R.id.edt_confirm_pass, "other");
        refused(screen, R.string.incorrect_conform_password);
        type(screen, R.id.edt_confirm_pass, "new pass&1");
        assertEquals(DEVICE + "userManager.cgi?action=modifyPassword&name=admin&pwd=new%20pass%261&pwdOld=admin123", apply(screen));
    }

    @Test
    public void systemVersionShowsTheBundleAndAsksTheDevice() {
        sSystemVersion screen = open(sSystemVersion.class);
        assertEquals("7B0789PAZ00033", ((TextView) screen.findViewById(R.id.tv_sn)).getText().toString());
        assertEquals("4.000.0000000.2.R", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(DEVICE + "magicBox.cgi?action=getSoftwareVersion", shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void autoMaintain() {
        sAutoMaintain screen = open(sAutoMaintain.class);
        ((Spinner) screen.findViewById(R.id.spn_day)).setSelection(3);
        ((Spinner) screen.findViewById(R.id.spn_hour)).setSelection(2);
        assertEquals(SET + "AutoMaintain.AutoRebootDay=3&AutoMaintain.AutoRebootHour=2", apply(screen));
    }

    @Test
    public void timeSettingSetsTheDeviceClockThroughTheSdk() {
        sTimeSetting screen = Robolectric.buildActivity(sTimeSetting.class, FunctionListTest.loggedIn(sTimeSetting.class, 2)).setup().get();
        screen.btn_apply.performClick();
        Ui.yes();
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.modify_success)));
        mNetSDKApplication app = (mNetSDKApplication) screen.getApplication();
        assertEquals(screen.time, INetSDK.GetDeviceTime(app.getLoginHandle()));

        app.setLoginHandle(0);
        screen.btn_apply.performClick();
        Ui.yes();
        assertEquals(screen.getString(R.string.failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ddns() {
        sDDNSSetting screen = open(sDDNSSetting.class);
        screen.findViewById(R.id.cb_enable).performClick();
        refused(screen, R.string.input_must_not_be_blank);
        ((Spinner) screen.findViewById(R.id.spn_type)).setSelection(1);
        type(screen, R.id.edt_host, "cam.example.org");
        type(screen, R.id.edt_ddns_user, "me");
        type(screen, R.id.edt_ddns_pass, "p w");
        assertEquals(SET + "DDNS[0].Enable=true&DDNS[0].Protocol=NO-IP%20DDNS&DDNS[0].HostName=cam.example.org"
                + "&DDNS[0].UserName=me&DDNS[0].Password=p%20w", apply(screen));
    }

    @Test
    public void p2pStatus() {
        sP2PStatus screen = open(sP2PStatus.class);
        screen.findViewById(R.id.cb_off).performClick();
        assertEquals(SET + "T2UServer.Enable=false", apply(screen));
    }

    @Test
    public void portConnect() {
        sPortConnect screen = open(sPortConnect.class);
        assertEquals("37777", ((TextView) screen.findViewById(R.id.edt_tcp)).getText().toString());
        type(screen, R.id.edt_rtsp, "70000");
        refused(screen, R.string.invalid_port);
        type(screen, R.id.edt_rtsp, "554");
        assertEquals(SET + "Network.TCPPort=37777&Network.HttpPort=80&RTSP.Port=554", apply(screen));
    }

    @Test
    public void mtuAndDns() {
        sMTUDDNS screen = open(sMTUDDNS.class);
        type(screen, R.id.edt_mtu, "1400");
        assertEquals(SET + "Network.eth0.MTU=1400&Network.eth0.DnsServers[0]=8.8.8.8&Network.eth0.DnsServers[1]=8.8.4.4", apply(screen));
    }

    @Test
    public void factoryDefaultStorageFormatAndShutdown() {
        assertEquals(DEVICE + "magicBox.cgi?action=resetSystemEx&type=0", apply(open(sFactoryDefault.class)));
        assertEquals(DEVICE + "storageDevice.cgi?action=setDevice&type=FormatPatition&path=/dev/sda0", apply(open(sStorageFormat.class)));
        assertEquals(DEVICE + "magicBox.cgi?action=shutdown", apply(open(sShutdown.class)));
    }
}
