/*
 * Screen that shows the installed app version, the device model and the Android release, each
 * filled once in onCreate, with an optional toolbar whose up arrow goes back.
 */
package com.solvarix.uikit.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.resids.IdResources;
import app.resids.LayoutResources;
import app.resids.StringResources;

public class AboutActivity extends BaseActivity {

	protected TextView appVersionText;
	protected TextView labelText;
	protected TextView deviceModelText;
	protected TextView osVersionText;

	/**
	 * Looks up this app's own PackageInfo with flags 0; if the lookup throws NameNotFoundException
	 * the text becomes a dash, and versionName itself may be null.
	 */
	protected String getAppVersionName() {

		String versionName = "";
		Context context = getApplicationContext();
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "-";
		}
		return versionName;
	}

	@Override
	public int getScreenName() {
		return StringResources.about_screen_name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls, which would otherwise find no views and fail at
		// setText.
		setContentView(LayoutResources.activity_about);

		appVersionText = (TextView) findViewById(IdResources.app_version);
		labelText = (TextView) findViewById(IdResources.label);
		deviceModelText = (TextView) findViewById(IdResources.device_model);
		osVersionText = (TextView) findViewById(IdResources.os_version);

		appVersionText.setText(getAppVersionName());
		// Build.MODEL and Build.VERSION.RELEASE are inserted into format strings, so the resource
		// text decides the wording around them.
		deviceModelText.setText(getResources().getString(StringResources.device_model_format, Build.MODEL));
		osVersionText.setText(getResources().getString(StringResources.os_version_format, Build.VERSION.RELEASE));

		Toolbar toolbar = (Toolbar) findViewById(IdResources.toolbar);
		// The toolbar is optional; the up arrow it enables sends android.R.id.home, which
		// BaseActivity turns into onBackPressed.
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
	}
}
