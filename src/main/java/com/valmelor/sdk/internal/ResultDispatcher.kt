package com.valmelor.sdk.internal

import com.valmelor.sdk.GameResultCallback
import com.valmelor.sdk.UserInfo

/**
 * Passes each result on to the game's registered callback.
 */
internal object ResultDispatcher {
    var callback: GameResultCallback? = null

    fun onLoginSuccess(userInfo: UserInfo) {
        callback?.onLoginSuccess(userInfo)
    }

    fun onLoginFailed() {
        callback?.onLoginFailed()
    }

    fun onLogout() {
        callback?.onLogout()
    }

    fun onPaySuccess() {
        callback?.onPaySuccess()
    }

    fun onPayFailed(message: String) {
        callback?.onPayFailed(message)
    }

    fun onRealnameAuthSuccess(age: Int) {
        callback?.onRealnameAuthSuccess(age)
    }

    fun onExit() {
        callback?.onExit()
    }

    fun notifyError() {
        callback?.onError(null)
    }

    fun notifyError(message: String) {
        callback?.onError(message)
    }
}
