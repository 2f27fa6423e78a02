package com.company.configmobile.activity;

import androidx.appcompat.app.AppCompatActivity;

public class tCheckP2POnline extends AppCompatActivity {
}
