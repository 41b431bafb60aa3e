package com.valmelor.sdk

import com.valmelor.sdk.internal.PluginApi

/**
 * The logged user, built by the login plug-in and handed to onLoginSuccess.
 */
@PluginApi
data class UserInfo(
    val userId: String,
    val accessToken: String,
    val registerTime: Int = 0,
    var isRealnameAuth: Boolean = false,
    var age: Int = 0
)
