/*
 * Keeps crash logs in a Crash directory under the external cache directory and uploads them.
 * install sets CrashHandler as the default handler and then sends logs left from earlier runs.
 * Uploads run on an IO thread, one request per file. A file is deleted only when the response is
 * successful with body code 0, so files that fail stay for the next install.
 */
package com.valmelor.sdk.internal

import android.content.Context
import android.os.Build
import com.valmelor.sdk.internal.http.ApiClient
import com.valmelor.sdk.util.Logger
import com.valmelor.sdk.util.model
import java.io.File
import java.io.FileInputStream

internal object CrashReporter {
    private const val CRASH_DIR_NAME = "Crash"
    private const val BUFFER_SIZE = 8192

    fun newCrashLogFile(context: Context): File {
        return createCrashLogFile(context)
    }

    private fun createCrashLogFile(context: Context): File {
        File(context.externalCacheDir, CRASH_DIR_NAME).let { crashDir ->
            if (!crashDir.exists()) {
                crashDir.mkdirs()
            }
            return File(crashDir, System.currentTimeMillis().toString() + ".log")
        }
    }

    /**
     * Meant to run once at startup: the handler is set before the upload is queued, and the upload
     * itself runs asynchronously.
     */
    fun install(context: Context) {
        // 设置处理器
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(context))
        // 上报已有崩溃日志
        reportSavedCrashes(context)
    }

    private fun reportSavedCrashes(ctx: Context) {
        val crashDir = File(ctx.externalCacheDir, CRASH_DIR_NAME)
        if (!crashDir.exists()) {
            return
        }
        // This count is for logging only; the directory is listed again inside the IO task.
        Logger.debug("Crash", "crashDir.listFiles().size = ${crashDir.listFiles()?.size}")
        AsyncExecutor.runOnIoThread {
            // 读取系统版本信息
            val os = "${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"
            crashDir.listFiles()?.forEach { f ->
                val path = f.path
                Logger.debug("Crash", path)
                try {
                    Logger.debug("Crash", "f length = ${f.length()}")
                    // Files under 8192 bytes are sent whole, while larger ones send only their
                    // first 8192 bytes. For example, a 20000-byte log uploads its first 8192
                    // bytes, decoded as UTF-8.
                    val log = if (f.length() < BUFFER_SIZE) {
                        // 读取整个文件
                        f.readText()
                    } else {
                        // 读取定长日志
                        val b = ByteArray(BUFFER_SIZE)
                        val fis = FileInputStream(f)
                        fis.read(b)
                        fis.close()
                        String(b)
                    }
                    // The call is synchronous, so each upload finishes before the next file is
                    // read.
                    val resp = ApiClient.apiService().reportCrash(log, model, os).execute()
                    // 如果上传成功
                    if (resp.isSuccessful && resp.body()?.code == 0) {
                        Logger.debug("Crash", "Report crash log success.")
                        f.delete()
                    }
                } catch (ex: Exception) {
                    // An exception for one file is printed and the loop goes on; that file is
                    // kept.
                    ex.printStackTrace()
                }
            }
        }
    }
}
