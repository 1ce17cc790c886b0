/*
 * Shows the first-launch agreement dialog. Its text holds two tappable links that open the user
 * agreement and privacy policy pages. The agree and disagree buttons close the dialog and call
 * onAgree or onDelay.
 */
package com.cytaria.weather.realtime.ui.splash

import android.app.Activity
import android.app.Dialog
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.ui.wb.WebHelper

/**
 * 首次启动的用户协议与隐私政策弹窗
 */
object AgreementDialog {

    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
        val dialog = Dialog(activity, R.style.Dialog_version)
        dialog.setContentView(R.layout.dialog_agreement)
        // The back key and outside taps cannot close it, so the dialog closes through its two
        // buttons.
        dialog.setCancelable(false)
        val text = SpannableStringBuilder("欢迎使用本应用！请您仔细阅读")
        appendLink(text, "《用户协议》") { WebHelper.showWeb1(activity, "user_agreement", "用户协议") }
        text.append("和")
        appendLink(text, "《隐私政策》") { WebHelper.showWeb1(activity, "privacy_agreement", "隐私政策") }
        text.append("，同意后即可开始使用。")
        val content = dialog.findViewById<TextView>(R.id.tv_agreement_content)
        content.text = text
        // LinkMovementMethod passes taps on to the ClickableSpans; without it the links would not
        // respond.
        content.movementMethod = LinkMovementMethod.getInstance()
        dialog.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dialog.dismiss()
            callBack.onAgree()
        }
        dialog.findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            dialog.dismiss()
            callBack.onDelay()
        }
        dialog.show()
    }

    private fun appendLink(text: SpannableStringBuilder, word: String, onClick: () -> Unit) {
        // start is taken before the append so the span covers exactly the word. After the
        // 14-character opening text, the first link spans characters 14 to 20 and the second spans
        // 21 to 27.
        val start = text.length
        text.append(word)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right after, such as 和, out of the link.
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
