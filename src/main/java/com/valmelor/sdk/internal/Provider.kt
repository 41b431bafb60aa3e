package com.valmelor.sdk.internal

internal interface Provider<T> {
    fun get(): T

    fun set(provide: T)
}
