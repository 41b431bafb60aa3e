package com.valmelor.sdk

import android.os.Looper
import com.valmelor.sdk.internal.AppLifecycleObserver
import com.valmelor.sdk.internal.GameSdkManager
import com.valmelor.sdk.internal.PluginHostFactory
import com.valmelor.sdk.internal.fx.FxApi
import com.valmelor.sdk.internal.fx.FxGameSdkApiExport
import com.valmelor.sdk.internal.fx.FxLoginCallback
import com.valmelor.sdk.internal.fx.FxOrder
import com.valmelor.sdk.internal.fx.FxOrderCallback
import com.valmelor.sdk.internal.fx.FxPlatform
import com.valmelor.sdk.internal.fx.FxPlatformPayStatusListener
import com.valmelor.sdk.internal.fx.FxUser
import com.valmelor.sdk.internal.stats.DurationStatsService
import com.valmelor.sdk.support.GameTest
import com.valmelor.sdk.support.RecordingStats
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

class ServerJobsTest : GameTest() {
    private val user = UserInfo("u1", "token")

    @Test
    fun roleReportGoesToStatsAndServer() {
        startGame()
        val stats = RecordingStats()
        PluginHostFactory.newInstance().create().apply {
            addEventStats(stats)
            onLoginSuccess(user)
        }
        GameSdkManager.getInstance().reportRoleInfo(RoleInfo("r1", "Hero", 7, "s1", "North"))
        assertTrue("grade:7" in stats.events)
        await { sent("/api/sdk/role").isNotEmpty() }
        assertEquals(
            "userid=u1&role_id=r1&role_name=Hero&role_grade=7&server_id=s1&server_name=North",
            sent("/api/sdk/role").single().body.readUtf8()
        )
    }

    @Test
    @Config(instrumentedPackages = ["com.valmelor.sdk.internal.stats"])
    fun playTimeIsReportedEveryMinuteAndOnGoingToTheBackground() {
        startGame()
        val activity = launchMainActivity()
        PluginHostFactory.newInstance().create().onLoginSuccess(user)
        val service = Robolectric.buildService(DurationStatsService::class.java, shadowOf(game).nextStartedService)
            .create().startCommand(0, 1)
        try {
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
            await { shadowOf(Looper.getMainLooper()).nextScheduledTaskTime != Duration.ZERO }
            answers["/api/sdk/duration"] = ok()
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
            await { sent("/api/sdk/duration").size == 2 }
            await { shadowOf(Looper.getMainLooper()).nextScheduledTaskTime != Duration.ZERO }

            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
            activity.pause().stop().destroy()
            await { sent("/api/sdk/duration").size == 3 }
            assertEquals(
                listOf("duration=60", "duration=120", "duration=30"),
                sent("/api/sdk/duration").map { it.body.readUtf8() }
            )
        } finally {
            service.destroy()
        }
    }

    @Test
    @Config(instrumentedPackages = ["com.valmelor.sdk.internal.stats"])
    fun aPlayTimeReportInFlightPostsNoTickInTheBackgroundOrAfterStop() {
        startGame()
        val activity = launchMainActivity()
        PluginHostFactory.newInstance().create().onLoginSuccess(user)
        val service = Robolectric.buildService(DurationStatsService::class.java, shadowOf(game).nextStartedService)
            .create().startCommand(0, 1)
        val looper = shadowOf(Looper.getMainLooper())
        fun awaitAnswerQueued() = repeat(500) { if (looper.isIdle) Thread.sleep(10) }
        fun reportsAfterAWhile(): Int { Thread.sleep(300); idle(); return sent("/api/sdk/duration").size }
        try {
            answers["/api/sdk/duration"] = ok()
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
            // The minute's answer waits on the main thread while the game goes to the background.
            awaitAnswerQueued()
            activity.pause().stop()
            await { sent("/api/sdk/duration").size == 2 }
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
            assertEquals(2, reportsAfterAWhile())

            activity.restart().resume()
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
            await { sent("/api/sdk/duration").size == 3 }
            assertEquals(3, reportsAfterAWhile())

            // A minute's report still in flight when the service stops posts no further tick.
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
            awaitAnswerQueued()
            service.destroy()
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
            assertEquals(4, reportsAfterAWhile())
        } finally {
            AppLifecycleObserver.unregisterListener(service.get())
        }
    }

    @Test
    fun fxLoginOrderAndPayStatus() {
        metaData.putString("KY_GAME_SDK_API_IMPL", FxGameSdkApiExport::class.java.name)
        startGame()
        val fx = GameSdkManager.getInstance().requireApiDelegate() as FxGameSdkApiExport
        assertThrows(IllegalStateException::class.java) { PluginHostFactory.newInstance().create() }
        answers["/fx/fx/login"] = ok("""{"userid":"f1","username":"fox","sessionid":"s","isnewuser":1}""")
        var fxUser: FxUser? = null
        fx.fxLogin(mapOf("token" to "t"), object : FxLoginCallback {
            override fun onSuccess(user: FxUser) { fxUser = user }
            override fun onFailed() {}
        })
        await { fxUser != null }
        assertTrue(fxUser!!.isNewRegister)
        assertTrue(sent("/fx/fx/login").single().body.readUtf8().contains("token=t"))

        fx.onLoginSuccess(user)
        val orders = mutableListOf<Any?>()
        val callback = object : FxOrderCallback {
            override fun orderSucceed(order: FxOrder) { orders += order }
            override fun orderFailed(error: String?) { orders += error }
        }
        val order = """{"trade_sn":"t1","issue_uid":"f1","productname":"Gems"}"""
        listOf(ok(order), """{"code":1,"data":$order}""", """{"code":5,"message":"sold out"}""").forEachIndexed { i, answer ->
            answers["/fx/fx/order"] = answer
            fx.fxOrder(PayRequest("o1", "Gems", 600), null, false, callback)
            await { orders.size == i + 1 }
        }
        assertEquals(listOf(false, true), orders.take(2).map { (it as FxOrder).switchedPayChannel })
        assertEquals("sold out", orders[2])
        assertTrue(sent("/fx/fx/order")[0].body.readUtf8().contains("fx_order_for_yyb=true"))

        answers["/fx/fx/tencent/pay_status"] = ok()
        var paid: Boolean? = null
        fx.queryFxPlatformPayStatus(FxPlatform.TENCENT, mapOf("order" to "o1"), object : FxPlatformPayStatusListener {
            override fun onSuccess() { paid = true }
            override fun onFailed() { paid = false }
        })
        await { paid != null }
        assertEquals(true, paid)
    }

    @Test
    fun fxLoginCode1037TakesTheExitPath() {
        startGame()
        answers["/fx/fx/login"] = """{"code":1037,"message":"illegal channel"}"""
        var result = ""
        val callback = object : FxLoginCallback {
            override fun onSuccess(user: FxUser) { result = "success" }
            override fun onFailed() { result = "failed" }
        }
        FxApi.login(game, emptyMap(), callback) { result = "exit" }
        await { result.isNotEmpty() }
        assertEquals("exit", result)
        answers["/fx/fx/login"] = """{"code":1036,"message":"bad"}"""
        result = ""
        FxApi.login(game, emptyMap(), callback) { result = "exit" }
        await { result.isNotEmpty() }
        assertEquals("failed", result)
    }
}
