package com.valmelor.sdk.internal.http

import com.valmelor.sdk.internal.AppVersion
import com.valmelor.sdk.internal.fx.FxOrder
import com.valmelor.sdk.internal.fx.FxUser
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

internal interface ApiEndpoints {
    @FormUrlEncoded
    @POST("sdk/activate")
    fun activate(@Field("imei") imei: String, @Field("mac") mac: String): Call<ApiResponse<Void>>

    /** 版本检查 */
    @GET("sdk/version")
    fun checkVersion(): Call<ApiResponse<AppVersion>>

    @FormUrlEncoded
    @POST("sdk/crash")
    fun reportCrash(
        @Field("log") log: String,
        @Field("model") model: String,
        @Field("os") os: String
    ): Call<ApiResponse<Void>>

    @FormUrlEncoded
    @POST("sdk/duration")
    fun reportDuration(@Field("duration") duration: Int): Call<ApiResponse<Void>>

    @FormUrlEncoded
    @POST("sdk/role")
    fun reportRole(
        @Field("userid") userId: String,
        @Field("role_id") roleId: String,
        @Field("role_name") roleName: String,
        @Field("role_grade") roleGrade: Int,
        @Field("server_id") serverId: String,
        @Field("server_name") serverName: String
    ): Call<ApiResponse<Void>>

    @FormUrlEncoded
    @POST("fx/login")
    fun fxLogin(@FieldMap params: Map<String, String>): Call<ApiResponse<FxUser>>

    @FormUrlEncoded
    @POST("fx/order")
    fun fxOrder(@FieldMap params: Map<String, String>): Call<ApiResponse<FxOrder>>

    @FormUrlEncoded
    @POST("fx/tencent/pay_status")
    fun queryTencentPayStatus(@FieldMap params: Map<String, String>): Call<ApiResponse<Void>>
}
