/*
 * Reports device activation to the server once per install. reportActivate sends the device IMEI
 * and MAC address through the Retrofit API service, and the callback passes every outcome to
 * shouldActivate. Only a success or an empty-data response stores the ACTIVATED preference, so any
 * failure leaves it unset and a later call tries again. The top-level isRequesting flag keeps a
 * second call from starting while one is still in flight.
 */
package com.valmelor.sdk.internal

import android.content.Context
import android.util.Log
import com.valmelor.sdk.internal.http.ApiClient
import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.internal.http.ApiResult
import com.valmelor.sdk.util.Logger
import com.valmelor.sdk.util.Preferences
import com.valmelor.sdk.util.getImei
import com.valmelor.sdk.util.getMacAddress
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "Activation"
private const val KEY_ACTIVATED = "ACTIVATED"

/**
 * Set before enqueueing and cleared in both callbacks, except when the call reports itself
 * canceled.
 */
private var isRequesting = false

fun reportActivate(context: Context) {
    val activated = Preferences.getBoolean(KEY_ACTIVATED)
    Log.d(TAG, "reportActivate: activated = $activated")
    // Returns early when activation is already stored and also when an earlier request has not yet
    // answered.
    if (activated || isRequesting) return
    isRequesting = true
    ApiClient.apiService().also { api ->
        api.activate(
                context.getImei(),
                context.getMacAddress()
        ).enqueue(object : Callback<ApiResponse<Void>> {
            override fun onFailure(call: Call<ApiResponse<Void>>, throwable: Throwable) {
                throwable.printStackTrace()
                if (call.isCanceled) return
                isRequesting = false
                // A timeout gets its own message, and any other failure gets a generic connection
                // message.
                val errMsg = if (throwable is SocketTimeoutException) {
                    "网络连接超时，请稍后重试"
                } else {
                    "网络连接失败，请稍后重试"
                }
                shouldActivate(ApiResult.Error(errMsg))
            }

            override fun onResponse(call: Call<ApiResponse<Void>>, response: Response<ApiResponse<Void>>) {
                if (call.isCanceled) return
                isRequesting = false
                if (!response.isSuccessful) {
                    shouldActivate(ApiResult.Error("服务器不稳定，请稍后重试"))
                    return
                }
                val body = response.body()
                if (body == null) {
                    shouldActivate(ApiResult.Error("网络连接失败，请稍后重试"))
                    return
                }
                // A non-zero body code counts as a server-side error and carries that code and its
                // message.
                if (body.code != 0) {
                    shouldActivate(ApiResult.Error(body.message, body.code))
                    return
                }
                val data = body.data
                if (data == null) {
                    shouldActivate(ApiResult.Nil)
                } else {
                    shouldActivate(ApiResult.Success(body.data))
                }
            }
        })
    }
}

/**
 * Error results are dropped without storing anything, so the flag stays false and the next
 * reportActivate call sends the request again.
 */
private fun shouldActivate(apiResult: ApiResult<*>) {
    if (apiResult !is ApiResult.Success && apiResult !is ApiResult.Nil) return
    Logger.debug(TAG, "Report activate success.")
    Preferences.putBoolean(KEY_ACTIVATED, true)
}
