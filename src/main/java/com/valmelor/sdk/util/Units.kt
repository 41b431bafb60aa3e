/*
 * Converts dp and sp to pixels using system display metrics read once when the file loads. It
 * rounds by adding 0.5 and truncating, e.g. 10.dp at density 2.625 gives 26.
 */
@file:PluginApi

package com.valmelor.sdk.util

import android.content.res.Resources
import com.valmelor.sdk.internal.PluginApi

@PluginApi
private val density = Resources.getSystem().displayMetrics.density

private val scaledDensity = Resources.getSystem().displayMetrics.scaledDensity

@PluginApi
val Int.dp get() = (this * density + 0.5F).toInt()

@PluginApi
val Int.sp get() = (this * scaledDensity + 0.5F).toInt()

@PluginApi
val Float.dp get() = (this * density + 0.5F).toInt()

@PluginApi
val Float.sp get() = (this * scaledDensity + 0.5F).toInt()
