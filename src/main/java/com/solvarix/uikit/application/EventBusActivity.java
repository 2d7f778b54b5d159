/*
 * Subscribes the activity to the default EventBus while started and turns posted PendingCallback
 * events into error handling on the main thread.
 */
package com.solvarix.uikit.application;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.ThreadMode;

import app.helpers.ErrorHandler;
import app.helpers.PendingCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventBusActivity extends AppCompatActivity {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(PendingCallback pendingCallback) {
        // With a callback present, both callback and value go to ErrorHandler.failWithAny;
        // otherwise only the value goes to showAnyError.
        if (pendingCallback.getCallback() != null){
            ErrorHandler.failWithAny(pendingCallback.getCallback(), pendingCallback.getValue());
        } else {
            ErrorHandler.showAnyError(pendingCallback.getValue());
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
