package com.valmelor.sdk.internal.http

/**
 * The server's envelope: code 0 means success.
 */
internal data class ApiResponse<T>(
    val code: Int,
    val message: String?,
    val data: T?
)
