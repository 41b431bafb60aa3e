package com.valmelor.sdk.support

import android.app.Activity
import android.content.Context
import com.valmelor.sdk.internal.PayChannel
import com.valmelor.sdk.internal.floater.Floater
import com.valmelor.sdk.internal.stats.EventStats

/** A floater that a plug-in would draw; here it keeps the calls it gets. */
class RecordingFloater : Floater {
    /**
     * Each call adds one entry, so repeated calls appear as repeated entries.
     */
    val calls = mutableListOf<String>()
    override fun show(activity: Activity) { calls += "show" }
    override fun hide() { calls += "hide" }
    override fun toggle() { calls += "toggle" }
    override fun update() { calls += "update" }
    override fun onResume() { calls += "resume" }
    override fun onPause() { calls += "pause" }
}

/** Stats that a plug-in would send; here they keep the events they get. */
class RecordingStats : EventStats {
    val events = mutableListOf<String>()
    override fun initialize(context: Context) { events += "init" }
    override fun onLoginSuccess(uid: String) { events += "login:$uid" }
    override fun onRegister() { events += "register" }
    /**
     * The channel is written with its toString.
     */
    override fun onPayed(amount: Int, registerTime: Int, payChannel: PayChannel) { events += "payed:$amount:$registerTime:$payChannel" }
    override fun onRoleUpgraded(grade: Int) { events += "grade:$grade" }
    override fun onExit() { events += "exit" }
    /**
     * Only whether an activity was passed is kept, as "paused:true" or "paused:false".
     */
    override fun onGamePaused(activity: Activity?) { events += "paused:${activity != null}" }
    override fun onGameResumed(activity: Activity?) { events += "resumed:${activity != null}" }
}
