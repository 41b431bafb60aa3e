/*
 * True when the sequence is neither null nor of length zero.
 */
package com.valmelor.sdk.util

import android.text.TextUtils
import com.valmelor.sdk.internal.PluginApi

@get:PluginApi
val CharSequence?.isNotNullOrEmpty: Boolean
    get() = !TextUtils.isEmpty(this)
