package com.valmelor.sdk.internal.stats

import android.app.Activity
import android.content.Context

import com.valmelor.sdk.internal.PayChannel
import com.valmelor.sdk.internal.PluginApi

/**
 * 数据上报
 */
@PluginApi
interface EventStats {
    // 初始化
    fun initialize(context: Context)

    // 当用户登陆成功时
    fun onLoginSuccess(uid: String)

    // 当用户注册时
    fun onRegister()

    // 当用户完成支付时
    fun onPayed(amount: Int, registerTime: Int, payChannel: PayChannel)

    //当角色扮演游戏角色等级发生变化时
    fun onRoleUpgraded(grade: Int)

    //退出接口
    fun onExit()

    //游戏移入后台
    fun onGamePaused(activity: Activity?)

    //游戏前台运行
    fun onGameResumed(activity: Activity?)
}
