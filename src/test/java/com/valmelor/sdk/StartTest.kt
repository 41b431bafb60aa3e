package com.valmelor.sdk

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Process
import com.valmelor.sdk.internal.CrashHandler
import com.valmelor.sdk.internal.GameSdkManager
import com.valmelor.sdk.internal.PermissionHelper
import com.valmelor.sdk.internal.SdkConstants
import com.valmelor.sdk.internal.SdkPluginHost
import com.valmelor.sdk.internal.reportActivate
import com.valmelor.sdk.internal.stats.AbstractEventStats
import com.valmelor.sdk.internal.stats.EventStatsDispatcher
import com.valmelor.sdk.support.GameTest
import com.valmelor.sdk.util.Preferences
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast

class StartTest : GameTest() {
    private val activated get() = Preferences.getBoolean("ACTIVATED")

    @Test
    fun startWiresTheSdkAndReportsActivationOnce() {
        Preferences.putBoolean("ACTIVATED", false)
        answers["/api/sdk/activate"] = ok()
        startGame(granted = true)
        assertTrue(GameSdkManager.getInstance().requireApiDelegate() is SdkPluginHost)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        await { activated && ShadowToast.getTextOfLatestToast() != null }
        assertEquals("版本检查失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        val form = sent("/api/sdk/activate").single().body.readUtf8()
        assertTrue(form, form.contains("imei=") && form.contains("mac="))

        restart()
        await { sent("/api/sdk/version").size == 2 }
        assertEquals(1, sent("/api/sdk/activate").size)
    }

    @Test
    fun activationIsKeptOnlyOnCodeZero() {
        Preferences.putBoolean("ACTIVATED", false)
        answers["/api/sdk/activate"] = """{"code":1,"message":"no"}"""
        startGame(granted = true)
        await { reportActivate(game); sent("/api/sdk/activate").size == 2 }
        assertFalse(activated)
        answers["/api/sdk/activate"] = ok()
        await { reportActivate(game); activated }
    }

    @Test
    fun newerVersionShowsTheUpgradeDialogOnceTheMainActivityExists() {
        answers["/api/sdk/version"] =
            ok("""{"new_version":5,"version":"1.5","callback":"http://dl/game.apk","plugins":[{"name":"pay","version":"2.0"}]}""")
        startGame()
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("pay 2.0", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        launchMainActivity()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("发现新版本，是否更新？", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val upgrade = shadowOf(game).nextStartedService
        assertEquals(SdkConstants.VERSION_UPGRADE_SERVICE, upgrade.component!!.className)
        assertEquals("http://dl/game.apk", upgrade.getStringExtra("DOWNLOAD_URL"))

        launchMainActivity()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun newerVersionShowsTheDialogAtOnceOverTheMainActivity() {
        startGame()
        launchMainActivity()
        answers["/api/sdk/version"] = ok("""{"new_version":5,"callback":"http://dl/game.apk"}""")
        restart()
        await { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("版本升级", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun sameVersionOrNoDownloadUrlShowsNoDialog() {
        answers["/api/sdk/version"] = ok("""{"new_version":0,"callback":"http://dl/game.apk"}""")
        startGame()
        await { sent("/api/sdk/version").isNotEmpty() }
        answers["/api/sdk/version"] = ok("""{"new_version":5}""")
        restart()
        await { sent("/api/sdk/version").size == 2 }
        launchMainActivity()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun crashLogIsWrittenThenUploadedAndDeletedOnCodeZero() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        var passedOn: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
        try {
            startGame()
            val boom = IllegalStateException("boom")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), boom)
            assertEquals(boom, passedOn)
            val log = File(game.externalCacheDir, "Crash").listFiles()!!.single()
            assertTrue(log.readText().contains("boom"))

            answers["/api/sdk/crash"] = """{"code":1,"message":"later"}"""
            restart()
            await { sent("/api/sdk/crash").size == 1 }
            answers["/api/sdk/crash"] = ok()
            restart()
            await { !log.exists() }
            assertEquals(2, sent("/api/sdk/crash").size)
            assertTrue(sent("/api/sdk/crash")[1].body.readUtf8().contains("boom"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun permissionResultActivatesOrAsksForSettings() {
        Preferences.putBoolean("ACTIVATED", false)
        answers["/api/sdk/activate"] = ok()
        startGame()
        var initialized = 0
        EventStatsDispatcher.registerAll(object : AbstractEventStats() {
            override fun initialize(context: android.content.Context) { initialized++ }
        })
        val activity = launchMainActivity().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(PermissionHelper.getRequiredPermissions().toList(), request.requestedPermissions.toList())

        val denied = IntArray(3) { PackageManager.PERMISSION_DENIED }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        assertEquals("权限申请", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertEquals(0, initialized)

        shadowOf(game).grantPermissions(*PermissionHelper.getRequiredPermissions())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3))
        assertEquals(1, initialized)
        await { activated }
    }
}
