package app.core.common.common.config.common

import com.cytaria.weather.realtime.util.WTMmkvUtil

/**
 * 用户是否已同意用户协议与隐私政策
 */
object AgreementSettings {
    private const val KEY_AGREED = "agreement_agreed"

    @JvmStatic
    fun isAgreed(): Boolean = WTMmkvUtil.getBoolean(KEY_AGREED, false)

    @JvmStatic
    fun setAgreed(agreed: Boolean) = WTMmkvUtil.set(KEY_AGREED, agreed)
}
