/*
 * Returns the current GameSdkManager API delegate as the PluginHost, and throws
 * IllegalStateException when that delegate is not an SdkPluginHost.
 */
package com.valmelor.sdk.internal

@PluginApi
class PluginHostFactory private constructor() : PluginHost.Factory {

    companion object {
        @JvmStatic
        fun newInstance() = PluginHostFactory()
    }

    override fun create(): PluginHost {
        val gameSdkApi = GameSdkManager.getInstance().requireApiDelegate()
        if (gameSdkApi !is SdkPluginHost) throw IllegalStateException("fuck.")
        return gameSdkApi
    }
}
