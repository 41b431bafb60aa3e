/*
 * Bridges the game's SDK calls to plugin-hosted screens, a floating widget and version checks, on
 * top of BaseGameSdk. Setup runs in order: attachBaseContext starts the plugin framework, then
 * initialize runs the base setup, the permission-gated activation and an asynchronous version
 * check. Each launch method checks login state and that the matching plugin is loaded, then starts
 * an activity by class name. The floater is set from outside and follows the main activity's
 * resume and pause, and login and logout. A newer version found before the main activity exists is
 * held in mAppVersion until onMainActivityCreate shows it.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import com.didi.virtualapk.PluginManager
import com.valmelor.sdk.KYGameSdk
import com.valmelor.sdk.PayRequest
import com.valmelor.sdk.RoleInfo
import com.valmelor.sdk.UserInfo
import com.valmelor.sdk.internal.floater.Floater
import com.valmelor.sdk.internal.http.ApiClient
import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.internal.ktx.toJson
import com.valmelor.sdk.internal.stats.EventStats
import com.valmelor.sdk.internal.stats.EventStatsDispatcher
import com.valmelor.sdk.util.Logger
import com.valmelor.sdk.util.getAppVersionCode
import com.valmelor.sdk.util.hasPermissions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * SDK 插件化主机
 *
 * 继承 [BaseGameSdk]，
 * 负责启动插件 UI 界面、浮窗、版本检查及权限管理。
 */
open class SdkPluginHost : BaseGameSdk(), PluginHost {

    companion object {
        /**
         * Tag used for every Logger call in this class.
         */
        private const val TAG = "KYGameSdk"
    }

    /** 浮窗控制器 */
    private var mFloater: Floater? = null
    /** 缓存的版本信息，在 Activity 就绪后显示升级对话框 */
    private var mAppVersion: AppVersion? = null

    /**
     * 设置浮窗实现
     */
    final override fun setFloaterImpl(floater: Floater?) {
        // Passing null detaches the floater; every floater call below is null-safe, so they then
        // do nothing.
        mFloater = floater
    }

    // ========================================================================
    // 生命周期
    // ========================================================================

    override fun attachBaseContext(base: Context) {
        Logger.debug(TAG, "Initialize plugin framework.")
        // The plugin framework is initialized against the base context before any plugin activity
        // can be started by class name.
        PluginManager.getInstance(base).init()
    }

    override fun initialize(context: Context) {
        super.initialize(context)
        // 权限已授予则直接初始化，否则等待 onRequestPermissionsResult 回调
        if (PermissionHelper.hasPermissions(context)) {
            onPermissionsGranted()
        }
        // The version check runs whether or not the permissions are granted.
        checkAppAndPluginVersion()
    }

    override fun onMainActivityCreate(activity: Activity) {
        super.onMainActivityCreate(activity)
        // 显示缓存的版本升级弹窗
        mAppVersion?.let { showVersionUpgradeDialog(activity, it) }
    }

    override fun onMainActivityResume() {
        // Resume and pause go both to the floater and to event stats, with the current main
        // activity.
        mFloater?.onResume()
        EventStatsDispatcher.onGameResumed(mainActivity)
    }

    override fun onMainActivityPause() {
        mFloater?.onPause()
        EventStatsDispatcher.onGamePaused(mainActivity)
    }

    // ========================================================================
    // 用户状态回调
    // ========================================================================

    override fun onLoginSuccess(userInfo: UserInfo) {
        super.onLoginSuccess(userInfo)
        // The floater needs an activity to show in; with no main activity yet, login completes
        // without showing it.
        if (mainActivity != null) {
            mFloater?.show(mainActivity!!)
        }
    }

    override fun onLogout() {
        mFloater?.hide()
        // Dropping the floater means a later login shows none until setFloaterImpl is called
        // again.
        mFloater = null
        SessionCleaner.clearSession(context)
        super.onLogout()
    }

    override fun onExitGame() {
        // The session is cleared before cleanup, and both run before the base exit handling.
        SessionCleaner.clearSession(context)
        SessionCleaner.cleanup(context)
        super.onExitGame()
    }

