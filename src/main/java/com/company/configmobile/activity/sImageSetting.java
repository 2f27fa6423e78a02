/*
 * Brightness, contrast and saturation of a channel, 0 to 100 each.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.company.configmobile.R;

/**
 * Sends brightness, contrast and saturation for the chosen channel, but only after checking that
 * each field holds a whole number from 0 to 100.
 */
public class sImageSetting extends sSettingBase {
    Spinner select_channel;
    EditText edt_brightness, edt_contrast, edt_saturation;

    @Override
    protected int layout() {
        return R.layout.activity_s_image_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        select_channel = channels();
        edt_brightness = findViewById(R.id.edt_brightness);
        edt_contrast = findViewById(R.id.edt_contrast);
        edt_saturation = findViewById(R.id.edt_saturation);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first field out of range stops the request with one message. number() gives
                // -1 for empty or non-numeric text, so such fields fail the lower bound. 0 and 100
                // themselves pass.
                for (EditText value : new EditText[]{edt_brightness, edt_contrast, edt_saturation}) {
                    if (number(value) < 0 || number(value) > 100) {
                        refuse(R.string.invalid_range);
                        return;
                    }
                }
                // The channel position fills the first index and the second index stays 0. For
                // example, the second channel writes VideoColor[1][0].Brightness.
                String key = "VideoColor[" + select_channel.getSelectedItemPosition() + "][0].";
                setConfig(key + "Brightness", "" + number(edt_brightness), key + "Contrast", "" + number(edt_contrast),
                        key + "Saturation", "" + number(edt_saturation));
            }
        });
    }
}
