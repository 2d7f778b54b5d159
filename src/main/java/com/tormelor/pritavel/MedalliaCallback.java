/*
 * Receives the result of the form request made by ContactUsActivity.openAppFeedback and only logs
 * it under the "Medallia" tag: the error message at error level, and success at info level.
 */
package com.tormelor.pritavel;

import android.util.Log;

import com.medallia.digital.mobilesdk.MDExternalError;
import com.medallia.digital.mobilesdk.MDResultCallback;

class MedalliaCallback implements MDResultCallback{
  final ContactUsActivity contactUsActivity;

  MedalliaCallback(ContactUsActivity contactUsActivity) {
    this.contactUsActivity = contactUsActivity;
  }

  public void onError(MDExternalError e){
    // String.valueOf turns a null message into "null" rather than passing null to Log.e.
    Log.e("Medallia", String.valueOf(e.getMessage()));
  }

  public void onSuccess(){
    Log.i("Medallia", "onSuccess");
  }
}
