package com.valmelor.sdk

import com.valmelor.sdk.internal.GameSdkManager
import com.valmelor.sdk.internal.ResultDispatcher

object KYGameSdk {
    @JvmStatic
    fun isLogged(): Boolean = getLoggedUser() != null

    @JvmStatic
    fun getLoggedUser(): UserInfo? = GameSdkManager.getInstance().loggedUser

    @JvmStatic
    fun setResultCallback(callback: GameResultCallback?) {
        ResultDispatcher.callback = callback
    }
}
