/*
 * Tracks whether the app has any started activity and tells registered listeners when the app
 * moves to the foreground or the background. observe must be called with the Application before
 * any callback arrives. onActivityStarted and onActivityStopped keep a running count of started
 * activities, and listeners fire only at the point where that count leaves zero or reaches zero.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.valmelor.sdk.util.Logger

@PluginApi
object AppLifecycleObserver : Application.ActivityLifecycleCallbacks {

    private const val TAG = "AppLifecycleObserver"

    @PluginApi
    interface OnAppLifecycleChangeListener {
        fun onForeground()
        fun onBackground()
    }

    /**
     * Any other Context, such as an Activity, is ignored silently and nothing is registered.
     */
    fun observe(context: Context) {
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(this)
        }
    }

    /**
     * Number of activities between onStart and onStop. For example, A starts (0→1, onForeground),
     * B starts (2), A stops (1), then B stops (0, onBackground).
     */
    private var foregroundCount: Int = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.debug(TAG, "onActivityCreated: ${activity::class.java.name}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.debug(TAG, "onActivityDestroyed: ${activity::class.java.name}")
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.debug(TAG, "onActivityPaused: ${activity::class.java.name}")
    }

    override fun onActivityResumed(activity: Activity) {
        Logger.debug(TAG, "onActivityResumed: ${activity::class.java.name}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        Logger.debug(TAG, "onActivityStarted: ${activity::class.java.name}")
        if (foregroundCount <= 0) {
            Logger.debug(TAG, "onActivityStarted: onForeground.")
            mListeners?.forEach { it.onForeground() }
        }
        foregroundCount++
    }

    override fun onActivityStopped(activity: Activity) {
        Logger.debug(TAG, "onActivityStopped: ${activity::class.java.name}")
        foregroundCount--
        if (foregroundCount <= 0) {
            Logger.debug(TAG, "onActivityStopped: onBackground.")
            mListeners?.forEach { it.onBackground() }
        }
    }

    /**
     * Created on the first registration. Duplicate listeners are allowed, and unregisterListener
     * removes only one matching entry.
     */
    private var mListeners: MutableList<OnAppLifecycleChangeListener>? = null

    fun registerListener(listener: OnAppLifecycleChangeListener) {
        if (mListeners == null) mListeners = mutableListOf()
        mListeners?.add(listener)
    }

    fun unregisterListener(listener: OnAppLifecycleChangeListener) {
        mListeners?.remove(listener)
    }
}
