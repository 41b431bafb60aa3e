package com.valmelor.sdk.internal

import android.content.Context
import android.widget.Toast

internal object ToastHelper {
    /**
     * 版本检查失败提示
     */
    fun show(context: Context) {
        Toast.makeText(context, "版本检查失败，请稍后重试", Toast.LENGTH_SHORT).show()
    }

    /**
     * 插件版本提示；没有插件信息时不提示
     */
    fun show(context: Context, plugins: List<PluginInfo>?) {
        if (plugins.isNullOrEmpty()) return
        val text = plugins.joinToString("\n") { "${it.name} ${it.version}" }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
