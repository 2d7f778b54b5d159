/*
 * Declares the Retrofit endpoints for reading and updating the member profile. The read returns
 * untyped JSON, while the update is decoded into member attributes.
 */
package com.tormelor.api.profile

import com.tormelor.api.common.model.DataResponse
import com.tormelor.api.common.network.BaseAPI
import com.tormelor.api.profile.model.MemberAttrs
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.QueryMap

interface ProfileAPI: BaseAPI {
    @GET("api/profile")
    fun getProfile(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    /**
     * Retrofit requires this annotation for the FieldMap body. Query params stay in the URL, and
     * profile fields go form-encoded in the PUT body.
     */
    @FormUrlEncoded
    @PUT("api/profile")
    fun updateProfile(@QueryMap params: Map<String, @JvmSuppressWildcards Any>, @FieldMap profile: Map<String, @JvmSuppressWildcards Any>): Observable<DataResponse<MemberAttrs>>
}
