package com.company.configmobile.activity;

import androidx.appcompat.app.AppCompatActivity;

public class tPingConnect extends AppCompatActivity {
}
