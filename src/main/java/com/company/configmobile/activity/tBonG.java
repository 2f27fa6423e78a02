package com.company.configmobile.activity;

import androidx.appcompat.app.AppCompatActivity;

public class tBonG extends AppCompatActivity {
}
