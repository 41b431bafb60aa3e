/*
 * Declares the operations a game SDK implementation provides. These cover forwarding of
 * main-activity lifecycle, result and permission events, and entry points for login, real-name
 * check, payment, role reporting, exit and logout. A Factory builds an implementation from a
 * Context.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.valmelor.sdk.PayRequest
import com.valmelor.sdk.RoleInfo
import com.valmelor.sdk.UserInfo

interface GameSdkApi {

    /**
     * Lets an implementation be built from a Context without callers knowing its class.
     */
    interface Factory {
        fun create(context: Context): GameSdkApi
    }

    fun attachBaseContext(base: Context)

    fun onMainActivityCreate(activity: Activity)
    fun onMainActivityRestart()
    fun onMainActivityStop()
    fun onMainActivityPause()
    fun onMainActivityDestroy()
    fun onMainActivityResume()
    fun onMainActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onMainActivityNewIntent(intent: Intent?)

    fun initialize(context: Context)

    val loggedUser: UserInfo?
    fun launchLogin()
    fun launchRealnameAuth()
    fun launchPay(payRequest: PayRequest)
    fun handleExitGame()
    fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    )

    fun reportRoleInfo(roleInfo: RoleInfo)
    fun requestPermissions(activity: Activity)
    fun logout()
}
