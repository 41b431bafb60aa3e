/*
 * Reads typed values from the app's manifest meta-data, falling back to 0, an empty string or the
 * caller's default when there is no meta-data bundle.
 */
package com.valmelor.sdk.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

internal object MetaDataReader {
    /**
     * Bundle.getInt already gives 0 for a missing key, so the elvis only covers a null bundle.
     */
    internal fun getMetaInt(ctx: Context, key: String): Int = loadMetaData(ctx)?.getInt(key) ?: 0

    internal fun getMetaString(ctx: Context, key: String): String = loadMetaData(ctx)?.getString(key)
        ?: ""

    internal fun getMetaBoolean(ctx: Context, key: String, def: Boolean = false): Boolean {
        return loadMetaData(ctx)?.getBoolean(key, def) ?: def
    }

    /**
     * Asks PackageManager again on every call, so nothing is cached between reads.
     */
    private fun loadMetaData(ctx: Context): Bundle? = ctx.packageManager
        .getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA).metaData
}
