/*
 * Small helpers shared by the screens.
 */
package com.company.configmobile.common;

import android.content.Context;
import android.widget.Toast;

public class ToolKits {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
