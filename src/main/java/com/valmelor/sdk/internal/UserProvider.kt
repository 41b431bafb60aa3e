package com.valmelor.sdk.internal

import com.valmelor.sdk.UserInfo

internal class UserProvider : Provider<UserInfo?> {
    private var user: UserInfo? = null

    override fun get(): UserInfo? = user

    override fun set(provide: UserInfo?) {
        user = provide
    }

    fun clear() {
        user = null
    }
}
