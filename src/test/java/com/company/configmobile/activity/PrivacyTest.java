package com.company.configmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.company.configmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void firstStartAsksForConsent() {
        mDeviceSearchActivity main = Robolectric.buildActivity(mDeviceSearchActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(mPrivacyPolicy.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void agreeReturnsYes() {
        mPrivacyPolicy screen = Robolectric.buildActivity(mPrivacyPolicy.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.agree)).setChecked(true);
        screen.findViewById(R.id.confirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("YES-OK", shadowOf(screen).getResultIntent().getStringExtra(mPrivacyPolicy.EXTRA_DATA));
    }

    @Test
    public void confirmWithoutTheBoxStays() {
        mPrivacyPolicy screen = Robolectric.buildActivity(mPrivacyPolicy.class).setup().get();
        screen.findViewById(R.id.confirm).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
    }
}
