/*
 * Holds an error's message, code and name, decoded from the error body of a failed HTTP response.
 */
package com.tormelor.api.common.model

import com.tormelor.api.common.network.BaseAPI
import com.tormelor.api.common.network.BaseService

import retrofit2.HttpException

data class Failure(
    val message: String?,
    val code: Int,
    val name: String?
) {
    companion object {
        fun mapFromException(
            service: BaseService<out BaseAPI>,
            error: HttpException
        ): Failure? {
            // Parses the error body with the service's own Retrofit converter. A missing response
            // or body, or any parse failure, yields null.
            return try {
                service.retrofit.responseBodyConverter<Failure>(
                    Failure::class.java,
                    arrayOfNulls(0)
                )
                    .convert(error.response()!!
                        .errorBody()!!)
            } catch (exception: Exception) {
                null
            }
        }
    }
}
