/*
 * Lets the user turn a device's Smart Encode setting on or off for one channel over HTTP, with a
 * live preview from ModulePTZ alongside. onCreate builds the views through setupView and then
 * fills the device address, port and credentials, plus optional star-account data, from the intent
 * extras. Apply asks for confirmation, builds a configManager URL into the shared url field, and
 * startSetting loads it in the WebView, reads the page back six seconds later and sorts the reply
 * by its length. A logged-in account pays 5 stars per successful change, while other users see an
 * ad; the star balance in c_star is refreshed from the account service on resume.
 */
package com.company.configmobile.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.company.configmobile.R;
import com.company.configmobile.module.ModulePTZ;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sSmartCode extends AppCompatActivity implements SurfaceHolder.Callback, AdapterView.OnItemSelectedListener {
    /**
     * Counts callbacks skipped by onItemSelected; it goes from 0 to 1 once and is never reset.
     */
    private int count = 0;

    Spinner mSelectStream, mSelectChannel;
    SurfaceView mRealView;
    ModulePTZ mLiveModule;
    Button btn_apply;
    ImageView img_back;
    WebView webView;
    CheckBox cb_on, cb_off;
    /**
     * Device address, login and identity, filled from intent extras in onCreate; _user, _pass,
     * d_ip and d_http go into the configuration URL.
     */
    String _user = "", _pass = "", d_ip = "", d_mac = "", d_subnet = "", d_gateway = "", d_sn = "", d_version = "", d_type = "";
    int d_http = -1, d_tcp = -1, d_dhcp = -1;
    /**
     * Read from the extras but not used anywhere else in this class.
     */
    int type_login = -1;
    /**
     * Request URL built by the Apply confirmation and consumed by startSetting, which reads the
     * field rather than taking a parameter.
     */
    String url = "";
    String ifast_account = "", ifast_password = "";
    /**
     * Star balance shown in tv_star; startSetting requires at least 5 for a logged-in account.
     */
    int c_star = 0;
    Boolean is_loginAccount = false;
    LinearLayout LN_view_star;
    TextView tv_star;
    /**
     * Base URL of the account service, taken from a system property or a built-in default.
     */
    String _domain = System.getProperty("configmobile.domain", "https://account-service.example");
    AlertDialog dialogNotify;
    /**
     * Ad placement shown by both startViewADS and viewAutoADS.
     */
    private String placementId = "rewardedVideo";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView, and its splash is turned off so the screen
        // opens directly.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_s_smart_code);
        mLiveModule = new ModulePTZ(this);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must run before the extras are read, because the isLogin branch below uses LN_view_star
        // and tv_star, which setupView looks up and hides.
        setupView();

        //Get Intent
        Bundle dataIntent = getIntent().getExtras();
        // With no extras every field keeps its default: empty strings, ports of -1 and no account
        // login.
        if(dataIntent != null){
            _user = dataIntent.getString("user", "");
            _pass = dataIntent.getString("pass", "");
            d_ip = dataIntent.getString("d_ip", "");
            d_mac = dataIntent.getString("d_mac", "");
            d_subnet = dataIntent.getString("d_subnet", "");
            d_gateway = dataIntent.getString("d_gateway", "");
            d_sn = dataIntent.getString("d_sn", "");
            d_version = dataIntent.getString("d_version", "");
            d_type = dataIntent.getString("d_type", "");
            d_http = dataIntent.getInt("d_http", -1);
            d_tcp = dataIntent.getInt("d_tcp", -1);
            d_dhcp = dataIntent.getInt("d_dhcp", -1);
            type_login = dataIntent.getInt("type_login",-1);

            ifast_account = dataIntent.getString("ifast_account", "");
            ifast_password = dataIntent.getString("ifast_password", "");
            c_star = dataIntent.getInt("c_star", 0);

            // Only isLogin == 1 turns on the star panel; any other value, or a missing key, leaves
            // it hidden.
            if(dataIntent.getInt("isLogin", 0) == 1){
                is_loginAccount = true;
                LN_view_star.setVisibility(View.VISIBLE);
                tv_star.setText(c_star + "");
            } else {
                is_loginAccount = false;
            }
        }

        WebSettings webSettings = webView.getSettings();
        // A plain WebViewClient keeps the loaded page inside this WebView, and JavaScript must be
        // on for the evaluateJavascript read-back in startSetting.
        webView.setWebViewClient(new WebViewClient());
        webSettings.setJavaScriptEnabled(true);
    }

    /**
     * Binds the views and sets up the preview surface, the two spinners, the Apply and back
     * buttons, and the on/off check boxes.
     */
    private void setupView() {
        mSelectStream = findViewById(R.id.select_stream_type);
        mSelectChannel = findViewById(R.id.select_channel);
        mRealView = findViewById(R.id.real_view);
        btn_apply = findViewById(R.id.btn_apply);
        webView = findViewById(R.id.webView);
        img_back = findViewById(R.id.img_back);
        cb_on = findViewById(R.id.cb_on);
        cb_off = findViewById(R.id.cb_off);
        LN_view_star = findViewById(R.id.LN_view_star);
        tv_star = findViewById(R.id.tv_star);
        LN_view_star.setVisibility(View.GONE);

        mRealView.getHolder().addCallback(this);
        // The channel spinner is filled first, because the stream-type list is asked for using the
        // channel spinner's selected position, which is 0 at this point.
        initializeSpinner(mSelectChannel, (ArrayList) mLiveModule.getChannelList()).setSelection(0);
        initializeSpinner(mSelectStream, (ArrayList) mLiveModule.getStreamTypeList(mSelectChannel.getSelectedItemPosition())).setSelection(0);

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(sSmartCode.this);
                builder.setTitle("Confirm!");
                builder.setMessage("Note: Changing Smart Code settings may cause the device to reboot!");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String str_channel = mSelectChannel.getSelectedItemPosition() + "";
                        if (cb_on.isChecked()) {
                            url = "http://" + _user + ":" + _pass + "@" + d_ip + ":" + d_http + "" +
                                    "/cgi-bin/configManager.cgi?action=setConfig&SmartEncode[" + str_channel + "].Enable" + "=" + "true";
                        } else {
                            url = "http://" + _user + ":" + _pass + "@" + d_ip + ":" + d_http + "" +
                                    "/cgi-bin/configManager.cgi?action=setConfig&SmartEncode[" + str_channel + "].Enable" + "=" + "false";
                        }

                        // Runs after the user taps Yes; tapping No closes the dialog and sends
                        // nothing.
                        startSetting();

                    }
                });

                builder.setNegativeButton("No", null);
                builder.show();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Off is the starting state, so pressing Apply without changing anything sends
        // Enable=false.
        cb_off.setChecked(true);

        // The two click handlers make the check boxes act as a radio pair, so exactly one stays
        // checked.
        cb_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_on.setChecked(true);
                cb_off.setChecked(false);
            }
        });

        cb_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_off.setChecked(true);
                cb_on.setChecked(false);
            }
        });
    }

    /**
     * A logged-in account with fewer than 5 stars gets the notice of kind 4 and no request is
     * sent; accounts that are not logged in skip the star check.
     */
    private void startSetting() {
        if(is_loginAccount) {
            if (c_star < 5) {
                showNotify(4, getString(R.string.notice_of_star), getString(R.string.not_have_enought_star));
                return;
            }
        }

        // Clearing history, form data and the cache keeps an earlier page from being read as the
        // reply to this request.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.loadUrl(url);
        // Nothing happens on each tick; the page is read only when the 6000 ms timer finishes.
        new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                // not used
            }

            public void onFinish() {
                // The script returns the whole document as one string, and the WebView hands it
                // over JSON-encoded, so the lengths checked below count that encoded form.
                webView.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String html) {
                        // The device's reply is recognised by the length of the returned page
                        if (html.length() == 152 || html.length() == 150) {
                            Toast.makeText(sSmartCode.this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();

                            if(is_loginAccount) {
                                // Tru Star
                                startMinusStar(ifast_account, ifast_password, 5, getString(R.string.logs_setting_smartcode) + " " + d_ip);
                            } else {
                                //Tu dong bat quang cao
                                viewAutoADS();
                            }
                        } else if (html.length() == 175) {
                            Toast.makeText(sSmartCode.this, getString(R.string.password_error), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(sSmartCode.this, getString(R.string.not_support), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview surface is handed to the module only after the holder reports it exists.
        mLiveModule.initSurfaceView(mRealView);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the module reference is cleared; the null check in
        // onChannelChanged and onStreamTypeChanged relies on this null.
        mLiveModule.stopRealPlay();
        mLiveModule = null;
        mRealView = null;
        super.onDestroy();
    }

    /**
     * Routes a selection to the matching handler by the view id of the spinner that fired.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        int adpId = adapterView.getId();

        // Skip the first callback fired when the spinners are initialised
        if (count == 0 && position == 0) {
            // Only the first position-0 callback, from whichever spinner reports first, is
            // skipped; later position-0 selections go through because count stays at 1.
            count++;
            return;
        }

        if (adpId == R.id.select_channel) {
            onChannelChanged(position);
        } else if (adpId == R.id.select_stream_type) {
            onStreamTypeChanged(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Restarts the preview on the new channel while keeping the current stream type.
     */
    private void onChannelChanged(int position) {
        if (mLiveModule == null) {
            return;
        }

        mLiveModule.stopRealPlay();
        mLiveModule.startPlay(position, mSelectStream.getSelectedItemPosition(), mRealView);
    }

    /**
     * Restarts the preview with the new stream type while keeping the current channel.
     */
    private void onStreamTypeChanged(int position) {
        if (mLiveModule == null) {
            return;
        }

        mLiveModule.stopRealPlay();
        mLiveModule.startPlay(mSelectChannel.getSelectedItemPosition(), position, mRealView);
    }

    /**
     * Sets the listener before the adapter, so selection events from loading the adapter reach
     * onItemSelected; the spinner is returned so the caller can chain setSelection.
     */
    private Spinner initializeSpinner(Spinner spinner, ArrayList data) {
        spinner.setSelection(0, true);
        spinner.setOnItemSelectedListener(this);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, data);
        spinner.setAdapter(adapter);
        return spinner;
    }
    
    /**
     * Checks the account credentials with the service. A reply of "0" or "-1" ends the login, "1"
     * fetches the account details, and any other reply or a network error leaves the state
     * unchanged.
     */
    private void autoLoadStar() {
        String url = _domain + "/api/c_login?user=" + Uri.encode(ifast_account) + "&pass=" + Uri.encode(ifast_password);

        // Uses the shared Volley queue held by the application object, so the application must be
        // mNetSDKApplication.
        RequestQueue queue = ((mNetSDKApplication) getApplication()).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,

    new Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {

                        switch (response) {
                            case "0":
                            case "-1":
                                is_loginAccount = false;
                                break;
                            case "1":
                                is_loginAccount = true;
                                au_getAccount();
                                break;
                        }
                    }

                }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

            }

        });

        queue.add(stringRequest);
    }

    /**
     * Fetches the account details and takes c_star from them; if the array is empty, tv_star is
     * left as it was.
     */
    private void au_getAccount() {
        String url = _domain + "/api/c_get_account_info?user=" + Uri.encode(ifast_account) + "&pass=" + Uri.encode(ifast_password);

        RequestQueue queue = ((mNetSDKApplication) getApplication()).getRequestQueue();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, (JSONArray) null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                // Each element overwrites c_star, so the last element that parses
                                // wins, and an element without a readable c_star keeps the earlier
                                // value.
                                c_star = obj.getInt("c_star");
                            } catch (JSONException e) {
                            }

                            tv_star.setText(c_star + "");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        );

        queue.add(jsonArrayRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance each time the screen returns to the front, but only while the
        // account counts as logged in.
        if(is_loginAccount) {
            autoLoadStar();
        }
    }

    /**
     * Asks the service to deduct the given number of stars, logging the message with it; mess and
     * the credentials are URI-encoded.
     */
    private void startMinusStar(String user, String pass, int star, String mess) {
        String url = _domain + "/api/c_action_star?user=" + Uri.encode(user) + "&pass=" + Uri.encode(pass) + "&mess=" + Uri.encode(mess) + "&star=" + star;

        RequestQueue queue = ((mNetSDKApplication) getApplication()).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {
                        try {
                            // The reply is taken as the new balance; a reply that is not a number,
                            // or a network error, leaves c_star and the label unchanged.
                            c_star = Integer.parseInt(response);
                            tv_star.setText(c_star + "");
                        } catch (Exception e) {

                        }
                    }

                }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

            }

        });

        queue.add(stringRequest);
    }

    private void startViewADS() {
        UnityAds.show(this, placementId);
    }

    /**
     * Shows a notice first and then plays the ad 6000 ms later.
     */
    private void viewAutoADS() {
        Toast.makeText(sSmartCode.this, getString(R.string.auto_show_ads), Toast.LENGTH_SHORT).show();
        new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                // not used
            }

            public void onFinish() {
                UnityAds.show(sSmartCode.this, placementId);
            }
        }.start();
    }

    /**
     * Shows a custom notice dialog. Kind 4 colours the title orange and makes OK play a rewarded
     * ad; other kinds simply close the dialog.
     */
    public void showNotify(int kind, String title, String message){
        dialogNotify = null;

        final View customLayout = getLayoutInflater()
                .inflate(R.layout.dialog_notify, null);

        TextView tv_title = customLayout.findViewById(R.id.tv_title);
        TextView tv_mess = customLayout.findViewById(R.id.tv_mess);
        Button btn_ok = customLayout.findViewById(R.id.btn_ok);

        tv_title.setText(title);
        tv_mess.setText(message);

        if(kind == 4){
            tv_title.setTextColor(Color.parseColor("#f57c00"));
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // kind is captured by the listener, while dialogNotify is read when OK is tapped,
                // so the tap closes the dialog most recently created by this method.
                if (kind == 4) {
                    // sự kiện watch ads
                    dialogNotify.dismiss();
                    startViewADS();
                } else {
                    // cac su kien khac
                    dialogNotify.dismiss();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(customLayout);
        // The field is set before show, so it already refers to this dialog when OK can first be
        // tapped.
        dialogNotify = builder.create();
        dialogNotify.show();
    }
}
