/*
 * Builds the GameSdkApi through reflection from the class named in the API_IMPL_KEY metadata,
 * using its public no-argument constructor, and falls back to SdkPluginHost.
 */
package com.valmelor.sdk.internal

import android.content.Context
import com.valmelor.sdk.util.MetaDataReader
import com.valmelor.sdk.util.isNotNullOrEmpty

/**
 * 通过元数据配置的 GameSdkApi 工厂
 * 会创建元数据配置中的指定的实现类，若未配置或创建失败则会创建默认实现类（[SdkPluginHost]）实例
 */
internal class GameSdkApiFactory : GameSdkApi.Factory {
    override fun create(context: Context): GameSdkApi {
        return MetaDataReader.getMetaString(context, SdkConfig.API_IMPL_KEY).let { key ->
            if (key.isNotNullOrEmpty) {
                // Any Exception, such as an unknown class, no public no-arg constructor, a
                // throwing constructor or a class that is not a GameSdkApi, falls back to the
                // default.
                try {
                    val cls = Class.forName(key)
                    val ctor = cls.getConstructor()
                    ctor.newInstance() as GameSdkApi
                } catch (e: Exception) {
                    createDefaultApi()
                }
            } else
                createDefaultApi()
        }
    }

    private fun createDefaultApi(): GameSdkApi {
        return SdkPluginHost()
    }
}
