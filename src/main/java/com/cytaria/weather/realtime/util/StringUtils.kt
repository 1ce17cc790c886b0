/*
 * True for null or zero-length text; text made only of whitespace counts as not empty.
 */
package com.cytaria.weather.realtime.util

object StringUtils {

    @JvmStatic
    fun isEmpty(cs: CharSequence?): Boolean = cs == null || cs.isEmpty()
}
