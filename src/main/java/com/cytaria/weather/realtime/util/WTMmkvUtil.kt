/*
 * A static wrapper over the default MMKV store for strings, longs, ints and booleans. The store is
 * fetched on every access, so MMKV must be initialised before any call. Each key should be read
 * with the getter for the type it was written as.
 */
package com.cytaria.weather.realtime.util

import com.tencent.mmkv.MMKV

object WTMmkvUtil {

    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    @JvmStatic
    fun set(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun set(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun set(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun set(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, default: String = ""): String = mmkv.decodeString(key, default) ?: default

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, default: Long = 0L): Long = mmkv.decodeLong(key, default)

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, default: Int = 0): Int = mmkv.decodeInt(key, default)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false): Boolean = mmkv.decodeBool(key, default)
}
