package com.valmelor.sdk

/**
 * The game's result callback, registered through [KYGameSdk.setResultCallback].
 */
interface GameResultCallback {
    fun onLoginSuccess(userInfo: UserInfo)
    fun onLoginFailed()
    fun onLogout()
    fun onPaySuccess()
    fun onPayFailed(message: String)
    fun onRealnameAuthSuccess(age: Int)
    fun onExit()

    /** [message] is null when the SDK gives no reason. */
    fun onError(message: String?)
}
