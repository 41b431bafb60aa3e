/*
 * Exposes the SDK's version code, version name and release date as read-only top-level properties
 * marked as plugin API.
 */
@file:PluginApi

package com.valmelor.sdk

import com.valmelor.sdk.internal.PluginApi

private const val VERSION_CODE = 663

private const val VERSION_NAME = "6.6.3"

private const val RELEASE_DATE = "2020.12.10"

@PluginApi
val sdkVersionCode get() = VERSION_CODE

@PluginApi
val sdkVersionName get() = VERSION_NAME

@PluginApi
val sdkReleaseDate get() = RELEASE_DATE
