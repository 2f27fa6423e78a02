package com.company.configmobile.activity;

import androidx.appcompat.app.AppCompatActivity;

public class sDDNSSetting extends AppCompatActivity {
}
