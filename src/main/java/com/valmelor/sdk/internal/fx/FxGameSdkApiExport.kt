/*
 * Opens FxHostSdk for subclassing without adding or overriding any members.
 */
package com.valmelor.sdk.internal.fx

open class FxGameSdkApiExport : FxHostSdk() {

}
