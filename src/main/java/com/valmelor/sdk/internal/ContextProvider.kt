/*
 * Holds one process-wide Context; get throws IllegalStateException until set runs, and each set
 * replaces the earlier value.
 */
package com.valmelor.sdk.internal

import android.content.Context

internal object ContextProvider : Provider<Context> {
    private var appContext: Context? = null

    override fun get(): Context {
        return appContext ?: throw IllegalStateException("请检查SDK是否正确初始化")
    }

    override fun set(provide: Context) {
        appContext = provide
    }
}
