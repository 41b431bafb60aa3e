package com.valmelor.sdk.internal

import android.content.Context
import android.webkit.CookieManager
import com.valmelor.sdk.internal.stats.DurationStatsService

internal object SessionCleaner {
    /**
     * Forgets the login session that outlives the user object: the cookies that plug-in pages keep.
     */
    fun clearSession(context: Context) {
        CookieManager.getInstance().apply {
            removeAllCookies(null)
            flush()
        }
    }

    /**
     * Stops what runs for the session.
     */
    fun cleanup(context: Context) {
        DurationStatsService.stop(context)
    }
}
