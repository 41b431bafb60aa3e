/*
 * Serves as a base GameSdkApi and Host: most lifecycle and feature hooks are empty defaults, while
 * the main activity is held in an ActivityProvider and the logged user in a UserProvider. The host
 * callbacks (login, pay, exit, real-name auth) update that state first and then forward to
 * ResultDispatcher and EventStatsDispatcher. The app id and key properties delegate to SdkConfig,
 * which reads through ContextProvider. fxChannelId and channelId use the context stored by
 * initialize. initialize must therefore run before context, fxChannelId or channelId are read.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.valmelor.sdk.PayRequest
import com.valmelor.sdk.RoleInfo
import com.valmelor.sdk.UserInfo
import com.valmelor.sdk.internal.stats.DurationStatsService
import com.valmelor.sdk.internal.stats.EventStatsDispatcher
import com.valmelor.sdk.util.ChannelUtils
import com.valmelor.sdk.util.Logger
import com.valmelor.sdk.util.MetaDataReader

/**
 * GameSdkApi 的基类，负责基本实现，并封装了更多底层 API
 */
abstract class BaseGameSdk : GameSdkApi, Host {
    private val mActivityProvider = ActivityProvider()
    private val mUserProvider = UserProvider()

    /**
     * Assigned only in initialize, and because it is lateinit, any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    // -----------------------------------------------------------------------------------------------------------------
    override val context: Context
        get() = mContext

    override val appId: Int
        get() = SdkConfig.appId

    override val fxAppId: Int
        get() = SdkConfig.fxAppId

    override val appKey: String
        get() = SdkConfig.appKey

    override val fxAppKey: String
        get() = SdkConfig.fxAppKey

    /**
     * Read from metadata on each access, with no caching, unlike SdkConfig.appId.
     */
    override val fxChannelId: Int
        get() = MetaDataReader.getMetaInt(context, SdkConfig.FX_CHANNEL_ID_KEY)

    override val mainActivity: Activity?
        get() = mActivityProvider.get()

    override val loggedUser: UserInfo?
        get() = mUserProvider.get()

    override val channelId: String
        get() = ChannelUtils.getChannel(context)

    // -----------------------------------------------------------------------------------------------------------------
    override fun initialize(context: Context) {
        mContext = context
    }

    override fun attachBaseContext(base: Context) {}

    override fun handleExitGame() {}

    override fun launchLogin() {}

    /**
     * Unlike onLogout, this also notifies LogoutAwareObservable; the user is cleared before either
     * observer is notified.
     */
    override fun logout() {
        Logger.debug(TAG, "logout.")
        mUserProvider.clear()
        LogoutAwareObservable.onLogout()
        ResultDispatcher.onLogout()
    }

    /**
     * Clears the user and notifies ResultDispatcher only, without LogoutAwareObservable.
     */
    override fun onLogout() {
        Logger.debug(TAG, "Implementation layer call logout.")
        mUserProvider.clear()
        ResultDispatcher.onLogout()
    }

    override fun onMainActivityNewIntent(intent: Intent?) {}
    override fun onMainActivityRestart() {}
    override fun onMainActivityResume() {}
    override fun onMainActivityPause() {}
    override fun onMainActivityStop() {}
    override fun onMainActivityDestroy() {}
    override fun onMainActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
    override fun requestPermissions(activity: Activity) = PermissionHelper.requestPermissions(activity)
    override fun launchPay(payRequest: PayRequest) {}
    override fun reportRoleInfo(roleInfo: RoleInfo) {
        // Only the role grade is passed to stats; the other RoleInfo fields are not used here.
        EventStatsDispatcher.onRoleUpgraded(roleInfo.roleGrade)
    }

    override fun launchRealnameAuth() {}

    // -----------------------------------------------------------------------------------------------------------------
    override fun onMainActivityCreate(activity: Activity) {
        // The newest main activity is kept, so a recreated one replaces the destroyed instance.
        mActivityProvider.set(activity)
    }

    override fun onExitGame() {
        EventStatsDispatcher.onExit()
        ResultDispatcher.onExit()
    }

    override fun onLoginFailed() {
        ResultDispatcher.onLoginFailed()
    }

    /**
     * The user is stored before any dispatch, so loggedUser already returns it while
     * ResultDispatcher and stats run; duration stats start last.
     */
    override fun onLoginSuccess(userInfo: UserInfo) {
        mUserProvider.set(userInfo)
        ResultDispatcher.onLoginSuccess(userInfo)
        EventStatsDispatcher.onLoginSuccess(userInfo.userId)
        DurationStatsService.starter(context)
    }

    override fun onPayFailed(message: String) {
        ResultDispatcher.onPayFailed(message)
    }

    override fun onPaySuccess(amount: Int, payChannel: PayChannel) {
        ResultDispatcher.onPaySuccess()
        // With no logged user the register time falls back to 0, so a pay success after logout
        // reports a registerTime of 0.
        val registerTime = mUserProvider.get()?.registerTime ?: 0
        EventStatsDispatcher.onPayed(amount, registerTime, payChannel)
    }

    override fun onRealnameAuthSuccess(age: Int, dispatch: Boolean) {
        // If no user is logged in, nothing happens, and the dispatch flag is ignored as well.
        mUserProvider.get()?.apply {
            isRealnameAuth = true
            this.age = age
            if (dispatch) {
                // 通过参数控制是否回调实名成功
                ResultDispatcher.onRealnameAuthSuccess(age)
            }
        }
    }

    /**
     * 在新用户注册成功后通知统计
     */
    override fun onNewRegisterUser() {
        EventStatsDispatcher.onRegister()
    }

    // -----------------------------------------------------------------------------------------------------------------
    companion object {
        private const val TAG = "SampleGameSdk"
    }
}
