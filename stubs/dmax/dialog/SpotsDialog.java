/*
 * Stand-in for the SpotsDialog library (not served here): the platform's spinning progress dialog in
 * the given style.
 */
package dmax.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class SpotsDialog extends ProgressDialog {

    public SpotsDialog(Context context, int theme) {
        super(context, theme);
    }
}
