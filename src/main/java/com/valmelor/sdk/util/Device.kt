package com.valmelor.sdk.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.webkit.WebSettings

/**
 * 设备型号
 */
internal val model: String
    get() = Build.MODEL

/**
 * IMEI; empty when the device does not give it (no READ_PHONE_STATE, or Android 10 and above).
 */
@SuppressLint("MissingPermission", "HardwareIds")
internal fun Context.getImei(): String = try {
    val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    @Suppress("DEPRECATION")
    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) tm.imei else tm.deviceId) ?: ""
} catch (e: SecurityException) {
    ""
}

/**
 * Wi-Fi MAC address; empty when it cannot be read.
 */
@SuppressLint("HardwareIds")
internal fun Context.getMacAddress(): String {
    val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    @Suppress("DEPRECATION")
    return wifi.connectionInfo?.macAddress ?: ""
}

internal fun Context.getUserAgent(): String = WebSettings.getDefaultUserAgent(this)
