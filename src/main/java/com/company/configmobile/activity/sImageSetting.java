package com.company.configmobile.activity;

import androidx.appcompat.app.AppCompatActivity;

public class sImageSetting extends AppCompatActivity {
}
