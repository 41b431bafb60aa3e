/*
 * A main activity that calls super first in every lifecycle, result and intent callback, then
 * forwards the same call to the SDK's shared manager, so the SDK sees the host activity's whole
 * lifecycle.
 */
package com.valmelor.sdk.example

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.valmelor.sdk.internal.GameSdkManager

/**
 * The example game's main activity: it passes its lifecycle on to the SDK.
 */
class ExampleActivity : Activity() {
    /**
     * A getter, not a field, so each call fetches the manager again rather than keeping one
     * reference.
     */
    private val sdk get() = GameSdkManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sdk.onMainActivityCreate(this)
        // The permission request starts another activity; GameTest's launchMainActivity clears it
        // from the started activities.
        sdk.requestPermissions(this)
    }

    override fun onRestart() {
        super.onRestart()
        sdk.onMainActivityRestart()
    }

    override fun onResume() {
        super.onResume()
        sdk.onMainActivityResume()
    }

    override fun onPause() {
        super.onPause()
        sdk.onMainActivityPause()
    }

    override fun onStop() {
        super.onStop()
        sdk.onMainActivityStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        sdk.onMainActivityDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request and result codes are passed unchanged, so the SDK can tell which of its own
        // requests came back.
        sdk.onMainActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        sdk.onMainActivityNewIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
