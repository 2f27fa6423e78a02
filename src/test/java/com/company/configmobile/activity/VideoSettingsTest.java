/*
 * Robolectric tests for the video settings screens, using the helpers imported from
 * SystemSettingsTest. Each test opens one screen with open(), picks a channel with channel(), sets
 * spinners by position with select() and fields with type(), then compares what apply() returns
 * with SET followed by the expected key=value pairs joined by '&'. Where a bad entry is tried,
 * refused() is called with the expected message resource and a valid value is typed afterwards, so
 * the final string holds only the corrected value.
 */
package com.company.configmobile.activity;

import static com.company.configmobile.activity.SystemSettingsTest.SET;
import static com.company.configmobile.activity.SystemSettingsTest.apply;
import static com.company.configmobile.activity.SystemSettingsTest.open;
import static com.company.configmobile.activity.SystemSettingsTest.refused;
import static com.company.configmobile.activity.SystemSettingsTest.type;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.company.configmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoSettingsTest {

    /** Checks the NVR's 8 channels are listed and picks one. */
    private static void channel(sSettingBase screen, int channel) {
        Spinner channels = screen.findViewById(R.id.select_channel);
        assertEquals(8, channels.getCount());
        // The channel is a 0-based spinner position, and it appears as the index in the keys:
        // channel(screen, 3) leads to Encode[3] in encode().
        channels.setSelection(channel);
    }

    /**
     * Positions index the spinner's entries, so these tests depend on the entry order. For
     * example, position 1 of spn_compression gives Compression=H.265 in encode().
     */
    private static void select(sSettingBase screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
    }

    @Test
    public void encode() {
        sEncode screen = open(sEncode.class);
        channel(screen, 3);
        select(screen, R.id.spn_compression, 1);
        // An FPS of 0 must be refused with invalid_number before 15 is accepted, and bitrate "x"
        // is then refused the same way.
        type(screen, R.id.edt_fps, "0");
        refused(screen, R.string.invalid_number);
        type(screen, R.id.edt_fps, "15");
        type(screen, R.id.edt_bitrate, "x");
        refused(screen, R.string.invalid_number);
        type(screen, R.id.edt_bitrate, "1024");
        // The resolution 1920x1080 is never set here, so it shows the screen's own value, sent
        // along with the typed FPS and bitrate.
        assertEquals(SET + "Encode[3].MainFormat[0].Video.Compression=H.265&Encode[3].MainFormat[0].Video.resolution=1920x1080"
                + "&Encode[3].MainFormat[0].Video.FPS=15&Encode[3].MainFormat[0].Video.BitRate=1024", apply(screen));
    }

    @Test
    public void imageSetting() {
        sImageSetting screen = open(sImageSetting.class);
        channel(screen, 1);
        // 101 is refused with invalid_range while 0 is accepted; brightness and saturation are
        // untouched and stay at 50.
        type(screen, R.id.edt_contrast, "101");
        refused(screen, R.string.invalid_range);
        type(screen, R.id.edt_contrast, "0");
        assertEquals(SET + "VideoColor[1][0].Brightness=50&VideoColor[1][0].Contrast=0&VideoColor[1][0].Saturation=50", apply(screen));
    }

    @Test
    public void ptzConfig() {
        sPTZConfig screen = open(sPTZConfig.class);
        channel(screen, 2);
        // Protocol position 2 gives DH-SD and baud position 3 gives 9600; Address=1 is not set by
        // the test.
        select(screen, R.id.spn_protocol, 2);
        select(screen, R.id.spn_baud, 3);
        assertEquals(SET + "Ptz[2].ProtocolName=DH-SD&Ptz[2].Address=1&Ptz[2].Attribute[0]=9600", apply(screen));
    }

    @Test
    public void flipMirror() {
        sFlipMirror screen = open(sFlipMirror.class);
        channel(screen, 0);
        // The click sets Mirror=true only, and Flip remains false.
        screen.findViewById(R.id.cb_mirror).performClick();
        assertEquals(SET + "VideoInOptions[0].Flip=false&VideoInOptions[0].Mirror=true", apply(screen));
    }

    @Test
    public void backlightTurnsOnlyItsModeOn() {
        sBacklight screen = open(sBacklight.class);
        channel(screen, 4);
        // Mode position 2 sets WideDynamicRange=1 and leaves both other modes at 0.
        select(screen, R.id.spn_mode, 2);
        assertEquals(SET + "VideoInOptions[4].Backlight=0&VideoInOptions[4].WideDynamicRange=1&VideoInOptions[4].GlareInhibition=0", apply(screen));
    }

    @Test
    public void whiteBalanceAndDayNight() {
        sWhiteBalance white = open(sWhiteBalance.class);
        channel(white, 5);
        // White balance position 4 gives the name StreetLamp. In the day/night screen below,
        // position 2 is sent as the number 2.
        select(white, R.id.spn_mode, 4);
        assertEquals(SET + "VideoInOptions[5].WhiteBalance=StreetLamp", apply(white));
        sDayNight day = open(sDayNight.class);
        channel(day, 6);
        select(day, R.id.spn_mode, 2);
        assertEquals(SET + "VideoInOptions[6].DayNightColor=2", apply(day));
    }
}
