/*
 * Process-wide singleton that passes every GameSdkApi call on to a delegate built by
 * GameSdkApiFactory. The delegate is created only in attachBaseContext, and only in the main
 * process. Every forwarding method first runs checkInitialized, which throws IllegalStateException
 * if that has not happened. So attachBaseContext must run before initialize and before every other
 * call. In a subprocess attachBaseContext returns early, and every later call except initialize,
 * which also returns early there, throws.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.valmelor.sdk.PayRequest
import com.valmelor.sdk.RoleInfo
import com.valmelor.sdk.UserInfo
import com.valmelor.sdk.util.Logger
import com.valmelor.sdk.util.OaidHelper
import com.valmelor.sdk.util.getUserAgent
import com.valmelor.sdk.util.isMainProcess

class GameSdkManager private constructor() : GameSdkApi {
    /**
     * Declared lateinit, so whether it has been assigned also serves as the initialized flag that
     * checkInitialized tests.
     */
    private lateinit var mApiDelegate: GameSdkApi

    override fun attachBaseContext(base: Context) {
        if (!base.isMainProcess()) return

        // Assigned before the delegate's own attachBaseContext runs, so calls forwarded from
        // inside it already find the delegate.
        mApiDelegate = createApiDelegate(base)
        mApiDelegate.attachBaseContext(base)
    }

    /**
     * Skips checkInitialized, so reading this before attachBaseContext throws
     * UninitializedPropertyAccessException instead.
     */
    fun requireApiDelegate() = mApiDelegate

    override val loggedUser: UserInfo?
        get() {
            checkInitialized()
            return mApiDelegate.loggedUser
        }

    override fun handleExitGame() {
        checkInitialized()
        mApiDelegate.handleExitGame()
    }

    override fun initialize(context: Context) {
        if (!context.isMainProcess()) {
            Logger.debug(TAG, "Call from subprocess, ignore.")
            return
        }
        Logger.debug(TAG, "initialize SDK.")
        // The context, OAID, lifecycle and crash setup runs before checkInitialized. It therefore
        // still happens when attachBaseContext was skipped, and the call then throws.
        ContextProvider.set(context)
        Logger.debug(TAG, context.getUserAgent())

        OaidHelper.initOaid(context)
        AppLifecycleObserver.observe(context)
        CrashReporter.install(context)

        checkInitialized()
        mApiDelegate.initialize(context)
    }

    override fun launchLogin() {
        checkInitialized()
        mApiDelegate.launchLogin()
    }

    override fun launchPay(payRequest: PayRequest) {
        checkInitialized()
        mApiDelegate.launchPay(payRequest)
    }

    override fun launchRealnameAuth() {
        checkInitialized()
        mApiDelegate.launchRealnameAuth()
    }

    override fun logout() {
        checkInitialized()
        mApiDelegate.logout()
    }

    override fun onMainActivityCreate(activity: Activity) {
        checkInitialized()
        mApiDelegate.onMainActivityCreate(activity)
    }

    override fun onMainActivityDestroy() {
        checkInitialized()
        mApiDelegate.onMainActivityDestroy()
    }

    override fun onMainActivityNewIntent(intent: Intent?) {
        checkInitialized()
        mApiDelegate.onMainActivityNewIntent(intent)
    }

    override fun onMainActivityPause() {
        checkInitialized()
        mApiDelegate.onMainActivityPause()
    }

    override fun onMainActivityRestart() {
        checkInitialized()
        mApiDelegate.onMainActivityRestart()
    }

    override fun onMainActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        checkInitialized()
        mApiDelegate.onMainActivityResult(requestCode, resultCode, data)
    }

    override fun onMainActivityResume() {
        checkInitialized()
        mApiDelegate.onMainActivityResume()
    }

    override fun onMainActivityStop() {
        checkInitialized()
        mApiDelegate.onMainActivityStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        checkInitialized()
        mApiDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun reportRoleInfo(roleInfo: RoleInfo) {
        checkInitialized()
        mApiDelegate.reportRoleInfo(roleInfo)
    }

    override fun requestPermissions(activity: Activity) {
        checkInitialized()
        mApiDelegate.requestPermissions(activity)
    }

    /**
     * Throws IllegalStateException carrying the message below when mApiDelegate was never
     * assigned.
     */
    private fun checkInitialized() {
        check(::mApiDelegate.isInitialized) {
            "请检查SDK是否正确初始化"
        }
    }

    /**
     * Builds a new factory on each call; attachBaseContext is the only caller.
     */
    private fun createApiDelegate(context: Context): GameSdkApi {
        return GameSdkApiFactory().create(context)
    }

    companion object {
        private const val TAG = "KYGameSdk"

        @JvmStatic
        fun getInstance(): GameSdkManager {
            // Double-checked creation. The unlocked test skips the lock once the instance exists.
            // The second test inside the lock stops two threads that both saw null from each
            // building an instance.
            if (instance == null) {
                synchronized(GameSdkManager::class.java) {
                    if (instance == null) {
                        instance = GameSdkManager()
                    }
                }
            }
            return instance!!
        }

        private var instance: GameSdkManager? = null
    }

}
