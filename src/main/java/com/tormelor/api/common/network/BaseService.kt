/*
 * Base for Retrofit-backed services: each instance builds its own OkHttp client and Retrofit, and
 * subclasses expose the generated API through api. Calls wrapped by authenticatedObservable send a
 * 401 failure to refreshTokenAndRetry. That either refreshes the stored tokens through AuthService
 * and resubscribes the original observable, or just resubscribes if the stored token has already
 * changed. The retried request carries the new token because CheetahInterceptor reads it from
 * preferences on every request.
 */
package com.tormelor.api.common.network

import android.content.Context

import com.tormelor.api.CheetahAPI
import com.tormelor.api.auth.AuthService
import com.tormelor.api.common.local.CommonSharedPreferences

import io.reactivex.Observable
import io.reactivex.functions.Function

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

abstract class BaseService<T : BaseAPI> {
    open lateinit var api: T
    internal val retrofit: Retrofit

    abstract val authorizedService: Boolean

    /**
     * Runs at construction, so CheetahAPI.baseUrl must already be set or the !! throws. The
     * logging interceptor is added first, so it sees each request before CheetahInterceptor adds
     * its headers.
     */
    init {
        val builder = OkHttpClient.Builder()

        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

        val context = CheetahAPI.application?.applicationContext
        val okHttpClient = builder
            .addInterceptor(loggingInterceptor)
            .addInterceptor(CheetahInterceptor(context, authorizedService))
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(CheetahAPI.baseUrl!!)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory
                .create())
            .build()
    }

    /**
     * Refreshes the token asynchronously when the call fails as unauthorized
     * and then retries the original call.
     */
    fun <S> authenticatedObservable(observable: Observable<S>): Observable<S> {
        // The token is read here, when the chain is assembled. It is later compared with the
        // stored token to tell whether a refresh has already happened.
        val context = CheetahAPI.application!!.applicationContext
        return observable
            .onErrorResumeNext(refreshTokenAndRetry(context,
                CommonSharedPreferences.getToken(context),
                observable))
            .doOnError { e ->
                Timber.e("Error in AuthenticatedObservable")
                Timber.e(e)
            }
            .doOnNext { }
    }


    fun <S> refreshTokenAndRetry(context: Context,
                                 accessToken: String,
                                 stream: Observable<S>): Function<Throwable, out Observable<out S>> {
        // The counter lives in the returned function, so refresh retries are counted across every
        // error it handles, not per refresh.
        var retry = 0
        return Function<Throwable, Observable<out S>> { throwable ->
            if (throwable !is HttpException || throwable.code() != CheetahInterceptor.HttpCode.UNAUTHORIZED.code) {
                val throwableNew = throwable
                throw throwableNew
            }
            // Locking on AuthService serialises this token check with other refresh attempts,
            // including those in CheetahInterceptor.RefreshTokenTransformer.
            synchronized(AuthService) {
                val newToken: String? = CommonSharedPreferences.getToken(context)
                Timber.d("Refreshing token: ${(accessToken == newToken)}")
                var call = stream
                // An unchanged token means no refresh has happened yet, so one is requested.
                // Otherwise call stays the original stream and is simply resubscribed.
                if (newToken == accessToken) {
                    val refreshToken: String =
                        CommonSharedPreferences.getRefreshToken(context)
                            ?: ""
                    Timber.d("Refreshing token: requesting new token")
                    call = AuthService.refreshToken(refreshToken).toObservable()
                        .retry(
                            { throwable ->
                                if (retry < 3) {
                                    retry++
                                    return@retry throwable is HttpException && throwable.code() == CheetahInterceptor.HttpCode.UNAUTHORIZED.code
                                }
                                false
                            })
                        .flatMap(
                            tokenHandler@{ authToken ->
                                CommonSharedPreferences.saveToken(context, authToken.accessToken)
                                CommonSharedPreferences.saveRefreshToken(context, authToken.refreshToken)
                                return@tokenHandler stream
                            })
                        .doOnError { e ->
                            Timber.e("Error in RefresherService")
                            Timber.e(e)
                        }
                }
                return@Function call
            }
        }
    }

    companion object {
        const val MAX_RETRY_ATTEMPTS = 3
    }
}
