package com.company.configmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.company.configmobile.AccountStandIn;
import com.company.configmobile.R;
import com.company.configmobile.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private boolean shows(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return true;
        return false;
    }

    @Test
    public void sameVersionShowsNoUpdate() throws Exception {
        AccountStandIn server = new AccountStandIn();
        try {
            mDeviceSearchActivity main = Robolectric.buildActivity(mDeviceSearchActivity.class).setup().get();
            Ui.await(() -> !main._appNewVersion.isEmpty());
            assertTrue(!shows(R.id.btn_update));
        } finally {
            server.stop();
        }
    }

    @Test
    public void newerVersionAndActiveSaleShowTheirDialogs() throws Exception {
        AccountStandIn server = new AccountStandIn(data -> data.replace("|3.1.1|", "|3.2.0|").replace("sale|Offer|0|", "sale|Offer|1|"));
        try {
            mDeviceSearchActivity main = Robolectric.buildActivity(mDeviceSearchActivity.class).setup().get();
            Ui.await(() -> shows(R.id.btn_update) && shows(R.id.notify_name));
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.findViewById(R.id.notify_name) != null) assertEquals("ConfigTool Pro", Ui.text(d.getWindow().getDecorView(), R.id.notify_name));
            }
        } finally {
            server.stop();
        }
    }
}
