// Stand-in for the MSA device-identifier (OAID) service, which is not served by any registry. It
// answers that this device gives no identifier.
package com.bun.miitmdid.core

import android.content.Context

object MdidSdkHelper {
    /** Result code: the device offers no identifier. */
    const val NOT_SUPPORTED = 1

    fun interface IdentifierListener {
        fun onSupport(isSupported: Boolean, oaid: String?)
    }

    @JvmStatic
    fun InitSdk(context: Context, isLogEnabled: Boolean, listener: IdentifierListener): Int {
        listener.onSupport(false, null)
        return NOT_SUPPORTED
    }
}
