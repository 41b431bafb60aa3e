package com.valmelor.sdk

import com.valmelor.sdk.internal.GameSdkManager
import com.valmelor.sdk.internal.SdkPluginHost
import com.valmelor.sdk.support.GameTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class StartTest : GameTest() {
    @Test
    fun startChecksTheVersion() {
        startGame()
        assertTrue(GameSdkManager.getInstance().requireApiDelegate() is SdkPluginHost)
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(1, sent("/api/sdk/version").size)
        assertEquals("版本检查失败，请稍后重试", ShadowToast.getTextOfLatestToast())
    }
}
