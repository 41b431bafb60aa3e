/*
 * Operations a Floater supports: showing it on an Activity, hiding, toggling, updating, and
 * following resume and pause.
 */
package com.valmelor.sdk.internal.floater

import android.app.Activity
import com.valmelor.sdk.internal.PluginApi

@PluginApi
interface Floater {

    fun show(activity: Activity)

    fun hide()

    fun toggle()

    fun update()

    fun onResume()

    fun onPause()
}