    // ========================================================================
    // 功能接口
    // ========================================================================

    override fun launchLogin() {
        // Checks run in order: already logged in, then login plugin loaded; each failure logs and
        // sends an error with no message.
        if (KYGameSdk.isLogged()) {
            Logger.err(TAG, "已登录")
            ResultDispatcher.notifyError()
            return
        }
        if (!PluginStatus.isLoginPluginLoaded(context)) {
            Logger.err(TAG, "插件资源未加载，检查是否正确初始化SDK.")
            ResultDispatcher.notifyError()
            return
        }
        val intent = Intent()
        // NEW_TASK lets the activity be started from a context that is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setClassName(context, SdkConstants.LOGIN_ACTIVITY)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.err(TAG, "Start LoginActivity error", e)
            ResultDispatcher.notifyError()
        }
    }

    override fun launchPay(payRequest: PayRequest) {
        if (!KYGameSdk.isLogged()) {
            Logger.err(TAG, "必须登录后才能调用支付接口")
            ResultDispatcher.notifyError("未登录")
            return
        }
        if (!PluginStatus.isPayPluginLoaded(context)) {
            Logger.err(TAG, "插件资源未加载，检查是否正确初始化SDK.")
            ResultDispatcher.notifyError("插件资源未加载")
            return
        }

        // Validation runs only after the login and plugin checks pass; the returned pair holds the
        // validity flag and the error text passed to the caller.
        val (isValid, error) = PayRequestValidator.validate(payRequest)
        if (!isValid) {
            ResultDispatcher.notifyError(error)
            return
        }

        val intent = Intent()
        // The request reaches the pay screen as a JSON string under PAY_REQUEST_EXTRA.
        intent.putExtra(SdkConstants.PAY_REQUEST_EXTRA, payRequest.toJson())
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setClassName(context, SdkConstants.PAY_ACTIVITY)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.err(TAG, "Start PayActivity error.", e)
            ResultDispatcher.notifyError("未知错误")
        }
    }

    override fun launchRealnameAuth() {
        if (!KYGameSdk.isLogged()) {
            // Unlike login and pay, calling this while logged out throws instead of reporting an
            // error.
            throw IllegalStateException("必须在登录后调用")
        }
        val loggedUser = KYGameSdk.getLoggedUser()
        // The !! relies on getLoggedUser being non-null once isLogged is true; an already-verified
        // user returns with only a log entry.
        if (loggedUser!!.isRealnameAuth) {
            Logger.err(TAG, "已实名")
            return
        }
        // From here on, failures are only logged, and no result is sent to the caller.
        if (!PluginStatus.isBasePluginLoaded(context)) {
            Logger.err(TAG, "插件资源未加载，检查是否正确初始化SDK.")
            return
        }
        val intent = Intent()
        intent.putExtra("SCENE", 4)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setClassName(context, SdkConstants.REALNAME_AUTH_ACTIVITY)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.err(TAG, "Start RealNameAuthActivity error", e)
        }
    }

    override fun handleExitGame() {
        // The exit guide needs the base plugin; as with real-name auth, failures are only logged.
        if (!PluginStatus.isBasePluginLoaded(context)) {
            Logger.err(TAG, "插件资源未加载，检查是否正确初始化SDK.")
            return
        }
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setClassName(context, SdkConstants.EXIT_GUIDE_ACTIVITY)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.err(TAG, "Start ExitGameGuideActivity error", e)
        }
    }

    override fun logout() {
        // Same teardown as onLogout, followed by the base logout.
        mFloater?.hide()
        mFloater = null
        SessionCleaner.clearSession(context)
        super.logout()
    }

    final override fun toggleFloater() {
        mFloater?.toggle()
    }

    final override fun updateFloater() {
        mFloater?.update()
    }

    override fun reportRoleInfo(roleInfo: RoleInfo) {
        super.reportRoleInfo(roleInfo)
        // Base reporting runs first, then RoleReporter gets the same role data.
        RoleReporter.report(this.context, roleInfo)
    }

    final override fun addEventStats(vararg stats: EventStats) {
        // Spreads the vararg into the dispatcher's own vararg.
        EventStatsDispatcher.registerAll(*stats)
    }

    // ========================================================================
    // 权限回调
    // ========================================================================

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Without a main activity the result is ignored.
        val activity = mainActivity ?: return
        // requestCode and grantResults are not read; the required permissions are checked again on
        // the activity, so any request's callback gives the same outcome.
        if (activity.hasPermissions(*PermissionHelper.getRequiredPermissions())) {
            onPermissionsGranted()
        } else {
            // If any required permission is still missing, a dialog is shown instead of
            // activating.
            PermissionHelper.showPermissionDialog(activity)
        }
    }

    // ========================================================================
    // 内部方法
    // ========================================================================

    /**
     * 权限已授予后的初始化回调
     */
    private fun onPermissionsGranted() {
        // Reached from initialize or from the permission callback: the activation report is sent,
        // then event stats are initialized.
        reportActivate(context)
        EventStatsDispatcher.initialize(context)
    }

    /**
     * 检查 App 和插件版本更新
     */
    private fun checkAppAndPluginVersion() {
        // Enqueued asynchronously; the callbacks below decide between a toast, an immediate dialog
        // or caching the version.
        ApiClient.apiService().checkVersion()
            .enqueue(object : Callback<ApiResponse<AppVersion>> {
                override fun onFailure(call: Call<ApiResponse<AppVersion>>, tr: Throwable) {
                    tr.printStackTrace()
                    // A cancelled call returns silently after printing the trace; any other
                    // failure shows a toast.
                    if (call.isCanceled) return
                    ToastHelper.show(context)
                }

                override fun onResponse(
                    call: Call<ApiResponse<AppVersion>>,
                    resp: Response<ApiResponse<AppVersion>>
                ) {
                    if (call.isCanceled) return
                    // An HTTP error, an empty body and a non-zero code all show the same
                    // argument-less toast.
                    if (!resp.isSuccessful) {
                        ToastHelper.show(context)
                        return
                    }
                    val response = resp.body()
                    if (response == null) {
                        ToastHelper.show(context)
                        return
                    }
                    // A non-zero business code shows the same toast.
                    if (response.code != 0) {
                        ToastHelper.show(context)
                        return
                    }
                    // Missing data shows no toast.
                    if (null == response.data) {
                        return
                    }
                    val appVersion = response.data
                    // Every successful response that has data passes its plugin list to
                    // ToastHelper before the versions are compared.
                    ToastHelper.show(context, appVersion.plugins)
                    val localVersionCode = context.getAppVersionCode()

                    // Example: a server versionCode of 12 against a local 10 shows or caches the
                    // dialog; an equal or lower code does nothing.
                    if (appVersion.versionCode > localVersionCode) {
                        // If the main activity exists, the dialog shows now; otherwise the version
                        // is cached for onMainActivityCreate.
                        if (mainActivity != null) {
                            showVersionUpgradeDialog(mainActivity!!, appVersion)
                        } else {
                            mAppVersion = appVersion
                        }
                    }
                }
            })
    }

    /**
     * 显示版本升级对话框
     */
    private fun showVersionUpgradeDialog(activity: Activity, appVersion: AppVersion) {
        val url = appVersion.downloadUrl
        // Without a download URL no dialog appears, even when a newer version was reported.
        if (url.isNullOrEmpty()) {
            Logger.err(TAG, "New version download url is null.")
            return
        }

        // The Material alert theme is used from API 21 (LOLLIPOP) on, and the device-default
        // dialog theme before that.
        val style = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.R.style.Theme_Material_Light_Dialog_Alert
        } else {
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        }

        AlertDialog.Builder(activity, style).apply {
            setTitle("版本升级")
            // The dialog cannot be cancelled, so it can only be left through the update or exit
            // button.
            setMessage("发现新版本，是否更新？")
                .setPositiveButton("立即更新", UpdateClickListener(appVersion, activity))
                .setNegativeButton("退出游戏", ExitClickListener.instance)
                .setCancelable(false)
                .show()
        }
    }
}
