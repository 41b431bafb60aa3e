package com.valmelor.sdk.internal

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.valmelor.sdk.util.Logger

/**
 * 升级对话框的“立即更新”：交给基础插件的升级服务下载新版本
 */
internal class UpdateClickListener(
    private val appVersion: AppVersion,
    private val activity: Activity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val intent = Intent()
        intent.setClassName(activity, SdkConstants.VERSION_UPGRADE_SERVICE)
        intent.putExtra(SdkConstants.DOWNLOAD_URL_EXTRA, appVersion.downloadUrl)
        try {
            activity.startService(intent)
        } catch (e: Exception) {
            Logger.err(TAG, "Start VersionUpgradeService error", e)
        }
    }

    companion object {
        private const val TAG = "UpdateClickListener"
    }
}
