/*
 * What every setting screen of the function list shares: the device bundle, the back image and star
 * badge, the confirmation, the star rule (under 5 stars a notice; on success 5 stars with a log line
 * when signed in, else an ad), and the request to the device as
 * http://user:pass@ip:httpPort/cgi-bin/... loaded in the screen's WebView, judged by the length of
 * the page it answers (150 or 152: success; 175: wrong password; else not supported).
 */
package com.company.configmobile.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.company.configmobile.R;
import com.company.configmobile.module.ModulePTZ;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.UnityAds;

import java.util.Arrays;
import java.util.List;

/**
 * Each subclass supplies a layout and wires btn_apply to setConfig or confirm. The path then runs
 * through confirm, enoughStars and apply, and an answer judged a success goes on to done. done
 * either spends stars through the account server or shows an ad. onCreate fills the fields from
 * the intent extras: deviceUrl uses the device address and credentials, and startMinusStar uses
 * the account login. Subclasses must call super.onCreate before reading these fields or the shared
 * views.
 */
public abstract class sSettingBase extends AppCompatActivity {
    /**
     * These stay empty strings when the screen opens without extras.
     */
    String _user = "", _pass = "", d_ip = "", d_sn = "", d_version = "", d_type = "";
    /**
     * A port stays -1 when the bundle does not give it.
     */
    int d_http = -1, d_tcp = -1;
    String ifast_account = "", ifast_password = "";
    /**
     * This starts from the bundle and is replaced by the server's answer after each star request.
     */
    int c_star = 0;
    /**
     * This is true only when the bundle's isLogin is 1. It decides both the star check and whether
     * a success spends stars or shows an ad.
     */
    Boolean is_loginAccount = false;
    ImageView img_back;
    Button btn_apply;
    WebView webView;
    LinearLayout LN_view_star;
    TextView tv_star;
    String _domain = System.getProperty("configmobile.domain", "https://account-service.example");
    /**
     * This is kept as a field so the OK listener, which is created before the dialog, can dismiss
     * it.
     */
    AlertDialog dialogNotify;
    private String placementId = "rewardedVideo";

    /** The screen's layout. */
    protected abstract int layout();

    /** Shows the screen's layout and reads the device bundle that the function list hands on. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        // setContentView must come before every findViewById below. Every subclass layout
        // therefore has to contain all these shared ids.
        setContentView(layout());
        img_back = findViewById(R.id.img_back);
        btn_apply = findViewById(R.id.btn_apply);
        webView = findViewById(R.id.webView);
        LN_view_star = findViewById(R.id.LN_view_star);
        tv_star = findViewById(R.id.tv_star);
        LN_view_star.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
        // The plain WebViewClient keeps device pages inside this WebView. JavaScript is needed
        // because apply reads the answer back with evaluateJavascript.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            _user = extras.getString("user", "");
            _pass = extras.getString("pass", "");
            d_ip = extras.getString("d_ip", "");
            d_sn = extras.getString("d_sn", "");
            d_version = extras.getString("d_version", "");
            d_type = extras.getString("d_type", "");
            d_http = extras.getInt("d_http", -1);
            d_tcp = extras.getInt("d_tcp", -1);
            ifast_account = extras.getString("ifast_account", "");
            ifast_password = extras.getString("ifast_password", "");
            c_star = extras.getInt("c_star", 0);
            // Only the value 1 counts as signed in. Any other value, or a missing key, leaves the
            // badge hidden and no stars spent.
            if (extras.getInt("isLogin", 0) == 1) {
                is_loginAccount = true;
                LN_view_star.setVisibility(View.VISIBLE);
                tv_star.setText(c_star + "");
            }
        }
    }

    /** The device's address for a cgi-bin request. */
    protected String deviceUrl(String cgi) {
        return "http://" + _user + ":" + _pass + "@" + d_ip + ":" + d_http + "/cgi-bin/" + cgi;
    }

    /** Fills a spinner with these items. */
    protected Spinner spinner(int id, List<String> items) {
        Spinner spinner = findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return spinner;
    }

    protected Spinner spinner(int id, String... items) {
        return spinner(id, Arrays.asList(items));
    }

    /** The channel list of the logged-in device. */
    protected Spinner channels() {
        // Every screen that calls this needs a spinner with the id select_channel. Subclasses use
        // its positions as channel indexes.
        return spinner(R.id.select_channel, new ModulePTZ(this).getChannelList());
    }

    /** Refuses bad input with this message. */
    protected void refuse(int message) {
        Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
    }

