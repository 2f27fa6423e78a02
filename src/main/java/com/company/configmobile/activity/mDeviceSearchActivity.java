/*
 * Runs the app's main screen: a timed search for devices on the local network, per-device actions
 * on the results, and an HTTP account service that keeps a star balance. A search starts the
 * NetSDK search through DeviceSearchModule with the callback field, which appends each reported
 * device to arrayDevice. A CountDownTimer of c_app_time ms then stops the search, and
 * startRemoveDuplicate dedupes, sorts and splits the results into five category lists that the
 * filter checkboxes recombine. Device actions read arrayDevice by position: settings are read or
 * changed by loading CGI URLs in hidden WebViews and inspecting the returned page, and logins run
 * in LoginTask, which hands the session to the application object and opens mFunctionListActivity
 * with the shared bundle. Account calls are Volley GET requests built on _domain whose plain-text
 * or JSON replies update shared fields such as is_loginAccount, c_star and the c_app_ settings,
 * and completed rewarded ads can add stars.
 */
package com.company.configmobile.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.configmobile.R;
import com.company.configmobile.activity.Controller.AdapterDeviceControl;
import com.company.configmobile.activity.Controller.Device;
import com.company.configmobile.common.DialogProgress;
import com.company.configmobile.common.NetSDKLib;
import com.company.configmobile.common.ToolKits;
import com.company.configmobile.module.DeviceSearchModule;
import com.company.configmobile.module.IPLoginModule;
import com.company.configmobile.module.P2PLoginModule;
import com.company.configmobile.zxing.activity.CaptureActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public methods that take a position (showDeviceInfo, startEditIP, startSetting, openBrowser)
 * index into arrayDevice as it stands at the moment of the call, and startFilter may have
 * shortened it. The AdapterDeviceControl built in onCreate receives this activity together with
 * that same list object.
 */
public class mDeviceSearchActivity extends AppCompatActivity{
    /**
     * Set true by startSearchDevice and false by stopSearchDevice, so it is true only while the
     * NetSDK search is running.
     */
    private boolean mSearchFlag = false;
    /**
     * Device credentials copied from edt_user and edt_pass each time setBuildDate or startEditIP
     * builds a CGI URL, so edits to those fields take effect on the next request.
     */
    String _user = "", _pass = "";
    /**
     * Values collected by the modify-IP dialog and spliced into the setConfig URL. _isDHCP is the
     * literal text "true" or "false" placed in the query, and _type is the interface name: "eth0"
     * when the wired box is checked and "eth2" for the wireless box.
     */
    String _ip = "", _subnet = "", _gateway = "",_isDHCP = "false", _type = "eth0";
    /**
     * Target of the next LoginTask, which reads these fields on its background thread, so they
     * must be set before execute(). r_type is 1 for a device picked from the scan list, 3 for an
     * address typed into the remote dialog, and 2 for a serial number reached through the P2P
     * service.
     */
    String r_ip = "", r_port = "", r_user = "", r_pass = ""; int r_type = 1;
    private P2PLoginModule mP2pLoginModule;
    /**
     * Static P2P server settings, passed unchanged to startP2pService whenever r_type is 2.
     */
    static String serverIp = "www.easy4ipcloud.com", serverPort = "8800", p2pUsername = "admin", p2pPassword = "YOUR_P2P_PASSWORD";
    /**
     * One Bundle is reused for every launch of mFunctionListActivity and aStarHistory. Each path
     * overwrites only the keys it puts, so keys written by an earlier path stay in it.
     */
    Bundle bundle;
    ImageView img_menu, ic_remote;
    private mNetSDKApplication app;
    private DialogProgress mDialogProgress;
    private IPLoginModule mLoginModule;
    /**
     * Scratch fields that the search callback overwrites for each reported device before building
     * a Device from them; they hold only the most recent report.
     */
    String IP, MAC, Submask, Gateway, SN, Type, Model, Version; Boolean DHCP; int HttpPort, TcpPort;
    AlertDialog  inputData, dialogAccountLogin, dialogPresenter, dialogGiftCode, dialogAccountRegister, dialogAccountActive, dialogAccountPanel, dialogAccountResetPassword;
    private Button mSearchDeviceBtn; TextView tv_searchResult, registerErr,loginErr, verifyCodeErr, reset_email_info, resetErr, tv_share_star_err,
            tv_main_star, tv_rs, tv_user_active_err, tv_code_active_err, tv_gift_code_err,tv_presenter_err; EditText d_ip, edt_pass, edt_user;
    LinearLayout LN_no_Device, LN_result, LN_account,view_getcode, view_change_pw; String url; TextView tv_searchTime; ListView lv_listDevice;
    /**
     * arrayDevice is the list the adapter shows. It must stay the same object, because the adapter
     * was built around it. The five other lists are the category buckets that startRemoveDuplicate
     * fills and startFilter recombines.
     */
    ArrayList<Device> arrayDevice, arrayDefault = new ArrayList<>(), arrayIPC = new ArrayList<>(), arrayHCVR = new ArrayList<>(), arrayNVR = new ArrayList<>(), arrayOther = new ArrayList<>();
    android.app.AlertDialog dialogUpdate;WebView webVersion, webView; Button temp_btn_reset_resend;
    AlertDialog dialogDeviceInfo, dialogEditIP, dialog_moreTools, dialogShareStar, dialogNotify;
    CheckBox cb_remember, CB_IP, CB_HCVR, CB_NVR, CB_OTHER, CB_DEFAULT; private SpotsDialog progressDialog, progressLogin, progressPleaseWait;
    AdapterDeviceControl adapterDeviceControl;
    /**
     * The registration user and password are kept for the later verify step. active_user holds the
     * account being activated, showPanelSetting tracks which page of the account panel is shown,
     * and temp_reset_account names the account whose password is being reset.
     */
    String temp_user_register = "", temp_pass_register = "", active_user = ""; boolean showPanelSetting = true; String temp_reset_account = "";
    /**
     * Account state shared by the login, panel and star calls. typeLogin is 0 for the silent
     * startup login and 1 for a login from the dialog, and it decides whether replies touch dialog
     * views. c_app_time is the search length in milliseconds fed to the search timer. A c_app_auto
     * of 1 starts a search after the startup login. c_app_user and c_app_pass are pushed into the
     * device credential fields.
     */
    String ifast_account = "", ifast_password = ""; Boolean is_loginAccount = false; int typeLogin = 0, c_star = 0, c_status = -1, c_app_time = 3000, c_app_auto = 0; String
            c_app_email = "", c_app_user = "admin", c_app_pass = "admin123", c_country = "Việt Nam";
    /**
     * Unity Ads game id, test flag and the placement shown by startViewADS and viewAutoADS;
     * count_open mirrors the launch counter kept in MyPrefs.
     */
    private String unityGameID = "YOUR_UNITY_GAME_ID"; Boolean testMode = false; private String placementId = "rewardedVideo"; int count_open = 0;
    /**
     * Keys of the MyPrefs file: saved account name, password, remember flag and launch counter.
     * Any clear() on that file removes all four together.
     */
    Resources res; public static final String MyPREFERENCES = "MyPrefs" ;public static final String USERNAME = "userNameKey";
    public static final String PASS = "passKey"; public static final String REMEMBER = "remember"; public static final String COUNT_OPEN = "count_open";
    SharedPreferences sharedpreferences;
    /**
     * mSharedPrefs is the activity's own preference file from getPreferences and holds only the
     * privacy consent value. Because it is separate from MyPrefs, clearing MyPrefs leaves the
     * consent in place.
     */
    private SharedPreferences mSharedPrefs; String privacyConsent = ""; private static final int REQUEST_CODE_PRIVACY = 1;
    /**
     * Called by the NetSDK search for each device report. It turns the fixed-size fields into
     * trimmed strings, drops reports with a short address or an empty detail type, and appends the
     * rest to arrayDevice with a category flag. Nothing is deduplicated here, so a repeated report
     * is appended again; startRemoveDuplicate cleans this up after the timer ends.
     */
    private CB_fSearchDevicesCB callback = new CB_fSearchDevicesCB() {
        @Override
        public void invoke(DEVICE_NET_INFO_EX device_net_info_ex) {
            // trim() strips every leading and trailing character up to U+0020, including NUL
            // padding left by the fixed-size buffer, so the length test below measures only the
            // visible text.
            IP = new String(device_net_info_ex.szIP).trim(); String TypeSDK = new String(device_net_info_ex.szDetailType).trim();
            // The test requires more than seven characters, so an empty buffer and any
            // seven-character address are both skipped, as is a device whose detail type is empty.
            if (IP.length() > 7 && TypeSDK.length() > 0) {
                MAC = new String(device_net_info_ex.szMac).trim(); Submask = new String(device_net_info_ex.szSubmask).trim();
                Gateway = new String(device_net_info_ex.szGateway).trim(); SN = new String(device_net_info_ex.szSerialNo).trim();
                Type = new String(device_net_info_ex.szDeviceType).trim(); Model = new String(device_net_info_ex.szDetailType).trim();
                Version = new String(device_net_info_ex.szDevSoftVersion).trim(); DHCP = device_net_info_ex.bDhcpEn; HttpPort = device_net_info_ex.nHttpPort; TcpPort = device_net_info_ex.nPort;
                int flag;
                // Flag 0 marks a device at the single fixed address compared here, whatever its
                // type; otherwise the type string picks 1, 2, 3 or 4. startRemoveDuplicate repeats
                // the same grouping for its buckets, so both places must change together.
                if (IP.equals("192.168.1.108")) {
                    flag = 0;
                } else {
                    // An unknown or empty type falls through to 4, the same group that lands in
                    // arrayOther.
                    switch (Type) {
                        case "IPC":
                        case "SD":
                        case "TPC-BF":
                            flag = 1;
                            break;
                        case "DVR":
                        case "HCVR":
                            flag = 2;
                            break;
                        case "NVR":
                        case "EVS":
                            flag = 3;
                            break;
                        default:
                            flag = 4;
                            break;
                    }
                }
                // The entry goes straight into the list the adapter displays; the adapter is
                // reattached only after the timer ends.
                arrayDevice.add(new Device(IP, Submask, Gateway, MAC, DHCP, SN, Type, Model, Version, HttpPort, TcpPort, flag, false));
            }
        }
    };

