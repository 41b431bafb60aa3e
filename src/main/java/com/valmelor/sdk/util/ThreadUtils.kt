/*
 * Finds the main thread by comparing the current thread with the main Looper's thread; the assert
 * throws IllegalStateException elsewhere.
 */
package com.valmelor.sdk.util

import android.os.Looper

// 线程相关

internal fun isMainThread(): Boolean = Looper.getMainLooper().thread === Thread.currentThread()

internal fun assertMainThread(methodName: String) {
    if (!isMainThread()) {
        error("方法: $methodName 不能在子线程中调用！")
    }
}