    /** A number typed in a field, or -1 when it is not one. */
    protected static int number(TextView field) {
        // Spaces around the digits are trimmed. -1 doubles as the error value, so a field that
        // holds -1 is treated like a non-number.
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Takes the arguments as pairs, key then value. For example, ("A.B", "on", "C", "1") becomes
     * configManager.cgi?action=setConfig&A.B=on&C=1. Only values are URI-encoded. The count must
     * be even: an odd count throws ArrayIndexOutOfBoundsException at the last key.
     */
    protected void setConfig(String... keysAndValues) {
        StringBuilder cgi = new StringBuilder("configManager.cgi?action=setConfig");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            cgi.append('&').append(keysAndValues[i]).append('=').append(Uri.encode(keysAndValues[i + 1]));
        }
        confirm(cgi.toString());
    }

    /** Asks to confirm, then applies: sends the request when the star rule allows it. */
    protected void confirm(final String cgi) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.warning));
        builder.setMessage(getString(R.string.confirm_setting));
        builder.setPositiveButton(getString(R.string._yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The star check runs after the user taps yes, so a signed-in user with too few
                // stars gets the notice instead of the request. Tapping no sends nothing.
                if (enoughStars()) apply(cgi);
            }
        });
        builder.setNegativeButton(getString(R.string._no), null);
        builder.show();
    }

    protected boolean enoughStars() {
        // Only signed-in accounts need stars. With 4 or fewer, the request is dropped and the
        // notice of kind 4 is shown, which plays an ad when OK is tapped. Users who are not signed
        // in always pass.
        if (is_loginAccount && c_star < 5) {
            showNotify(4, getString(R.string.notice_of_star), getString(R.string.not_have_enought_star));
            return false;
        }
        return true;
    }

    /** Sends the request to the device and judges its answer. Screens that act through the SDK override it. */
    protected void apply(String cgi) {
        // History, form data and cache are cleared first, so the page read back later comes from
        // this request and not an earlier one.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.loadUrl(deviceUrl(cgi));
        // The answer is read once, 6 seconds after loading starts. A page that is still loading
        // then is judged by whatever it holds at that moment.
        new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // evaluateJavascript hands the markup back as a JSON-quoted string. The lengths
                // below therefore include those quotes and any escapes.
                webView.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String html) {
                        // Answers are told apart only by length: 150 or 152 is success, 175 is a
                        // wrong password, and any other length is not supported. Only a success
                        // reaches done; the other outcomes show their own toast.
                        if (html.length() == 152 || html.length() == 150) {
                            done(true);
                        } else if (html.length() == 175) {
                            Toast.makeText(sSettingBase.this, getString(R.string.password_error), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(sSettingBase.this, getString(R.string.not_support), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    /** Tells the outcome; on success takes 5 stars with a log line when signed in, else shows the ad. */
    protected void done(boolean success) {
        // A failure gets a toast and nothing else: no stars are spent and no ad is shown.
        if (!success) {
            Toast.makeText(this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
        if (is_loginAccount) {
            // Spends 5 stars and logs a line naming the setting and the device address.
            startMinusStar(5, getString(R.string.logs_setting) + " " + d_ip);
        } else {
            viewAutoADS();
        }
    }

    private void startMinusStar(int star, String mess) {
        // Each text value is URI-encoded; the star count is sent as a plain number.
        String url = _domain + "/api/c_action_star?user=" + Uri.encode(ifast_account) + "&pass=" + Uri.encode(ifast_password)
                + "&mess=" + Uri.encode(mess) + "&star=" + star;
        ((mNetSDKApplication) getApplication()).getRequestQueue().add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The server's answer becomes the new balance. A non-numeric answer, or a
                    // network error, leaves the badge at its old value.
                    c_star = Integer.parseInt(response);
                    tv_star.setText(c_star + "");
                } catch (Exception ignored) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    private void viewAutoADS() {
        Toast.makeText(this, getString(R.string.auto_show_ads), Toast.LENGTH_SHORT).show();
        // The ad follows 6 seconds after the notice toast.
        new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                UnityAds.show(sSettingBase.this, placementId);
            }
        }.start();
    }

    /**
     * kind 4 colours the title orange and, when OK is tapped, closes the dialog and then plays the
     * ad placement.
     */
    public void showNotify(final int kind, String title, String message) {
        View view = getLayoutInflater().inflate(R.layout.dialog_notify, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        ((TextView) view.findViewById(R.id.tv_mess)).setText(message);
        tv_title.setText(title);
        if (kind == 4) tv_title.setTextColor(Color.parseColor("#f57c00"));
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNotify.dismiss();
                if (kind == 4) UnityAds.show(sSettingBase.this, placementId);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // dialogNotify is replaced on each call, so the OK listener always dismisses the dialog
        // from the latest call.
        dialogNotify = builder.create();
        dialogNotify.show();
    }
}
