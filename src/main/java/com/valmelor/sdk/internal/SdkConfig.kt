/*
 * Reads SDK settings from Application manifest metadata through ContextProvider, so
 * ContextProvider.set must run first, or each getter throws IllegalStateException. appId and
 * appKey are cached after their first usable read. The FX values and base URLs are read again on
 * each access, and the base URLs fall back to SdkConstants when the metadata is empty.
 */
package com.valmelor.sdk.internal

import android.content.Context
import com.valmelor.sdk.util.MetaDataReader

internal object SdkConfig {
    /**
     * 是否为调试模式
     */
    const val DEBUG = false

    private const val PLUGIN_ENABLED_KEY = "KY_PLUGIN_ENABLED"
    const val API_IMPL_KEY = "KY_GAME_SDK_API_IMPL"

    private const val APP_ID_KEY = "VALMELOR_ID"
    private const val APP_KEY_KEY = "VALMELOR_KEY"
    private const val FX_ID_KEY = "XK_FX_ID"
    private const val FX_KEY_KEY = "XK_FX_KEY"
    const val FX_CHANNEL_ID_KEY = "FX_CHANNEL_ID"
    private const val API_BASE_URL_KEY = "KY_API_BASE_URL"
    private const val FX_BASE_URL_KEY = "KY_FX_BASE_URL"

    private var cachedAppId = 0
    private var cachedAppKey = ""

    /**
     * 插件功能是否启用
     */
    fun isPluginEnabled(ctx: Context): Boolean =
        MetaDataReader.getMetaBoolean(ctx, PLUGIN_ENABLED_KEY, true)

    /**
     * AppId 从 Application 元数据读取
     */
    val appId: Int
        get() {
            // Only positive ids are cached, so a missing or zero id triggers a metadata read on
            // every access.
            if (0 < cachedAppId) {
                return cachedAppId
            }
            cachedAppId = MetaDataReader.getMetaInt(ContextProvider.get(), APP_ID_KEY)
            return cachedAppId
        }

    /**
     * AppKey 从 Application 元数据读取
     */
    val appKey: String
        get() {
            // An empty key is never cached and is read again on the next access.
            if (0 < cachedAppKey.length) {
                return cachedAppKey
            }
            cachedAppKey = MetaDataReader.getMetaString(ContextProvider.get(), APP_KEY_KEY)
            return cachedAppKey
        }

    /**
     * FXAppId 从 Application 元数据读取
     */
    val fxAppId: Int
        get() = MetaDataReader.getMetaInt(ContextProvider.get(), FX_ID_KEY)

    /**
     * FXAppKey 从 Application 元数据读取
     */
    val fxAppKey: String
        get() = MetaDataReader.getMetaString(ContextProvider.get(), FX_KEY_KEY)

    /**
     * 服务器地址，元数据未配置时使用 SdkConstants 中的地址
     */
    val apiBaseUrl: String
        get() = MetaDataReader.getMetaString(ContextProvider.get(), API_BASE_URL_KEY)
            .ifEmpty { SdkConstants.API_BASE_URL }

    /**
     * Uses the same empty-string fallback as apiBaseUrl, here to SdkConstants.FX_BASE_URL.
     */
    val fxBaseUrl: String
        get() = MetaDataReader.getMetaString(ContextProvider.get(), FX_BASE_URL_KEY)
            .ifEmpty { SdkConstants.FX_BASE_URL }
}
