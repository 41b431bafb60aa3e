/*
 * Extends Host with floater control and with a way to add EventStats, and provides a Factory for
 * obtaining an instance.
 */
package com.valmelor.sdk.internal

import com.valmelor.sdk.internal.floater.Floater
import com.valmelor.sdk.internal.stats.EventStats

@PluginApi
interface PluginHost : Host {

    @PluginApi
    interface Factory {
        fun create(): PluginHost
    }

    fun setFloaterImpl(floater: Floater?)
    fun addEventStats(vararg stats: EventStats)
    fun updateFloater()
    fun toggleFloater()
}
