/*
 * Holds fixed hosts and base URLs, user-facing network error messages, intent extra keys and the
 * fully qualified names of plugin activities and a service.
 */
package com.valmelor.sdk.internal

internal object SdkConstants {
    const val FX_HOST = "fx.gamesdk.example"

    const val DEBUG_FX_HOST = "tfx.gamesdk.example"

    /**
     * Built from FX_HOST at compile time, so changing FX_HOST changes this URL.
     */
    const val FX_BASE_URL = "https://$FX_HOST/"

    const val API_BASE_URL = "https://api.gamesdk.example/"

    const val NETWORK_ERROR_MSG = "网络连接失败，请稍后重试"

    const val TIMEOUT_ERROR_MSG = "网络连接超时，请稍后重试"

    const val SERVER_ERROR_MSG = "服务器不稳定，请稍后重试"

    const val PAY_REQUEST_EXTRA = "PAY_REQUEST_JSON"

    const val DOWNLOAD_URL_EXTRA = "DOWNLOAD_URL"
    /**
     * These names are plain strings, checked only at runtime, so they must match the plugin class
     * names exactly.
     */
    const val LOGIN_ACTIVITY: String = "com.valmelor.sdk.plugin.login.LoginActivity"
    const val PAY_ACTIVITY: String = "com.valmelor.sdk.plugin.pay.PayActivity"
    const val EXIT_GUIDE_ACTIVITY: String = "com.valmelor.sdk.plugin.base.ui.ExitGameGuideActivity"
    const val REALNAME_AUTH_ACTIVITY: String = "com.valmelor.sdk.plugin.base.ui.RealNameAuthActivity"
    const val VERSION_UPGRADE_SERVICE: String ="com.valmelor.sdk.plugin.base.service.VersionUpgradeService"
}
