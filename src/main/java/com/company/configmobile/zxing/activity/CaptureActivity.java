/*
 * Scans a QR code with the camera: each preview frame is decoded with zxing; on a code it returns
 * RESULT_OK with the text in the extra "result" and finishes. Back cancels.
 */
package com.company.configmobile.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.company.configmobile.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class CaptureActivity extends AppCompatActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Opened in onResume and released and nulled in onPause, so it is null while the screen is
     * paused.
     */
    Camera camera;
    SurfaceView preview_view;
    /**
     * One reader is reused for every frame and reset after each failed decode.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        preview_view = findViewById(R.id.preview_view);
        preview_view.getHolder().addCallback(this);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open with no argument opens the first back-facing camera and returns null if the
        // device has none.
        camera = Camera.open();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        // The preview callback is removed before stopping and releasing, so no frame is delivered
        // for a released camera.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only luminance is read, over the full preview size with no crop; in the default NV21
        // preview format the Y plane comes first in data.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // decode throws a ReaderException subtype when no QR code is found in the frame; the
            // reader is then reset and the next frame tries again.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            // The first code found goes back to the caller and the activity finishes; onPause then
            // releases the camera.
            finish();
        } catch (ReaderException e) {
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The preview is bound to the surface only when the camera is already open; an
            // IOException leaves it unbound.
            if (camera != null) camera.setPreviewDisplay(holder);
        } catch (IOException ignored) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
