/*
 * Shows a screen with a back button and a language spinner whose choice picks one of four bundled
 * PDF asset names. onCreate starts the ad SDK with its splash disabled, inflates the layout, wires
 * the views through setupView, stores the Vietnamese file as the default, and then binds the
 * spinner. Each spinner selection calls displayFromAsset, which only stores the chosen name in
 * pdfFileName and renders nothing on screen.
 */
package com.company.configmobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.company.configmobile.R;
import com.mm.android.dhproxy.client.MainActivity;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class aStarDetais extends Activity {
    /**
     * The tag is built from the simple name of MainActivity in the proxy client library, not from
     * this class.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Spinner labels; their index order must match the switch cases in onItemSelected, so index 2
     * maps to the French file and index 3 to the Chinese one.
     */
    String[] lang = {"Tiếng việt", "English", "French", "简体中文"};
    String pdfFileName;
    Spinner spn_lang;
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_a_star_detais);
        // setupView must run before the adapter lines below, because it is what assigns spn_lang.
        setupView();
        // Position 0 is the spinner's initial selection, so this default matches the label shown
        // before the user picks anything.
        displayFromAsset("star_gui_vi.pdf");

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, lang);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_lang.setAdapter(adapter);
        spn_lang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position outside 0 to 3 matches no case, so pdfFileName keeps its previous
                // value.
                switch (position) {
                    case 0:
                        displayFromAsset("star_gui_vi.pdf");
                        break;
                    case 1:
                        displayFromAsset("star_gui_en.pdf");
                        break;
                    case 2:
                        displayFromAsset("star_gui_fr.pdf");
                        break;
                    case 3:
                        displayFromAsset("star_gui_zh.pdf");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupView() {
        img_back = findViewById(R.id.img_back);
        spn_lang = findViewById(R.id.spn_lang);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    // Only remembers the selected file name
    private void displayFromAsset(String assetFileName) {
        pdfFileName = assetFileName;

    }


}
