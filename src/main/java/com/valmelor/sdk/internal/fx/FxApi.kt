/*
 * Sends login, order and Tencent pay-status requests through ApiClient.fxService() with Retrofit
 * enqueue, and turns each HTTP outcome into calls on the caller's callback or listener. Login adds
 * app and device identity fields to the caller's params. Order builds its params from the pay
 * request, the extras and the logged-in user's session. Each response is checked in the same
 * order: HTTP success, then a non-null body, then the body code.
 */
package com.valmelor.sdk.internal.fx

import android.content.Context
import android.content.pm.PackageManager
import com.valmelor.sdk.KYGameSdk
import com.valmelor.sdk.PayRequest
import com.valmelor.sdk.internal.SdkConfig
import com.valmelor.sdk.internal.http.ApiClient
import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.internal.ktx.toMap
import com.valmelor.sdk.util.getApplicationId
import com.valmelor.sdk.util.getApplicationSignature
import com.valmelor.sdk.util.getImei

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object FxApi {
	/** 登录校验返回此错误码时需要退出游戏 */
	private const val LOGIN_VALIDATOR_EXIT = 1037

	/**
	 * Works on a mutable copy of params, so the caller's map is untouched. The isid, device,
	 * package and md5value keys are put last and replace any caller values with the same keys.
	 */
	@Throws(PackageManager.NameNotFoundException::class)
	fun login(
		context: Context,
		params: Map<String, String>,
		callback: FxLoginCallback,
		exit: () -> Unit
	) {
		val p = params.toMutableMap()
			.apply {
				put("isid", SdkConfig.fxAppId.toString())
				put("device", context.getImei())
				put("package", context.getApplicationId())
				put("md5value", context.getApplicationSignature())
			}
		ApiClient.fxService().fxLogin(p).enqueue(object : Callback<ApiResponse<FxUser>> {
			override fun onFailure(call: Call<ApiResponse<FxUser>>, tr: Throwable) {
				tr.printStackTrace()
				// A cancelled call reports nothing to the callback, though the stack trace is
				// still printed first.
				if (call.isCanceled) return
				callback.onFailed()
			}

			override fun onResponse(call: Call<ApiResponse<FxUser>>, resp: Response<ApiResponse<FxUser>>) {
				if (call.isCanceled) return
				if (!resp.isSuccessful) {
					callback.onFailed()
					return
				}
				val body = resp.body()
				if (body == null) {
					callback.onFailed()
					return
				}
				if (body.code != 0) {
					// A 1037 rejection calls exit instead of callback.onFailed.
					if (body.code == LOGIN_VALIDATOR_EXIT) exit() else callback.onFailed()
					return
				}
				// Code 0 without data calls neither callback method.
				if (body.data != null) {
					callback.onSuccess(body.data)
				}
			}
		})
	}

	fun order(
		context: Context,
		payRequest: PayRequest,
		extras: Map<String, String>?,
		isFxPlatform: Boolean,
		callback: FxOrderCallback
	) {
		// Fails straight away when no user is logged in, before any params are built or a request
		// is sent.
		if (!KYGameSdk.isLogged()) {
			callback.orderFailed("未登录")
			return
		}
		val user = KYGameSdk.getLoggedUser() ?: return
		// Insertion order sets precedence. Extras overwrite same-named pay request fields, and
		// userid, sessionid and isid overwrite both.
		val params = mutableMapOf<String, String>().apply {
			putAll(payRequest.toMap())
			extras?.let { putAll(it) }
			put("userid", user.userId)
			put("sessionid", user.accessToken)
			put("isid", SdkConfig.fxAppId.toString())
			// The fx_order_for_yyb key is only present when isFxPlatform is false. When it is
			// true, the key is absent rather than set to false.
			if (!isFxPlatform) put("fx_order_for_yyb", "true")
		}
		ApiClient.fxService().fxOrder(params).enqueue(object : Callback<ApiResponse<FxOrder>> {
			// Unlike login, no cancellation check is made here, so a cancelled order still reports
			// the network failure message.
			override fun onFailure(call: Call<ApiResponse<FxOrder>>, tr: Throwable) = callback.orderFailed("网络连接失败，请稍后重试")

			override fun onResponse(call: Call<ApiResponse<FxOrder>>, resp: Response<ApiResponse<FxOrder>>) {
				if (!resp.isSuccessful) {
					callback.orderFailed("网络连接失败，请稍后重试")
					return
				}
				val body = resp.body()
					?: run {
						callback.orderFailed("网络连接失败，请稍后重试")
						return
					}
				// Code 0 passes data through as is. Code 1 also succeeds, but first sets
				// switchedPayChannel to true on the same FxOrder. Any other code passes the
				// server's message to orderFailed.
				when (body.code) {
					0 -> callback.orderSucceed(body.data!!)
					1 -> callback.orderSucceed(body.data!!.apply { switchedPayChannel = true })
					else -> callback.orderFailed(body.message)
				}
			}
		})
	}

	/** 查询腾讯平台支付状态 */
	fun queryPayStatus(
		fxPlatform: FxPlatform,
		params: Map<String, String>,
		listener: FxPlatformPayStatusListener
	) {
		// Only the TENCENT platform has a branch, and its params are sent unchanged.
		when (fxPlatform) {
			FxPlatform.TENCENT -> ApiClient.fxService().queryTencentPayStatus(params)
				.enqueue(object : Callback<ApiResponse<Void>> {
					override fun onFailure(call: Call<ApiResponse<Void>>, tr: Throwable) {
						tr.printStackTrace()
						if (call.isCanceled) return
						listener.onFailed()
					}

					override fun onResponse(call: Call<ApiResponse<Void>>, resp: Response<ApiResponse<Void>>) {
						if (call.isCanceled) return
						if (!resp.isSuccessful) {
							listener.onFailed()
							return
						}
						val body = resp.body()
						if (body == null) {
							listener.onFailed()
							return
						}
						// Here any nonzero code is a plain failure, with no exit code as in login.
						if (body.code != 0) {
							listener.onFailed()
							return
						}
						// Code 0, with or without data, is the server's success answer.
						listener.onSuccess()
					}
				})
		}
	}
}
