/*
 * Lists platforms for FxHost pay-status queries; TENCENT is its only constant.
 */
package com.valmelor.sdk.internal.fx

enum class FxPlatform {
    TENCENT,
}
