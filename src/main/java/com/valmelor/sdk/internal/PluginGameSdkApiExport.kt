/*
 * Open subclass of SdkPluginHost that adds no members.
 */
package com.valmelor.sdk.internal

@Suppress("unused")
open class PluginGameSdkApiExport : SdkPluginHost()
