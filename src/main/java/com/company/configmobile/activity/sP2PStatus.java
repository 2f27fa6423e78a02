package com.company.configmobile.activity;

import androidx.appcompat.app.AppCompatActivity;

public class sP2PStatus extends AppCompatActivity {
}
