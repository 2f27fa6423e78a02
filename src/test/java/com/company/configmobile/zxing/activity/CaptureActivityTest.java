/*
 * Drives the QR scan path from the device search screen to the remote-device dialog and back. The
 * remote-device scan button must start a scanner for result with request code 1880. A
 * CaptureActivity built from that intent gets a camera frame holding a generated QR code. Its
 * result, handed back to the search screen, must fill d_ip with the serial. Hand-made results then
 * check the comma split and a missing "result" extra, and a back press on a fresh scanner must end
 * with RESULT_CANCELED.
 */
package com.company.configmobile.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;

import com.company.configmobile.R;
import com.company.configmobile.Ui;
import com.company.configmobile.activity.mDeviceSearchActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void scannerFillsTheSerialOfTheRemoteDevice() throws Exception {
        mDeviceSearchActivity main = Robolectric.buildActivity(mDeviceSearchActivity.class).setup().get();
        // Takes the next started activity, if any, off Robolectric's record for this activity
        // before the scan button is pressed.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.ic_remote).performClick();
        Ui.dialog().findViewById(R.id.LN_remoteDevice).performClick();
        Ui.dialog().findViewById(R.id.scan_button_p2p).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1880, scan.requestCode);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The QR matrix is drawn at the camera's preview size so that it fills exactly one frame.
        Camera.Size size = capture.camera.getParameters().getPreviewSize();
        // From "SN:ABC123,DT:IPC" the flow must end with ABC123 in d_ip, which is checked further
        // down.
        BitMatrix code = new QRCodeWriter().encode("SN:ABC123,DT:IPC", BarcodeFormat.QR_CODE, size.width, size.height);
        // The frame is sized as a YUV 4:2:0 frame: width*height luma bytes plus half as many
        // chroma bytes. A 640x480 preview gives 307200 + 153600 = 460800 bytes. Only the luma
        // plane is filled below.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            // A set module (dark) becomes luma 0 and every other pixel becomes 255.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        shadowOf(capture.camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        // The scan intent is passed back as the request so the result is matched to request code
        // 1880.
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("ABC123", ((EditText) Ui.dialog().findViewById(R.id.d_ip)).getText().toString());
        // A result whose "result" extra is "ABC456,IPC" must put only the text before the comma,
        // ABC456, in d_ip.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "ABC456,IPC"));
        assertEquals("ABC456", ((EditText) Ui.dialog().findViewById(R.id.d_ip)).getText().toString());
        // Without a "result" extra the field must end up empty, which replaces ABC456.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("other", ""));
        assertEquals("", ((EditText) Ui.dialog().findViewById(R.id.d_ip)).getText().toString());

        CaptureActivity back = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }
}
