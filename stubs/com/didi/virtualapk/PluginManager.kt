// Stand-in for the VirtualAPK plug-in framework, which is not served by any registry. It loads no
// plug-in code: a plug-in counts as loaded when a package of that name is installed on the device.
package com.didi.virtualapk

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

class PluginManager private constructor(private val context: Context) {

    /** Nothing to set up: this stand-in hosts no plug-in APKs. */
    fun init() {}

    fun getLoadedPlugin(packageName: String): PackageInfo? = try {
        context.packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    companion object {
        /**
         * Builds a new manager each call; VirtualAPK's getInstance returns one shared instance.
         */
        @JvmStatic
        fun getInstance(context: Context) = PluginManager(context)
    }
}
