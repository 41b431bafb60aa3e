/*
 * Receives a pay-status query outcome as bare success or failure, carrying no data.
 */
package com.valmelor.sdk.internal.fx

interface FxPlatformPayStatusListener {
    fun onSuccess()
    fun onFailed()
}
