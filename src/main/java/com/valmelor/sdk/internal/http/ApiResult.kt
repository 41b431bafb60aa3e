package com.valmelor.sdk.internal.http

internal sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Error(val message: String?, val code: Int = -1) : ApiResult<Nothing>()

    /** Success without data. */
    object Nil : ApiResult<Nothing>()
}
