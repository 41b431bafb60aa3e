/*
 * An Application that hands its base context to the SDK before onCreate, then starts the SDK in
 * onCreate and registers a callback. The callback turns each reported result into a short string,
 * such as "login:<userId>" or "payFailed:<message>", in the order the results arrive.
 */
package com.valmelor.sdk.example

import android.app.Application
import android.content.Context
import com.valmelor.sdk.GameResultCallback
import com.valmelor.sdk.KYGameSdk
import com.valmelor.sdk.UserInfo
import com.valmelor.sdk.internal.GameSdkManager

/**
 * An example game: its Application wires the SDK in, and its result callback keeps what the SDK
 * reports.
 */
class ExampleGame : Application() {
    /**
     * Tests read this list to see which results the SDK reported, and in what order.
     */
    val results = mutableListOf<String>()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // The SDK receives the base context here, which runs before onCreate.
        GameSdkManager.getInstance().attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        GameSdkManager.getInstance().initialize(this)
        KYGameSdk.setResultCallback(object : GameResultCallback {
            override fun onLoginSuccess(userInfo: UserInfo) { results += "login:${userInfo.userId}" }
            override fun onLoginFailed() { results += "loginFailed" }
            override fun onLogout() { results += "logout" }
            override fun onPaySuccess() { results += "paid" }
            override fun onPayFailed(message: String) { results += "payFailed:$message" }
            override fun onRealnameAuthSuccess(age: Int) { results += "realname:$age" }
            override fun onExit() { results += "exit" }
            // The message may be null, which appears as "error:null".
            override fun onError(message: String?) { results += "error:$message" }
        })
    }
}
