/*
 * Runs each test against a fresh MockWebServer whose dispatcher records every request and answers
 * from the answers map. startGame writes the server's URLs into the application meta-data,
 * installs the named plug-in packages and builds ExampleGame through Instrumentation, so
 * attachBaseContext and onCreate run in Android's order. Activities launched by a test are torn
 * down after it, and the server is shut down last. Server answers arrive on OkHttp threads, so
 * tests use await to run the main looper until a condition holds.
 */
package com.valmelor.sdk.support

import android.app.Instrumentation
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import com.valmelor.sdk.example.ExampleActivity
import com.valmelor.sdk.example.ExampleGame
import com.valmelor.sdk.internal.AppLifecycleObserver
import com.valmelor.sdk.internal.GameSdkManager
import com.valmelor.sdk.internal.PermissionHelper
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Passed to startGame, these names are installed as packages. The PluginManager stub counts an
 * installed package as a loaded plug-in.
 */
const val LOGIN_PLUGIN = "com.valmelor.sdk.plugin.login"
const val PAY_PLUGIN = "com.valmelor.sdk.plugin.pay"
const val BASE_PLUGIN = "com.valmelor.sdk.plugin.base"

/**
 * Starts the example game the way Android does, against a MockWebServer that answers by path.
 */
@RunWith(RobolectricTestRunner::class)
abstract class GameTest {
    val server = MockWebServer()
    /** Path to the JSON body the server answers with; other paths get 404. */
    val answers = ConcurrentHashMap<String, String>()
    /**
     * Synchronized because the dispatcher appends from the server's threads while the test thread
     * reads.
     */
    val requests: MutableList<RecordedRequest> = Collections.synchronizedList(mutableListOf())
    private val activities = mutableListOf<ActivityController<*>>()
    lateinit var game: ExampleGame
    /** The application's meta-data; startGame adds the server's URLs. */
    val metaData = Bundle()

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                // Lookup uses only the encoded path, so query strings do not matter. Unmatched
                // requests are still recorded before they get 404.
                val body = answers[request.requestUrl!!.encodedPath] ?: return MockResponse().setResponseCode(404)
                return MockResponse().setBody(body)
            }
        }
        server.start()
    }

    @After
    fun stopAll() {
        // Activities a test already destroyed are skipped, since a destroyed controller cannot be
        // paused again.
        activities.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        server.shutdown()
    }

    fun startGame(vararg plugins: String, granted: Boolean = false): ExampleGame {
        val host = RuntimeEnvironment.getApplication()
        val pm = shadowOf(host.packageManager)
        // metaData is the same Bundle object, so whatever a test put in it beforehand is kept, and
        // the server URLs are added on top.
        pm.getInternalMutablePackageInfo(host.packageName).applicationInfo!!.metaData = metaData.apply {
            putString("KY_API_BASE_URL", server.url("/api/").toString())
            putString("KY_FX_BASE_URL", server.url("/fx/").toString())
        }
        plugins.forEach { name ->
            pm.installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
        }
        // Grants the permissions before the game is built, so the SDK sees them granted from the
        // start.
        if (granted) shadowOf(host).grantPermissions(*PermissionHelper.getRequiredPermissions())
        // newApplication attaches the base context, which runs ExampleGame.attachBaseContext.
        // RuntimeEnvironment is pointed at the new game, and onCreate is then called by hand.
        game = Instrumentation.newApplication(ExampleGame::class.java, host.baseContext) as ExampleGame
        RuntimeEnvironment.application = game
        game.onCreate()
        return game
    }

    /** Runs the SDK's start again, as the next launch of the game would. */
    fun restart() {
        // The observer is taken off the game's activity callbacks first, so a registration made by
        // initialize is not left doubled.
        game.unregisterActivityLifecycleCallbacks(AppLifecycleObserver)
        GameSdkManager.getInstance().initialize(game)
    }

    /** The permission request that the activity starts is dropped from the started activities. */
    fun launchMainActivity(): ActivityController<ExampleActivity> =
        Robolectric.buildActivity(ExampleActivity::class.java).setup().also {
            activities += it
            // Clearing the started activities keeps the SDK's permission request from showing up
            // when a test looks for activities it expects.
            shadowOf(game).clearNextStartedActivities()
        }

    /**
     * With the default, ok() gives {"code":0,"message":"ok","data":null}; ok("1") puts 1 in place
     * of null.
     */
    fun ok(data: String = "null") = """{"code":0,"message":"ok","data":$data}"""

    /**
     * Takes the list's own lock, because filter iterates the list while server threads may be
     * adding to it.
     */
    fun sent(path: String) = synchronized(requests) { requests.filter { it.requestUrl!!.encodedPath == path } }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, as answers arrive on OkHttp's threads. */
    fun await(done: () -> Boolean) {
        // The deadline is five seconds, in nanoseconds.
        val end = System.nanoTime() + 5_000_000_000
        while (true) {
            // Idling runs any callbacks already posted to the main looper before the condition is
            // checked.
            idle()
            if (done()) return
            // Fails with IllegalStateException("timed out") once the deadline passes without the
            // condition holding.
            check(System.nanoTime() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}
