/*
 * Runtime-retained marker for files, classes, members and getters that are exposed as plugin API.
 */
package com.valmelor.sdk.internal

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.FILE
)
@Retention(AnnotationRetention.RUNTIME)
annotation class PluginApi
