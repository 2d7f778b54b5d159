/*
 * OkHttp interceptor that adds an Accept header and, for authorized services, a Bearer token from
 * shared preferences, then logs each call through LogHelper. Successful bodies are read fully for
 * logging and replaced with a copy; failures are logged and rethrown. RefreshTokenTransformer
 * offers the same refresh-then-resubscribe handling as BaseService, for streams of raw Response
 * objects that come back with 401.
 */
package com.tormelor.api.common.network

import android.content.Context

import com.tormelor.api.CheetahAPI
import com.tormelor.api.auth.AuthService
import com.tormelor.api.common.local.CommonSharedPreferences
import com.tormelor.api.common.utils.log.LogHelper

import io.reactivex.Observable
import io.reactivex.ObservableSource

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import retrofit2.HttpException


class CheetahInterceptor(private val context: Context?,
                         private val authorized: Boolean = true): Interceptor {

    private val logHelper = LogHelper()

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val requestBuilder: Request.Builder = originalRequest.newBuilder()
        requestBuilder.addHeader("Accept", "application/vnd.stellar-v1+json")
        if (null != context && authorized) {
            // The token is re-read on every request, so a refresh saved to preferences applies to
            // the next attempt.
            val auth: String = CommonSharedPreferences.getToken(CheetahAPI.application ?: context)
            requestBuilder.addHeader("Authorization", "Bearer $auth")
        }

        try {
            val request: Request = requestBuilder.build()
            var response: Response = chain.proceed(request)
            if (response.isSuccessful) {
                // A response body can be read only once. After it is read for the log, a new body
                // with the same content type and text takes its place.
                val content: String? = response.body()?.string()
                logHelper.logMessage(originalRequest.method() + " " + originalRequest.url(), content ?: "")
                val body: ResponseBody = ResponseBody.create(response.body()?.contentType() ?: null , content ?: "")
                response = response.newBuilder().body(body).build()
            }
            return response
        } catch (exception: Exception) {
            // HttpException supplies its message() text, while other exceptions fall back to
            // message or an empty string. Both are rethrown after logging.
            if (exception is HttpException) {
                val errorContent: String = exception.message()
                logHelper.logError(exception,
                    originalRequest.method() + " " + originalRequest.url(),
                    errorContent)
            } else {
                logHelper.logError(exception,
                    originalRequest.method() + " " + originalRequest.url(),
                    exception.message ?: "")
            }
            throw exception
        }
    }

    enum class HttpCode(val code: Int) {
        UNAUTHORIZED(401);
    }

    class RefreshTokenTransformer<T : Response>(val context: Context) {

        fun apply(stream: Observable<T>): ObservableSource<T> {
            return stream.flatMap { response ->
                if (response.code() != HttpCode.UNAUTHORIZED.code) {
                    return@flatMap Observable.just(response)
                }
                // The token is captured before taking the lock. If it differs once inside, another
                // caller refreshed in the meantime and the stream is just resubscribed.
                val token: String? = CommonSharedPreferences.getToken(context)
                synchronized(AuthService) {

                    var call = stream
                    if (CommonSharedPreferences.getToken(context) == token) {
                        val refreshToken: String? =
                            CommonSharedPreferences.getRefreshToken(context)
                        call = AuthService.refreshToken(refreshToken ?: "").toObservable()
                            .flatMap { authToken ->
                                CommonSharedPreferences.saveToken(context, authToken.accessToken)
                                CommonSharedPreferences.saveRefreshToken(context,
                                    authToken.refreshToken)
                                // Resubscribing the source stream re-runs the original request,
                                // which now carries the saved token.
                                stream
                            }
                    }
                    return@flatMap call
                }
            }
        }
    }
}
