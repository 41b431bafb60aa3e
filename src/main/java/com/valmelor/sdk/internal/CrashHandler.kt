/*
 * Writes a crash report file for each uncaught throwable and then hands the throwable to the
 * handler that was the default when this one was built. Each report holds the time, the logged
 * user id if any, the SDK, app and Android versions, the device vendor and model, the CPU ABI and
 * the stack trace. Files come from CrashReporter.newCrashLogFile, and CrashReporter uploads them
 * on a later install.
 */
package com.valmelor.sdk.internal

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.format.DateFormat
import com.valmelor.sdk.KYGameSdk
import com.valmelor.sdk.sdkVersionCode
import com.valmelor.sdk.sdkVersionName
import com.valmelor.sdk.util.Logger
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.PrintWriter

internal class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {
    /**
     * Captured at construction; CrashReporter.install builds this handler before setting it as
     * default, so this is the previous handler, or null.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    private fun writeCrashLog(tr: Throwable) {
        // Failures here, or anywhere in writing, propagate to uncaughtException, where they are
        // caught.
        val pkg = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
        val curDate = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
        // A new log file, named by the current millis.
        CrashReporter.newCrashLogFile(context)
            .let { logFile ->
                PrintWriter(BufferedWriter(FileWriter(logFile))).use { out ->
                    out.println("KYGameFxSdkV2 Crash：")
                    out.println(curDate)
                    // The logged user is read only after isLogged returns true, so the non-null
                    // assertion relies on the two calls agreeing.
                    if (KYGameSdk.isLogged()) {
                        val loggedUser = KYGameSdk.getLoggedUser()!!
                        out.println("-----")
                        out.println("Login User: ${loggedUser.userId}")
                    }
                    out.println("SDK Version: $sdkVersionCode -- $sdkVersionName")
                    out.println("App Version: ${getVersionCodeString(pkg)} -- ${pkg.versionName}")
                    out.println("Android Version: ${Build.VERSION.RELEASE} -- ${Build.VERSION.SDK_INT}")
                    out.println("Vendor: ${Build.MANUFACTURER}")
                    out.println("Model: ${Build.MODEL}")
                    out.println("CPU ABI: ${getCpuAbi()}")
                    out.println()
                    tr.printStackTrace(out)
                    out.flush()
                }
                Logger.debug(TAG, "Crash log written in ${logFile.absolutePath}")
            }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        Logger.debug(TAG, "begin capture exception")
        // Any Exception while writing is logged and swallowed, so the original throwable still
        // reaches the previous handler.
        try {
            writeCrashLog(e)
        } catch (e2: Exception) {
            Logger.err(TAG, "capture exception error")
        }
        // With no previous handler, the process is killed instead.
        defaultHandler?.uncaughtException(t, e)
            ?: Process.killProcess(Process.myPid())
    }

    private fun getVersionCodeString(pi: PackageInfo): String {
        // From API 28 (P) the long version code is used; older releases use the deprecated int
        // field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pi.longVersionCode.toString()
        } else {
            @Suppress("DEPRECATION")
            pi.versionCode.toString()
        }
    }

    private fun getCpuAbi(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, the first supported ABI is the device's preferred one.
            Build.SUPPORTED_ABIS[0]
        } else {
            Build.CPU_ABI
        }
    }

    companion object {
        private const val TAG = "Crash"
    }
}
