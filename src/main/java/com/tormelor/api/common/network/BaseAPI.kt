/*
 * Marker interface that bounds the Retrofit API type each BaseService holds.
 */
package com.tormelor.api.common.network

interface BaseAPI
