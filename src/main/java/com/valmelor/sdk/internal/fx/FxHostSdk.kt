/*
 * Binds the FxHost contract to BaseGameSdk. Its properties and event hooks are final pass-throughs
 * to the base class, so subclasses cannot alter them. The fx login, order and pay-status calls
 * delegate to FxApi using this SDK's context. Subclasses may still override fxOrder and
 * queryFxPlatformPayStatus.
 */
package com.valmelor.sdk.internal.fx

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast

import com.valmelor.sdk.PayRequest
import com.valmelor.sdk.UserInfo
import com.valmelor.sdk.internal.BaseGameSdk
import com.valmelor.sdk.internal.PayChannel

import kotlin.system.exitProcess

abstract class FxHostSdk : BaseGameSdk(), FxHost {
	/**
	 * Final, so every FxHost caller reads exactly the values BaseGameSdk holds.
	 */
	final override val appId: Int
		get() = super.appId
	final override val appKey: String
		get() = super.appKey
	final override val channelId: String
		get() = super.channelId
	final override val fxAppId: Int
		get() = super.fxAppId
	final override val fxAppKey: String
		get() = super.fxAppKey
	final override val fxChannelId: Int
		get() = super.fxChannelId
	final override val context: Context
		get() = super.context
	final override val mainActivity: Activity?
		get() = super.mainActivity

	/**
	 * The event hooks are final forwards, so FxHost callers and the base class share one handling
	 * path.
	 */
	final override fun onRealnameAuthSuccess(age: Int, dispatch: Boolean) {
		super.onRealnameAuthSuccess(age, dispatch)
	}

	final override fun onLoginSuccess(userInfo: UserInfo) {
		super.onLoginSuccess(userInfo)
	}

	final override fun onLoginFailed() {
		super.onLoginFailed()
	}

	final override fun onLogout() {
		super.onLogout()
	}

	final override fun onExitGame() {
		super.onExitGame()
	}

	final override fun onNewRegisterUser() {
		super.onNewRegisterUser()
	}

	final override fun onPaySuccess(amount: Int, payChannel: PayChannel) {
		super.onPaySuccess(amount, payChannel)
	}

	final override fun onPayFailed(message: String) {
		super.onPayFailed(message)
	}

	@Throws(PackageManager.NameNotFoundException::class)
	final override fun fxLogin(params: Map<String, String>, callback: FxLoginCallback) {
		// Passes IllegalChannelExit as the exit action. A login rejection with code 1037 therefore
		// shows a toast and ends the process instead of reaching callback.onFailed.
		FxApi.login(context, params, callback, IllegalChannelExit())
	}

	override fun fxOrder(
		payRequest: PayRequest,
		extras: Map<String, String>?,
		isFxPlatform: Boolean,
		callback: FxOrderCallback
	) {
		FxApi.order(context, payRequest, extras, isFxPlatform, callback)
	}

	override fun queryFxPlatformPayStatus(
		fxPlatform: FxPlatform,
		params: Map<String, String>,
		listener: FxPlatformPayStatusListener
	) {
		FxApi.queryPayStatus(fxPlatform, params, listener)
	}

	/** 非法渠道，提示后退出游戏 */
	private inner class IllegalChannelExit : () -> Unit {
		/**
		 * Finishes the main activity only if one exists, then exitProcess(0) stops the process, so
		 * no code after this call runs.
		 */
		override fun invoke() {
			Toast.makeText(context, "非法渠道", Toast.LENGTH_SHORT).show()
			mainActivity?.finish()
			exitProcess(0)
		}
	}
}
