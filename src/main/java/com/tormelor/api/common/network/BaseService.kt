package com.tormelor.api.common.network

import android.content.Context

import com.tormelor.api.CheetahAPI
import com.tormelor.api.auth.AuthService
import com.tormelor.api.common.local.CommonSharedPreferences

import eg.i_2

import fj.h_2

import gj.a_2

import hg.e_2

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.HttpException
import retrofit2.Retrofit

import timber.log.Timber

abstract class BaseService<T : BaseAPI> {
    open lateinit var api: T
    internal val retrofit: Retrofit

    abstract fun getAuthorizedService(): Boolean

    init {
        val builder = OkHttpClient.Builder()

        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.b(HttpLoggingInterceptor.Level.BODY)

        val context = CheetahAPI.application?.applicationContext
        val okHttpClient = builder
            .a(loggingInterceptor)
            .a(CheetahInterceptor(context, getAuthorizedService()))
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(CheetahAPI.baseUrl)
            .client(okHttpClient)
            .a(h_2.d())
            .b(a_2
                .f())
            .build()
    }

    /**
     * Refreshes the token asynchronously when the call fails as unauthorized
     * and then retries the original call.
     */
    fun <S> authenticatedObservable(observable: i_2<S>): i_2<S> {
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
                                 stream: i_2<S>): e_2<Throwable, out i_2<out S>> {
        var retry = 0
        return e_2<Throwable, i_2<out S>> { throwable ->
            if (throwable !is HttpException || throwable.code() != CheetahInterceptor.HttpCode.UNAUTHORIZED.code) {
                val throwableNew = throwable
                throw throwableNew
            }
            synchronized(AuthService) {
                val newToken: String? = CommonSharedPreferences.getToken(context)
                Timber.d("Refreshing token: ${(accessToken == newToken)}")
                var call = stream
                if (newToken == accessToken) {
                    val refreshToken: String =
                        CommonSharedPreferences.getRefreshToken(context)
                            ?: ""
                    Timber.d("Refreshing token: requesting new token")
                    call = AuthService.refreshToken(refreshToken)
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
                return@e_2 call
            }
        }
    }

    companion object {
        const val MAX_RETRY_ATTEMPTS = 3
    }
}
