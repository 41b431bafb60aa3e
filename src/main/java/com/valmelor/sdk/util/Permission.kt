/*
 * Checks whether runtime permissions are granted, treating every permission as granted on Android
 * 5.1 and below, where permissions are granted at install time.
 */
package com.valmelor.sdk.util

import android.Manifest
import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v4.content.PermissionChecker
import com.valmelor.sdk.internal.PluginApi

private fun Context.checkPermission(p: String): Boolean {
    // For apps targeting below M, checkSelfPermission reports granted even after the user revokes
    // the permission, so PermissionChecker is used, since it also looks at app-ops.
    return if (getTargetSdkVersion() >= Build.VERSION_CODES.M) {
        ContextCompat.checkSelfPermission(this, p) == PermissionChecker.PERMISSION_GRANTED
    } else {
        PermissionChecker.checkSelfPermission(this, p) == PermissionChecker.PERMISSION_GRANTED
    }
}

@PluginApi
fun Context.hasPermissions(vararg perms: String): Boolean {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) return true
    // Stops at the first missing permission; an empty list returns true.
    for (p in perms) {
        if (!this.checkPermission(p)) {
            return false
        }
    }
    return true
}

@PluginApi
fun Context.hasRWExternalStoragePermission(): Boolean {
    return hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
