package com.valmelor.sdk.internal.http

import com.valmelor.sdk.internal.AsyncExecutor
import com.valmelor.sdk.internal.SdkConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the API service and the fx service. The base URLs come from SdkConfig, so a service is
 * built again when its setting changes.
 */
internal object ApiClient {
    private val services = mutableMapOf<String, ApiEndpoints>()

    fun apiService(): ApiEndpoints = service(SdkConfig.apiBaseUrl)

    fun fxService(): ApiEndpoints = service(SdkConfig.fxBaseUrl)

    @Synchronized
    private fun service(baseUrl: String): ApiEndpoints = services.getOrPut(baseUrl) {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            // Results arrive on the main thread, where toasts and dialogs can be shown.
            .callbackExecutor { command -> AsyncExecutor.runOnUiThread(command::run) }
            .build()
            .create(ApiEndpoints::class.java)
    }
}
