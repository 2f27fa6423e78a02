/*
 * Shows a menu of device configuration screens and passes the device and account details it was
 * launched with to whichever screen the user picks. onCreate binds the views and click handlers,
 * copies the launch extras into fields, hides rows according to type_login, and then packs the
 * fields into a shared Bundle; settingBundle rewrites that Bundle before each launch so a changed
 * star count goes along too. When the user is signed in to an account, the star balance is fetched
 * over HTTP on every resume and shown in a header panel, and a reboot costs five stars. Without an
 * account, a successful reboot is followed by a rewarded video ad.
 */
package com.company.configmobile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.company.configmobile.R;
import com.company.configmobile.module.DeviceControlModule;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.UnityAds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class mFunctionListActivity extends AppCompatActivity{
    /**
     * Account credentials from the launch extras. They are only forwarded to child screens and are
     * empty when the extras lack them.
     */
    String _user = "";
    String _pass = "";
    /**
     * Device details from the launch extras, forwarded unchanged by settingBundle under the same
     * keys they were read with.
     */
    String d_ip = "";
    String d_mac = "";
    String d_subnet = "";
    String d_gateway = "";
    String d_sn = "";
    String d_version = "";
    String d_type = "";

    /**
     * Numeric device settings. They stay at -1 when the launch extras do not carry them, and that
     * -1 is forwarded as is.
     */
    int d_http = -1;
    int d_tcp = -1;
    int d_dhcp = -1;

    RelativeLayout RL_1, RL_2, RL_3, RL_4, RL_5, RL_6;
    RelativeLayout RL_8, RL_9, RL_10, RL_11, RL_12, RL_13, RL_14, RL_15, RL_16, RL_17, RL_18, RL_19, RL_20, RL_21, RL_22, RL_0;

    /**
     * Decides which rows setupFunction hides: 2 leaves only RL_8 and RL_10 visible, 3 hides only
     * RL_6, and any other value, including the default -1, hides nothing.
     */
    int type_login = -1;

    TextView tv_2, tv_1, tv_3;
    WebView w1;
    TextView tv11, tv_6, tv_7, tv_10;

    ImageView img_back;
    TextView tv_xtt;

    // star
    String ifast_account = "", ifast_password = "";
    /**
     * Star balance. It starts from the c_star extra and is later overwritten by the account-info
     * and deduction responses. The reboot row needs at least 5 when an account is signed in.
     */
    int c_star = 0;
    /**
     * True only when the launch extra isLogin is 1. autoLoadStar sets it false when the login call
     * answers "0" or "-1", and sets it true on "1".
     */
    Boolean is_loginAccount = false;
    /**
     * Header panel showing the star balance. setupView hides it, and onCreate shows it only for a
     * signed-in account.
     */
    LinearLayout LN_view_star;
    TextView tv_star;

    /**
     * Outgoing extras shared by every child screen launch. It is created at the end of onCreate
     * and refilled by settingBundle before each launch.
     */
    Bundle bundle;

    private DeviceControlModule mDeviceControlModule;
    /**
     * Base URL for the three API calls below. It comes from a JVM system property, with the given
     * fallback when that property is unset.
     */
    String _domain = System.getProperty("configmobile.domain", "https://service.example");

    /**
     * Holds the dialog most recently built by showNotify. The dialog's OK handler reads this field
     * at click time to dismiss it.
     */
    AlertDialog dialogNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the StartApp ad SDK and turns off its splash ad before any layout is inflated.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_m_function_list);
        // Created with this activity as context. Only the reboot confirmation uses it, and
        // onDestroy drops the reference.
        mDeviceControlModule = new DeviceControlModule(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Must run before the extras are read, because the isLogin branch below shows
        // LN_view_star, which setupView looks up and first sets to GONE.
        setupView();

        // lay bundle
        Bundle extras = getIntent().getExtras();
        // With no extras at all, every field keeps its default: empty strings, -1 for the codes,
        // zero stars and logged out.
        if (extras != null) {
            _user = extras.getString("user", "");
            _pass = extras.getString("pass", "");

            d_ip = extras.getString("d_ip", "");
            d_mac = extras.getString("d_mac", "");
            d_subnet = extras.getString("d_subnet", "");
            d_gateway = extras.getString("d_gateway", "");
            d_sn = extras.getString("d_sn", "");
            d_version = extras.getString("d_version", "");
            d_type = extras.getString("d_type", "");
            d_http = extras.getInt("d_http", -1);
            d_tcp = extras.getInt("d_tcp", -1);
            d_dhcp = extras.getInt("d_dhcp", -1);
            type_login = extras.getInt("type_login", -1);

            ifast_account = extras.getString("ifast_account", "");
            ifast_password = extras.getString("ifast_password", "");
            c_star = extras.getInt("c_star", 0);

            // For example, isLogin 1 with c_star 7 marks the account as signed in and shows "7" in
            // the header. A missing key or any other value leaves the panel hidden.
            if (extras.getInt("isLogin", 0) == 1) {
                is_loginAccount = true;
                LN_view_star.setVisibility(View.VISIBLE);
                tv_star.setText("" + c_star);
            } else {
                is_loginAccount = false;
            }
        }

        // Runs after the extras are read because the rows it hides depend on type_login.
        setupFunction();

        //setup bundle
        bundle = new Bundle();
        // settingBundle writes into this Bundle, so the Bundle must exist before any click handler
        // calls it. Handlers registered in setupView only run from the main message loop, after
        // onCreate has returned.
        settingBundle();
    }

    /**
     * Looks up every row and label, hides the star panel, and registers the click handlers. Each
     * row handler tints the row, waits 80 ms, restores the tint and then acts.
     */
    private void setupView() {

        RL_1 = findViewById(R.id.RL_1);
        RL_2 = findViewById(R.id.RL_2);
        RL_3 = findViewById(R.id.RL_3);
        RL_4 = findViewById(R.id.RL_4);
        RL_5 = findViewById(R.id.RL_5);
        RL_6 = findViewById(R.id.RL_6);

        RL_8 = findViewById(R.id.RL_8);
        RL_9 = findViewById(R.id.RL_9);
        RL_10 = findViewById(R.id.RL_10);

        RL_12 = findViewById(R.id.RL_12);
        RL_13 = findViewById(R.id.RL_13);

        RL_11 = findViewById(R.id.RL_11);

        tv_2 = findViewById(R.id.tv_2);
        tv_1 = findViewById(R.id.tv_1);
        tv_xtt = findViewById(R.id.tv_xtt);

        img_back = findViewById(R.id.img_back);

        tv_3 = findViewById(R.id.tv_3);

        w1 = findViewById(R.id.w1);
        RL_14 = findViewById(R.id.RL_14);
        tv11 = findViewById(R.id.tv11);

        RL_0 = findViewById(R.id.RL_0);

        RL_15 = findViewById(R.id.RL_15);
        tv_7 = findViewById(R.id.tv_7);
        tv_6 = findViewById(R.id.tv_6);

        RL_16 = findViewById(R.id.RL_16);
        RL_17 = findViewById(R.id.RL_17);
        RL_18 = findViewById(R.id.RL_18);
        RL_19 = findViewById(R.id.RL_19);
        RL_20 = findViewById(R.id.RL_20);
        RL_21 = findViewById(R.id.RL_21);
        tv_10 = findViewById(R.id.tv_10);
        RL_22 = findViewById(R.id.RL_22);

        //star
        LN_view_star = findViewById(R.id.LN_view_star);
        tv_star = findViewById(R.id.tv_star);
        LN_view_star.setVisibility(View.GONE);

        //click
        tv_xtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RL_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_1.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RL_1.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                    }
                }, 80);
            }
        });

        // Opens sModifyPassword. On click the row is tinted white10 at once; 80 ms later it is set
        // back to white and the next screen starts, so the pressed tint is drawn before the screen
        // changes. The Handler is created on the main thread, so the delayed Runnable also runs
        // there.
        RL_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RL_13.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RL_13.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                        Intent i = new Intent(mFunctionListActivity.this, sModifyPassword.class);
                        // Refilled just before use so values that changed after onCreate, such as
                        // c_star updated by a network response, reach the child screen.
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens sSystemVersion with the current extras, after the same tint-and-delay sequence.
        RL_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_12.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RL_12.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                        Intent i = new Intent(mFunctionListActivity.this, sSystemVersion.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Reboot row. It checks the star balance first, then asks for confirmation, then calls the
        // device module.
        RL_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RL_10.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RL_10.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                        // With an account signed in, a balance below 5 stops here. For example,
                        // c_star 4 shows the type-4 notice, whose OK button plays a rewarded ad,
                        // and c_star 5 goes on to the confirmation dialog. Without an account the
                        // balance is not checked.
                        if (is_loginAccount && (c_star < 5)) {
                            showNotify(4, getString(R.string.notice_of_star), getString(R.string.not_have_enought_star));
                            return;
                        }

                        // Confirmation dialog. The No button has no listener, so it only dismisses
                        // the dialog.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(mFunctionListActivity.this);
                        builder1.setTitle(getString(R.string.warning));
                        builder1.setMessage(getString(R.string.quesion_reboot_device));
                        builder1.setPositiveButton(
                                getString(R.string._yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Called synchronously from the dialog's Yes handler. Its
                                        // boolean result alone decides between the success path
                                        // and the failure toast.
                                        if (mDeviceControlModule.reboot()) {
                                            if (is_loginAccount) {
                                                // Deducts 5 stars with a log message made of the
                                                // logs_reboot string, a space and d_ip. The request
                                                // is queued before finish(), and its response
                                                // handler still updates c_star and tv_star when it
                                                // arrives.
                                                startMinusStar(ifast_account, ifast_password, 5, getString(R.string.logs_reboot) + " " + d_ip);
                                                finish();
                                            } else {
                                                // show ads
                                                viewAutoADS();
                                            }
                                            // Shown on both success branches, after either
                                            // finish() or the ad countdown has started.
                                            Toast.makeText(mFunctionListActivity.this, "" + getString(R.string.device_is_rebooting), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mFunctionListActivity.this, "" + getString(R.string.reboot_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        builder1.setNegativeButton(
                                getString(R.string._no),
                                null);
                        builder1.show();

                    }
                }, 80);
            }
        });

        // Opens sAutoMaintain with the refreshed extras.
        RL_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RL_9.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RL_9.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                        Intent i = new Intent(mFunctionListActivity.this, sAutoMaintain.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens sTimeSetting. This row, with RL_10, stays visible when type_login is 2.
        RL_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RL_8.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RL_8.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                        Intent i = new Intent(mFunctionListActivity.this, sTimeSetting.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens sDDNSSetting with the refreshed extras.
        RL_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_5.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RL_5.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                        Intent i = new Intent(mFunctionListActivity.this, sDDNSSetting.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens sP2PStatus. This is the only row setupFunction hides when type_login is 3.
        RL_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RL_6.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RL_6.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                        Intent i = new Intent(mFunctionListActivity.this, sP2PStatus.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens sPortConnect with the refreshed extras.
        RL_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RL_4.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RL_4.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                        Intent i = new Intent(mFunctionListActivity.this, sPortConnect.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens sMTUDDNS with the refreshed extras.
        RL_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RL_3.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RL_3.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                        Intent i = new Intent(mFunctionListActivity.this, sMTUDDNS.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);


                    }
                }, 80);
            }
        });

        // Opens sFactoryDefault with the refreshed extras.
        RL_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_11.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RL_11.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                        Intent i = new Intent(mFunctionListActivity.this, sFactoryDefault.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);


                    }
                }, 80);
            }
        });

        // Opens sStorageFormat with the refreshed extras.
        RL_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_14.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RL_14.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                        Intent i = new Intent(mFunctionListActivity.this, sStorageFormat.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens sPTZConfig with the refreshed extras.
        RL_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_2.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RL_2.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                        Intent i = new Intent(mFunctionListActivity.this, sPTZConfig.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                }, 80);
            }
        });

        // Opens sEncode with the refreshed extras after the tint delay.
        RL_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_1.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RL_1.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));

                        Intent i = new Intent(mFunctionListActivity.this, sEncode.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                }, 80);
            }
        });

        // Opens sImageSetting with the refreshed extras.
        RL_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_0.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RL_0.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));
                        Intent i = new Intent(mFunctionListActivity.this, sImageSetting.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens sFlipMirror with the refreshed extras.
        RL_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_15.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RL_15.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));
                        Intent i = new Intent(mFunctionListActivity.this, sFlipMirror.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens sBacklight with the refreshed extras.
        RL_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_16.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RL_16.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));
                        Intent i = new Intent(mFunctionListActivity.this, sBacklight.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens sWhiteBalance with the refreshed extras.
        RL_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_17.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RL_17.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));
                        Intent i = new Intent(mFunctionListActivity.this, sWhiteBalance.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens sDayNight with the refreshed extras.
        RL_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_18.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RL_18.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));
                        Intent i = new Intent(mFunctionListActivity.this, sDayNight.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens no screen. After the tint delay it only shows the exposure_is_being_finalized
        // toast.
        RL_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_19.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RL_19.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));
                        Toast.makeText(mFunctionListActivity.this, getString(R.string.exposure_is_being_finalized), Toast.LENGTH_SHORT).show();
                    }
                }, 80);
            }
        });

        // Opens sSmartCode with the refreshed extras.
        RL_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_20.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RL_20.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));
                        Intent i = new Intent(mFunctionListActivity.this, sSmartCode.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens sAlarmControl with the refreshed extras.
        RL_21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_21.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RL_21.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));
                        Intent i = new Intent(mFunctionListActivity.this, sAlarmControl.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });

        // Opens sShutdown with the refreshed extras.
        RL_22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RL_22.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white10));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RL_22.setBackgroundColor(ContextCompat.getColor(mFunctionListActivity.this, R.color.white));
                        Intent i = new Intent(mFunctionListActivity.this, sShutdown.class);
                        settingBundle();
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                }, 80);
            }
        });
    }

    /**
     * Closes this menu only when a result comes back with request code 789 and RESULT_OK. Any
     * other code, or a cancelled result, leaves the menu open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // See which child activity is calling us back.
        if (requestCode == 789) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Writes every forwarded field under the same keys onCreate reads, so a child screen can read
     * them the same way. The boolean login flag is stored as the int 1 or 0, which matches the
     * isLogin check in onCreate.
     */
    private void settingBundle() {
        bundle.putString("user", _user);
        bundle.putString("pass", _pass);

        bundle.putString("d_ip", d_ip);
        bundle.putString("d_mac", d_mac);
        bundle.putString("d_subnet", d_subnet);
        bundle.putString("d_gateway", d_gateway);
        bundle.putString("d_type", d_type);
        bundle.putString("d_sn", d_sn);
        bundle.putInt("d_tcp", d_tcp);
        bundle.putInt("d_http", d_http);
        bundle.putString("d_version", d_version);
        bundle.putInt("d_dhcp", d_dhcp);
        bundle.putInt("type_login", type_login);

        bundle.putString("ifast_account", ifast_account);
        bundle.putString("ifast_password", ifast_password);
        bundle.putInt("c_star", c_star);
        if (is_loginAccount) {
            bundle.putInt("isLogin", 1);
        } else {
            bundle.putInt("isLogin", 0);
        }
    }

    /**
     * Finishes the activity first and then returns the superclass's result for the up navigation.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // The module reference is dropped before the superclass teardown. Only the reboot handler
        // uses it.
        mDeviceControlModule = null;
        super.onDestroy();
    }

    /**
     * A value of 1, or any value not matched below, leaves every row and heading as laid out.
     */
    private void setupFunction() {
        switch (type_login) {
            case 1:

                break;
            case 2:
                // Case 2 hides all seven headings and every row except RL_8 (time setting) and
                // RL_10 (reboot).
                tv_2.setVisibility(View.GONE);
                tv_1.setVisibility(View.GONE);
                tv_3.setVisibility(View.GONE);
                tv_6.setVisibility(View.GONE);
                tv_7.setVisibility(View.GONE);
                tv11.setVisibility(View.GONE);
                tv_10.setVisibility(View.GONE);
                RL_0.setVisibility(View.GONE);
                RL_1.setVisibility(View.GONE);
                RL_2.setVisibility(View.GONE);
                RL_3.setVisibility(View.GONE);
                RL_4.setVisibility(View.GONE);
                RL_5.setVisibility(View.GONE);
                RL_6.setVisibility(View.GONE);
                RL_9.setVisibility(View.GONE);
                RL_11.setVisibility(View.GONE);
                RL_12.setVisibility(View.GONE);
                RL_13.setVisibility(View.GONE);
                RL_14.setVisibility(View.GONE);
                RL_15.setVisibility(View.GONE);
                RL_16.setVisibility(View.GONE);
                RL_17.setVisibility(View.GONE);
                RL_18.setVisibility(View.GONE);
                RL_19.setVisibility(View.GONE);
                RL_20.setVisibility(View.GONE);
                RL_21.setVisibility(View.GONE);
                RL_22.setVisibility(View.GONE);
                break;
            case 3:
                RL_6.setVisibility(View.GONE);
                break;
        }
    }

    // Encodes a value for use in a URL query string
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Checks the stored account against the login endpoint. On success it chains into
     * au_getAccount to refresh the star balance. The request goes on the application-wide Volley
     * queue, and Volley delivers its callbacks on the main thread.
     */
    private void autoLoadStar() {
        RequestQueue queue = ((mNetSDKApplication) getApplication()).getRequestQueue();

        String url = _domain + "/api/c_login?user=" + encodeParam(ifast_account) + "&pass=" + encodeParam(ifast_password);

        StringRequest strRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Matches the whole response text exactly. "0" or "-1" logs the account
                        // out, "1" fetches the balance, and any other text, including "1" with
                        // trailing whitespace, leaves the state unchanged.
                        switch (response) {
                            case "0":
                            case "-1":
                                // Once this is false, onResume stops polling and the reboot row no
                                // longer checks stars. The header panel is not hidden here.
                                is_loginAccount = false;
                                break;
                            case "1": // login success
                                is_loginAccount = true;
                                au_getAccount();
                                break;
                        }
                    }
                }, new Response.ErrorListener() {

            // Network and HTTP errors are ignored, so the login flag and balance keep their
            // previous values.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(strRequest);
    }

    /**
     * Expects a JSON array of account rows and takes c_star from them.
     */
    private void au_getAccount() {
        RequestQueue queue = ((mNetSDKApplication) getApplication()).getRequestQueue();

        String url = _domain + "/api/c_get_account_info?user=" + encodeParam(ifast_account) + "&pass=" + encodeParam(ifast_password);

        JsonArrayRequest jsonRequest = new JsonArrayRequest
                (Request.Method.GET, url, (JSONArray) null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                // Each row overwrites c_star, so the last row wins. For example,
                                // [{"c_star":7},{"c_star":3}] leaves 3. An empty array changes
                                // nothing.
                                for (int i = 0; i < response.length(); i++) {
                                    try {
                                        JSONObject row = response.getJSONObject(i);
                                        // If a row has no integer c_star, the JSONException is
                                        // swallowed and c_star keeps its previous value.
                                        c_star = row.getInt("c_star");


                                    } catch (JSONException e) {

                                    }

                                    // The label is set once per row, even after a failed parse, so
                                    // it always shows the current c_star.
                                    tv_star.setText("" + c_star);
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        queue.add(jsonRequest);
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again each time the activity returns to the foreground, so a
        // signed-in balance is re-fetched on every return.
        super.onResume();

        // auto load info
        if (is_loginAccount) {
            // proccess login
            autoLoadStar();
        }
    }

    /**
     * Asks the server to subtract the given number of stars and record the message. Account,
     * password and message are encoded; the int star count is appended as is. For example, star 5
     * adds "&star=5".
     */
    private void startMinusStar(String account, String password, int star, String mess) {
        RequestQueue queue = ((mNetSDKApplication) getApplication()).getRequestQueue();

        String url = _domain + "/api/c_action_star?user=" + encodeParam(account) + "&pass=" + encodeParam(password) + "&mess=" + encodeParam(mess) + "&star=" + star;

        StringRequest strRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response body is read as the new balance. For example, "12" sets
                            // c_star to 12 and the label to "12". Any text that is not an integer
                            // is ignored, leaving the old balance.
                            c_star = Integer.parseInt(response);
                            tv_star.setText("" + c_star);
                        } catch (Exception ex) {

                        }
                    }
                }, new Response.ErrorListener() {

            // Errors are ignored, so a failed deduction leaves the local balance as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(strRequest);
    }

    /**
     * Unity Ads placement shared by the immediate ad and the delayed ad.
     */
    private String placementId = "rewardedVideo";
    /**
     * Plays the rewarded ad at once. The type-4 notice's OK button uses it.
     */
    private void startViewADS() {
        UnityAds.show(this, placementId);
    }

    /**
     * Shows a toast, then starts a 5000 ms countdown with 1000 ms ticks. The ticks do nothing, and
     * onFinish plays the ad, so the ad appears about five seconds after a successful reboot.
     */
    private void viewAutoADS(){
        Toast.makeText(this, getString(R.string.auto_show_ads), Toast.LENGTH_SHORT).show();
        new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                UnityAds.show(mFunctionListActivity.this, placementId);
            }

        }.start();
    }


    /**
     * Builds and shows a one-button dialog from the dialog_notify layout. Type 4 is the only type
     * with special handling: it colours the title and makes OK play an ad.
     */
    public void showNotify(int type, String title, String _mess) {
        // The field is cleared and then replaced below, so it always refers to the dialog this
        // call shows.
        dialogNotify = null;
        View viewInflated = getLayoutInflater().inflate(R.layout.dialog_notify, null);

        TextView tv_title = viewInflated.findViewById(R.id.tv_title);
        TextView tv_mess = viewInflated.findViewById(R.id.tv_mess);
        Button btn_ok = viewInflated.findViewById(R.id.btn_ok);

        tv_title.setText(title);
        tv_mess.setText(_mess);

        // Only type 4 recolours the title, to an orange hex colour. Other types keep the layout's
        // colour.
        if (type == 4) {
            tv_title.setTextColor(Color.parseColor("#f57c00"));
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type 4 the dialog is dismissed first and the rewarded ad plays next. Other
                // types only dismiss.
                if (type == 4) {
                    dialogNotify.dismiss();
                    startViewADS();
                } else {
                    dialogNotify.dismiss();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(viewInflated);
        dialogNotify = builder.create();
        dialogNotify.show();
    }
}
