/*
 * Shuts the device down.
 */
package com.company.configmobile.activity;

import com.company.configmobile.R;

/**
 * Supplies the shutdown request and its warning text to sActionSetting, which sends the request
 * only after confirmation.
 */
public class sShutdown extends sActionSetting {

    @Override
    protected String action() {
        return "magicBox.cgi?action=shutdown";
    }

    @Override
    protected int description() {
        return R.string.shutdown_note;
    }
}
