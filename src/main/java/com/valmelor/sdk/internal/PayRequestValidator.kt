package com.valmelor.sdk.internal

import com.valmelor.sdk.PayRequest

internal object PayRequestValidator {
    /**
     * Gives (valid, error); the error is empty when the request is valid.
     */
    fun validate(payRequest: PayRequest): Pair<Boolean, String> = when {
        payRequest.orderId.isBlank() -> false to "订单号不能为空"
        payRequest.productName.isBlank() -> false to "商品名称不能为空"
        payRequest.amount <= 0 -> false to "支付金额必须大于0"
        else -> true to ""
    }
}
