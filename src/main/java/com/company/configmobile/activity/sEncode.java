/*
 * Main stream encoding of a channel: compression, resolution, frame rate and bit rate.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.company.configmobile.R;

/**
 * Sends one channel's main-stream video encoding. The channel position picks the Encode index, the
 * two spinners give compression and resolution as their shown text, and two fields give frame rate
 * and bit rate.
 */
public class sEncode extends sSettingBase {
    Spinner select_channel, spn_compression, spn_resolution;
    EditText edt_fps, edt_bitrate;

    @Override
    protected int layout() {
        return R.layout.activity_s_encode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        select_channel = channels();
        spn_compression = spinner(R.id.spn_compression, "H.264", "H.265");
        spn_resolution = spinner(R.id.spn_resolution, getResources().getStringArray(R.array.resolutions));
        edt_fps = findViewById(R.id.edt_fps);
        edt_bitrate = findViewById(R.id.edt_bitrate);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // number() gives -1 for empty or non-numeric text. This one check therefore
                // refuses blank, unparseable, zero and negative entries alike: "25" passes, while
                // "abc" becomes -1 and is refused.
                if (number(edt_fps) <= 0 || number(edt_bitrate) <= 0) {
                    refuse(R.string.invalid_number);
                    return;
                }
                // Channel position 0 gives the prefix Encode[0].MainFormat[0].Video., and each
                // field name is appended to it.
                String key = "Encode[" + select_channel.getSelectedItemPosition() + "].MainFormat[0].Video.";
                setConfig(key + "Compression", spn_compression.getSelectedItem().toString(), key + "resolution",
                        spn_resolution.getSelectedItem().toString(), key + "FPS", "" + number(edt_fps), key + "BitRate", "" + number(edt_bitrate));
            }
        });
    }
}
