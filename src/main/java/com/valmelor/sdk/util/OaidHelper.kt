/*
 * On Android 10 and above, starts the MdidSdkHelper SDK and logs its result code; on older
 * releases it does nothing.
 */
package com.valmelor.sdk.util

import android.content.Context
import android.os.Build
import com.bun.miitmdid.core.MdidSdkHelper

internal object OaidHelper {
    private const val TAG = "OAID"

    /**
     * 初始化 OAID 配置
     */
    internal fun initOaid(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Both callback arguments are ignored, so only the returned code is used.
            val error = MdidSdkHelper.InitSdk(context, true) { _, _ -> }
            Logger.debug(TAG, "Get OAID finish, resultCode = $error")
        }
    }
}
