/*
 * Flip and mirror of a channel's picture.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.company.configmobile.R;

/**
 * Sends flip and mirror for the chosen channel in one config request. Each value is the text true
 * or false, taken from its check box.
 */
public class sFlipMirror extends sSettingBase {
    Spinner select_channel;
    CheckBox cb_flip, cb_mirror;

    @Override
    protected int layout() {
        return R.layout.activity_s_flip_mirror;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        select_channel = channels();
        cb_flip = findViewById(R.id.cb_flip);
        cb_mirror = findViewById(R.id.cb_mirror);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner position is used as the channel index, so the first channel writes
                // VideoInOptions[0].Flip and VideoInOptions[0].Mirror.
                String ch = "" + select_channel.getSelectedItemPosition();
                setConfig("VideoInOptions[" + ch + "].Flip", "" + cb_flip.isChecked(), "VideoInOptions[" + ch + "].Mirror", "" + cb_mirror.isChecked());
            }
        });
    }
}
