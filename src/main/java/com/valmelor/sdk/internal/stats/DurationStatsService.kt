package com.valmelor.sdk.internal.stats

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.util.Log

import com.valmelor.sdk.KYGameSdk
import com.valmelor.sdk.internal.AppLifecycleObserver
import com.valmelor.sdk.internal.AppLifecycleObserver.OnAppLifecycleChangeListener
import com.valmelor.sdk.internal.http.ApiClient
import com.valmelor.sdk.internal.http.ApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 游戏时长上报服务
 */
class DurationStatsService : Service(), Runnable, OnAppLifecycleChangeListener {
    companion object {
        private const val TAG = "DurationStatsService"

        // 分钟
        private const val INTERVAL = 60 * 1000L

        @JvmStatic
        fun starter(context: Context) {
            context.startService(Intent(context, DurationStatsService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, DurationStatsService::class.java))
        }
    }

    //begin from the onCreate() method
    private var mStartTime = 0L
    /**
     * The no-argument Handler uses the looper of the thread creating the service, the main thread,
     * so ticks and mStartTime updates run there.
     */
    private val mHandler = Handler()

    /**
     * The periodic report in flight, cancelled on going to the background or stopping.
     */
    private var mReportCall: Call<ApiResponse<Void>>? = null

    /**
     * Whole seconds since mStartTime, truncated: 125,400 ms elapsed gives 125.
     */
    private fun getPlayDuration() =
        ((System.currentTimeMillis() - mStartTime) / 1000).toInt()

    /**
     * With reportImmediately true this is a one-off report and no next tick is posted; otherwise
     * every outcome, failed or not, posts the next tick.
     */
    private fun reportPlayDuration(reportImmediately: Boolean = false) {
        //get the playDuration
        val durationTime = getPlayDuration()
        ApiClient.apiService().reportDuration(
            duration = durationTime
        ).also {
            if (!reportImmediately) mReportCall = it
        }.enqueue(object : Callback<ApiResponse<Void>> {
            override fun onFailure(call: Call<ApiResponse<Void>>, t: Throwable) {
                t.printStackTrace()

                // A cancelled call returns before posting, so the periodic chain stops here.
                if (call.isCanceled) {
                    return
                }

                // Only a delivered report moves mStartTime forward. On failure it stays, so the
                // next report is cumulative: fail at one minute, succeed at two, and 120 seconds
                // are sent.
                if (!reportImmediately) {
                    mHandler.postDelayed(this@DurationStatsService, INTERVAL)
                }
            }

            override fun onResponse(
                call: Call<ApiResponse<Void>>,
                resp: Response<ApiResponse<Void>>
            ) {
                if (call.isCanceled) {
                    return
                }

                if (!resp.isSuccessful) {
                    //keep the start time
                    if (!reportImmediately) {
                        mHandler.postDelayed(this@DurationStatsService, INTERVAL)
                    }
                    return
                }

                val respBody = resp.body()
                if (respBody == null) {
                    //keep the start time
                    if (!reportImmediately) {
                        mHandler.postDelayed(this@DurationStatsService, INTERVAL)
                    }
                    return
                }

                if (respBody.code != 0) {
                    //keep the start time
                    if (!reportImmediately) {
                        mHandler.postDelayed(this@DurationStatsService, INTERVAL)
                    }
                    return
                }

                // Code 0, with or without data, counts as delivered and resets the start time.
                mStartTime = System.currentTimeMillis()
                if (!reportImmediately) {
                    mHandler.postDelayed(this@DurationStatsService, INTERVAL)
                }
            }
        })
    }

    /**
     * Resetting keeps time spent in the background out of the next report.
     */
    override fun onForeground() {
        //1. reset
        mStartTime = System.currentTimeMillis()

        //2. start
        mHandler.postDelayed(this, INTERVAL)
    }

    /**
     * The pending tick is removed and a periodic report in flight cancelled first, and
     * reportImmediately stops the callback from posting a new one while in the background.
     */
    override fun onBackground() {
        //1. stop timer
        mHandler.removeCallbacks(this)
        mReportCall?.cancel()

        //2. record the duration of playing
        reportPlayDuration(true)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        Log.d(TAG, "DurationStatsService -> onCreate")

        /**
         * Start counting the duration of playing;
         * it is reported to the server every minute.
         */
        mStartTime = System.currentTimeMillis()

        //register
        AppLifecycleObserver.registerListener(this)
    }

    /**
     * Each startService call arrives here; removing first keeps a single tick pending.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mHandler.removeCallbacks(this)

        mHandler.postDelayed(this, INTERVAL)

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        Log.d(TAG, "DurationStatsService -> onDestroy")

        //unregister
        AppLifecycleObserver.unregisterListener(this)

        // Dropping pending ticks and the report in flight keeps run() from reporting after the
        // service is gone.
        mHandler.removeCallbacks(this)
        mReportCall?.cancel()
    }

    override fun run() {
        // When not logged in nothing is reported and no next tick is posted, so periodic reporting
        // stops until onStartCommand or onForeground posts again.
        if (KYGameSdk.isLogged()) {
            reportPlayDuration()
        }
    }
}
