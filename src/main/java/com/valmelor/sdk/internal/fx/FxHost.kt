/*
 * Extends Host with three operations (login, ordering and a pay-status query) that return nothing
 * and report their outcome through the callback or listener passed in. fxLogin is declared to
 * throw PackageManager.NameNotFoundException, so Java callers must handle it.
 */
package com.valmelor.sdk.internal.fx

import android.content.pm.PackageManager
import com.valmelor.sdk.PayRequest
import com.valmelor.sdk.internal.Host

interface FxHost : Host {

    /**
     * 登录，结果通过callback返回
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun fxLogin(params: Map<String, String>, callback: FxLoginCallback)

    /**
     * 下单，结果通过callback返回
     */
    fun fxOrder(payRequest: PayRequest, extras: Map<String, String>?, isFxPlatform: Boolean, callback: FxOrderCallback)

    /**
     * 查询小渠道支付状态
     */
    fun queryFxPlatformPayStatus(fxPlatform: FxPlatform, params: Map<String, String>, listener: FxPlatformPayStatusListener)
}
