package com.valmelor.sdk.internal

import android.app.Activity
import java.lang.ref.WeakReference

internal class ActivityProvider : Provider<Activity?> {
    private var activityRef: WeakReference<Activity>? = null

    override fun get(): Activity? = activityRef?.get()

    override fun set(provide: Activity?) {
        // Only the first non-null activity is stored. Later calls are ignored even after the weak
        // reference is cleared, so get() can stay null from then on.
        if (provide != null && activityRef == null) {
            activityRef = WeakReference(provide)
        }
    }
}
