/*
 * Resets the device to its factory settings.
 */
package com.company.configmobile.activity;

import com.company.configmobile.R;

/**
 * Supplies the reset request and its warning text to sActionSetting. That class shows the text and
 * sends the request once the user confirms.
 */
public class sFactoryDefault extends sActionSetting {

    @Override
    protected String action() {
        return "magicBox.cgi?action=resetSystemEx&type=0";
    }

    @Override
    protected int description() {
        return R.string.factory_default_note;
    }
}
