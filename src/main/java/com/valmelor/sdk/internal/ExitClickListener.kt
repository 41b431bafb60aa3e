package com.valmelor.sdk.internal

import android.content.DialogInterface
import android.os.Process

/**
 * 升级对话框的“退出游戏”：结束游戏进程
 */
internal class ExitClickListener private constructor() : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        Process.killProcess(Process.myPid())
    }

    companion object {
        val instance = ExitClickListener()
    }
}
