package com.valmelor.sdk.internal

import android.content.Context
import com.valmelor.sdk.KYGameSdk
import com.valmelor.sdk.RoleInfo
import com.valmelor.sdk.internal.http.ApiClient
import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 上报角色信息，结果只记录日志
 */
internal object RoleReporter {
    private const val TAG = "RoleReporter"

    fun report(context: Context, roleInfo: RoleInfo) {
        val userId = KYGameSdk.getLoggedUser()?.userId ?: ""
        ApiClient.apiService().reportRole(
            userId, roleInfo.roleId, roleInfo.roleName, roleInfo.roleGrade, roleInfo.serverId, roleInfo.serverName
        ).enqueue(object : Callback<ApiResponse<Void>> {
            override fun onFailure(call: Call<ApiResponse<Void>>, tr: Throwable) {
                Logger.err(TAG, "Report role info error", tr)
            }

            override fun onResponse(call: Call<ApiResponse<Void>>, resp: Response<ApiResponse<Void>>) {
                Logger.debug(TAG, "Report role info: ${resp.code()} ${resp.body()}")
            }
        })
    }
}
