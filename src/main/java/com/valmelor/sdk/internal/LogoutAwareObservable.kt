/*
 * Turns each logout into an Observable notification; setChanged comes first because
 * notifyObservers otherwise does nothing.
 */
package com.valmelor.sdk.internal

import java.util.Observable

@PluginApi
object LogoutAwareObservable : Observable(), LogoutAware {
    override fun onLogout() {
        setChanged()
        notifyObservers()
    }
}
