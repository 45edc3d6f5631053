package com.albetia.hhbaseutils.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * 框架中所有Activity的根类
 */
public class HHActivity extends AppCompatActivity {
}
