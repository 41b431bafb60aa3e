/*
 * Lists the payment channels that onPaySuccess can report.
 */
package com.valmelor.sdk.internal

@PluginApi
enum class PayChannel { XIN_KUAI, TENCENT }
