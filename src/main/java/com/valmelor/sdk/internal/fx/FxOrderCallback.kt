/*
 * Reports an FxHost order outcome: the created FxOrder, or failure with an optional message.
 */
package com.valmelor.sdk.internal.fx

interface FxOrderCallback {
    fun orderSucceed(order: FxOrder)
    fun orderFailed(error: String? = null)
}