    /**
     * Order matters here. setupView must run before webVersion is configured, because setupView
     * looks up that view. sharedpreferences must be assigned before loadData and showDialogBuyApp
     * read it. loadData must fill ifast_account and ifast_password before autoLogin tests them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false); StartAppAd.disableSplash();
        setContentView(R.layout.activity_m_devicesearch);
        StartAppSDK.setUserConsent (this,
                "pas",
                System.currentTimeMillis(),
                true);
        // mDeviceSearchModule is assigned here even though the field is declared further down.
        // onDestroy calls stopSearchDevices on it without a null check, so it must be set in every
        // onCreate.
        NetSDKLib.getInstance().init();res = getResources();mDeviceSearchModule = new DeviceSearchModule(this);
        ActionBar actionBar = getSupportActionBar();app = (mNetSDKApplication) getApplication();
        mDialogProgress = new DialogProgress(this);mLoginModule = new IPLoginModule();mP2pLoginModule = new P2PLoginModule();bundle = new Bundle();
        if (actionBar != null) {actionBar.setHomeButtonEnabled(false);actionBar.setDisplayHomeAsUpEnabled(true);}
        progressDialog = new SpotsDialog(this, R.style.Custom);progressLogin = new SpotsDialog(this, R.style.LoginAccount);progressPleaseWait = new SpotsDialog(this, R.style.PleaseWait);
        // The adapter receives arrayDevice itself, so later code only clears and refills that list
        // and sets the adapter again to redisplay it.
        arrayDevice = new ArrayList<>();adapterDeviceControl = new AdapterDeviceControl(this, arrayDevice, this);setupView();
        // JavaScript is enabled on webVersion because setBuildDate reads its page through
        // evaluateJavascript. getSharePrefs may start the privacy screen for a result, but
        // startActivityForResult does not block, so the remaining setup still runs.
        getSharePrefs();countOpenApp();WebSettings webSettings = webVersion.getSettings(); webVersion.setWebViewClient(new WebViewClient());webSettings.setJavaScriptEnabled(true);
        // The startup login uses whatever loadData found. If the remember flag was off, both
        // strings stay empty and autoLogin only fetches the sales notice.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE); loadData();autoLogin(ifast_account, ifast_password);showDialogBuyApp();
        // The listener passed here is the one whose finish callback grants stars for completed
        // rewarded ads.
        UnityAdsListener listener = new UnityAdsListener();UnityAds.initialize(this, unityGameID, listener, testMode);
    }

    /**
     * Counts launches in MyPrefs. Example: a stored 14 becomes 15, so the buy dialog appears and
     * the whole file is cleared; the next launch reads 0 and stores 1. Because clear() also drops
     * the saved account and the remember flag, the following launch has no saved login. The
     * current session is unaffected, since loadData already ran.
     */
    private void showDialogBuyApp() {
        count_open = sharedpreferences.getInt(COUNT_OPEN, 0);count_open += 1;
        if (count_open == 15) {
            new AlertDialog.Builder (this).setTitle(getString(R.string.buy_title))
                    .setMessage(getString(R.string.buy_content))
                    .setNegativeButton(getString(R.string.buy_now), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            startOpenBrowser("https://play.google.com/store/apps/details?id=com.company.configtoolpro");
                        }
                    }).setPositiveButton(getString(R.string.buy_close), null).setIcon(R.drawable.block_ads).show();
            // commit() writes synchronously, so the cleared file is on disk before onCreate
            // continues.
            SharedPreferences.Editor editor = sharedpreferences.edit();editor.clear();editor.commit();
        } else {SharedPreferences.Editor editor = sharedpreferences.edit();editor.putInt(COUNT_OPEN, count_open);editor.commit();}
    }

    /**
     * Reads the stored consent. Any value other than "YES-OK", including the empty default on
     * first launch, opens mPrivacyPolicy for a result, which onActivityResult handles under
     * REQUEST_CODE_PRIVACY.
     */
    private void getSharePrefs() {
        mSharedPrefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        privacyConsent = mSharedPrefs.getString("mViewPrivacyPolicy", "");
        editor.apply();
        if (!privacyConsent.equals("YES-OK")) {
            Intent intent = new Intent(mDeviceSearchActivity.this, mPrivacyPolicy.class);
            startActivityForResult(intent, REQUEST_CODE_PRIVACY);
        }
    }

    /**
     * Binds the main views and wires their listeners. The list starts hidden behind the "no
     * device" panel and all five filter checkboxes start gone; startRemoveDuplicate shows only
     * those whose bucket has entries.
     */
    private void setupView() {
        tv_searchResult = findViewById(R.id.tv_searchResult); lv_listDevice = findViewById(R.id.lv_listDevice); mSearchDeviceBtn = findViewById(R.id.device_search_button);
        LN_no_Device = findViewById(R.id.LN_no_Device); LN_result = findViewById(R.id.LN_result); tv_rs = findViewById(R.id.tv_rs); edt_pass = findViewById(R.id.edt_pass);
        edt_user = findViewById(R.id.edt_user); img_menu = findViewById(R.id.img_menu); ic_remote = findViewById(R.id.ic_remote); CB_IP = findViewById(R.id.CB_IP);
        CB_HCVR = findViewById(R.id.CB_HCVR); CB_NVR = findViewById(R.id.CB_NVR); CB_OTHER = findViewById(R.id.CB_OTHER);LN_account = findViewById(R.id.LN_account);
        CB_DEFAULT = findViewById(R.id.CB_DEFAULT); tv_main_star = findViewById(R.id.tv_main_star); LN_no_Device.setVisibility(View.VISIBLE);lv_listDevice.setVisibility(View.INVISIBLE);LN_result.setVisibility(View.GONE);
        CB_IP.setVisibility(View.GONE); CB_HCVR.setVisibility(View.GONE); CB_NVR.setVisibility(View.GONE); CB_OTHER.setVisibility(View.GONE); CB_DEFAULT.setVisibility(View.GONE); webView = findViewById(R.id.webView);webVersion = findViewById(R.id.webVersion);
        // JavaScript is enabled on webView because startSetupIP reads the device's reply through
        // evaluateJavascript.
        WebSettings webSettings = webView.getSettings(); webView.setWebViewClient(new WebViewClient());webSettings.setJavaScriptEnabled(true);
        // Every filter box runs the same startFilter, which rebuilds the list from the current
        // state of all five boxes, not just the one clicked.
        CB_IP.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {startFilter();}});
        CB_HCVR.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {startFilter();}});
        CB_NVR.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {startFilter();}});
        CB_OTHER.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {startFilter();}});
        CB_DEFAULT.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {startFilter();}});
        img_menu.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {createOptionHomeMenu();}});
        // The account area opens the panel when an account session is active and the login dialog
        // otherwise.
        LN_account.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { if (is_loginAccount) showAccountPanel(); else showAccountLogin();}});
        mSearchDeviceBtn.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {startBeginSearchDevice();}});
        ic_remote.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {showDialogMoreTools();}});
    }

    /**
     * Runs one timed search. All six lists are cleared first so buckets from the previous search
     * cannot leak into startFilter. The search then runs for c_app_time milliseconds (3000 by
     * default, or the account's setting); the tick callback does nothing.
     */
    public void startBeginSearchDevice() {
        arrayDevice.clear();arrayIPC.clear();arrayHCVR.clear();arrayNVR.clear();arrayOther.clear();arrayDefault.clear();
        startSearchDevice(); progressDialog.show(); new CountDownTimer(c_app_time, 1000) {@Override public void onTick(long l) {}
            // The search is stopped before the list is processed, so deduplication works on the
            // set collected during the timer.
            @Override public void onFinish() { stopSearchDevice();
                // An empty result keeps the list hidden. Only a non-empty one goes through
                // startRemoveDuplicate and gets the adapter reattached.
                if (arrayDevice.size() > 0) {LN_no_Device.setVisibility(View.INVISIBLE); lv_listDevice.setVisibility(View.VISIBLE);
                    startRemoveDuplicate(); lv_listDevice.setAdapter(adapterDeviceControl);
                } else {LN_no_Device.setVisibility(View.VISIBLE);lv_listDevice.setVisibility(View.INVISIBLE);}
                // The count is taken after deduplication. Example: five reports of which two share
                // both IP and MAC leave four entries, so "4" is shown.
                tv_searchResult.setText(arrayDevice.size() + " " + getString(R.string.device_found));
                Toast.makeText(mDeviceSearchActivity.this, getString(R.string.result) + " " + arrayDevice.size()+" " + getString(R.string.device_found), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }.start();
    }

    /**
     * Rebuilds arrayDevice from the buckets in the fixed order default, IPC, HCVR, NVR, other,
     * taking a bucket only if its box is checked. Unchecking every box empties the list and brings
     * back the "no device" panel. setAdapter is called again so the refilled list is redisplayed.
     */
    private void startFilter() {
        arrayDevice.clear(); if (CB_DEFAULT.isChecked()) {arrayDevice.addAll(arrayDefault);} if (CB_IP.isChecked()) {arrayDevice.addAll(arrayIPC);}
        if (CB_HCVR.isChecked()) {arrayDevice.addAll(arrayHCVR);} if (CB_NVR.isChecked()) {arrayDevice.addAll(arrayNVR);} if (CB_OTHER.isChecked()) {arrayDevice.addAll(arrayOther);}
        if (arrayDevice.size() > 0) {LN_no_Device.setVisibility(View.INVISIBLE); lv_listDevice.setVisibility(View.VISIBLE);lv_listDevice.setAdapter(adapterDeviceControl);
        } else {LN_no_Device.setVisibility(View.VISIBLE);lv_listDevice.setVisibility(View.INVISIBLE);}
    }

    /**
     * Cleans and groups the raw results in four passes: mark exact duplicates, remove them, sort
     * by the last address octet, then split into the five buckets and rebuild arrayDevice from
     * them. It only appends to the buckets, so it relies on startBeginSearchDevice having cleared
     * them first.
     */
    private void startRemoveDuplicate() {
        for (int i = 0; i < arrayDevice.size(); i++) {
            for (int j = i + 1; j < arrayDevice.size(); j++) {
                // Two entries with the same IP and MAC count as one device, and the one to drop is
                // marked by setting its IP to "DUP". If entry i has no serial number, i is
                // dropped; otherwise j is. Example: i with an empty SN and j with a serial at the
                // same IP and MAC leaves only j.
                if (arrayDevice.get(i).getIP().equals(arrayDevice.get(j).getIP()) && arrayDevice.get(i).getMAC().equals(arrayDevice.get(j).getMAC())) {
                    if (arrayDevice.get(i).getSN().isEmpty()) {arrayDevice.get(i).setIP("DUP");} else {arrayDevice.get(j).setIP("DUP");}
                }
                // This runs after the marking above, so a pair that was just marked no longer
                // compares equal. It therefore flags both entries only when one address is shared
                // by different MACs; both stay in the list with their dup flag set.
                if (arrayDevice.get(i).getIP().equals(arrayDevice.get(j).getIP())) {arrayDevice.get(j).setDup(true); arrayDevice.get(i).setDup(true);}
            }
        }
        // restart the scan from the first entry after each removal
        for (int i = 0; i < arrayDevice.size(); i++) {if (arrayDevice.get(i).getIP().equals("DUP")) {arrayDevice.remove(i);i = -1;}}
        // Exchange sort on the number after the last dot. Example: an address ending .3 comes
        // before one ending .20, whereas a text comparison would put "20" first. swap moves field
        // values between the two Device objects instead of moving the objects in the list.
        for (int i = 0; i < arrayDevice.size() - 1; i++) {
            // A value that does not parse as an integer throws. The catch ends only the inner loop
            // for this i, and the outer loop continues with the next position.
            for (int j = i + 1; j < arrayDevice.size(); j++) {try {
                // With no dot, lastIndexOf returns -1, so substring starts at 0 and the whole
                // address is parsed.
                if (Integer.parseInt(arrayDevice.get(i).getIP().substring(arrayDevice.get(i).getIP().lastIndexOf('.') + 1,
                        arrayDevice.get(i).getIP().length())) >Integer.parseInt(arrayDevice.get(j).getIP().substring(arrayDevice.get(j).getIP().lastIndexOf('.') + 1,
                        arrayDevice.get(j).getIP().length()))) {swap(arrayDevice.get(i), arrayDevice.get(j));}
            } catch (Exception ignored) { break; } }
        }
        // Same grouping as the search callback's flag: the fixed address goes to arrayDefault
        // first, then the type string chooses the bucket. Reading the type after sorting is
        // consistent, because swap moves the type together with the address.
        for (int i = 0; i < arrayDevice.size(); i++) {
            if (arrayDevice.get(i).getIP().equals("192.168.1.108")) {arrayDefault.add(arrayDevice.get(i)); } else {
                switch (arrayDevice.get(i).getType()) {
                    case "IPC":
                    case "SD":
                    case "TPC-BF":
                        arrayIPC.add(arrayDevice.get(i)); break;
                    case "DVR":
                    case "HCVR":
                        arrayHCVR.add(arrayDevice.get(i));break;
                    case "NVR":
                    case "EVS":
                        arrayNVR.add(arrayDevice.get(i));break;
                    default:
                        arrayOther.add(arrayDevice.get(i)); break;}
            }
        }
        // arrayDevice is rebuilt bucket by bucket, so the address order holds only within each
        // category. Example: an NVR ending .5 and an IPC ending .9 come out with the IPC first,
        // because the IPC bucket precedes the NVR bucket.
        arrayDevice.clear(); arrayDevice.addAll(arrayDefault); arrayDevice.addAll(arrayIPC); arrayDevice.addAll(arrayHCVR); arrayDevice.addAll(arrayNVR); arrayDevice.addAll(arrayOther);
        // A box is shown and checked only when its bucket has entries, so right after a search
        // every visible box is checked and startFilter would reproduce the whole list. A hidden
        // box keeps whatever checked state it had, which has no effect because its bucket is
        // empty.
        if (arrayIPC.size() > 0) {CB_IP.setVisibility(View.VISIBLE); CB_IP.setChecked(true);} else {CB_IP.setVisibility(View.GONE);}
        if (arrayHCVR.size() > 0) {CB_HCVR.setVisibility(View.VISIBLE); CB_HCVR.setChecked(true);} else {CB_HCVR.setVisibility(View.GONE);}
        if (arrayNVR.size() > 0) {CB_NVR.setChecked(true); CB_NVR.setVisibility(View.VISIBLE);} else {CB_NVR.setVisibility(View.GONE);}
        if (arrayOther.size() > 0) {CB_OTHER.setChecked(true); CB_OTHER.setVisibility(View.VISIBLE);} else {CB_OTHER.setVisibility(View.GONE);}
        if (arrayDefault.size() > 0) {CB_DEFAULT.setChecked(true); CB_DEFAULT.setVisibility(View.VISIBLE);} else {CB_DEFAULT.setVisibility(View.GONE);}
    }

    /**
     * Exchanges all thirteen values the Device constructor takes in this file between two objects.
     * The sort depends on every field moving: a field added to Device but left out here would stay
     * in its old slot and end up paired with another device's data.
     */
    private void swap(Device obj1, Device obj2) {
        String temp = obj2.getIP(); obj2.setIP(obj1.getIP()); obj1.setIP(temp); temp = obj2.getSubmask(); obj2.setSubmask(obj1.getSubmask());
        obj1.setSubmask(temp); temp = obj2.getGateway(); obj2.setGateway(obj1.getGateway()); obj1.setGateway(temp); temp = obj2.getMAC(); obj2.setMAC(obj1.getMAC());
        obj1.setMAC(temp); Boolean btemp = obj2.getDHCP(); obj2.setDHCP(obj1.getDHCP()); obj1.setDHCP(btemp); temp = obj2.getSN(); obj2.setSN(obj1.getSN()); obj1.setSN(temp); temp = obj2.getType();
        obj2.setType(obj1.getType()); obj1.setType(temp); temp = obj2.getModel(); obj2.setModel(obj1.getModel()); obj1.setModel(temp); temp = obj2.getVersion(); obj2.setVersion(obj1.getVersion());
        obj1.setVersion(temp); int itemp = obj2.getHttpPort(); obj2.setHttpPort(obj1.getHttpPort()); obj1.setHttpPort(itemp); itemp = obj2.getTcpPort(); obj2.setTcpPort(obj1.getTcpPort());
        obj1.setTcpPort(itemp); itemp = obj2.getFlag(); obj2.setFlag(obj1.getFlag()); obj1.setFlag(itemp);btemp = obj2.getDup(); obj2.setDup(obj1.getDup()); obj1.setDup(btemp);
    }

    /**
     * Handles three returns. The privacy screen must answer RESULT_OK with "YES-OK" in EXTRA_DATA;
     * any other answer, including backing out, finishes this activity, so the screen cannot be
     * used without consent. Code 1880 is the barcode scanner started from the remote-device
     * dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PRIVACY) {
            // On acceptance the consent is stored. If any of the internet, SMS or camera
            // permissions is missing, all three are requested together.
            if (resultCode == RESULT_OK) {
                String getPrivacyPolicy = data.getStringExtra("EXTRA_DATA");
                if (getPrivacyPolicy.equals("YES-OK")) {
                    Toast.makeText(this, getString(R.string.thank_use_soft), Toast.LENGTH_LONG).show();privacyConsent = getPrivacyPolicy;putSharePrefs();
                    int checkInternet = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
                    int checkSMS = ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);
                    int checkCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    if (checkInternet != PackageManager.PERMISSION_GRANTED || checkSMS != PackageManager.PERMISSION_GRANTED|| checkCamera != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET, Manifest.permission.SEND_SMS, Manifest.permission.CAMERA}, 1);}
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        // For a scanner result containing a comma, only the first comma-separated field is kept,
        // and within it the part after the first colon. Example: "k:v,w" gives "v", "v,w" gives
        // "v", and a text without a comma is used whole. The value goes into d_ip, which is set
        // only once showDialogInputData has run; the scanner is launched only from that dialog.
        if (requestCode == 1880 && resultCode == RESULT_OK) {String result = "";
                Bundle bundle = data.getExtras();if (bundle != null) {result = bundle.getString("result", "");
                    if (result.contains(",")) {String[] first = result.split(",", -1)[0].split(":", -1); result = first[first.length > 1 ? 1 : 0];}
                }
            d_ip.setText(result);
        }
    }

    /**
     * Persists the consent to the activity's private preferences. It is also called after every
     * successful device login, where it rewrites the same value.
     */
    private void putSharePrefs() {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putString("mViewPrivacyPolicy", privacyConsent);
        editor.apply();
    }

    /**
     * Builds the details dialog from the entry at pos, which must index the current arrayDevice.
     * The build field is filled in asynchronously by setBuildDate while the dialog shows a
     * spinner.
     */
    public void showDeviceInfo(final int pos) {
        View myView = getLayoutInflater().inflate(R.layout.dialog_device_info, null);
        Button btn_success = myView.findViewById(R.id.btn_success); TextView d_txt_type = myView.findViewById(R.id.d_tv_type);
        TextView d_txt_model = myView.findViewById(R.id.d_tv_model);TextView d_txt_port = myView.findViewById(R.id.d_tv_port);
        TextView d_txt_mac = myView.findViewById(R.id.d_tv_mac);TextView d_txt_subnet = myView.findViewById(R.id.d_tv_subnet);
        TextView d_txt_gateway = myView.findViewById(R.id.d_tv_gateway);TextView d_txt_sn = myView.findViewById(R.id.d_tv_serialNo);
        TextView d_txt_dhcp = myView.findViewById(R.id.d_tv_networlMode); TextView d_txt_version = myView.findViewById(R.id.d_tv_version);
        TextView d_txt_tcpport = myView.findViewById(R.id.d_tv_tcpPort);TextView d_txt_build = myView.findViewById(R.id.d_tv_build);
        ProgressBar progress_loading = myView.findViewById(R.id.progressLoading);ImageView img_copy = myView.findViewById(R.id.img_copy);
        d_txt_type.setText(arrayDevice.get(pos).getType());d_txt_model.setText(arrayDevice.get(pos).getModel());
        d_txt_port.setText(arrayDevice.get(pos).getHttpPort() + "");d_txt_tcpport.setText(arrayDevice.get(pos).getTcpPort() + "");
        d_txt_mac.setText(arrayDevice.get(pos).getMAC());d_txt_subnet.setText(arrayDevice.get(pos).getSubmask());
        d_txt_gateway.setText(arrayDevice.get(pos).getGateway());d_txt_sn.setText(arrayDevice.get(pos).getSN());
        d_txt_version.setText(arrayDevice.get(pos).getVersion());if (arrayDevice.get(pos).getDHCP()) {d_txt_dhcp.setText(getString(R.string._dhcp));} else {d_txt_dhcp.setText(getString(R.string._static));}
        btn_success.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {dialogDeviceInfo.dismiss();}});
        // The copy icon puts the device serial number on the clipboard through setClipboard.
        img_copy.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {setClipboard(mDeviceSearchActivity.this, arrayDevice.get(pos).getSN());}});
        setBuildDate(pos, d_txt_build, progress_loading); AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(myView); alertDialog.setTitle(Html.fromHtml("<font color='#0277bd'>" + getString(R.string.details) + "</font>"));
        alertDialog.setIcon(R.drawable.ic_info_blue);alertDialog.setCancelable(true);dialogDeviceInfo = alertDialog.create();dialogDeviceInfo.show();
    }

    /**
     * Loads the device's getSoftwareVersion CGI page in the hidden webVersion, with the main
     * screen's credentials in the URL. After 1500 ms it reads the rendered page back through
     * JavaScript and shows a ten-character slice. Only one lookup can be in progress: a second
     * call reloads the same WebView, and the earlier dialog's timer then reads the newer page.
     */
    public void setBuildDate(final int pos, final TextView txt, final ProgressBar progress_loading) {
        _user = edt_user.getText().toString(); _pass = edt_pass.getText().toString();txt.setVisibility(View.GONE); progress_loading.setVisibility(View.VISIBLE);
        String url = "http://" + _user + ":" + _pass + "@" + arrayDevice.get(pos).getIP() + ":" + arrayDevice.get(pos).getHttpPort() + "/cgi-bin/magicBox.cgi?action=getSoftwareVersion";
        // History, form data and cache are cleared before loading, so the page read later is this
        // device's reply and not a cached one.
        webVersion.clearHistory(); webVersion.clearFormData(); webVersion.clearCache(true); webVersion.loadUrl(url);
        new CountDownTimer(1500, 1000) {@Override public void onTick(long l) {}
            @Override public void onFinish() {
                // evaluateJavascript delivers its result as a JSON string literal, so html begins
                // and ends with a double quote. The slices below that end at length() - 1
                // therefore stop just before that closing quote.
                webVersion.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                        new ValueCallback<String>() {@Override public void onReceiveValue(String html) {
                            // Replies of 183 to 209 characters are parsed by position. The single
                            // character 52 places from the end selects where the shown text
                            // starts, and each branch keeps the first ten characters of its slice.
                            // Example: in a 200-character reply the marker is at index 148, and in
                            // the "i" branch the text shown is indices 152 through 161.
                            if (html.length() > 182 && html.length() < 210) {
                                String marker = html.substring(html.length() - 52, html.length() - 51);
                                switch (marker) {
                                    case "i":
                                        txt.setText(html.substring(html.length() - 48, html.length() - 1).substring(0, 10));
                                        break;
                                    case "b":
                                        txt.setText(html.substring(html.length() - 46, html.length() - 1).substring(0, 10));
                                        break;
                                    // This branch's slice runs from 59 to 49 places before the
                                    // end. It is the only one that does not reach the closing
                                    // quote.
                                    case "-":
                                        txt.setText(html.substring(html.length() - 59, html.length() - 49).substring(0, 10));
                                        break;
                                    case "l":
                                        txt.setText("null");
                                        break;
                                    default:
                                        txt.setText(html.substring(html.length() - 57, html.length() - 1).substring(0, 10));
                                        break;
                                }
                            } else {
                                // Outside that range, a 104-character reply shows the
                                // not-supported text and any other length shows the empty-result
                                // text.
                                if (html.length() == 104) {
                                    txt.setText(getString(R.string.not_support));
                                } else { txt.setText(getString(R.string._null));}
                            }
                            txt.setVisibility(View.VISIBLE); progress_loading.setVisibility(View.GONE);
                        }
                    });
                }
            }.start();
    }

    /**
     * Dialog for logging into a device the search did not list. r_type defaults to 3 for an
     * address and becomes 2 when the serial-number box is picked; the two boxes act as a radio
     * pair. d_ip is kept in a field so the barcode scanner's result can be written into it.
     */
    public void showDialogInputData(){
        View myView = getLayoutInflater().inflate(R.layout.dialog_remote_device, null);
        Button btn_success = myView.findViewById(R.id.btn_success);TextView d_err = myView.findViewById(R.id.d_err);
        EditText d_pass = myView.findViewById(R.id.d_pass); EditText d_user = myView.findViewById(R.id.d_user);
        d_ip = myView.findViewById(R.id.d_ip);EditText d_port = myView.findViewById(R.id.d_port);EditText d_http = myView.findViewById(R.id.d_http);
        CheckBox cb_ip = myView.findViewById(R.id.d_cb_ip);CheckBox cb_sn = myView.findViewById(R.id.d_cb_sn);ImageView scan_button_p2p = myView.findViewById(R.id.scan_button_p2p);
        d_err.setVisibility(View.GONE); cb_ip.setChecked(true); r_type = 3; cb_ip.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {cb_ip.setChecked(true); cb_sn.setChecked(false); r_type = 3;}});
        cb_sn.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {cb_sn.setChecked(true); cb_ip.setChecked(false); r_type = 2;}});
        btn_success.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {d_err.setVisibility(View.GONE);
                r_ip = d_ip.getText().toString(); r_port = d_port.getText().toString();
                r_user = d_user.getText().toString();
                r_pass = d_pass.getText().toString();
                // All five fields, including the HTTP port, must be filled. Both ports are then
                // converted with Integer.parseInt into the bundle.
                if (r_ip.isEmpty() || r_port.isEmpty() || r_user.isEmpty() || r_pass.isEmpty() || d_http.getText().toString().isEmpty()){
                    d_err.setText(getString(R.string.control_input_err));d_err.setVisibility(View.VISIBLE);
                } else {
                    // With no scan data, the device text fields get "NULL" and d_dhcp gets -1,
                    // which is distinct from the 0 and 1 that startSetting stores for scanned
                    // devices.
                    bundle.putString("user", r_user);bundle.putString("pass", r_pass);bundle.putString("d_ip", r_ip);bundle.putString("d_mac", "NULL");bundle.putString("d_subnet", "NULL");bundle.putString("d_gateway", "NULL");
                    bundle.putString("d_sn", "NULL");bundle.putInt("d_tcp", Integer.parseInt(r_port));bundle.putInt("d_http", Integer.parseInt(d_http.getText().toString()));bundle.putString("d_version", "NULL");
                    bundle.putInt("d_dhcp", -1); bundle.putInt("type_login", r_type);bundle.putString("ifast_account", ifast_account);bundle.putString("ifast_password", ifast_password);bundle.putInt("c_star", c_star);
                    if (is_loginAccount) {bundle.putInt("isLogin", 1);} else {bundle.putInt("isLogin", 0);}
                    // r_ip, r_port, r_user, r_pass and r_type are all set above, so LoginTask sees
                    // this dialog's values.
                    new LoginTask().execute();
                }
            }
        });
        // Request code 1880 routes the scanner's answer to the branch in onActivityResult that
        // fills d_ip.
        scan_button_p2p.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {startActivityForResult(new Intent(mDeviceSearchActivity.this, CaptureActivity.class), 1880);}
        });
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);alertDialog2.setView(myView); alertDialog2.setCancelable(true);inputData = alertDialog2.create(); inputData.show();
    }

    /**
     * Tools menu. Each entry closes this dialog and then starts its tool activity; the
     * remote-device entry opens showDialogInputData instead.
     */
    public void showDialogMoreTools(){
        View myView = getLayoutInflater().inflate(R.layout.dialog_more_tools, null);
        LinearLayout LN_remoteDevice = myView.findViewById(R.id.LN_remoteDevice);LinearLayout LN_php = myView.findViewById(R.id.LN_php);
        LinearLayout LN_ping = myView.findViewById(R.id.LN_ping);LinearLayout LN_checkPort = myView.findViewById(R.id.LN_checkPort);
        LinearLayout LN_scanPort = myView.findViewById(R.id.LN_scanPort);LinearLayout LN_resetPassword = myView.findViewById(R.id.LN_resetPassword);
        LinearLayout LN_disk = myView.findViewById(R.id.LN_disk); LinearLayout LN_band = myView.findViewById(R.id.LN_band); LinearLayout LN_bong = myView.findViewById(R.id.LN_bong);
        LN_remoteDevice.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {dialog_moreTools.dismiss(); showDialogInputData();}});
        LN_php.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {dialog_moreTools.dismiss(); Intent intent = new Intent(mDeviceSearchActivity.this, tCheckP2POnline.class); startActivity(intent);}});
        LN_ping.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {dialog_moreTools.dismiss(); Intent intent = new Intent(mDeviceSearchActivity.this, tPingConnect.class); startActivity(intent);}});
        LN_checkPort.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {dialog_moreTools.dismiss(); Intent intent = new Intent(mDeviceSearchActivity.this, tCheckPort.class); startActivity(intent);}});
        LN_scanPort.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {dialog_moreTools.dismiss(); Intent intent = new Intent(mDeviceSearchActivity.this, tScanPort.class); startActivity(intent);}});
        LN_resetPassword.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {dialog_moreTools.dismiss(); Intent intent = new Intent(mDeviceSearchActivity.this, tResetPassword.class); startActivity(intent);}});
        LN_disk.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {dialog_moreTools.dismiss(); Intent intent = new Intent(mDeviceSearchActivity.this, tDiskCalc.class); startActivity(intent);}});
        LN_band.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {dialog_moreTools.dismiss(); Intent intent = new Intent(mDeviceSearchActivity.this, tBandCalc.class); startActivity(intent);}});
        LN_bong.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {dialog_moreTools.dismiss(); Intent intent = new Intent(mDeviceSearchActivity.this, tBonG.class); startActivity(intent);}});
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);alertDialog2.setView(myView); alertDialog2.setCancelable(true);dialog_moreTools = alertDialog2.create(); dialog_moreTools.show();
    }

    /**
     * Modify-IP dialog for the entry at pos. The fields start with the device's current values and
     * are disabled and greyed while DHCP is chosen. The static/DHCP and wired/wireless pairs act
     * as radio buttons. _type is reset to "eth0" each time the dialog opens, to match the
     * pre-checked wired box.
     */
    public void startEditIP(final int pos) {
        View myView = getLayoutInflater().inflate(R.layout.dialog_modify_ip, null);
        Button button_Success = myView.findViewById(R.id.btn_success); EditText d_ip = myView.findViewById(R.id.d_edt_ip);EditText d_subnet = myView.findViewById(R.id.d_edt_subnet);
        EditText d_gateway = myView.findViewById(R.id.d_edt_gateway);CheckBox cb_static = myView.findViewById(R.id.d_cb_static);CheckBox cb_dhcp = myView.findViewById(R.id.d_cb_dhcp);
        CheckBox cb_wire = myView.findViewById(R.id.d_cb_wire);CheckBox cb_wifi = myView.findViewById(R.id.d_cb_wifi);cb_wire.setChecked(true);
        d_ip.setText(arrayDevice.get(pos).getIP());d_subnet.setText(arrayDevice.get(pos).getSubmask());d_gateway.setText(arrayDevice.get(pos).getGateway());_type = "eth0";
        if (arrayDevice.get(pos).getDHCP()) {cb_dhcp.setChecked(true);d_ip.setEnabled(false);d_subnet.setEnabled(false);d_gateway.setEnabled(false);
            d_ip.setTextColor(Color.parseColor("#bdbdbd"));d_subnet.setTextColor(Color.parseColor("#bdbdbd"));d_gateway.setTextColor(Color.parseColor("#bdbdbd"));
        } else {cb_static.setChecked(true);d_ip.setEnabled(true);d_subnet.setEnabled(true);d_gateway.setEnabled(true);
            d_ip.setTextColor(Color.parseColor("#212121"));d_subnet.setTextColor(Color.parseColor("#212121"));d_gateway.setTextColor(Color.parseColor("#212121"));
        }
        cb_dhcp.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {cb_static.setChecked(false);cb_dhcp.setChecked(true);
                d_ip.setEnabled(false);d_subnet.setEnabled(false);d_gateway.setEnabled(false);
                d_ip.setTextColor(Color.parseColor("#bdbdbd"));d_subnet.setTextColor(Color.parseColor("#bdbdbd"));d_gateway.setTextColor(Color.parseColor("#bdbdbd"));
            }});
        cb_static.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {cb_static.setChecked(true);cb_dhcp.setChecked(false);
            d_ip.setEnabled(true);d_subnet.setEnabled(true);d_gateway.setEnabled(true);
            d_ip.setTextColor(Color.parseColor("#212121"));d_subnet.setTextColor(Color.parseColor("#212121"));d_gateway.setTextColor(Color.parseColor("#212121"));
        }});
        cb_wire.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {cb_wire.setChecked(true);cb_wifi.setChecked(false);_type = "eth0";}});
        cb_wifi.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {cb_wifi.setChecked(true); cb_wire.setChecked(false);_type = "eth2";}});
        // Confirm copies the main screen credentials and the three address fields into the shared
        // fields, because startSetupIP builds its URL from those fields.
        button_Success.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            if (cb_wifi.isChecked() || cb_wire.isChecked()) {
                _user = edt_user.getText().toString();
                _pass = edt_pass.getText().toString(); _ip = d_ip.getText().toString(); _subnet = d_subnet.getText().toString(); _gateway = d_gateway.getText().toString();
                if (cb_dhcp.isChecked()) {_isDHCP = "true";} else {_isDHCP = "false";} startSetupIP(pos); }
        }});
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this); alertDialog.setView(myView);
        alertDialog.setTitle(Html.fromHtml("<font color='#0277bd'>" + getString(R.string.modify_ip) + "</font>"));
        alertDialog.setIcon(R.drawable.ic_info_blue); alertDialog.setCancelable(true);dialogEditIP = alertDialog.create();dialogEditIP.show();
    }

    /**
     * Applies the network change by loading a configManager setConfig URL in the hidden webView,
     * then reads the reply after 4000 ms and classifies it by length. Logged-in users need at
     * least 5 stars. Example: with c_star at 4, the type-4 notice appears, and its OK button opens
     * a rewarded ad. Users without an account session skip this check.
     */
    public void startSetupIP(final int pos) {
        if (is_loginAccount && c_star < 5) {showNotify(4, getString(R.string.notice_of_star), getString(R.string.not_have_enought_star));
        } else {
            // With DHCP on, only DhcpEnable=true is sent. The static case also sends the gateway,
            // address and mask for the chosen interface.
            if (_isDHCP.equals("true")) {
                url = "http://" + _user + ":" + _pass + "@" + arrayDevice.get(pos).getIP() + ":" + arrayDevice.get(pos).getHttpPort() + "/cgi-bin/configManager.cgi?action=setConfig&Network." + _type + ".DhcpEnable=" + _isDHCP + "";
            } else {
                url = "http://" + _user + ":" + _pass + "@" + arrayDevice.get(pos).getIP() + ":" + arrayDevice.get(pos).getHttpPort() + "/cgi-bin/configManager.cgi?action=setConfig&Network." + _type + ".DhcpEnable=" + _isDHCP + "&Network." + _type + ".DefaultGateway=" + _gateway + "&Network." + _type + ".IPAddress=" + _ip + "&Network." + _type + ".SubnetMask=" + _subnet + "";
            }
            // The bundled timeout page replaces the previous content, and history, form data and
            // cache are cleared before the device URL loads, so the page read later does not come
            // from an earlier request.
            webView.loadUrl("file:///android_asset/timeout.html"); LN_result.setVisibility(View.GONE);dialogEditIP.dismiss(); webView.clearHistory(); webView.clearFormData(); webView.clearCache(true); webView.loadUrl(url);
            // The progress dialog cannot be cancelled. It is dismissed as soon as the JavaScript
            // call is posted, while tv_rs is filled only when the callback arrives, so LN_result
            // can become visible before its text is updated.
            mDialogProgress.setMessage(getString(R.string.modifying));mDialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);mDialogProgress.setCancelable(false);mDialogProgress.show();new CountDownTimer(4000, 1000) {
                @Override public void onTick(long l) {}
                @Override public void onFinish() {
                    webView.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();", new ValueCallback<String>() {
                        @Override public void onReceiveValue(String html) {
                            // Reply lengths of 150 or 152 count as success, 175 as a password
                            // error and 71 as a timeout. Any other length is treated as
                            // unsupported and also raises a failure notice.
                            if (html.length() == 152 || html.length() == 150) {
                                tv_rs.setText(getString(R.string.modify_success));tv_rs.setTextColor(Color.parseColor("#43a047"));
                                // A successful change costs an account user 5 stars, logged with
                                // the device address as it was listed before the change. Users
                                // without an account get an automatic ad instead.
                                if (is_loginAccount) {
                                    String mess = getString(R.string.logs_setting_ip) + " " + arrayDevice.get(pos).getIP();
                                    startMinusStar(ifast_account, ifast_password, 5, mess);} else {viewAutoADS();}
                            } else if (html.length() == 175) {
                                tv_rs.setText(getString(R.string.password_error));tv_rs.setTextColor(Color.parseColor("#e53935"));
                            } else if (html.length() == 71) {tv_rs.setText(getString(R.string.request_timeout));tv_rs.setTextColor(Color.parseColor("#f44336"));
                            } else {
                                tv_rs.setText(getString(R.string.not_support)); tv_rs.setTextColor(Color.parseColor("#757575"));
                                showNotify(2, getString(R.string.failure), getString(R.string.dialog_mess_not_suport));
                            }
                        }
                    });mDialogProgress.dismiss();LN_result.setVisibility(View.VISIBLE);
                }
            }.start();
        }
    }

    /**
     * Device login for a scanned entry: r_type 1 with the device's TCP port and the main screen
     * credentials. Every bundle field comes from the Device, including d_type, which the
     * remote-device path does not set.
     */
    public void startSetting(int pos) {
        r_ip = arrayDevice.get(pos).getIP(); r_port = arrayDevice.get(pos).getTcpPort() + ""; r_user = edt_user.getText().toString(); r_pass = edt_pass.getText().toString(); r_type = 1;
        bundle.putString("user", r_user);bundle.putString("pass", r_pass);bundle.putString("d_ip", arrayDevice.get(pos).getIP());
        bundle.putString("d_mac", arrayDevice.get(pos).getMAC());bundle.putString("d_subnet", arrayDevice.get(pos).getSubmask());bundle.putString("d_gateway", arrayDevice.get(pos).getGateway());
        bundle.putString("d_sn", arrayDevice.get(pos).getSN());bundle.putInt("d_tcp", arrayDevice.get(pos).getTcpPort());bundle.putInt("d_http", arrayDevice.get(pos).getHttpPort());
        bundle.putString("d_version", arrayDevice.get(pos).getVersion());bundle.putString("d_type", arrayDevice.get(pos).getType());
        // The Boolean DHCP flag is stored as 1 or 0 because the bundle carries it as an int; -1 is
        // reserved for devices without scan data.
        bundle.putInt("type_login", r_type);if (arrayDevice.get(pos).getDHCP()) {bundle.putInt("d_dhcp", 1);} else {bundle.putInt("d_dhcp", 0);}
        bundle.putString("ifast_account", ifast_account);bundle.putString("ifast_password", ifast_password);bundle.putInt("c_star", c_star);
        if (is_loginAccount) {bundle.putInt("isLogin", 1);} else {bundle.putInt("isLogin", 0);}
        new LoginTask().execute();
    }

    /**
     * Opens the device's web page at its HTTP port in an external browser through an ACTION_VIEW
     * intent.
     */
    public void openBrowser(int pos) {
        String url = "http://" + arrayDevice.get(pos).getIP() + ":" + arrayDevice.get(pos).getHttpPort();
        startOpenBrowser(url);
    }

    private void startOpenBrowser(String url) {
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intentBrowser);
    }

    /**
     * Clears the display list again, starts the NetSDK search with the callback and relabels the
     * button. The button's listener always calls startBeginSearchDevice, whatever this label says.
     */
    private void startSearchDevice(){
        arrayDevice.clear();mDeviceSearchModule.startSearchDevices(callback);mSearchDeviceBtn.setText(getString(R.string.stop_search));mSearchFlag = true;
    }

    /**
     * Stops the NetSDK search and restores the button label; onDestroy also calls
     * stopSearchDevices directly.
     */
    private void stopSearchDevice(){
        mDeviceSearchModule.stopSearchDevices();mSearchDeviceBtn.setText(getString(R.string.start_search));mSearchFlag = false;
    }

    /**
     * Popup menu from the header icon. Each item opens an external page or the about screen, and
     * returning false leaves the click marked as not consumed.
     */
    private void createOptionHomeMenu(){
        PopupMenu popupMenu = new PopupMenu(this, img_menu);popupMenu.getMenuInflater().inflate(R.menu.home_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {@Override
            public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.vote: startOpenBrowser("https://play.google.com/store/apps/details?id=com.company.configmobile");break;
                case R.id.app: startOpenBrowser("https://play.google.com/store/apps/developer?id=Example+Studio");break;
                case R.id.cs:  startOpenBrowser("https://support.example/chinh-sach-bao-mat-2/");break;
                case R.id.remove_ads:  startOpenBrowser("https://play.google.com/store/apps/details?id=com.company.configtoolpro");break;
                case R.id.about:  Intent intent = new Intent(mDeviceSearchActivity.this, sAbout.class); startActivity(intent);break;
                case R.id.manual: startOpenBrowser("https://support.example/category/configtool-mobile/");break; default:break;}
            return false;}});popupMenu.show();
    }

    /**
     * _domain comes from the configmobile.domain system property, with a built-in fallback, and
     * every account, update and sales URL is built on it. _appCurrentVersion is set in checkUpdate
     * and compared as text with the server's version. isShowUpdate records that an update dialog
     * exists, so the next check can dismiss it.
     */
    String _domain = System.getProperty("configmobile.domain", "https://api.example"); String _appNewVersion = ""; String _appCurrentVersion = ""; String _appLinkUpdate = ""; String _status = "";boolean isShowUpdate = false;
    /**
     * Called from every onResume. A previously shown update dialog is dismissed first, so repeated
     * checks do not stack dialogs. If the first element's status is "1" and its appVersion differs
     * at all from the current string, the non-cancellable update dialog appears. Example: "3.1.0"
     * and "3.2.0" both trigger it, because the test is inequality, not order.
     */
    private void checkUpdate() {
        _appCurrentVersion = "3.1.1"; if (isShowUpdate) {dialogUpdate.dismiss();}
        String url = _domain + "/api/get_app_info?appname=ConfigMobile";
        RequestQueue queue = app.getRequestQueue();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, (JSONArray) null,
                new Response.Listener<JSONArray>() {
                    @Override public void onResponse(JSONArray response) {
                        // The loop runs exactly once. An empty array makes getJSONObject(0) throw
                        // JSONException, which is caught, so no dialog appears.
                        for (int i = 0; i < 1; i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i); _appNewVersion = jsonObject.getString("appVersion"); _appLinkUpdate = jsonObject.getString("appLink");
                                _status = jsonObject.getString("status");
                                if (_status.equals("1")) {
                                    if (!_appCurrentVersion.equals(_appNewVersion))
                                    {displayAlertDialog();isShowUpdate = true;}
                                }
                            } catch (JSONException e) {e.printStackTrace();}
                        }
                    }
                },
                new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {}});
        queue.add(jsonArrayRequest);
    }

    /**
     * Sends a GET to the open-counter endpoint and ignores both the reply and any error. It
     * creates a new request queue on each call instead of using the application's queue.
     */
    private void countOpenApp() {
        String url = _domain + "/api/get_count_open?appname=ConfigMobile";
        RequestQueue queue = Volley.newRequestQueue(this);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, (JSONArray) null,
                new Response.Listener<JSONArray>() {
                    @Override public void onResponse(JSONArray response) {}
                },
                new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {}});
        queue.add(jsonArrayRequest);
    }

    String _salePL = "", _saleStatus = "", _saleName = "", _saleContent = "", _saleLinkIMG = "", _saleLinkMore = "";
    /**
     * Fetches sale notices. The loop overwrites the six fields for every element, so only the last
     * element's values reach the status check. An empty array leaves the previous values; these
     * start as empty strings, so nothing is shown.
     */
    public void checkSales() {
        String url = _domain + "/api/get_app_custom_sales";
        RequestQueue queue = Volley.newRequestQueue(this);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, (JSONArray) null,
                new Response.Listener<JSONArray>() {
                    @Override public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i); _salePL = jsonObject.getString("phanloai");
                                _saleStatus = jsonObject.getString("status"); _saleName = jsonObject.getString("name_notify");
                                _saleContent = jsonObject.getString("content"); _saleLinkIMG = jsonObject.getString("link_image");
                                _saleLinkMore = jsonObject.getString("link_content");
                            } catch (JSONException e) {e.printStackTrace();}
                        }
                        if (_saleStatus.equals("1")) {showDialogSales(_salePL, _saleName, _saleContent, _saleLinkIMG, _saleLinkMore);}
                    }
                },
                new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {}});
        queue.add(jsonArrayRequest);
    }

    /**
     * Builds the sale notice dialog. The image loads in the background through DownLoadImageTask
     * while the progress bar shows, and the "more" link records the click and opens the details
     * page.
     */
    public void showDialogSales(final String phanloai, final String name, final String content, final String img_url, final String link_details) {
        View view = getLayoutInflater().inflate(R.layout.view_notify_sales, null);
        ImageView img_notify = view.findViewById(R.id.notify_img); TextView tv_notify_phanloai = view.findViewById(R.id.notify_phanloai);
        TextView tv_notify_name = view.findViewById(R.id.notify_name); TextView tv_notify_content = view.findViewById(R.id.notify_content);
        ProgressBar progress = view.findViewById(R.id.progress);TextView tv_notify_more = view.findViewById(R.id.notify_more);
        TextView tv_notify_close = view.findViewById(R.id.notify_close);android.app.AlertDialog.Builder alertDialog2 = new android.app.AlertDialog.Builder(mDeviceSearchActivity.this);
        alertDialog2.setView(view);android.app.AlertDialog dialog2 = alertDialog2.create();tv_notify_phanloai.setText(phanloai);tv_notify_content.setText(content);
        tv_notify_name.setText(name);tv_notify_close.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {dialog2.dismiss();}});
        tv_notify_more.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {countClickSales(link_details);dialog2.dismiss();}});
        new DownLoadImageTask(img_notify, progress).execute(img_url);
        dialog2.show();
    }

    /**
     * The counting request does not carry the clicked link; the link is only opened in the browser
     * right after the request is queued.
     */
    public void countClickSales(String url) {
        String _url = _domain + "/api/get_app_click_sales";
        RequestQueue queue = Volley.newRequestQueue(this);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, _url, (JSONArray) null,
                new Response.Listener<JSONArray>() {
                    @Override public void onResponse(JSONArray response) {}
                },
                new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {}});
        queue.add(jsonArrayRequest);startOpenBrowser(url);
    }

    /**
     * Non-cancellable update dialog. Its button opens _appLinkUpdate but does not dismiss the
     * dialog; it stays until checkUpdate dismisses it on the next onResume, which runs when the
     * user comes back from the opened page.
     */
    public void displayAlertDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_update, null); android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
        TextView btn_update = view.findViewById(R.id.btn_update); btn_update.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {Toast.makeText(getBaseContext(), getString(R.string.thank_use_soft), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_appLinkUpdate));startActivity(intent);}
        });
        alertDialog.setView(view);alertDialog.setCancelable(false); dialogUpdate = alertDialog.create();dialogUpdate.show();
    }

    /**
     * Up navigation closes this screen.
     */
    @Override public boolean onSupportNavigateUp() {finish();return super.onSupportNavigateUp();}

    /**
     * Created in onCreate; onDestroy stops any running search and then sets it to null.
     */
    private DeviceSearchModule mDeviceSearchModule;

    /**
     * Stops the search and ends both device sessions. Each module is set to null after its logout
     * so it is not used again.
     */
    @Override
    protected void onDestroy() {
        mDeviceSearchModule.stopSearchDevices();mDeviceSearchModule = null;
        if (mP2pLoginModule != null) {mP2pLoginModule.logout();mP2pLoginModule.stopP2pService();mP2pLoginModule = null;}
        if (mLoginModule != null) {mLoginModule.logout();mLoginModule = null;}super.onDestroy();
    }

    /**
     * Runs each time the screen returns to the front, including after mFunctionListActivity
     * closes. It logs out of both the P2P and IP sessions and stops the P2P service, so a device
     * session does not outlast the function screen. It then hides the last IP-change result,
     * checks for updates and, for an account session, refreshes the star count.
     */
    @Override protected void onResume() {
        mP2pLoginModule.logout(); mP2pLoginModule.stopP2pService(); mLoginModule.logout();
        super.onResume(); LN_result.setVisibility(View.GONE); checkUpdate(); if (is_loginAccount) autoLoadStar();
    }

    /**
     * A panel opened from a dialog login is dismissed when the screen pauses; a panel opened after
     * the silent login stays.
     */
    @Override protected void onPause() { if (typeLogin == 1 && dialogAccountPanel != null) { dialogAccountPanel.dismiss();} super.onPause();}

    /**
     * Re-checks the saved credentials through the application's shared request queue. On "1" it
     * reloads the star balance through au_getAccount; "-1" and "0" end the account session, and
     * any other reply changes nothing.
     */
    private void autoLoadStar() {
        String url = _domain + "/api/c_login?user=" + Uri.encode(ifast_account) + "&pass=" + Uri.encode(ifast_password);
        RequestQueue queue = app.getRequestQueue();
        queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                switch (s) {
                    case "-1":
                    case "0":
                        is_loginAccount = false;
                        break;
                    case "1":
                        is_loginAccount = true;
                        au_getAccount();
                        break;
                }
            }
        }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {}}));
    }

    /**
     * Star-only refresh. It reads c_star from each element, ignoring a missing key, and writes the
     * main counter after every element, so the last element's value is the one that stays shown.
     */
    private void au_getAccount() {
        String url = _domain + "/api/c_get_account_info?user=" + Uri.encode(ifast_account) + "&pass=" + Uri.encode(ifast_password);
        RequestQueue queue = app.getRequestQueue();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, (JSONArray) null, new Response.Listener<JSONArray>() {
            @Override public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);c_star = jsonObject.getInt("c_star");
                    } catch (JSONException ignored) {}tv_main_star.setText("" + c_star);
                }
            }
        }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {}});
        queue.add(jsonArrayRequest);
    }

    /**
     * Clears the whole MyPrefs file, so the launch counter is reset along with the saved account.
     */
    private void clearData() {
        SharedPreferences.Editor editor = sharedpreferences.edit(); editor.clear(); editor.commit();
    }

    /**
     * cb_remember must already point to the login dialog's checkbox. checkLogin calls this only
     * when typeLogin is 1, which the login button sets after showAccountLogin has assigned
     * cb_remember.
     */
    private void saveData(String user, String pass) {
        SharedPreferences.Editor editor = sharedpreferences.edit();editor.putString(USERNAME, user);
        editor.putString(PASS, pass); editor.putBoolean(REMEMBER, cb_remember.isChecked());editor.commit();
    }

    /**
     * The saved credentials are loaded only when the remember flag is true; otherwise both stay
     * empty.
     */
    private void loadData() {
        Boolean remember = sharedpreferences.getBoolean(REMEMBER, false);
        if (remember) {ifast_account = sharedpreferences.getString(USERNAME, "");ifast_password = sharedpreferences.getString(PASS, "");}
    }

    /**
     * Starts the silent login when both saved values are non-empty, and otherwise fetches sale
     * notices directly. typeLogin is set to 0 so checkLogin's later reply does not touch the login
     * dialog, which does not exist on this path.
     */
    private void autoLogin(String user, String pass) {
        if (!user.isEmpty() && !pass.isEmpty()) {new loginAccount().execute();
        } else { checkSales(); } typeLogin = 0;
    }

    /**
     * Login dialog. cb_remember is repointed at this dialog's checkbox and pre-checked. The login
     * button writes the entered values into ifast_account and ifast_password before the server has
     * accepted them; empty values stop before any request.
     */
    public void showAccountLogin() {
        View view = getLayoutInflater().inflate(R.layout.dialog_account_login, null);
        TextInputLayout tv_account_user = view.findViewById(R.id.tv_account_user);
        TextInputLayout tv_account_pass = view.findViewById(R.id.tv_account_pass);
        CheckBox cb_account_remember = view.findViewById(R.id.cb_account_remember);
        Button btn_account_register = view.findViewById(R.id.btn_account_register);Button btn_account_forgot = view.findViewById(R.id.btn_account_forgot);
        Button btn_account_login = view.findViewById(R.id.btn_account_login);Button btn_active_account = view.findViewById(R.id.btn_active_account);
        TextView tv_account_err = view.findViewById(R.id.tv_account_err);tv_account_err.setText("");cb_remember = cb_account_remember;cb_remember.setChecked(true);
        btn_account_login.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // loginErr is set so checkLogin can report into this dialog, and typeLogin 1 makes
                // a successful reply close the dialog and open the account panel.
                tv_account_err.setText("");loginErr = tv_account_err;typeLogin = 1;ifast_account = tv_account_user.getEditText().getText().toString();
                ifast_password = tv_account_pass.getEditText().getText().toString();
                if (ifast_account.isEmpty() || ifast_password.isEmpty()) {
                    tv_account_err.setText(getString(R.string.account_password_empty));
                } else {
                    new loginAccount().execute();
                }
            }});
        btn_account_forgot.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showAccountResetPassword();
                dialogAccountLogin.dismiss();
            }});
        btn_account_register.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            showAccountRegister(); dialogAccountLogin.dismiss();
        }});
        btn_active_account.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            dialogAccountLogin.dismiss(); showAccountActive();
        }});
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
        alertDialog2.setView(view); alertDialog2.setCancelable(true); dialogAccountLogin = alertDialog2.create(); dialogAccountLogin.show();
    }

    /**
     * Checks the credentials against c_login; the expected replies are "-1", "0" and "1". Dialog
     * views (loginErr, dialogAccountLogin, cb_remember) are touched only when typeLogin is 1, so
     * the silent startup path works without the dialog.
     */
    private void checkLogin() {
        String url = _domain + "/api/c_login?user=" + Uri.encode(ifast_account) + "&pass=" + Uri.encode(ifast_password);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override public void onResponse(String s) {
                // "-1" acts only for a dialog login, so on the silent path it leaves
                // is_loginAccount unchanged.
                switch (s) {
                    case "-1":
                        if (typeLogin == 1) {
                            is_loginAccount = false;
                            loginErr.setText(getString(R.string.account_not_exist));
                            progressLogin.dismiss();
                        }
                        break;
                    // "0" always ends the account session and dismisses the progress; the message
                    // is shown only for a dialog login.
                    case "0":
                        is_loginAccount = false;
                        if (typeLogin == 1)
                            loginErr.setText(getString(R.string.invalid_username_or_passwod));
                        progressLogin.dismiss();
                        break;
                    // On "1", a dialog login saves the credentials if remember is checked, or
                    // clears the whole MyPrefs file if not. Both paths then load the account
                    // through getAccountInfo. is_loginAccount becomes true after that request is
                    // queued but before its reply arrives.
                    case "1":
                        if (typeLogin == 1) {
                            if (cb_remember.isChecked()) {
                                saveData(ifast_account, ifast_password);
                            } else {
                                clearData();
                            }
                            dialogAccountLogin.dismiss();
                            progressLogin.dismiss();
                        } getAccountInfo();
                        is_loginAccount = true;
                        break;
                }
            }
        }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {
            // A network error shows the failure toast only when no account session is already
            // active.
            if (!is_loginAccount) {Toast.makeText(mDeviceSearchActivity.this, getString(R.string.login_failed), Toast.LENGTH_LONG).show();}
            progressLogin.dismiss();
        }});
        queue.add(stringRequest);
    }

    /**
     * Loads the account settings. Keys are read in order, so a missing key stops reading that
     * element and the remaining fields keep their earlier values. The device credential fields on
     * the main screen are then overwritten with the account's stored device user and password.
     */
    public void getAccountInfo() {
        String url = _domain + "/api/c_get_account_info?user=" + Uri.encode(ifast_account) + "&pass=" + Uri.encode(ifast_password);
        RequestQueue queue = Volley.newRequestQueue(this);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, (JSONArray) null, new Response.Listener<JSONArray>() {
            @Override public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i); c_star = jsonObject.getInt("c_star");c_status = jsonObject.getInt("c_status");c_app_auto = jsonObject.getInt("c_app_auto");
                        c_app_time = jsonObject.getInt("c_app_time");c_app_email = jsonObject.getString("c_email"); c_app_user = jsonObject.getString("c_app_user");c_app_pass = jsonObject.getString("c_app_pass");
                        c_country = jsonObject.getString("c_country");
                    } catch (JSONException ignored) {}
                }tv_main_star.setText("" + c_star);edt_user.setText(c_app_user); edt_pass.setText(c_app_pass);
                // A c_status of 0 is treated as an inactive account: the stars are zeroed, the
                // device credential fields go back to their built-in defaults, the session flag is
                // cleared and the login dialog opens again.
                if (c_status == 0) {
                    Toast.makeText(mDeviceSearchActivity.this, getString(R.string._account) + ifast_account + getString(R.string.not_active), Toast.LENGTH_LONG).show();
                    c_star = 0;tv_main_star.setText("" + c_star);
                    edt_user.setText("admin");edt_pass.setText("admin123");is_loginAccount = false;showAccountLogin();
                } else {
                    // Otherwise a dialog login opens the panel, and a silent login with c_app_auto
                    // at 1 starts a search lasting c_app_time ms (5000 gives five seconds). Sale
                    // notices are fetched only when the account country equals the country string
                    // that the registration spinner preselects.
                    if (typeLogin == 1) {showAccountPanel();}
                    if (c_app_auto == 1 && typeLogin == 0) {startBeginSearchDevice();}
                    if (c_country.equals("Việt Nam")) {
                        checkSales();
                    }
                }
            }
        }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {}});
        queue.add(jsonArrayRequest);
    }

    /**
     * Two-stage reset dialog. The first pane takes the account and requests a code through
     * getResetCodeTask; that reply swaps in the second pane for the code and new password. The
     * error label, both panes, the email label and the resend button are stored in fields because
     * the reply handlers reach them from outside this method.
     */
    public void showAccountResetPassword() {
        View view = getLayoutInflater().inflate(R.layout.dialog_account_reset_password, null);
        TextInputLayout reset_email = view.findViewById(R.id.reset_email);TextView tv_reset_email_err = view.findViewById(R.id.tv_reset_email_err);
        Button btn_reset_get_code = view.findViewById(R.id.btn_reset_get_code);TextInputLayout reset_code = view.findViewById(R.id.reset_code);
        Button btn_reset_resend = view.findViewById(R.id.btn_reset_resend);TextView tv_reset_code_err = view.findViewById(R.id.tv_reset_code_err);
        Button btn_reset_verify = view.findViewById(R.id.btn_reset_verify);LinearLayout LN_reset_get_code = view.findViewById(R.id.LN_reset_get_code);
        LinearLayout LN_register_verify = view.findViewById(R.id.LN_register_verify);TextView tv_reset_email_info = view.findViewById(R.id.tv_reset_email_info);
        ImageView img_close = view.findViewById(R.id.img_close_register);TextInputLayout reset_new_pass = view.findViewById(R.id.reset_new_pass);
        LN_register_verify.setVisibility(View.GONE);tv_reset_code_err.setText("");tv_reset_email_err.setText("");resetErr = tv_reset_email_err;view_getcode = LN_reset_get_code;
        view_change_pw = LN_register_verify;reset_email_info = tv_reset_email_info;temp_btn_reset_resend = btn_reset_resend;
        // Requires an account from the first pane plus a filled code and password. Codes shorter
        // than four characters are rejected locally.
        btn_reset_verify.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {tv_reset_code_err.setText("");
            String code = reset_code.getEditText().getText().toString(); String newpass = reset_new_pass.getEditText().getText().toString();
            if (temp_reset_account.isEmpty() || code.isEmpty() || newpass.isEmpty()) {
                tv_reset_code_err.setText(getString(R.string.please_enter_full_info));
            } else {
                if (code.length() < 4)
                {tv_reset_code_err.setText(getString(R.string.verification_code_consists));} else {startResetAccountPassword(code, newpass, tv_reset_code_err);}
            }
        }});
        // Resend disables itself for 60 seconds and shows the seconds left (59000 ms left shows
        // "59"). It then requests a new code through startGetCode.
        btn_reset_resend.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {btn_reset_resend.setEnabled(false);
            new CountDownTimer(60000, 1000) {
                @Override public void onTick(long l) {btn_reset_resend.setText((l / 1000) + "");}
                @Override public void onFinish() {btn_reset_resend.setText(getString(R.string.re_send));btn_reset_resend.setEnabled(true);}
            }.start();startGetCode(temp_reset_account);
        }});
        // The entered account is stored in temp_reset_account before the task runs, because both
        // the task and the verify step read it from there.
        btn_reset_get_code.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                tv_reset_email_err.setText("");temp_reset_account = reset_email.getEditText().getText().toString();
                if (temp_reset_account.isEmpty()) {tv_reset_email_err.setText(getString(R.string.please_input_account));
                } else {new getResetCodeTask().execute();}
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
                                         @Override public void onClick(View view) {dialogAccountResetPassword.dismiss();}
                                     });
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);alertDialog2.setView(view);alertDialog2.setCancelable(false);
        dialogAccountResetPassword = alertDialog2.create();dialogAccountResetPassword.show();
    }

    /**
     * Sends the account, new password and code. "1" closes this dialog and reopens the login
     * dialog, which exists because the reset dialog is reachable only from it. "-1", "0" and "2"
     * report an unknown error, an unknown account and a wrong code.
     */
    private void startResetAccountPassword(String code, String newPass, TextView tv_reset_code_err) {
        String url = _domain + "/api/c_reset_passs?user=" + Uri.encode(temp_reset_account) + "&newpass=" + Uri.encode(newPass) + "&code=" + Uri.encode(code);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {@Override public void onResponse(String s) {
            switch (s){
                case "-1":
                    tv_reset_code_err.setText(getString(R.string._unknown_error));
                    break;
                case "0":
                    tv_reset_code_err.setText(getString(R.string.account_not_exist));
                    break;
                case "1":
                    Toast.makeText(mDeviceSearchActivity.this, getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();
                    dialogAccountResetPassword.dismiss();
                    dialogAccountLogin.show();
                    break;
                case "2":
                    tv_reset_code_err.setText(getString(R.string.invalid_code));
                    break;
            }
        }}, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {
            showNotify(2, getString(R.string.failure), getString(R.string.reset_password_failed));
        }});
        queue.add(stringRequest);
    }

    /**
     * Requests a reset code. "0" reports an unknown account. "1" hides the first pane, shows the
     * verify pane, fetches the masked email address and locks the resend button for 60 seconds.
     * getResetCodeTask passes view_change_pw and view_getcode as the two layouts, matching the
     * verify and get-code panes.
     */
    private void startGetResetPasswordCode(String user, TextView resetErr, LinearLayout LN_register_verify, LinearLayout LN_reset_get_code) {
        String url = _domain + "/api/c_send_code?user=" + Uri.encode(user);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {@Override public void onResponse(String s) {
            switch (s){
                case "0":
                    resetErr.setText(getString(R.string.account_not_exist));progressPleaseWait.dismiss();break;
                case "1":
                    LN_reset_get_code.setVisibility(View.GONE);LN_register_verify.setVisibility(View.VISIBLE);Toast.makeText(mDeviceSearchActivity.this, getString(R.string.send_code_success), Toast.LENGTH_SHORT).show();progressPleaseWait.dismiss();getEmailAddress();
                    temp_btn_reset_resend.setEnabled(false);new CountDownTimer(60000, 1000) {@Override public void onTick(long l) {temp_btn_reset_resend.setText((l / 1000) + "");
                    }
                        @Override public void onFinish() {
                            temp_btn_reset_resend.setText(getString(R.string.re_send));temp_btn_reset_resend.setEnabled(true);
                        }
                    }.start();
                    break;
            }
        }}, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {
            showNotify(2, getString(R.string.failure), getString(R.string.get_verification_code_failed));
            progressPleaseWait.dismiss();
        }});queue.add(stringRequest);
    }

    /**
     * Shows a masked address for the reset account. Replies longer than 14 characters keep their
     * first three and last ten characters around four asterisks. Example: a 20-character reply
     * keeps characters 0 to 2 and 10 to 19, hiding the seven in between. Shorter replies are shown
     * unchanged.
     */
    private void getEmailAddress() {
        String url = _domain + "/api/c_search_mail?user=" + Uri.encode(temp_reset_account);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {@Override public void onResponse(String s) {
            if (s.length() > 14) {
                String email = s.substring(0,3) + "****" + s.substring(s.length()-10);
                reset_email_info.setText(email);
            } else {reset_email_info.setText(""+s);}
        }}, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {
            progressPleaseWait.dismiss();
        }});queue.add(stringRequest);
    }

    /**
     * Registration dialog in two panes. The info pane sends c_register and, on "1", switches to
     * the verify pane and requests a code. The verify pane activates the account with the user and
     * password kept in temp_user_register and temp_pass_register.
     */
    public void showAccountRegister() {
        View view = getLayoutInflater().inflate(R.layout.dialog_account_register, null);
        ImageView img_close = view.findViewById(R.id.img_close_register);
        TextInputLayout tv_register_user = view.findViewById(R.id.tv_register_user);
        TextInputLayout tv_register_email = view.findViewById(R.id.tv_register_email);
        TextInputLayout tv_register_password = view.findViewById(R.id.tv_register_password);
        RadioButton tv_register_agree = view.findViewById(R.id.tv_register_agree);TextView tv_register_err = view.findViewById(R.id.tv_register_err);
        Button tv_register_signup = view.findViewById(R.id.tv_register_signup);LinearLayout LN_register_info = view.findViewById(R.id.LN_register_info);
        LinearLayout LN_register_verify = view.findViewById(R.id.LN_register_verify);TextInputLayout tv_register_code = view.findViewById(R.id.tv_register_code);
        Button btn_resend = view.findViewById(R.id.btn_resend);Button btn_register_verify = view.findViewById(R.id.btn_register_verify);
        TextView tv_err_verify = view.findViewById(R.id.tv_err_verify);
        Spinner spiner_register_country = view.findViewById(R.id.spiner_register_country);
        String[] list_country = {
                "American", "Canada", "Deutschland", "France", "England", "Iceland", "India", "Italia", "Mexico", "Россия", "Việt Nam","中国", "日本", "대한민국", "Other country"
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list_country);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);spiner_register_country.setAdapter(adapter);
        // Index 10 of list_country preselects the same country string that getAccountInfo checks
        // before fetching sale notices.
        spiner_register_country.setSelection(10);tv_register_err.setText("");registerErr = tv_register_err;LN_register_verify.setVisibility(View.GONE);tv_err_verify.setText("");
        btn_register_verify.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                tv_err_verify.setText("");verifyCodeErr = tv_err_verify;String code = tv_register_code.getEditText().getText().toString();
                if (code.isEmpty()) {tv_err_verify.setText(getString(R.string.please_enter_code));}
                else {
                    // Codes shorter than four characters are rejected before any request.
                    if (code.length() < 4) {tv_err_verify.setText(getString(R.string.verification_code_consists)); }else {
                        startActiveAccount(temp_user_register, temp_pass_register, code, verifyCodeErr);
                    }
                }
            }
        });
        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                btn_resend.setEnabled(false);new CountDownTimer(60000, 1000) {
                    @Override public void onTick(long l) {
                        btn_resend.setText((l / 1000) + "");
                    }
                    @Override public void onFinish() {
                        btn_resend.setText(getString(R.string.re_send));btn_resend.setEnabled(true);
                    }
                }.start();startGetCode(temp_user_register);
            }
        });
        // The RadioButton is toggled by hand with a counter, because tapping a checked RadioButton
        // does not uncheck it. The counter starts at 2 (even), so the first tap checks the button,
        // the second (count 3, odd) unchecks it, and so on.
        final int[] count = {2};tv_register_agree.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (count[0] % 2 == 0) {tv_register_agree.setChecked(true);
                } else {tv_register_agree.setChecked(false);}
                count[0]++;
            }
        });
        tv_register_signup.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                tv_register_err.setText("");
                String register_user = tv_register_user.getEditText().getText().toString();
                String register_email = tv_register_email.getEditText().getText().toString();
                String register_password = tv_register_password.getEditText().getText().toString();
                if (register_user.isEmpty() || register_email.isEmpty() || register_password.isEmpty()) {tv_register_err.setText(getString(R.string.input_must_not_be_blank));
                } else {if (!tv_register_agree.isChecked()) {tv_register_err.setText(getString(R.string.need_to_agree_to_the_privacy_policy));
                    } else {temp_user_register = register_user; temp_pass_register = register_password; String country = spiner_register_country.getSelectedItem().toString();
                        // The user and password are stored in fields before the request so the
                        // verify step can send them later. The log message is a string resource
                        // sent along with the request.
                        String mess = getString(R.string.register_mess_log); String url =
                                        _domain + "/api/c_register?user=" + Uri.encode(register_user) + "&pass=" + Uri.encode(register_password) + "&email="+ Uri.encode(register_email) + "&country=" + Uri.encode(country) + "&mess=" + Uri.encode(mess);
                        RequestQueue queue = Volley.newRequestQueue(mDeviceSearchActivity.this);
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // "-1" and "2" report errors and "0" an existing account. "1"
                                // switches to the verify pane, locks resend for 60 seconds and
                                // requests the code.
                                switch (s) {
                                    case "-1":
                                        Toast.makeText(mDeviceSearchActivity.this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                                        registerErr.setText(getString(R.string.unknown_error));
                                        break;
                                    case "0":
                                        Toast.makeText(mDeviceSearchActivity.this, getString(R.string.account_already_exists), Toast.LENGTH_SHORT).show();
                                        registerErr.setText(getString(R.string.account_already_exists));
                                        break;
                                    case "1":
                                        LN_register_info.setVisibility(View.GONE);
                                        LN_register_verify.setVisibility(View.VISIBLE);
                                        btn_resend.setEnabled(false);
                                        new CountDownTimer(60000, 1000) {
                                            @Override public void onTick(long l) {btn_resend.setText((l / 1000) + "");}
                                            @Override public void onFinish() {
                                                btn_resend.setText(getString(R.string.re_send));btn_resend.setEnabled(true);
                                            }
                                        }.start();startGetCode(register_user);
                                        break;
                                    case "2":
                                        Toast.makeText(mDeviceSearchActivity.this, getString(R.string.email_is_use), Toast.LENGTH_SHORT).show();
                                        registerErr.setText(getString(R.string.email_is_use));
                                        break;
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(mDeviceSearchActivity.this, getString(R.string.connect_failed), Toast.LENGTH_LONG).show();
                            }
                        });
                        queue.add(stringRequest);
                    }
                }
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialogAccountRegister.dismiss();
            }
        });
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
        alertDialog2.setView(view);alertDialog2.setCancelable(false);dialogAccountRegister = alertDialog2.create();dialogAccountRegister.show();
    }

    /**
     * Requests a verification code. Any reply text shows the success toast, because the body is
     * not inspected; only a network error shows the failure toast.
     */
    private void startGetCode(String user) {
        String url = _domain + "/api/c_send_code?user=" + Uri.encode(user);
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override public void onResponse(String s) {
                Toast.makeText(mDeviceSearchActivity.this, getString(R.string.send_code_success), Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {
            Toast.makeText(mDeviceSearchActivity.this, getString(R.string.connect_failed), Toast.LENGTH_LONG).show();
        }});queue.add(stringRequest);
    }

    /**
     * Activates a newly registered account with its user, password and code. "1" closes
     * registration and reopens the login dialog it came from, "0" reports a wrong code, and other
     * replies do nothing.
     */
    private void startActiveAccount(String user, String pass, String code, TextView verifyCodeErr) {
        String url = _domain + "/api/c_active_account?user=" + Uri.encode(user)+"&pass="+Uri.encode(pass)+"&code="+ Uri.encode(code);
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override public void onResponse(String s) {
                    switch (s) {
                        case "0":
                            Toast.makeText(mDeviceSearchActivity.this, getString(R.string.invalid_code), Toast.LENGTH_SHORT).show();
                            verifyCodeErr.setText(getString(R.string.invalid_code));
                            break;
                        case "1":
                            dialogAccountRegister.dismiss();
                            dialogAccountLogin.show();showNotify(1, getString(R.string.success), getString(R.string.verify_successful));
                            break;
                    }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                showNotify(2, getString(R.string.failure), getString(R.string.connect_failed));
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Activation for an account registered earlier. The first pane requests a code for the entered
     * name; the second sends that code to c_active_account without a password. active_user is
     * cleared each time the dialog opens, so a previous name is not reused.
     */
    public void showAccountActive() {
        active_user = "";View view = getLayoutInflater().inflate(R.layout.dialog_account_active, null);
        ImageView imageView = view.findViewById(R.id.img_close_active);
        TextInputLayout tf_active_user = view.findViewById(R.id.tf_active_user);
        TextInputLayout tf_active_code = view.findViewById(R.id.tf_active_code);
        Button btn_active_next = view.findViewById(R.id.btn_active_next);TextView tv_user_err = view.findViewById(R.id.tv_user_err);
        TextView tv_code_err = view.findViewById(R.id.tv_code_err);Button btn_active_resend = view.findViewById(R.id.btn_active_resend);
        Button btn_active_verify = view.findViewById(R.id.btn_active_verify);LinearLayout LN_active_info = view.findViewById(R.id.LN_active_info);
        LinearLayout LN_active_verify = view.findViewById(R.id.LN_active_verify);tv_user_err.setText("");tv_code_err.setText("");tv_user_active_err = tv_user_err;
        tv_code_active_err = tv_code_err;LN_active_verify.setVisibility(View.GONE);
        btn_active_next.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                tv_user_active_err.setVisibility(View.GONE);active_user = tf_active_user.getEditText().getText().toString();
                // The next button is disabled while its request runs and re-enabled on every
                // outcome, including an empty name, so repeated taps cannot queue extra requests.
                btn_active_next.setEnabled(false);
                if (active_user.isEmpty()) {
                    tv_user_active_err.setText(getString(R.string.input_must_not_be_blank));tv_user_active_err.setVisibility(View.VISIBLE); btn_active_next.setEnabled(true);
                } else {
                    String url = _domain + "/api/c_send_code_active?user=" + Uri.encode(active_user); RequestQueue queue = Volley.newRequestQueue(mDeviceSearchActivity.this);
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // "0" is reported with the active_acc_exist message and keeps the
                            // first pane; any other reply moves to the verify pane.
                            if (s.equals("0")) {
                                Toast.makeText(mDeviceSearchActivity.this, getString(R.string.active_acc_exist), Toast.LENGTH_LONG).show();
                                tv_user_active_err.setText(getString(R.string.active_acc_exist));
                                tv_user_active_err.setVisibility(View.VISIBLE);
                                btn_active_next.setEnabled(true);
                            } else {
                                LN_active_info.setVisibility(View.GONE);
                                LN_active_verify.setVisibility(View.VISIBLE);
                                btn_active_next.setEnabled(true);
                                Toast.makeText(mDeviceSearchActivity.this, getString(R.string.send_code_success), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            btn_active_next.setEnabled(true);
                            Toast.makeText(mDeviceSearchActivity.this, getString(R.string.connect_failed), Toast.LENGTH_LONG).show();
                        }
                    });queue.add(stringRequest);}
            }
        });
        // An empty code is rejected locally. Otherwise a "1" reply closes this dialog and reopens
        // the login dialog, and "0" shows the wrong-code message.
        btn_active_verify.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                tv_code_err.setVisibility(View.GONE);String code = tf_active_code.getEditText().getText().toString();
                if (code.isEmpty()) {
                    tv_code_err.setText(getString(R.string.active_invalid_code));tv_code_err.setVisibility(View.VISIBLE);btn_active_verify.setEnabled(true);
                } else {
                    String url = _domain + "/api/c_active_account?user=" + Uri.encode(active_user)+"&code="+ Uri.encode(code);
                    RequestQueue queue = Volley.newRequestQueue(mDeviceSearchActivity.this);
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override public void onResponse(String s) {
                            switch (s) {
                                case "0":
                                    Toast.makeText(mDeviceSearchActivity.this, getString(R.string.invalid_code), Toast.LENGTH_SHORT).show();
                                    tv_code_active_err.setText(getString(R.string.invalid_code));
                                    tv_code_active_err.setVisibility(View.VISIBLE);
                                    break;
                                case "1":
                                    dialogAccountActive.dismiss();
                                    dialogAccountLogin.show();showNotify(1, getString(R.string.success), getString(R.string.verify_successful));
                                    break;
                            }
                        }
                    }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {
                        showNotify(2, getString(R.string.failure), getString(R.string.connect_failed));
                    }});queue.add(stringRequest);
                }
            }
        });
        // Resend locks the button for 60 seconds and repeats the code request for active_user; the
        // reply only selects which toast is shown.
        btn_active_resend.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                btn_active_resend.setEnabled(false);new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long l) {
                        btn_active_resend.setText((l / 1000) + "");
                    }
                    @Override
                    public void onFinish() {
                        btn_active_resend.setText(getString(R.string.re_send));btn_active_resend.setEnabled(true);
                    }
                }.start();
                String url = _domain + "/api/c_send_code_active?user=" + Uri.encode(active_user); RequestQueue queue = Volley.newRequestQueue(mDeviceSearchActivity.this);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (s.equals("0")) {
                            Toast.makeText(mDeviceSearchActivity.this, "Tài khoản không tồn tại hoặc đã kích hoạt", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mDeviceSearchActivity.this, getString(R.string.send_code_success), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(mDeviceSearchActivity.this, getString(R.string.connect_failed), Toast.LENGTH_LONG).show();
                    }
                });
                queue.add(stringRequest);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {dialogAccountActive.dismiss();}});
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);alertDialog2.setView(view);
        alertDialog2.setCancelable(false);dialogAccountActive = alertDialog2.create();dialogAccountActive.show();
    }

    /**
     * Account panel whose two pages, LN_panel_setting and LN_panel_pw, are swapped by
     * LN_panel_showmore through showPanelSetting. Its fields are filled from c_star and the c_app_
     * values that getAccountInfo loaded.
     */
    public void showAccountPanel() {
        View view = getLayoutInflater().inflate(R.layout.dialog_account_panel, null);
        ImageView img_close = view.findViewById(R.id.img_close_panel);
        LinearLayout LN_panel_pw = view.findViewById(R.id.LN_panel_pw);
        LinearLayout LN_panel_setting = view.findViewById(R.id.LN_panel_setting);
        LinearLayout LN_panel_showmore = view.findViewById(R.id.LN_panel_showmore);
        View view_panel_top = view.findViewById(R.id.view_panel_top);
        View view_panel_bottom = view.findViewById(R.id.view_panel_bottom);
        CheckBox cb_account_auto = view.findViewById(R.id.cb_account_auto);
        TextView tv_account_star = view.findViewById(R.id.tv_account_star);
        TextInputLayout tv_account_user = view.findViewById(R.id.tv_account_user);
        TextInputLayout tv_account_pass = view.findViewById(R.id.tv_account_pass);
        TextInputLayout tv_account_time = view.findViewById(R.id.tv_account_time);
        TextView tv_account_name = view.findViewById(R.id.tv_account_name);
        TextView tv_account_logout = view.findViewById(R.id.tv_account_logout);
        Button btn_account_appSetting = view.findViewById(R.id.btn_account_appSetting);
        TextView tv_setting_err = view.findViewById(R.id.tv_setting_err);
        TextView tv_page_status = view.findViewById(R.id.tv_page_status);
        TextInputLayout tf_oldpw = view.findViewById(R.id.tf_oldpw);
        TextInputLayout tf_newpw = view.findViewById(R.id.tf_newpw);
        TextInputLayout tf_confirmpw = view.findViewById(R.id.tf_confirmpw);
        Button btn_update_pw = view.findViewById(R.id.btn_update_pw);
        TextView err_email = view.findViewById(R.id.err_email);
        TextInputLayout tv_email = view.findViewById(R.id.tv_email);
        Button btn_update_mail = view.findViewById(R.id.btn_update_mail);
        TextView er_m = view.findViewById(R.id.er_m);
        LinearLayout LN_view_ads_15 = view.findViewById(R.id.LN_view_ads_15);
        LinearLayout LN_view_ads_gift = view.findViewById(R.id.LN_view_ads_gift);
        LinearLayout LN_view_ads_user_share = view.findViewById(R.id.LN_view_ads_user_share);
        LinearLayout LN_attendance_ads = view.findViewById(R.id.LN_attendance_ads);
        LinearLayout LN_logs_ads = view.findViewById(R.id.LN_logs_ads);
        LinearLayout LN_share_star = view.findViewById(R.id.LN_share_star);
        TextView tv_details = view.findViewById(R.id.tv_details);
        tv_account_name.setText(getString(R.string.hello) + " " + ifast_account + ",");
        LN_panel_pw.setVisibility(View.GONE); view_panel_bottom.setVisibility(View.GONE); tv_account_star.setText(""+c_star);tv_account_user.getEditText().setText(c_app_user);
        tv_account_pass.getEditText().setText(c_app_pass);tv_account_time.getEditText().setText(""+c_app_time);tv_email.getEditText().setText(c_app_email);
        tv_setting_err.setText("");err_email.setText("");er_m.setText("");
        if (c_app_auto == 1) {cb_account_auto.setChecked(true);}
        // Star actions: watching an ad, entering a presenter or gift code, daily attendance, the
        // history screen and sharing stars. Several of them dismiss the panel first; attendance
        // keeps it open and updates its counter.
        LN_view_ads_15.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {startViewADS();dialogAccountPanel.dismiss();}});
        LN_view_ads_user_share.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {showPresenter();dialogAccountPanel.dismiss();}});
        LN_view_ads_gift.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {showGiftCode();dialogAccountPanel.dismiss();}});
        LN_attendance_ads.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {startGetAttendance(tv_account_star);}});
        // The history screen gets the account credentials through the shared bundle under "user"
        // and "pass". This overwrites the device credentials that an earlier login stored under
        // the same keys.
        LN_logs_ads.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                bundle.putString("user", ifast_account);bundle.putString("pass", ifast_password);
                Intent intent = new Intent(mDeviceSearchActivity.this, aStarHistory.class); intent.putExtras(bundle);startActivity(intent);}
        });
        tv_details.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {startOpenBrowser("https://support.example/huong-dan-va-chinh-sach-su-dung-sao-tren-configtool-mobile/");}
        });
        LN_share_star.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialogAccountPanel.dismiss();showShareStar();
            }
        });
        btn_update_mail.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                er_m.setText("");String email = tv_email.getEditText().getText().toString();
                if (email.isEmpty()) {
                    er_m.setText(getString(R.string.please_enter_email));
                } else {
                    // The email update is sent only when the address differs from the one already
                    // loaded.
                    if (!email.equals(c_app_email)) {startUpdateEmail(email, er_m);}
                }
            }
        });
        // A password change requires all three fields and a matching confirmation; err_email is
        // the error label this form uses.
        btn_update_pw.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                err_email.setText("");String oldPass = tf_oldpw.getEditText().getText().toString();
                String newPass = tf_newpw.getEditText().getText().toString(); String confirmPass = tf_confirmpw.getEditText().getText().toString();
                if (oldPass.isEmpty() || newPass.isEmpty() || confirmPass.isEmpty()) {
                    err_email.setText(getString(R.string.please_enter_password));
                } else {if (newPass.equals(confirmPass)) {startUpdatePass(oldPass, newPass, err_email);
                    } else { err_email.setText(getString(R.string.incorrect_conform_password));} }
            }
        });
        // The search time is parsed with Integer.parseInt and must be at least 3000 ms, the same
        // as the default search length. Example: "2500" is rejected, while "5000" is saved and
        // makes the next search last five seconds.
        btn_account_appSetting.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                tv_setting_err.setText("");String appUser = tv_account_user.getEditText().getText().toString();
                String appPass = tv_account_pass.getEditText().getText().toString();
                String appTime = tv_account_time.getEditText().getText().toString();
                if (appUser.isEmpty() || appPass.isEmpty() || appTime.isEmpty()) {
                    tv_setting_err.setText(getString(R.string.please_enter_full_info));}
                else {int c_auto = 0; if ((Integer.parseInt(appTime) < 3000))
                    {tv_setting_err.setText(getString(R.string.minimum_search));
                    } else {if (cb_account_auto.isChecked()) { c_auto = 1;} else { c_auto = 0;}
                        startUpdateAppSetting(appUser, appPass, appTime, c_auto, tv_setting_err);}
                }

            }
        });
        // Logout is local only. It zeroes the stars, resets the device credential fields to their
        // defaults, clears the session flag, returns to the login dialog and clears the whole
        // MyPrefs file, launch counter included.
        tv_account_logout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                c_star = 0;tv_main_star.setText("" + c_star);edt_user.setText("admin");
                edt_pass.setText("admin123");is_loginAccount = false;dialogAccountPanel.dismiss();showAccountLogin();clearData();}
        });
        // showPanelSetting is a field, so the page state carries over from one panel opening to
        // the next.
        LN_panel_showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showPanelSetting) {
                    showPanelSetting = false;
                    LN_panel_setting.setVisibility(View.GONE);
                    LN_panel_pw.setVisibility(View.VISIBLE);
                    view_panel_top.setVisibility(View.GONE);
                    view_panel_bottom.setVisibility(View.VISIBLE);
                    tv_page_status.setText(getString(R.string.back_page));
                } else {
                    showPanelSetting = true;
                    LN_panel_setting.setVisibility(View.VISIBLE);
                    LN_panel_pw.setVisibility(View.GONE);
                    view_panel_top.setVisibility(View.VISIBLE);
                    view_panel_bottom.setVisibility(View.GONE);
                    tv_page_status.setText(getString(R.string.next_page));
                }
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {dialogAccountPanel.dismiss();}});
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
        alertDialog2.setView(view);alertDialog2.setCancelable(true);dialogAccountPanel = alertDialog2.create();dialogAccountPanel.show();
    }

    /**
     * Transfers stars to another account. The reply is "err_pw", "usr_not_exist", or otherwise is
     * parsed as the new star count and replaces c_star. Two log messages are sent, one naming the
     * receiver and one naming the sender.
     */
    private void startShareStar(String get_user, int star) {
        String mess1 = getString(R.string.send_star_mess) + " '" + get_user + "'"; String mess2 = getString(R.string.get_star_mess) + " '" + ifast_account + "'";
        String url =_domain + "/api/c_share_star?user=" + Uri.encode(ifast_account) + "&pass=" + Uri.encode(ifast_password) + "&get_user=" + Uri.encode(get_user) + "&star=" + star + "&mess1=" + Uri.encode(mess1) + "&mess2=" + Uri.encode(mess2);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override public void onResponse(String s) {
                switch (s){
                    case "err_pw":
                        showNotify(2, getString(R.string.sorry), getString(R.string.wrong_pass));
                        break;
                    case "usr_not_exist":
                        showNotify(2, getString(R.string.sorry), getString(R.string.received_account_not_exist));
                        break;
                    default:
                        c_star = Integer.parseInt(s);
                        tv_main_star.setText("" + c_star);
                        showNotify(1, getString(R.string.congratulations), getString(R.string.share_success));
                        dialogShareStar.dismiss();
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                showNotify(2, getString(R.string.failure), getString(R.string.connect_timeout_pls_try_again));
                progressDialog.dismiss();}
        });
        queue.add(stringRequest);
    }

    /**
     * Changes the account email; only a "1" reply updates c_app_email locally.
     */
    private void startUpdateEmail(String email, TextView er_m) {
        String url = _domain + "/api/c_update_app_email?user=" + Uri.encode(ifast_account) + "&pass=" + Uri.encode(ifast_password) + "&new_email=" + Uri.encode(email);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override public void onResponse(String s) {
                switch (s){
                    case "0":
                        Toast.makeText(mDeviceSearchActivity.this, getString(R.string.invalid_username_or_passwod), Toast.LENGTH_SHORT).show();
                        er_m.setText(getString(R.string.invalid_username_or_passwod));
                        break;
                    case "1":
                        c_app_email = email;showNotify(1, getString(R.string.success), getString(R.string.update_email_success));
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                showNotify(2, getString(R.string.failure), getString(R.string.connect_failed));
                progressDialog.dismiss();}
        });
        queue.add(stringRequest);
    }

    /**
     * Changes the account password, authorised by the old one. On "1" only the in-memory
     * ifast_password changes; the copy in MyPrefs is written only by saveData during a dialog
     * login.
     */
    private void startUpdatePass(String oldpass, String newPass, TextView err_email) {
        String url = _domain + "/api/c_update_app_password?user=" + Uri.encode(ifast_account) + "&pass=" + Uri.encode(oldpass) + "&new_pass=" + Uri.encode(newPass);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override public void onResponse(String s) {
                switch (s){
                    case "0":
                        Toast.makeText(mDeviceSearchActivity.this, getString(R.string.invalid_username_or_passwod), Toast.LENGTH_SHORT).show();
                        err_email.setText(getString(R.string.invalid_username_or_passwod));
                        break;
                    case "1":
                        ifast_password = newPass;showNotify(1, getString(R.string.success), getString(R.string.update_password_success));
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                showNotify(2, getString(R.string.failure), getString(R.string.connect_failed));
                progressDialog.dismiss();}
        });
        queue.add(stringRequest);
    }

    /**
     * Saves the device defaults and search settings on the server. On "1" the same values are
     * applied locally, including c_app_time for the next search and the main screen credential
     * fields.
     */
    private void startUpdateAppSetting(String app_user, String app_pass, String app_time, int app_auto, TextView tv_setting_err) {
        String url = _domain + "/api/c_update_app_setting?user=" + Uri.encode(ifast_account) + "&pass=" + Uri.encode(ifast_password) + "&app_user=" + Uri.encode(app_user) + "&app_pass=" + Uri.encode(app_pass) + "&app_time=" + Uri.encode(app_time) + "&app_auto=" + app_auto;
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override public void onResponse(String s) {
                switch (s){
                    case "0":
                        Toast.makeText(mDeviceSearchActivity.this, getString(R.string.invalid_username_or_passwod), Toast.LENGTH_SHORT).show();
                        tv_setting_err.setText(getString(R.string.invalid_username_or_passwod));
                        break;
                    case "1":
                        edt_pass.setText(app_pass); edt_user.setText(app_user);c_app_time = Integer.parseInt(app_time);
                        c_app_user = app_user;c_app_pass = app_pass;c_app_auto = app_auto;showNotify(3, getString(R.string.success), getString(R.string.update_setting_success));
                        break;
                }
            }
        }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {
            Toast.makeText(mDeviceSearchActivity.this, getString(R.string.connect_failed), Toast.LENGTH_LONG).show();
            progressDialog.dismiss();}
        });
        queue.add(stringRequest);
    }

    /**
     * Presenter dialog. An empty name, or the user's own account, is rejected locally before any
     * request.
     */
    public void showPresenter() {
        View view = getLayoutInflater().inflate(R.layout.dialog_account_presenter, null);
        TextInputLayout tv_account_presenter = view.findViewById(R.id.tv_account_presenter);tv_presenter_err = view.findViewById(R.id.tv_presenter_err);
        Button get_presenter = view.findViewById(R.id.get_presenter);tv_presenter_err.setVisibility(View.GONE);
        get_presenter.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                tv_presenter_err.setVisibility(View.GONE);String presenter = tv_account_presenter.getEditText().getText().toString();
                if (presenter.isEmpty()) {tv_presenter_err.setVisibility(View.VISIBLE);tv_presenter_err.setText(getString(R.string.presenter_empty));
                } else {
                    if (presenter.equals(ifast_account)) {
                        tv_presenter_err.setVisibility(View.VISIBLE);
                        showNotify(2, getString(R.string.sorry), getString(R.string.presenter_not_valid));
                    } else {
                        startGetRewardPresenter(presenter);
                    }
                }
            }
        });
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);alertDialog2.setView(view);
        alertDialog2.setCancelable(true);dialogPresenter = alertDialog2.create();dialogPresenter.show();
    }

    /**
     * Redeems a presenter reward. "not_presenter" and "received" are error replies, and anything
     * else is parsed as the new star count. The "received" case reopens the panel that was
     * dismissed when this dialog opened.
     */
    private void startGetRewardPresenter(String presenter) {
        String mess1 = getString(R.string.activated_presenter) + " " + presenter; String mess2 = getString(R.string.introduce_new_account) + " " + ifast_account;
        String url = _domain + "/api/c_get_presenter?user=" + Uri.encode(ifast_account) + "&presenter=" + Uri.encode(presenter) + "&mess1=" + Uri.encode(mess1) + "&mess2=" + Uri.encode(mess2);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                switch (s){
                    case "not_presenter":
                        showNotify(2, getString(R.string.sorry), getString(R.string.presenter_not_exist));
                        tv_presenter_err.setVisibility(View.VISIBLE);
                        break;
                    case "received":
                        dialogPresenter.dismiss();
                        dialogAccountPanel.show();
                        showNotify(2, getString(R.string.sorry), getString(R.string.you_got_reward_presenter));
                        break;
                    default:
                        dialogPresenter.dismiss();
                        c_star = Integer.parseInt(s);
                        tv_main_star.setText("" + c_star);
                        showNotify(1, getString(R.string.congratulations), getString(R.string.get_presenter_success));
                        break;
                }}
        }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {
            showNotify(2, getString(R.string.failure), getString(R.string.connect_timeout_pls_try_again));
            progressDialog.dismiss();
        }});queue.add(stringRequest);
    }

    /**
     * Gift-code dialog; an empty code is rejected locally.
     */
    public void showGiftCode() {
        View view = getLayoutInflater().inflate(R.layout.dialog_account_gift, null);
        TextInputLayout tv_giftcode = view.findViewById(R.id.tv_giftcode);tv_gift_code_err = view.findViewById(R.id.tv_gift_code_err);
        Button get_giftcode = view.findViewById(R.id.get_giftcode);tv_gift_code_err.setVisibility(View.GONE);
        get_giftcode.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                tv_gift_code_err.setVisibility(View.GONE);String gift_code = tv_giftcode.getEditText().getText().toString();
                if (gift_code.isEmpty()) {
                    tv_gift_code_err.setVisibility(View.VISIBLE);tv_gift_code_err.setText(getString(R.string.pls_input_gift_code));
                }else {startGetGiftCode(gift_code);}
            }
        });
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);alertDialog2.setView(view);
        alertDialog2.setCancelable(true);dialogGiftCode = alertDialog2.create();dialogGiftCode.show();
    }

    /**
     * Redeems a gift code with the same reply pattern as the presenter reward: "not_exist",
     * "received", or otherwise the new star count.
     */
    private void startGetGiftCode(String gift_code) {
        String mess = getString(R.string.get_gift_code) + " " + gift_code;
        String url = _domain + "/api/c_get_gift_code?user=" + Uri.encode(ifast_account) + "&gift_code=" + Uri.encode(gift_code) + "&mess=" + Uri.encode(mess);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                switch (s){
                    case "not_exist":
                        showNotify(2, getString(R.string.sorry), getString(R.string.gift_code_not_valid));
                        tv_gift_code_err.setVisibility(View.VISIBLE);
                        break;
                    case "received":
                        dialogGiftCode.dismiss();
                        dialogAccountPanel.show();
                        showNotify(2, getString(R.string.sorry), getString(R.string.gift_code_has_been_used));
                        break;
                    default:
                        dialogGiftCode.dismiss();
                        c_star = Integer.parseInt(s);
                        tv_main_star.setText("" + c_star);
                        showNotify(1, getString(R.string.congratulations), getString(R.string.get_gift_code_success));
                        break;
                }}
        }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {
            showNotify(2, getString(R.string.failure), getString(R.string.connect_timeout_pls_try_again));
            progressDialog.dismiss();
        }});queue.add(stringRequest);
    }

    /**
     * Daily attendance. A "received" reply shows the already-rewarded notice; any other reply is
     * parsed as the new count, and both the panel counter and the main counter are updated.
     */
    private void startGetAttendance(TextView tv_account_star) {
        String mess = getString(R.string.attendance_mess);String url = _domain + "/api/c_get_attendance?user=" + Uri.encode(ifast_account) + "&mess=" + Uri.encode(mess);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (s.equals("received")) {
                    showNotify(2, getString(R.string.sorry), getString(R.string.you_got_reward_today));
                } else {
                    c_star = Integer.parseInt(s);tv_account_star.setText("" + c_star); tv_main_star.setText("" + c_star);
                    showNotify(1, getString(R.string.congratulations), getString(R.string.get_gift_code_success));
                }
            }
        }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {
            showNotify(2, getString(R.string.failure), getString(R.string.connect_timeout_pls_try_again));
            progressDialog.dismiss();
        }});queue.add(stringRequest);
    }

    /**
     * Share dialog with local checks before the request. The typed password must equal
     * ifast_password, an amount must be given and not exceed c_star, and the receiver must not be
     * the user's own account. Example: with c_star at 10, 12 is rejected and 10 is sent.
     */
    public void showShareStar() {
        View view = getLayoutInflater().inflate(R.layout.dialog_account_share_star, null);
        TextInputLayout tv_accountGetStar = view.findViewById(R.id.tv_accountGetStar);
        TextInputLayout tv_numberStar = view.findViewById(R.id.tv_numberStar);
        TextInputLayout tv_yourPassword = view.findViewById(R.id.tv_yourPassword);
        tv_share_star_err = view.findViewById(R.id.tv_share_star_err);
        Button get_confirm = view.findViewById(R.id.get_confirm);tv_share_star_err.setVisibility(View.GONE);
        get_confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                tv_share_star_err.setVisibility(View.GONE);String your_password = tv_yourPassword.getEditText().getText().toString();
                if (!your_password.equals(ifast_password)) {
                    tv_share_star_err.setVisibility(View.VISIBLE);
                    tv_share_star_err.setText(getString(R.string.invalid_share_password));
                } else {
                    String number_star = tv_numberStar.getEditText().getText().toString();
                    // The amount is parsed with Integer.parseInt, and zero passes the local
                    // checks.
                    if (number_star.length() > 0) {
                        int num = Integer.parseInt(number_star);
                        if (num > c_star) {
                            tv_share_star_err.setVisibility(View.VISIBLE);
                            tv_share_star_err.setText(getString(R.string.star_not_valid));
                        } else {
                            String get_account = tv_accountGetStar.getEditText().getText().toString();
                            if (get_account.equals(ifast_account)) {
                                tv_share_star_err.setVisibility(View.VISIBLE);
                                tv_share_star_err.setText(getString(R.string.share_dup_account));
                            } else {
                                startShareStar(get_account, num);
                            }
                        }
                    }else {
                        tv_share_star_err.setVisibility(View.VISIBLE);
                        tv_share_star_err.setText(getString(R.string.star_empty));
                    }
                }
            }
        });
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);alertDialog2.setView(view);
        alertDialog2.setCancelable(true);dialogShareStar = alertDialog2.create();dialogShareStar.show();
    }

    /**
     * Generic notice dialog. Type 1 colours the title green, 2 red, 3 blue and 4 orange, and only
     * type 4 starts a rewarded ad when OK is pressed. The OK listener dismisses whichever dialog
     * dialogNotify holds at the moment of the press.
     */
    public void showNotify(int type, String title, String mess) {
        dialogNotify = null;View view = getLayoutInflater().inflate(R.layout.dialog_notify, null);
        TextView tv_title = view.findViewById(R.id.tv_title);TextView tv_mess = view.findViewById(R.id.tv_mess);Button btn_ok = view.findViewById(R.id.btn_ok);
        tv_title.setText(title);tv_mess.setText(mess);
        switch (type){
            case 1:
                tv_title.setTextColor(Color.parseColor("#388e3c"));break;
            case 2:
                tv_title.setTextColor(Color.parseColor("#d32f2f"));break;
            case 3:tv_title.setTextColor(Color.parseColor("#1976d2"));break;
            case 4:tv_title.setTextColor(Color.parseColor("#f57c00"));break;
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {if (type == 4) {
                dialogNotify.dismiss();
                startViewADS();
            } else {
               dialogNotify.dismiss();
            }
            }
        });
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(view);dialogNotify = alertDialog.create();dialogNotify.show();
    }

    /**
     * Adds stars after a completed rewarded ad. "err" means an account error; any other reply is
     * parsed as the new count.
     */
    private void startPlusStar(String user, String pass) {
        String mess = getString(R.string.ads_mess_log);
        String url = _domain + "/api/c_plus_star?user=" + Uri.encode(user) + "&pass=" + Uri.encode(pass) + "&mess=" + Uri.encode(mess);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (s.equals("err")) {
                    Toast.makeText(mDeviceSearchActivity.this, getString(R.string.err_account), Toast.LENGTH_SHORT).show();
                } else {c_star = Integer.parseInt(s); tv_main_star.setText("" + c_star);}
            }
        }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {progressLogin.dismiss();}});
        queue.add(stringRequest);
    }

    /**
     * Deducts the given number of stars with a log message; a reply that is not an integer leaves
     * c_star unchanged. Example: startSetupIP passes 5 after a successful change.
     */
    private void startMinusStar(String user, String pass, int star, String mess) {
        String url = _domain + "/api/c_action_star?user=" + Uri.encode(user) + "&pass=" + Uri.encode(pass) + "&mess=" + Uri.encode(mess) + "&star=" + star;
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {c_star = Integer.parseInt(response); tv_main_star.setText("" + c_star);
                } catch (Exception ignored) {}
            }
        }, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {progressLogin.dismiss();}});
        queue.add(stringRequest);
    }

    /**
     * Shows the rewarded placement; the listener decides whether stars are added.
     */
    private void startViewADS() {UnityAds.show(this, placementId);}

    /**
     * Announces the ad, then shows it when a five-second timer ends. It is used after an IP change
     * by users without an account session.
     */
    private void viewAutoADS() {
        Toast.makeText(this, getString(R.string.auto_show_ads), Toast.LENGTH_SHORT).show();
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {UnityAds.show(mDeviceSearchActivity.this, placementId);}
        }.start();
    }

    /**
     * Downloads one image off the main thread. It shows the image, or the fallback icon when the
     * download or decoding fails, and hides the progress bar either way.
     */
    private class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;ProgressBar progressBar;
        public DownLoadImageTask(ImageView imageView, ProgressBar progressBar) {this.imageView = imageView;this.progressBar = progressBar;}
        /**
         * Any exception, including a malformed URL, leaves logo null; try-with-resources closes
         * the stream.
         */
        @Override protected Bitmap doInBackground(String... urls) {
            String urlOfImage = urls[0]; Bitmap logo = null;
            try (InputStream is = new URL(urlOfImage).openStream()) {logo = BitmapFactory.decodeStream(is);
            } catch (Exception e) {e.printStackTrace();}return logo;
        }
        /**
         * Runs on the main thread, so the views can be updated directly.
         */
        @Override protected void onPostExecute(Bitmap result) {
                if (result != null) {
                    imageView.setImageBitmap(result);
                } else {imageView.setImageResource(R.drawable.ic_cry);}
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only the finish event matters. A COMPLETED view during an account session adds stars;
     * skipped or failed views add nothing.
     */
    private class UnityAdsListener implements IUnityAdsListener {@Override public void onUnityAdsReady(String placementId) {}@Override public void onUnityAdsStart(String placementId) {}
        @Override public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            if (finishState == UnityAds.FinishState.COMPLETED && is_loginAccount ) {startPlusStar(ifast_account, ifast_password);} }
        @Override public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {}
    }

    /**
     * Wraps checkLogin so the login progress shows for a dialog login. doInBackground only queues
     * a Volley request and returns at once, so the real outcome arrives in checkLogin's listener,
     * which is where progressLogin is dismissed.
     */
    private class loginAccount extends AsyncTask<String, Integer, Boolean> {
        @Override protected void onPreExecute() {super.onPreExecute();if (typeLogin == 1) {progressLogin.setCancelable(false);progressLogin.show();}}
        @Override protected Boolean doInBackground(String... strings) {checkLogin();return true;}
        @Override protected void onPostExecute(Boolean result) {}
    }

    /**
     * Shows the wait dialog, pauses half a second on a background thread, then queues the
     * reset-code request. progressPleaseWait is dismissed by that request's handlers, not by this
     * task.
     */
    private class getResetCodeTask extends AsyncTask<String, Integer, Boolean> {
        @Override protected void onPreExecute() {super.onPreExecute();progressPleaseWait.setCancelable(false);progressPleaseWait.show();}
        @Override protected Boolean doInBackground(String... strings) {
            try { Thread.sleep(500);} catch (InterruptedException ie) {ie.printStackTrace();}
            startGetResetPasswordCode(temp_reset_account, resetErr, view_change_pw, view_getcode);
            return true;
        }@Override protected void onPostExecute(Boolean result) {}
    }

    /**
     * Device login. Shows a non-cancellable progress dialog and logs in on a background thread
     * using the r_ fields. On success it stores the session in the application object and opens
     * mFunctionListActivity with the shared bundle.
     */
    private class LoginTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialogProgress.setMessage(res.getString(R.string.logining));
            mDialogProgress.setSpinnerType(ProgressDialog.STYLE_SPINNER);
            mDialogProgress.setCancelable(false);
            mDialogProgress.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Type 2 first starts the P2P service with the static server settings, passing r_ip
            // and r_port as the device to reach, and logs in only if that start succeeds; a failed
            // start returns false. Types 1 and 3 log in directly by address and port.
            if(r_type == 2){
                boolean ret = mP2pLoginModule.startP2pService(serverIp, serverPort, p2pUsername, p2pPassword, r_ip, r_port);
                if (ret) {
                    return mP2pLoginModule.login(r_user, r_pass);
                }
            } else{
                return mLoginModule.login(r_ip, r_port, r_user, r_pass);
            }
            return false;
        }

        /**
         * Runs on the main thread after the login attempt. A success rewrites the stored consent
         * through putSharePrefs before opening the next screen.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            mDialogProgress.dismiss();
            // On failure, the message is chosen from mLoginModule.errorCode(), whichever module
            // made the attempt.
            if (result) {
                putSharePrefs();
                // mP2pLoginModule can be held in an IPLoginModule variable, so P2PLoginModule is a
                // subtype of IPLoginModule and both expose their handle and device info through
                // the same methods.
                IPLoginModule module = r_type == 2 ? mP2pLoginModule : mLoginModule;
                app.setLoginHandle(module.getLoginHandle());
                app.setDeviceInfo(module.getDeviceInfo());
                Intent intent = new Intent(mDeviceSearchActivity.this, mFunctionListActivity.class);
                intent.putExtras(bundle); startActivity(intent);
            } else {ToolKits.showMessage(mDeviceSearchActivity.this, getErrorCode(getResources(), mLoginModule.errorCode()));}
        }

    }

    /**
     * Maps NetSDK login error codes to string resources; any other code gives the generic
     * NET_ERROR text. It is static and needs only the Resources passed in.
     */
    public static String getErrorCode(Resources res, int error) {
        switch (error) {case -2147483548: return res.getString(R.string.NET_LOGIN_ERROR_PASSWORD);
            case -2147483547: return res.getString(R.string.NET_LOGIN_ERROR_USER);
            case -2147483546: return res.getString(R.string.NET_LOGIN_ERROR_TIMEOUT);
            case -2147483545: return res.getString(R.string.NET_LOGIN_ERROR_RELOGGIN);
            case -2147483544: return res.getString(R.string.NET_LOGIN_ERROR_LOCKED);
            case -2147483543: return res.getString(R.string.NET_LOGIN_ERROR_BLACKLIST);
            case -2147483542: return res.getString(R.string.NET_LOGIN_ERROR_BUSY);
            case -2147483541: return res.getString(R.string.NET_LOGIN_ERROR_CONNECT);
            case -2147483540: return res.getString(R.string.NET_LOGIN_ERROR_NETWORK);
            case -2147483562: return res.getString(R.string.NET_USER_FLASEPWD_TRYTIME);default:return res.getString(R.string.NET_ERROR);
        }
    }

    /**
     * Copies text to the clipboard with the API of the running platform: the older text clipboard
     * before Honeycomb, otherwise a ClipData labelled with the "copied" string. Both paths show
     * the same toast.
     */
    private void setClipboard(Context context, String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text); Toast.makeText(this, getString(R.string.copied) + " " + text, Toast.LENGTH_LONG).show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.copied)+" ", text);clipboard.setPrimaryClip(clip);
            Toast.makeText(this, getString(R.string.copied) + " " + text, Toast.LENGTH_LONG).show();
        }
    }

}
