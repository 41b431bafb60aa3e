/*
 * Implements every EventStats callback as an empty body, so a subclass overrides only the events
 * it reports and the rest do nothing.
 */
package com.valmelor.sdk.internal.stats

import android.app.Activity
import android.content.Context

import com.valmelor.sdk.internal.PayChannel
import com.valmelor.sdk.internal.PluginApi

@PluginApi
abstract class AbstractEventStats : EventStats {
    override fun initialize(context: Context) {
    }

    override fun onLoginSuccess(uid: String) {
    }

    override fun onRegister() {
    }

    override fun onPayed(amount: Int, registerTime: Int, payChannel: PayChannel) {
    }

    override fun onRoleUpgraded(grade: Int) {
    }

    override fun onExit() {
    }

    /**
     * A null activity is accepted and ignored here.
     */
    override fun onGamePaused(activity: Activity?) {
    }

    override fun onGameResumed(activity: Activity?) {
    }
}
