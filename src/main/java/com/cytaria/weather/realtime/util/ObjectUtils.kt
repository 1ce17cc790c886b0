/*
 * Counts null and zero-length strings, collections and maps as empty; any other object, including
 * an empty array, counts as not empty.
 */
package com.cytaria.weather.realtime.util

object ObjectUtils {

    @JvmStatic
    fun isEmpty(obj: Any?): Boolean = when (obj) {
        null -> true
        is CharSequence -> obj.isEmpty()
        is Collection<*> -> obj.isEmpty()
        is Map<*, *> -> obj.isEmpty()
        else -> false
    }

    @JvmStatic
    fun isNotEmpty(obj: Any?): Boolean = !isEmpty(obj)
}
