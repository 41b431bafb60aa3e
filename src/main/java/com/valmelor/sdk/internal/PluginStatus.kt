/*
 * Reports whether each of four plugins, identified by fixed package names, is currently loaded by
 * the plugin manager. Each check looks the name up again and treats a null result as not loaded.
 */
package com.valmelor.sdk.internal

import android.content.Context
import com.didi.virtualapk.PluginManager

object PluginStatus {
    private const val BASE_PLUGIN = "com.valmelor.sdk.plugin.base"
    private const val CENTER_PLUGIN = "com.valmelor.sdk.plugin.center"
    private const val LOGIN_PLUGIN = "com.valmelor.sdk.plugin.login"
    private const val PAY_PLUGIN = "com.valmelor.sdk.plugin.pay"

    fun isBasePluginLoaded(context: Context): Boolean {
        // The manager is fetched with the given context on every check instead of being cached.
        return PluginManager.getInstance(context).getLoadedPlugin(BASE_PLUGIN) != null
    }

    fun isCenterPluginLoaded(context: Context): Boolean {
        return PluginManager.getInstance(context).getLoadedPlugin(CENTER_PLUGIN) != null
    }

    fun isLoginPluginLoaded(context: Context): Boolean {
        return PluginManager.getInstance(context).getLoadedPlugin(LOGIN_PLUGIN) != null
    }

    fun isPayPluginLoaded(context: Context): Boolean {
        return PluginManager.getInstance(context).getLoadedPlugin(PAY_PLUGIN) != null
    }
}
