package com.valmelor.sdk.internal

import android.app.Activity
import java.lang.ref.WeakReference

internal class ActivityProvider : Provider<Activity?> {
    private var activityRef: WeakReference<Activity>? = null

    override fun get(): Activity? = activityRef?.get()

    override fun set(provide: Activity?) {
        // Each new non-null activity replaces the last, as when the main activity is recreated.
        if (provide != null) {
            activityRef = WeakReference(provide)
        }
    }
}
