/*
 * Receives an FxHost login outcome: an FxUser on success, no data on failure.
 */
package com.valmelor.sdk.internal.fx

interface FxLoginCallback {
    fun onSuccess(user: FxUser)

    fun onFailed()
}
