/*
 * Asks for the phone-state and storage permissions and blocks the app while they are missing.
 * requestPermissions shows the system prompt only when hasPermissions returns false, using a fixed
 * request code that the result handler can match. checkPermissionsThen runs the given action when
 * the permissions are held. Otherwise it shows a dialog that cannot be dismissed, and both of its
 * buttons finish the activity and end the process. One of them first opens the app's system
 * settings page.
 */
package com.valmelor.sdk.internal

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import com.valmelor.sdk.util.getAppName
import com.valmelor.sdk.util.hasPermissions
import kotlin.system.exitProcess

object PermissionHelper {
    private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private const val REQUEST_CODE = 233

    fun getRequiredPermissions() = REQUIRED_PERMISSIONS

    fun requestPermissions(activity: Activity) {
        if (!hasPermissions(activity)) {
            ActivityCompat.requestPermissions(activity, REQUIRED_PERMISSIONS,
                    REQUEST_CODE)
        }
    }

    fun showPermissionDialog(activity: Activity) {
        // Uses the Material alert theme from API 21 (Lollipop) on, and an older device-default
        // dialog theme below that.
        val dialogTheme = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.R.style.Theme_Material_Light_Dialog_Alert
        } else {
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        }
        val appName = activity.getAppName()
        AlertDialog.Builder(activity, dialogTheme)
                .setTitle("权限申请")
                .setMessage("在设置-应用-$appName-权限中开启储存空间与电话权限，以便正常使用。（有关授权仅用于存储游戏相关操作）")
                .setCancelable(false)
                .setPositiveButton("去设置", DialogInterface.OnClickListener { _, _ ->
                    goToAppSettings(activity)
                    // The process ends right after the settings screen is started, so the user
                    // must relaunch the app after granting access there.
                    activity.finish()
                    exitProcess(0)
                })
                .setNegativeButton("退出", DialogInterface.OnClickListener { _, _ ->
                    activity.finish()
                    exitProcess(0)
                })
                .show()
    }

    private fun openAppSettings(activity: Activity) {
        // Targets this package's details page in system settings. FLAG_ACTIVITY_NEW_TASK lets that
        // page start as its own task.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    fun goToAppSettings(activity: Activity) {
        openAppSettings(activity)
    }

    fun hasPermissions(context: Context): Boolean {
        return context.hasPermissions(*REQUIRED_PERMISSIONS)
    }

    /**
     * Declared inline, so the lambda is copied into the caller and may return from the calling
     * function.
     */
    inline fun checkPermissionsThen(activity: Activity, grantedAction: () -> Unit) {
        if (activity.hasPermissions(*getRequiredPermissions())) {
            grantedAction()
        } else {
            showPermissionDialog(activity)
        }
    }
}
