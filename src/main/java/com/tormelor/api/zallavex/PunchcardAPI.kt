/*
 * Declares the punchcard endpoints for listing, detail, type lookup and accepting a type, each
 * answered in a DataResponse envelope.
 */
package com.tormelor.api.zallavex

import com.tormelor.api.common.model.DataResponse
import com.tormelor.api.common.network.BaseAPI
import com.tormelor.api.zallavex.model.PunchCardPage
import com.tormelor.api.zallavex.model.PunchcardResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PunchcardAPI : BaseAPI {

    /**
     * The leading slash makes Retrofit resolve these paths from the host root, dropping any path
     * on the base URL.
     */
    @GET("/api/zallavex")
    fun getZallaVex(@Query("category") category: String,
                      @Query("virtual") virtual: Boolean): Observable<DataResponse<PunchCardPage>>

    @GET("/api/zallavex/{id}")
    fun getPunchCardDetail(@Path("id") punchcardId: String): Observable<DataResponse<PunchcardResponse>>

    /**
     * The body decodes to Any, and callers read only the success flag.
     */
    @POST("/api/zallavex/types/{id}/accept")
    fun acceptPunchcard(@Path("id") punchcardId: String): Observable<DataResponse<Any>>

    @GET("/api/zallavex/types/{id}")
    fun getPunchCardType(@Path("id") punchcardID: String): Observable<DataResponse<PunchcardResponse>>

}
