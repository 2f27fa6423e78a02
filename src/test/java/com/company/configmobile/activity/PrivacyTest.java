package com.company.configmobile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.company.configmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    private mPrivacyPolicy policy() {
        return Robolectric.buildActivity(mPrivacyPolicy.class).setup().get();
    }

    @Test
    public void agreeReturnsYesAndCancelReturnsNo() {
        mPrivacyPolicy screen = policy();
        ((CheckBox) screen.findViewById(R.id.agree)).setChecked(true);
        screen.findViewById(R.id.confirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("YES-OK", shadowOf(screen).getResultIntent().getStringExtra(mPrivacyPolicy.EXTRA_DATA));

        screen = policy();
        screen.findViewById(R.id.cancle).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("NO-OK", shadowOf(screen).getResultIntent().getStringExtra(mPrivacyPolicy.EXTRA_DATA));
    }

    @Test
    public void confirmWithoutTheBoxShowsTheDialogAndStays() {
        mPrivacyPolicy screen = policy();
        screen.findViewById(R.id.confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void backCancels() {
        mPrivacyPolicy screen = policy();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void mainScreenAsksOnFirstStartThanksOnYesAndAsksPermissions() {
        mDeviceSearchActivity main = Robolectric.buildActivity(mDeviceSearchActivity.class).setup().get();
        Intent consent = shadowOf(main).getNextStartedActivity();
        assertEquals(mPrivacyPolicy.class.getName(), consent.getComponent().getClassName());
        shadowOf(main).receiveResult(consent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_DATA", "YES-OK"));
        assertEquals(main.getString(R.string.thank_use_soft), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{Manifest.permission.INTERNET, Manifest.permission.SEND_SMS, Manifest.permission.CAMERA},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertFalse(main.isFinishing());

        shadowOf(main).getNextStartedActivity(); // the permission request
        // consent is kept: the next start does not ask again
        mDeviceSearchActivity again = Robolectric.buildActivity(mDeviceSearchActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void mainScreenFinishesOnNoOrBack() {
        mDeviceSearchActivity main = Robolectric.buildActivity(mDeviceSearchActivity.class).setup().get();
        Intent consent = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(consent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_DATA", "NO-OK"));
        assertTrue(main.isFinishing());

        main = Robolectric.buildActivity(mDeviceSearchActivity.class).setup().get();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void viewPrivacyPolicyShowsThePolicyAndGoesBack() {
        mViewPrivacyPolicy screen = Robolectric.buildActivity(mViewPrivacyPolicy.class).setup().get();
        assertEquals("file:///android_asset/PrivacyProtection.html",
                shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        screen.findViewById(R.id.back_checkPort).performClick();
        assertTrue(screen.isFinishing());
    }
}
