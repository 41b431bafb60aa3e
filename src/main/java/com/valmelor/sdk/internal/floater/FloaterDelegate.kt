/*
 * Wraps another Floater and passes each call straight to it with the same argument, so callers can
 * hold this type while the wrapped implementation does all the work.
 */
package com.valmelor.sdk.internal.floater

import android.app.Activity

class FloaterDelegate(private val delegate: Floater) : Floater {
    override fun show(activity: Activity) = delegate.show(activity)

    override fun hide() = delegate.hide()

    override fun toggle() = delegate.toggle()

    override fun update() = delegate.update()

    override fun onResume() = delegate.onResume()

    override fun onPause() = delegate.onPause()
}
