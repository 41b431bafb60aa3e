package com.valmelor.sdk.internal

import com.google.gson.annotations.SerializedName

/**
 * 版本更新信息
 */
internal data class AppVersion(
    /**
     * 新版本的版本号
     */
    @SerializedName("new_version")
    var versionCode: Int = 0,
    /**
     * 新版本的版本名
     */
    @SerializedName("version")
    var versionName: String?,
    /**
     * 新版本的下载地址
     */
    @SerializedName("callback")
    var downloadUrl: String?,

    @SerializedName("plugins")
    var plugins: List<PluginInfo>
)
