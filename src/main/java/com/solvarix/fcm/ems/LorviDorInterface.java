/*
 * Posts to a URL supplied at call time and returns the raw response body, which the caller must
 * close.
 */
package com.solvarix.fcm.ems;

import retrofit2.Call;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LorviDorInterface {
    @POST
    Call<ResponseBody> respondToLorviDor(@Url String url);
}
