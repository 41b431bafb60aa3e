/*
 * Builds a key=value string joined by ampersands from a map. It drops empty values and sorts keys,
 * so {b=2, a=1} gives "a=1&b=2".
 */
package com.valmelor.sdk.util

internal fun buildQueryString(parameters: Map<String, String>): String {
    // A map whose values are all empty passes this check and yields an empty string.
    if (parameters.isEmpty()) {
        throw IllegalStateException("parameters is empty!")
    }
    // 丢弃空字段
    val temp = LinkedHashMap<String, String>().apply {
        parameters.forEach { (key, value) ->
            if (value.isNotNullOrEmpty) {
                put(key, value)
            }
        }
    }
    // 拼接字符串
    return temp.toSortedMap().run {
        StringBuilder().apply {
            // Keys and values are not URL-encoded.
            this@run.forEach { (key, value) -> append(key).append("=").append(value).append("&") }
        }.toString().removeSuffix("&")
    }
}
