/*
 * Robolectric tests of two screens: the About screen shows the version line, starts a web view and
 * a mail chooser on taps, and finishes on the back image; the star guide screen picks a PDF file
 * name for each language in its spinner.
 */
package com.company.configmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.company.configmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsTheVersionAndStartsWebAndMail() {
        sAbout about = Robolectric.buildActivity(sAbout.class).setup().get();
        assertEquals(about.getString(R.string.app_version) + " 3.1.1", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.tv_ifast).performClick();
        // getNextStartedActivity hands back started intents in order and removes each one, so the
        // web tap must be read before the mail tap.
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://vendor.example", web.getDataString());
        about.findViewById(R.id.btn_sendMail).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        // The mail tap starts a chooser, so the SENDTO intent is read from inside it as
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@vendor.example", mail.getData().getSchemeSpecificPart());
        about.findViewById(R.id.img_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void starGuidePicksTheFileOfEachLanguage() {
        aStarDetais guide = Robolectric.buildActivity(aStarDetais.class).setup().get();
        Spinner lang = guide.findViewById(R.id.spn_lang);
        String[] files = {"star_gui_vi.pdf", "star_gui_en.pdf", "star_gui_fr.pdf", "star_gui_zh.pdf"};
        // Going from index 3 down to 0 makes each setSelection a real change, since a Spinner
        // reports only changed selections and starts on item 0.
        for (int i = 3; i >= 0; i--) {
            lang.setSelection(i);
            // The item-selected callback is posted to the main looper, so idling runs it before
            // pdfFileName is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(files[i], guide.pdfFileName);
        }
    }
}
