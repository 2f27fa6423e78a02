/*
 * Shows the bundled PrivacyProtection.html asset read-only in a WebView, after starting the ad SDK
 * with its splash disabled. The back image simply finishes the activity and returns no result,
 * unlike the consent screen, which records agreement.
 */
package com.company.configmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.company.configmobile.R;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class mViewPrivacyPolicy extends AppCompatActivity {
    WebView webView;
    ImageView back_checkPort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_m_view_privacy_policy);

        webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/PrivacyProtection.html");

        back_checkPort = findViewById(R.id.back_checkPort);
        back_checkPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
