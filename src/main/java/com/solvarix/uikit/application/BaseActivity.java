/*
 * Base activity adding app-wide behavior: it can pin font scale to 1.0, maps the home button to
 * back, shows errors instead of crashing when activity launches fail, and offers opt-in shake
 * detection that subclasses enable and handle. Shake sensing is registered in onResume and removed
 * in onPause, and one shake is handled per resume.
 */
package com.solvarix.uikit.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import app.dialog.DialogContract;
import app.shake.ShakeCallback;
import app.shake.ShakeDetector2;
import app.util3.FontScaleHelper;
import app.util3.ViewUtils;

public class BaseActivity extends EventBusActivity implements DialogContract.DialogListener {

    int theme;
    private ShakeDetector2 shakeEventListener;
    private boolean mHasResumed;

    public static String getAction(Context context) {
        return "";
    }

    /**
     * Prefixes an action with the application package name; for example package a.b and action
     * SYNC give a.b.SYNC.
     */
    public static String getIntentAction(Context context, String action) {
        String packageName = context.getApplicationContext().getPackageName();
        return String.format("%s.%s", packageName, action);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // On API 24 and later a copy of the configuration with fontScale 1.0 is applied as an
        // override; older versions go through FontScaleHelper instead.
        if (FontScaleHelper.isDeviceFontIgnored(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Configuration configuration = new Configuration(context.getResources().getConfiguration());
                configuration.fontScale = 1.0f;
                applyOverrideConfiguration(configuration);
            } else {
                FontScaleHelper.resetFontScale(this, context.getResources().getConfiguration());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow arrives as android.R.id.home and behaves like the back button;
        // other items go to the parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getScreenName() {
        return 0;
    }

    /**
     * Subclasses return true to get shake events; it should stay the same across a resume and
     * pause, because unregistering checks it again.
     */
    protected boolean isShakeHandlingEnabled() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterShakeListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerShakeListener();
        mHasResumed = true;
    }


    protected void registerShakeListener() {
        if (isShakeHandlingEnabled()) {
            // The detector is made once and reused on later resumes.
            if (shakeEventListener == null) {
                shakeEventListener = new ShakeDetector2(new ShakeCallback() {
                    @Override
                    public void onShake() {
                        // mHasResumed allows one handled shake per resume: it is cleared here and
                        // set again only in onResume, so repeated shakes in between are ignored.
                        if (!mHasResumed) return;
                        mHasResumed = false;
                        handleShake();
                    }
                });
            }
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(shakeEventListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    protected void unregisterShakeListener() {
        if (isShakeHandlingEnabled()) {
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(shakeEventListener);
        }
    }

    protected void handleShake() {
        // Handled by derived classes.
    }

    @Override
    public void startActivity(Intent intent) {
        // Any exception from launching, such as no matching activity, is shown through ViewUtils
        // instead of crashing; the same guard wraps the other three launch overloads.
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            ViewUtils.showError(e, getApplicationContext());
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Exception e) {
            ViewUtils.showError(e, getApplicationContext());
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e) {
            ViewUtils.showError(e, getApplicationContext());
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ViewUtils.showError(e, getApplicationContext());
        }
    }

}
