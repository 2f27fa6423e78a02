/*
 * The app's progress dialog: a spinner with a message while a device request runs.
 */
package com.company.configmobile.common;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogProgress extends ProgressDialog {

    public DialogProgress(Context context) {
        super(context);
    }

    public void setSpinnerType(int style) {
        setProgressStyle(style);
    }
}
