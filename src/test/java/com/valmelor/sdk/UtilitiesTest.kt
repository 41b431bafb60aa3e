/*
 * Checks the SDK's small helpers against a started example game: preferences, password and API
 * encryption round trips, MD5, permission checks, dp and sp sizes, app and SDK identity, meta-data
 * settings, pay-request validation, app foreground and background events, and file sharing. Most
 * tests call startGame first, because the helpers work on the game it creates and on the meta-data
 * it installs. The pay-request test runs without a game.
 */
package com.valmelor.sdk

import android.content.res.Resources
import android.support.v4.content.FileProvider
import com.valmelor.sdk.internal.AppLifecycleObserver
import com.valmelor.sdk.internal.PayRequestValidator
import com.valmelor.sdk.internal.PermissionHelper
import com.valmelor.sdk.internal.PluginHostFactory
import com.valmelor.sdk.internal.SdkPluginHost
import com.valmelor.sdk.internal.aesDecryptApi
import com.valmelor.sdk.internal.aesEncryptApi
import com.valmelor.sdk.internal.decryptPassword
import com.valmelor.sdk.internal.encryptPassword
import com.valmelor.sdk.support.GameTest
import com.valmelor.sdk.util.EncryptUtils
import com.valmelor.sdk.util.Preferences
import com.valmelor.sdk.util.dp
import com.valmelor.sdk.util.getAppName
import com.valmelor.sdk.util.getAppVersionCode
import com.valmelor.sdk.util.getApplicationId
import com.valmelor.sdk.util.hasPermissions
import com.valmelor.sdk.util.isMainProcess
import com.valmelor.sdk.util.sp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class UtilitiesTest : GameTest() {
    @Test
    fun pluginUtilities() {
        startGame()
        Preferences.putString("name", "fox")
        assertEquals("fox", Preferences.getString("name"))
        // A key that was never stored reads as an empty string, not null.
        assertEquals("", Preferences.getString("missing"))

        // The round trip only shows that decrypting undoes encrypting; the inequality shows the
        // stored form is not the plain password.
        val secret = encryptPassword("p@ss")
        assertNotEquals("p@ss", secret)
        assertEquals("p@ss", decryptPassword(secret))
        assertEquals("{\"a\":1}", aesDecryptApi(aesEncryptApi("{\"a\":1}")))
        // The digest is expected as uppercase hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptUtils.encryptMD5ToString("abc".toByteArray()))

        // startGame grants nothing by default, so the check fails until the shadow application
        // grants every required permission.
        assertFalse(game.hasPermissions(*PermissionHelper.getRequiredPermissions()))
        shadowOf(game).grantPermissions(*PermissionHelper.getRequiredPermissions())
        assertTrue(game.hasPermissions(*PermissionHelper.getRequiredPermissions()))

        val density = Resources.getSystem().displayMetrics.density
        // dp rounds to the nearest pixel by adding 0.5 before truncating: at a density of 1.5, 10
        // dp gives 15.5, which becomes 15.
        assertEquals((10 * density + 0.5f).toInt(), 10.dp)
        // sp follows the same rounding but uses the scaled density, which follows the font scale.
        assertEquals((10 * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt(), 10.sp)
        assertEquals("com.valmelor.sdk", game.getApplicationId())
        assertTrue(game.getAppName().isNotEmpty())
        assertEquals(0L, game.getAppVersionCode())
        assertTrue(game.isMainProcess())
        assertEquals(663, sdkVersionCode)
        assertEquals("6.6.3", sdkVersionName)
    }

    @Test
    fun settingsComeFromTheApplicationMetaData() {
        // These values go into the same Bundle that startGame installs as the application's
        // meta-data, so they must be set before it runs.
        metaData.putInt("VALMELOR_ID", 42)
        metaData.putString("VALMELOR_KEY", "key")
        metaData.putString("VALMELOR_CHANNEL", "store")
        metaData.putInt("FX_CHANNEL_ID", 7)
        // The class named here does not exist, and the assertion below shows the factory then
        // falls back to SdkPluginHost.
        metaData.putString("KY_GAME_SDK_API_IMPL", "no.such.GameSdk")
        startGame()
        val host = PluginHostFactory.newInstance().create()
        assertTrue(host is SdkPluginHost)
        // The ids are stored as ints and read back as ints; the key and channel are strings.
        assertEquals(listOf(42, 7), listOf(host.appId, host.fxChannelId))
        assertEquals(listOf("key", "store"), listOf(host.appKey, host.channelId))
    }

    @Test
    fun payRequestRules() {
        assertEquals(false to "订单号不能为空", PayRequestValidator.validate(PayRequest(" ", "Gems", 1)))
        assertEquals(false to "商品名称不能为空", PayRequestValidator.validate(PayRequest("o1", "", 1)))
        assertEquals(true to "", PayRequestValidator.validate(PayRequest("o1", "Gems", 1)))
    }

    @Test
    fun foregroundAndBackgroundReachTheListeners() {
        startGame()
        val events = mutableListOf<String>()
        // Each event is recorded by name, so the list shows both the order and the count of calls.
        val listener = object : AppLifecycleObserver.OnAppLifecycleChangeListener {
            override fun onForeground() { events += "foreground" }
            override fun onBackground() { events += "background" }
        }
        AppLifecycleObserver.registerListener(listener)
        try {
            // Two activities overlap. The second one starting adds no event, and its destruction
            // while the first is still started adds none. The single background event comes only
            // when the last activity stops, so the listener follows the whole app, not each
            // activity.
            val activity = launchMainActivity()
            launchMainActivity().pause().stop().destroy()
            activity.pause().stop().destroy()
            assertEquals(listOf("foreground", "background"), events)
        } finally {
            // The observer is a shared object, so the listener is removed even when the assertion
            // fails, to keep it out of later tests.
            AppLifecycleObserver.unregisterListener(listener)
        }
    }

    @Test
    fun filesAreSharedThroughTheFileProvider() {
        startGame()
        val file = File(game.externalCacheDir, "shared.txt").apply { writeText("hello") }
        // The authority must match the provider the SDK declares, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(game, "com.valmelor.sdk.KYFileProvider", file)
        // A file in the external cache directory is served under the external path segment.
        assertTrue(uri.toString().startsWith("content://com.valmelor.sdk.KYFileProvider/external/"))
        // Reading through the content resolver checks that the provider serves the file's bytes,
        // not only that it builds a URI.
        assertEquals("hello", game.contentResolver.openInputStream(uri)!!.reader().readText())
    }
}
