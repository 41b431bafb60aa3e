/*
 * Adds the host context, an optional main activity, and the app and channel identifiers to the
 * HostCallback events.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.content.Context

@PluginApi
interface Host : HostCallback {
    val context: Context
    val mainActivity: Activity?
    val appKey: String
    val appId: Int
    val channelId: String
    val fxAppKey: String
    val fxAppId: Int
    val fxChannelId: Int
}
