package com.valmelor.sdk.util

import android.util.Log

internal object Logger {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun err(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun err(tag: String, msg: String, throwable: Throwable) {
        Log.e(tag, msg, throwable)
    }
}
