package com.valmelor.sdk

import android.content.Intent
import com.google.gson.Gson
import com.valmelor.sdk.internal.GameSdkManager
import com.valmelor.sdk.internal.LogoutAwareObservable
import com.valmelor.sdk.internal.PayChannel
import com.valmelor.sdk.internal.PluginHost
import com.valmelor.sdk.internal.PluginHostFactory
import com.valmelor.sdk.internal.SdkConstants
import com.valmelor.sdk.internal.stats.DurationStatsService
import com.valmelor.sdk.support.BASE_PLUGIN
import com.valmelor.sdk.support.GameTest
import com.valmelor.sdk.support.LOGIN_PLUGIN
import com.valmelor.sdk.support.PAY_PLUGIN
import com.valmelor.sdk.support.RecordingFloater
import com.valmelor.sdk.support.RecordingStats
import java.util.Observer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PluginJobsTest : GameTest() {
    private val sdk get() = GameSdkManager.getInstance()
    private val host: PluginHost get() = PluginHostFactory.newInstance().create()
    private val user = UserInfo("u1", "token", registerTime = 1600000000)

    private fun nextActivity(): Intent? = shadowOf(game).nextStartedActivity

    @Test
    fun loginStartsThePluginAndKeepsTheUser() {
        startGame(LOGIN_PLUGIN)
        val floater = RecordingFloater()
        val stats = RecordingStats()
        host.setFloaterImpl(floater)
        host.addEventStats(stats)
        launchMainActivity()
        assertFalse(KYGameSdk.isLogged())

        sdk.launchLogin()
        val login = nextActivity()!!
        assertEquals(SdkConstants.LOGIN_ACTIVITY, login.component!!.className)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        host.onLoginSuccess(user)
        assertSame(user, KYGameSdk.getLoggedUser())
        assertTrue(KYGameSdk.isLogged())
        assertEquals(listOf("login:u1"), game.results)
        assertTrue("login:u1" in stats.events)
        assertTrue("show" in floater.calls)
        assertEquals(DurationStatsService::class.java.name, shadowOf(game).nextStartedService.component!!.className)

        sdk.launchLogin()
        assertNull(nextActivity())
        host.onLoginFailed()
        assertEquals(listOf("login:u1", "error:null", "loginFailed"), game.results)
    }

    @Test
    fun loginWithoutThePluginIsAnError() {
        startGame()
        sdk.launchLogin()
        assertNull(nextActivity())
        assertEquals(listOf("error:null"), game.results)
    }

    @Test
    fun payChecksLoginPluginAndRequestThenReportsTheResult() {
        startGame(PAY_PLUGIN)
        val stats = RecordingStats()
        host.addEventStats(stats)
        val request = PayRequest("order-1", "Gems", 600)
        sdk.launchPay(request)
        host.onLoginSuccess(user)
        sdk.launchPay(PayRequest("order-1", "Gems", 0))
        sdk.launchPay(request)

        val pay = nextActivity()!!
        assertEquals(SdkConstants.PAY_ACTIVITY, pay.component!!.className)
        assertEquals(request, Gson().fromJson(pay.getStringExtra(SdkConstants.PAY_REQUEST_EXTRA), PayRequest::class.java))
        host.onPaySuccess(600, PayChannel.TENCENT)
        host.onPayFailed("cancelled")
        assertEquals(
            listOf("error:未登录", "login:u1", "error:支付金额必须大于0", "paid", "payFailed:cancelled"), game.results
        )
        assertTrue("payed:600:1600000000:TENCENT" in stats.events)
    }

    @Test
    fun payWithoutThePluginIsAnError() {
        startGame()
        host.onLoginSuccess(user)
        sdk.launchPay(PayRequest("order-1", "Gems", 600))
        assertNull(nextActivity())
        assertEquals("error:插件资源未加载", game.results.last())
    }

    @Test
    fun realnameAuthStartsThePluginUntilTheUserIsVerified() {
        startGame(BASE_PLUGIN)
        assertThrows(IllegalStateException::class.java) { sdk.launchRealnameAuth() }
        host.onLoginSuccess(user)
        sdk.launchRealnameAuth()
        val auth = nextActivity()!!
        assertEquals(SdkConstants.REALNAME_AUTH_ACTIVITY, auth.component!!.className)
        assertEquals(4, auth.getIntExtra("SCENE", 0))

        host.onRealnameAuthSuccess(17, false)
        host.onRealnameAuthSuccess(20, true)
        assertTrue(user.isRealnameAuth)
        assertEquals(20, user.age)
        assertEquals(listOf("login:u1", "realname:20"), game.results)
        sdk.launchRealnameAuth()
        assertNull(nextActivity())
    }

    @Test
    fun exitStartsTheGuideAndEndsTheSession() {
        startGame(BASE_PLUGIN)
        val stats = RecordingStats()
        host.addEventStats(stats)
        sdk.handleExitGame()
        assertEquals(SdkConstants.EXIT_GUIDE_ACTIVITY, nextActivity()!!.component!!.className)

        host.onExitGame()
        assertEquals(listOf("exit"), game.results)
        assertTrue("exit" in stats.events)
        assertEquals(DurationStatsService::class.java.name, shadowOf(game).nextStoppedService.component!!.className)
    }

    @Test
    fun logoutFromTheGameAndFromThePlugin() {
        startGame()
        var observed = 0
        val observer = Observer { _, _ -> observed++ }
        LogoutAwareObservable.addObserver(observer)
        try {
            val floater = RecordingFloater()
            host.setFloaterImpl(floater)
            host.onLoginSuccess(user)
            sdk.logout()
            assertNull(KYGameSdk.getLoggedUser())
            assertEquals(1, observed)
            assertEquals(listOf("hide"), floater.calls)
            host.toggleFloater()
            assertEquals(listOf("hide"), floater.calls)

            host.onLoginSuccess(user)
            host.onLogout()
            assertNull(KYGameSdk.getLoggedUser())
            assertEquals(1, observed)
            assertEquals(listOf("login:u1", "logout", "login:u1", "logout"), game.results)
        } finally {
            LogoutAwareObservable.deleteObserver(observer)
        }
    }

    @Test
    fun mainActivityLifecycleDrivesTheFloaterAndStats() {
        startGame()
        val floater = RecordingFloater()
        val stats = RecordingStats()
        host.setFloaterImpl(floater)
        host.addEventStats(stats)
        val main = launchMainActivity()
        val destroyed = main.get()
        main.recreate()
        assertNotSame(destroyed, main.get())
        assertSame(main.get(), host.mainActivity)

        main.pause()
        host.updateFloater()
        host.toggleFloater()
        assertEquals(listOf("resume", "pause", "resume", "pause", "update", "toggle"), floater.calls)
        assertEquals(listOf("resumed:true", "paused:true", "resumed:true", "paused:true"), stats.events)
    }
}
