/*
 * Shows an about screen with the app version and links to the vendor site, its Facebook page and a
 * support email address. Link taps go through startOpenBrowser, which starts an ACTION_VIEW intent
 * for the URL. The email button builds an ACTION_SENDTO mailto intent with a prefilled subject and
 * greeting, and lets the user pick a mail app from a chooser. The back image just finishes the
 * activity.
 */
package com.company.configmobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.company.configmobile.R;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class sAbout extends AppCompatActivity {
    ImageView img_back;
    TextView tv_fb, tv_ifast, tv_version;
    Button btn_sendMail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_s_about);

        img_back = findViewById(R.id.img_back);
        tv_fb = findViewById(R.id.tv_fb);
        tv_ifast = findViewById(R.id.tv_ifast);
        btn_sendMail = findViewById(R.id.btn_sendMail);
        tv_version = findViewById(R.id.tv_version);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_ifast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOpenBrowser("https://vendor.example");
            }
        });

        tv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOpenBrowser("https://www.facebook.com/examplevendor/");
            }
        });

        btn_sendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI is offered only to apps that handle email
                // addresses, unlike a generic share intent.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","support@vendor.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Support app ConfigTool Mobile");
                intent.putExtra(Intent.EXTRA_TEXT, "Dear Support Team,\n");
                // Wrapping the intent in a chooser shows the app picker every time, even if a
                // default mail app is set.
                startActivity(Intent.createChooser(intent, "Send email..."));
            }
        });

        // The version is a fixed text appended to the label, not read from the installed package,
        // so it must be changed by hand with each release.
        tv_version.setText(getString(R.string.app_version) + " 3.1.1");
    }

    private void startOpenBrowser(String url) {
        // Uri.parse takes the URL as given; whichever installed app handles web links opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

}
