/*
 * Displays a user's star balance and a paged history of star log entries, both fetched as JSON
 * arrays from a remote API. onCreate reads the account name and password from the launching intent
 * and then fires two independent Volley requests. getStar fills the total, used and balance
 * labels. getCountLogs computes the page count and, if there are logs, chains into getLogs for the
 * current page. The next and back buttons move currentShowPage within the page range and call
 * getLogs again, which clears and refills the shared arrayLog list that adapterLogStar displays.
 */
package com.company.configmobile.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.company.configmobile.R;
import com.company.configmobile.activity.Controller.AdapterLogStar;
import com.company.configmobile.activity.Controller.LogStar;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class aStarHistory extends AppCompatActivity {
    ImageView img_back, next_page, back_page;
    ListView lv_log;
    LinearLayout LN_noData, LN_loading;
    RelativeLayout RL_Page;
    TextView tv_page, tv_timeRequest, tv_total_star, tv_used, balance;
    /**
     * These default to empty strings, so the request URLs still build when the intent carries no
     * extras.
     */
    String ifast_account = "", ifast_password = "";
    AdapterLogStar adapterLogStar;
    /**
     * The adapter is built over this same instance, and getLogs clears and refills it rather than
     * replacing it, so the adapter sees each new page.
     */
    ArrayList<LogStar> arrayLog = new ArrayList<>();
    String _domain = System.getProperty("configmobile.domain", "https://vendor.example");
    /**
     * countLogs and numPage come from getCountLogs; currentShowPage is zero-based and shown plus
     * one; c_star holds the remaining balance and c_sum_star the total.
     */
    int countLogs = 0, numPage = 0, currentShowPage = 0, c_star = 0, c_sum_star = 0;
    /**
     * Start time of the latest getLogs request in milliseconds, used to report how long the
     * request took.
     */
    long _time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_a_star_history);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ifast_account = extras.getString("user", "");
            ifast_password = extras.getString("pass", "");
        }
        setupView();
        getCountLogs();
        getStar();
        // Creating the adapter after the requests are queued still works, because Volley delivers
        // responses later on the main thread, after onCreate has returned and adapterLogStar is
        // set.
        adapterLogStar = new AdapterLogStar(this, arrayLog);
    }

    private void getStar() {
        // Uri.encode percent-escapes the account, so characters such as & or spaces cannot break
        // the query string.
        String get_star = _domain + "/api/c_get_star?user=" + Uri.encode(ifast_account);
        RequestQueue requestQueue = ((mNetSDKApplication) getApplication()).getRequestQueue();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, get_star, (JSONArray) null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Each element overwrites both values, so only the last parsable object
                        // counts; if an element lacks a key, the empty catch skips the rest of
                        // that element and earlier values stay.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                c_star = jsonObject.getInt("c_star");
                                c_sum_star = jsonObject.getInt("c_sum_star");
                            } catch (JSONException e) {
                            }
                        }
                        tv_total_star.setText(getString(R.string.total_star) + " " + c_sum_star);
                        // Used stars are derived as total minus balance; for example, a total of
                        // 100 with 35 left shows 65 used.
                        tv_used.setText(getString(R.string.used) + " " + (c_sum_star - c_star));
                        balance.setText(getString(R.string.balance) + " " + c_star);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    private void getCountLogs() {
        String get_count_logs = _domain + "/api/c_get_count_logs?user=" + Uri.encode(ifast_account);
        RequestQueue requestQueue = ((mNetSDKApplication) getApplication()).getRequestQueue();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, get_count_logs, (JSONArray) null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                // The last element's count_logs wins; an empty array leaves
                                // countLogs at 0, which leads to the no-data panel below.
                                countLogs = jsonObject.getInt("count_logs");
                            } catch (JSONException e) {
                            }
                        }
                        if (countLogs > 0) {
                            RL_Page.setVisibility(View.VISIBLE);
                            // 30 logs per page
                            if (countLogs % 30 > 0) {
                                numPage = (countLogs / 30) + 1;
                            } else {
                                numPage = countLogs / 30;
                            }
                            // getLogs is started only here, after numPage is known, so the page
                            // label it writes shows a valid total.
                            getLogs();
                        } else {
                            LN_noData.setVisibility(View.VISIBLE);
                            LN_loading.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LN_noData.setVisibility(View.VISIBLE);
                LN_loading.setVisibility(View.GONE);
                Toast.makeText(aStarHistory.this, getString(R.string.connect_failed), Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    private void getLogs() {
        _time = System.currentTimeMillis();
        String get_logs = _domain + "/api/c_get_logs?user=" + Uri.encode(ifast_account) + "&page=" + currentShowPage;
        RequestQueue requestQueue = ((mNetSDKApplication) getApplication()).getRequestQueue();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, get_logs, (JSONArray) null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The list is cleared only when a page arrives, so the bound list never
                        // changes behind the adapter and a later page replaces an earlier one.
                        arrayLog.clear();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                // This local c_star shadows the balance field, and each log's star
                                // amount is kept as text.
                                String c_star = jsonObject.getString("c_star");
                                String c_note = jsonObject.getString("c_note");
                                // The suffix only labels the server time as GMT+0; no time zone
                                // conversion is done.
                                String c_time = jsonObject.getString("c_time") + " (GMT+0)";

                                arrayLog.add(new LogStar(c_star, c_note, c_time));
                            } catch (JSONException e) {
                            }
                        }
                        // Setting the adapter again on each page makes the ListView rebuild from
                        // the refilled list; an empty page shows the no-data panel over it.
                        lv_log.setAdapter(adapterLogStar);
                        if (arrayLog.size() > 0) {
                            LN_noData.setVisibility(View.GONE);
                            LN_loading.setVisibility(View.GONE);
                        } else {
                            LN_noData.setVisibility(View.VISIBLE);
                            LN_loading.setVisibility(View.GONE);
                        }
                        // Elapsed time in seconds as a double; for example, 1250 ms becomes 1.25.
                        double count_time = (System.currentTimeMillis() - _time) * 1.0 / 1000;
                        tv_timeRequest.setVisibility(View.VISIBLE);
                        tv_timeRequest.setText(getString(R.string.total_result) + " " + countLogs
                                + " " + getString(R.string.logs_event_time) + " " + count_time + "s)");
                        // The page number is shown one-based, so index 0 with numPage 3 reads 1/3.
                        tv_page.setText(getString(R.string.page_logs) + " " + (currentShowPage + 1) + "/" + numPage);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LN_loading.setVisibility(View.GONE);
                Toast.makeText(aStarHistory.this, getString(R.string.connect_failed), Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    private void setupView() {
        img_back = findViewById(R.id.img_back);
        tv_page = findViewById(R.id.tv_page);
        RL_Page = findViewById(R.id.RL_Page);
        lv_log = findViewById(R.id.lv_log);
        LN_noData = findViewById(R.id.LN_noData);
        LN_loading = findViewById(R.id.LN_loading);
        tv_timeRequest = findViewById(R.id.tv_timeRequest);
        next_page = findViewById(R.id.next_page);
        back_page = findViewById(R.id.back_page);
        tv_total_star = findViewById(R.id.tv_total_star);
        tv_used = findViewById(R.id.tv_used);
        balance = findViewById(R.id.balance);

        // The pager, no-data panel and timing label stay hidden until the count and log responses
        // decide what to show.
        RL_Page.setVisibility(View.GONE);
        LN_noData.setVisibility(View.GONE);
        tv_timeRequest.setVisibility(View.GONE);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With numPage 3, index 2 is the last page: 2 + 2 > 3, so the click is ignored
                // instead of requesting a fourth page.
                if (currentShowPage + 2 > numPage) return;

                currentShowPage++;
                getLogs();
            }
        });

        back_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This stops at the first page, index 0, so the page parameter never goes
                // negative.
                if (currentShowPage - 1 < 0) return;

                currentShowPage--;
                getLogs();
            }
        });
    }
}
