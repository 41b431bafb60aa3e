/*
 * Passes each EventStats callback on to every registered implementation in registration order,
 * logging the event first. Implementations are held in one shared list. registerAll adds new ones
 * and initializes each at once only when permissions are granted. initialize later initializes
 * every registered one, including any that register already initialized.
 */
package com.valmelor.sdk.internal.stats

import android.app.Activity
import android.content.Context

import com.valmelor.sdk.internal.ContextProvider
import com.valmelor.sdk.internal.PayChannel
import com.valmelor.sdk.internal.PermissionHelper
import com.valmelor.sdk.util.Logger

object EventStatsDispatcher : EventStats {
    private const val TAG = "EventStats"

    /**
     * Dispatch follows registration order, and register's equality check keeps duplicates out;
     * while the list is empty, each callback only logs.
     */
    private val stats = mutableListOf<EventStats>()

    //当用户登陆成功时
    override fun onLoginSuccess(uid: String) {
        Logger.debug(TAG, "onLoginSuccess")
        for (stat in stats) {
            stat.onLoginSuccess(uid)
        }
    }

    override fun onRegister() {
        Logger.debug(TAG, "onRegister")
        for (stat in stats) {
            stat.onRegister()
        }
    }

    override fun onPayed(amount: Int, registerTime: Int, payChannel: PayChannel) {
        Logger.debug(TAG, "onPayed, amount: ${amount}")
        for (stat in stats) {
            stat.onPayed(amount, registerTime, payChannel)
        }
    }

    override fun onRoleUpgraded(grade: Int) {
        Logger.debug(TAG, "onRoleUpgraded, grade: $grade")
        for (stat in stats) {
            stat.onRoleUpgraded(grade)
        }
    }

    override fun onExit() {
        Logger.debug(TAG, "onExit")
        for (stat in stats) {
            stat.onExit()
        }
    }

    //游戏移入后台
    override fun onGamePaused(activity: Activity?) {
        Logger.debug(TAG, "onGamePaused")
        for (stat in stats) {
            stat.onGamePaused(activity)
        }
    }

    //游戏在前台运行
    override fun onGameResumed(activity: Activity?) {
        Logger.debug(TAG, "onGameResumed")
        for (stat in stats) {
            stat.onGameResumed(activity)
        }
    }

    /**
     * 注册 EventStats 接口的注册
     */
    fun registerAll(vararg stats: EventStats) {
        for (stat in stats) {
            register(stat)
        }
    }

    /**
     * contains uses equals, so an instance that is already present, or an equal one, is skipped
     * and not initialized again. A new one is initialized at once only if PermissionHelper reports
     * permissions; otherwise it waits for initialize.
     */
    private fun register(stats: EventStats) {
        if (!this.stats.contains(stats)) {
            this.stats.add(stats)
            if (PermissionHelper.hasPermissions(ContextProvider.get())) {
                stats.initialize(ContextProvider.get())
            }
        }
    }

    override fun initialize(context: Context) {
        for (stat in stats) {
            stat.initialize(context)
        }
    }
}
