/*
 * Generic wrapper that pairs a payload with an optional success flag and message.
 */
package com.tormelor.api.common.model

data class DataResponse<T>(
    val data: T,
    val success: Boolean?,
    val message: String? = null
)
