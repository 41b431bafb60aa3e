package com.valmelor.sdk.util

import android.content.Context

internal object ChannelUtils {
    private const val CHANNEL_KEY = "VALMELOR_CHANNEL"

    /**
     * 渠道号，从 Application 元数据读取
     */
    fun getChannel(context: Context): String = MetaDataReader.getMetaString(context, CHANNEL_KEY)
}
