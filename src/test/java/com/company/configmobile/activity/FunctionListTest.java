package com.company.configmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.company.configmobile.AccountStandIn;
import com.company.configmobile.R;
import com.company.configmobile.Ui;
import com.company.configmobile.module.IPLoginModule;
import com.company.configmobile.module.ModulePTZ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FunctionListTest {

    /** Logs in to the NVR and hands the session to the app, as the main screen's login does. */
    static Intent loggedIn(Class<?> screen, int typeLogin) {
        IPLoginModule login = new IPLoginModule();
        login.login("127.0.0.33", "37777", "admin", "admin123");
        mNetSDKApplication app = (mNetSDKApplication) RuntimeEnvironment.getApplication();
        app.setLoginHandle(login.getLoginHandle());
        app.setDeviceInfo(login.getDeviceInfo());
        return new Intent(app, screen).putExtra("user", "admin").putExtra("pass", "admin123").putExtra("d_ip", "127.0.0.33")
                .putExtra("d_http", 80).putExtra("d_tcp", 37777).putExtra("d_type", "NVR").putExtra("d_sn", "7B0789PAZ00033")
                .putExtra("d_version", "4.000.0000000.2.R").putExtra("type_login", typeLogin);
    }

    private mFunctionListActivity open(int typeLogin) {
        return Robolectric.buildActivity(mFunctionListActivity.class, loggedIn(mFunctionListActivity.class, typeLogin)).setup().get();
    }

    private static final int[] ENTRIES = {R.id.RL_0, R.id.RL_1, R.id.RL_2, R.id.RL_3, R.id.RL_4, R.id.RL_5, R.id.RL_6, R.id.RL_8, R.id.RL_9,
            R.id.RL_10, R.id.RL_11, R.id.RL_12, R.id.RL_13, R.id.RL_14, R.id.RL_15, R.id.RL_16, R.id.RL_17, R.id.RL_18, R.id.RL_19,
            R.id.RL_20, R.id.RL_21, R.id.RL_22};

    private String shown(mFunctionListActivity list) {
        StringBuilder shown = new StringBuilder();
        for (int id : ENTRIES) shown.append(list.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
        return shown.toString();
    }

    @Test
    public void entriesFollowTheLoginType() {
        assertEquals("1111111111111111111111", shown(open(1)));
        assertEquals("0000000101000000000000", shown(open(2)));
        assertEquals("1111110111111111111111", shown(open(3)));
    }

    @Test
    public void eachEntryOpensItsScreenWithTheBundle() {
        mFunctionListActivity list = open(1);
        Class<?>[] screens = {sImageSetting.class, sEncode.class, sPTZConfig.class, sMTUDDNS.class, sPortConnect.class, sDDNSSetting.class,
                sP2PStatus.class, sTimeSetting.class, sAutoMaintain.class, null, sFactoryDefault.class, sSystemVersion.class, sModifyPassword.class,
                sStorageFormat.class, sFlipMirror.class, sBacklight.class, sWhiteBalance.class, sDayNight.class, null, sSmartCode.class,
                sAlarmControl.class, sShutdown.class};
        for (int i = 0; i < ENTRIES.length; i++) {
            if (screens[i] == null) continue;
            list.findViewById(ENTRIES[i]).performClick();
            Ui.pass(100);
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("127.0.0.33", next.getStringExtra("d_ip"));
        }
        list.findViewById(R.id.RL_19).performClick();
        Ui.pass(100);
        assertEquals(list.getString(R.string.exposure_is_being_finalized), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rebootAsksThenRebootsOrFails() {
        mFunctionListActivity list = open(1);
        list.findViewById(R.id.RL_10).performClick();
        Ui.pass(100);
        Ui.yes();
        assertEquals(list.getString(R.string.device_is_rebooting), ShadowToast.getTextOfLatestToast());

        ((mNetSDKApplication) list.getApplication()).setLoginHandle(0);
        list.findViewById(R.id.RL_10).performClick();
        Ui.pass(100);
        Ui.yes();
        assertEquals(list.getString(R.string.reboot_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rebootRefusesUnderFiveStars() {
        Intent intent = loggedIn(mFunctionListActivity.class, 1).putExtra("isLogin", 1).putExtra("c_star", 4);
        mFunctionListActivity list = Robolectric.buildActivity(mFunctionListActivity.class, intent).setup().get();
        list.findViewById(R.id.RL_10).performClick();
        Ui.pass(100);
        assertEquals(list.getString(R.string.not_have_enought_star), Ui.text(Ui.dialog().getWindow().getDecorView(), R.id.tv_mess));
    }

    private static long playHandle(ModulePTZ module) throws Exception {
        Field field = ModulePTZ.class.getDeclaredField("playHandle");
        field.setAccessible(true);
        return (long) field.get(module);
    }

    @Test
    public void smartCodeListsChannelsPlaysAndApplies() throws Exception {
        sSmartCode smart = Robolectric.buildActivity(sSmartCode.class, loggedIn(sSmartCode.class, 1)).setup().get();
        Spinner channels = smart.findViewById(R.id.select_channel);
        assertEquals(8, channels.getCount());
        assertEquals(2, ((Spinner) smart.findViewById(R.id.select_stream_type)).getCount());
        long before = playHandle(smart.mLiveModule);
        channels.setSelection(2);
        Ui.pass(10);
        assertNotEquals(0, playHandle(smart.mLiveModule));
        assertNotEquals(before, playHandle(smart.mLiveModule));

        smart.findViewById(R.id.btn_apply).performClick();
        Ui.yes();
        assertEquals("http://admin:admin123@127.0.0.33:80/cgi-bin/configManager.cgi?action=setConfig&SmartEncode[2].Enable=false",
                shadowOf(smart.webView).getLastLoadedUrl());
        Ui.pass(6000);
        Ui.answer(smart.webView, Ui.page(152));
        assertTrue(ShadowToast.showedToast(smart.getString(R.string.modify_success)));
        assertEquals(smart.getString(R.string.auto_show_ads), ShadowToast.getTextOfLatestToast());

        smart.findViewById(R.id.cb_on).performClick();
        smart.findViewById(R.id.btn_apply).performClick();
        Ui.yes();
        assertEquals("http://admin:admin123@127.0.0.33:80/cgi-bin/configManager.cgi?action=setConfig&SmartEncode[2].Enable=true",
                shadowOf(smart.webView).getLastLoadedUrl());
        // signed in with an account whose name and password hold query characters: its stars load
        AccountStandIn server = new AccountStandIn(data -> data + "account|a&b|p&ss 1|ab@example.com|Other country|7|New account\n");
        try {
            sSmartCode signedIn = Robolectric.buildActivity(sSmartCode.class, loggedIn(sSmartCode.class, 1).putExtra("isLogin", 1)
                    .putExtra("ifast_account", "a&b").putExtra("ifast_password", "p&ss 1")).setup().get();
            Ui.await(() -> Ui.text(signedIn.getWindow().getDecorView(), R.id.tv_star).equals("7"));
        } finally {
            server.stop();
        }
    }
}
