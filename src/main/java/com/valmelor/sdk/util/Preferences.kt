/*
 * Static wrapper over one private SharedPreferences file. It gives typed getters with fixed
 * defaults and putters that save in the background. The file is opened lazily through the
 * process-wide Application, found by reflection, so callers pass no Context.
 */
package com.valmelor.sdk.util

import android.content.Context
import android.content.SharedPreferences
import com.valmelor.sdk.internal.PluginApi
import com.valmelor.sdk.internal.RequireSdkApi

/**
 * Provide a simple way to read and write to [SharedPreferences]
 */
@PluginApi
object Preferences {
    
    private const val NAME = "KY_SDK_PREFERENCES"

    /**
     * lazy is synchronized, so concurrent first calls open the file once; if reflection throws,
     * the exception reaches the caller and the next access tries again.
     */
    private val prefs: SharedPreferences by lazy {
        // The process-wide Application instance serves as the context.
        val application = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication")
            .invoke(null) as Context
        application.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    @RequireSdkApi(version = 657)
    @JvmStatic
    fun contains(key: String): Boolean = prefs.contains(key)

    @JvmStatic
    fun getString(key: String): String {
        // A missing key gives the empty string; use getStringOrNull to tell an absent key from a
        // stored empty value.
        return prefs.getString(key, "")!!
    }

    @JvmStatic
    fun getBoolean(key: String): Boolean {
        return prefs.getBoolean(key, false)
    }

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return prefs.getBoolean(key, defValue)
    }

    @JvmStatic
    fun getInt(key: String): Int {
        return prefs.getInt(key, 0)
    }

    @JvmStatic
    fun getLong(key: String): Long {
        return prefs.getLong(key, 0)
    }

    @JvmStatic
    fun getStringOrNull(key: String): String? = prefs.getString(key, null)

    @JvmStatic
    fun putString(key: String, value: String): Unit {
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // sees the value but a process kill before the write can lose it.
        prefs.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean): Unit {
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun putInt(key: String, value: Int): Unit {
        prefs.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putLong(key: String, value: Long): Unit {
        prefs.edit().putLong(key, value).apply()
    }
}
