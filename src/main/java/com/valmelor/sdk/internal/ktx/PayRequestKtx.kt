package com.valmelor.sdk.internal.ktx

import com.google.gson.Gson
import com.valmelor.sdk.PayRequest

internal fun PayRequest.toJson(): String = Gson().toJson(this)

/**
 * The request's JSON fields as strings.
 */
internal fun PayRequest.toMap(): Map<String, String> =
    Gson().toJsonTree(this).asJsonObject.entrySet().associate { (key, value) -> key to value.asString }
