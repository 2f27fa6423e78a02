package com.company.configmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupMenu;

import com.company.configmobile.R;
import com.company.configmobile.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void menuItemsOpenTheirPages() {
        mDeviceSearchActivity main = Robolectric.buildActivity(mDeviceSearchActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        int[] items = {R.id.vote, R.id.app, R.id.cs, R.id.remove_ads, R.id.manual};
        String[] pages = {"https://play.google.com/store/apps/details?id=com.company.configmobile",
                "https://play.google.com/store/apps/developer?id=Example+Studio", "https://support.example/chinh-sach-bao-mat-2/",
                "https://play.google.com/store/apps/details?id=com.company.configtoolpro", "https://support.example/category/configtool-mobile/"};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(R.id.img_menu).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            menu.getMenu().performIdentifierAction(items[i], 0);
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
        main.findViewById(R.id.img_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.about, 0);
        assertEquals(sAbout.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFifteenthStartOffersThePaidApp() {
        RuntimeEnvironment.getApplication().getSharedPreferences(mDeviceSearchActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                .edit().putInt(mDeviceSearchActivity.COUNT_OPEN, 14).commit();
        mDeviceSearchActivity main = Robolectric.buildActivity(mDeviceSearchActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        android.app.AlertDialog offer = (android.app.AlertDialog) Ui.dialog();
        offer.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        Ui.pass(0);
        assertEquals("https://play.google.com/store/apps/details?id=com.company.configtoolpro", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(0, main.sharedpreferences.getInt(mDeviceSearchActivity.COUNT_OPEN, 0));
    }
}
