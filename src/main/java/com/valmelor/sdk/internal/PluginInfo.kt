package com.valmelor.sdk.internal

import com.google.gson.annotations.SerializedName

/**
 * 插件版本信息，AppVersion.plugins 的一项
 */
internal data class PluginInfo(
    @SerializedName("name")
    var name: String?,
    @SerializedName("version")
    var version: String?
)
