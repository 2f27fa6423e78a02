/*
 * Presents the bundled privacy policy page in a WebView and returns the user's decision to the
 * calling activity. Cancel finishes with RESULT_OK and EXTRA_DATA set to "NO-OK". Confirm does the
 * same with "YES-OK" only when the agree box is ticked; otherwise it shows a dialog and the screen
 * stays open. The back key finishes with RESULT_CANCELED and no data, so the caller must handle
 * three outcomes.
 */
package com.company.configmobile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.company.configmobile.R;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class mPrivacyPolicy extends AppCompatActivity {
    CheckBox agree;
    Button confirm, cancle;
    WebView webv_cs;
    /**
     * Intent extra key under which the decision string is returned; the caller must read it with
     * this same constant.
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_m_privacy_policy);

        agree = findViewById(R.id.agree);
        confirm = findViewById(R.id.confirm);
        cancle = findViewById(R.id.cancle);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                // Cancel also reports RESULT_OK, and the refusal is carried only in this extra, so
                // callers must check the string and not just the result code.
                data.putExtra(EXTRA_DATA, "NO-OK");
                // Activity finished ok, return the data
                setResult(RESULT_OK, data);

                finish();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(agree.isChecked()){
                    Intent data = new Intent();
                    data.putExtra(EXTRA_DATA, "YES-OK");
                    // Activity finished ok, return the data
                    setResult(RESULT_OK, data);

                    finish();
                } else {
                    // The dialog only informs; closing it leaves this screen open with no result
                    // set, so the user must tick the box or cancel.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mPrivacyPolicy.this);
                    builder.setTitle(getString(R.string.confirm_privacy_policy));
                    builder.setMessage(getString(R.string.not_agree_privacy_policy));
                    builder.setNegativeButton(getString(R.string.confirm_close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });

        webv_cs = findViewById(R.id.webv_cs);
        webv_cs.loadUrl("file:///android_asset/PrivacyProtection.html");
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, which finishes the activity and
        // delivers the result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
