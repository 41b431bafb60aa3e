/*
 * Context extensions that ask PackageManager about the running app: its label, version code,
 * package name, target SDK and an MD5 digest of its signing certificate, plus whether the current
 * process is the main one. Each function queries the system on every call and keeps no state.
 */
@file:PluginApi

package com.valmelor.sdk.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import com.valmelor.sdk.internal.PluginApi
import java.util.Locale

/**
 * 应用名称
 */
fun Context.getAppName(): String {
    val pm = packageManager

    @Suppress("DEPRECATION")
    return pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).applicationInfo!!.loadLabel(pm).toString()
}

/**
 * 应用版本号
 */
fun Context.getAppVersionCode(): Long {
    val pm = packageManager
    val packageInfo = pm.getPackageInfo(packageName, 0)
    // From API 28, longVersionCode also holds the major version in its upper 32 bits; earlier
    // releases only have the int versionCode.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        packageInfo.longVersionCode
    } else {
        @Suppress("DEPRECATION")
        packageInfo.versionCode.toLong()
    }
}

/**
 * 应用包名
 */
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getApplicationId(): String {
    // Can throw NameNotFoundException, as the annotation declares.
    return packageManager.getApplicationInfo(packageName, 0).packageName
}

/**
 * get application signature
 * @return md5, or an empty string if it cannot be read
 */
fun Context.getApplicationSignature(): String {
    // If any step below throws, this builder stays empty and the function returns an empty string.
    val tag = StringBuilder()
    try {
        val pm = packageManager
        val pi: PackageInfo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val flag = PackageManager.GET_SIGNING_CERTIFICATES
            pi = pm.getPackageInfo(packageName, flag)
            val signingInfo = pi.signingInfo!!
            with(signingInfo) {
                // Only the first signer is hashed; any further signers are ignored.
                val signatures = apkContentsSigners
                val md5: String = EncryptUtils.encryptMD5ToString(signatures[0].toByteArray())
                tag.append(md5)
            }
        } else {
            @Suppress("DEPRECATION")
            val flag = PackageManager.GET_SIGNATURES
            pi = pm.getPackageInfo(packageName, flag)
            @Suppress("DEPRECATION")
            val md5: String = EncryptUtils.encryptMD5ToString(pi.signatures!![0].toByteArray())
            tag.append(md5)
        }
    } catch (e: Exception) {
        // ignored.
    }
    // Lowercased so the hex digest has the same case whatever EncryptUtils produces.
    return tag.toString().lowercase(Locale.getDefault())
}

/**
 * 应用 target sdk version.
 */
fun Context.getTargetSdkVersion(): Int {
    return packageManager.getApplicationInfo(packageName, 0).targetSdkVersion
}

fun Context.isMainProcess(): Boolean {
    val pid = Process.myPid()
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // The process whose pid matches this one counts as main only if its name equals the package
    // name; a process declared with its own name fails this test.
    for (info in activityManager.runningAppProcesses) {
        if (info.pid == pid) {
            return info.processName == packageName
        }
    }
    // Reached when no running process entry matches this pid.
    return false
}
