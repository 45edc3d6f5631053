/*
 * Root activity that registers itself with HHActivityUtils for its whole lifetime, from onCreate
 * until onDestroy.
 */
package com.albetia.hhbaseutils.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.albetia.hhbaseutils.HHActivityUtils;

/**
 * 框架中所有Activity的根类：打开时加入HHActivityUtils，销毁时移除
 */
public class HHActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The add here and the remove in onDestroy are paired, so the registry only holds
		// activities that have not yet been destroyed.
		HHActivityUtils.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HHActivityUtils.getInstance().removeActivity(this);
	}
}
