package com.valmelor.sdk

import com.valmelor.sdk.internal.PluginApi

/**
 * The game's order. [amount] is in fen.
 */
@PluginApi
data class PayRequest(
    val orderId: String,
    val productName: String,
    val amount: Int
)
