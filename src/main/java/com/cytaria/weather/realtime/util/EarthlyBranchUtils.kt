/*
 * Turns an "HH:mm" time into the character for its two-hour period.
 */
package com.cytaria.weather.realtime.util

object EarthlyBranchUtils {
    /**
     * Hour 23 gives (23+1)/2%12 = 0, so 23:xx shares 子 with 00:xx.
     */
    private const val BRANCHES = "子丑寅卯辰巳午未申酉戌亥"

    /** Earthly branch of the two-hour period of an "HH:mm" time: 子 23:00-00:59, 丑 01:00-02:59 … 亥 21:00-22:59. */
    fun branchOf(time: String): String =
        BRANCHES[(time.substringBefore(':').toInt() + 1) / 2 % 12].toString()
}
