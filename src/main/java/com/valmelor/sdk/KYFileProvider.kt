/*
 * Declares a FileProvider subclass that adds no behavior of its own.
 */
package com.valmelor.sdk

import android.support.v4.content.FileProvider

class KYFileProvider : FileProvider()
