package u7c72u8836u9c45u77e1.u9dd9u9f98.u8836u9c45u9f15.u9f98u9c45u7c72u7cf4u8c9cu9c45

object u9b1au9b1au9dd9u8c9cu7c72 {
    private const val BRANCHES = "子丑寅卯辰巳午未申酉戌亥"

    /** Earthly branch of the two-hour period of an "HH:mm" time: 子 23:00-00:59, 丑 01:00-02:59 … 亥 21:00-22:59. */
    fun 蠶鱅鼕(time: String): String =
        BRANCHES[(time.substringBefore(':').toInt() + 1) / 2 % 12].toString()
}
