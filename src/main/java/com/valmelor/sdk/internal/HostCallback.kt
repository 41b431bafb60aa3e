/*
 * Events the SDK reports to the host: registration, login, logout, payment, real-name check and
 * exit.
 */
package com.valmelor.sdk.internal

import com.valmelor.sdk.UserInfo

@PluginApi
interface HostCallback {

    fun onNewRegisterUser()

    fun onLoginSuccess(userInfo: UserInfo)
    fun onLoginFailed()

    /**
     * Marked as needing SDK API version 655.
     */
    @RequireSdkApi(version = 655)
    fun onLogout()

    @Deprecated("Use onLogout")
    fun logout()

    fun onPayFailed(message: String)
    fun onPaySuccess(amount: Int, payChannel: PayChannel)

    fun onRealnameAuthSuccess(age: Int, dispatch: Boolean)

    fun onExitGame()
}
