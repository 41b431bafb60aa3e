/*
 * A single callback for objects that need to react to logout.
 */
package com.valmelor.sdk.internal

@PluginApi
interface LogoutAware {
    fun onLogout()
}
