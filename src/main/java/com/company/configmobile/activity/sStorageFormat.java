/*
 * Formats the device's storage.
 */
package com.company.configmobile.activity;

import com.company.configmobile.R;

/**
 * Supplies the format request, with the fixed device path it names, and its warning text to
 * sActionSetting, which sends it only after confirmation.
 */
public class sStorageFormat extends sActionSetting {

    @Override
    protected String action() {
        return "storageDevice.cgi?action=setDevice&type=FormatPatition&path=/dev/sda0";
    }

    @Override
    protected int description() {
        return R.string.storage_format_note;
    }
}
