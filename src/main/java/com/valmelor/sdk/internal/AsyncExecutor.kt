/*
 * Runs blocks either on a lazily created cached thread pool or on the main thread by posting to a
 * Handler on the main looper, and wraps each block in a Runnable first.
 */
package com.valmelor.sdk.internal

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

@PluginApi
object AsyncExecutor {
    private val ioExecutor: Executor by lazy(IoExecutorFactory)

    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    private val uiExecutor: Executor by lazy { MainThreadExecutor() }

    @JvmStatic
    fun runOnIoThread(block: () -> Unit) {
        ioExecutor.execute(BlockRunnable(block))
    }

    /**
     * Always posts, even when called from the main thread, so the block runs after the current
     * message rather than inline.
     */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        uiExecutor.execute(BlockRunnable(block))
    }
}

/**
 * Creates the I/O executor on first use.
 */
private object IoExecutorFactory : () -> Executor {
    override fun invoke(): Executor = Executors.newCachedThreadPool()
}

private class BlockRunnable(private val block: () -> Unit) : Runnable {
    override fun run() = block()
}
