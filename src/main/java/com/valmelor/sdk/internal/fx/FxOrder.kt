/*
 * Holds order data for Gson, where each SerializedName annotation sets the JSON key of its
 * property.
 */
package com.valmelor.sdk.internal.fx

import com.google.gson.annotations.SerializedName

/**
 * orderId, uid and productName have no defaults and must be passed when built in Kotlin. amount
 * defaults to 0f, switchedPayChannel to false, and the rest to null.
 */
data class FxOrder(
    @SerializedName("trade_sn")
    var orderId: String,
    @SerializedName("issue_uid")
    val uid: String,
    @SerializedName("price")
    var amount: Float = 0f,
    @SerializedName("productname")
    var productName: String,
    @SerializedName("notifyurl")
    var notifyUrl: String? = null,

    @SerializedName("accessKey")
    var channelAccessKey: String? = null,
    @SerializedName("order_token")
    var channelOrderToken: String? = null,
    @SerializedName("payWithXK")
    var switchedPayChannel: Boolean = false,
)
