/*
 * Records, at runtime, an SDK version number that the annotated element requires.
 */
package com.valmelor.sdk.internal

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD,
    AnnotationTarget.PROPERTY
)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequireSdkApi(val version: Int)
