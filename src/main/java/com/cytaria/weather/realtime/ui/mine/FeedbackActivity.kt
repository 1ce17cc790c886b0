/*
 * Collects feedback text and optional contact details, adds device and app identifiers, and sends
 * them through FeedbackViewModel. Whatever message the view model posts back is shown as a toast
 * and closes the page.
 */
package com.cytaria.weather.realtime.ui.mine

import android.os.Bundle
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.FeedbackBean
import com.cytaria.weather.realtime.ui.base.BaseVMActivity
import com.cytaria.weather.realtime.util.AppUtils
import com.cytaria.weather.realtime.util.ToastUtils
import com.cytaria.weather.realtime.vm.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 意见反馈
 */
class FeedbackActivity : BaseVMActivity<FeedbackViewModel>() {

    override fun initVM(): FeedbackViewModel = getViewModel()

    override fun setLayoutId(): Int = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            // Empty or whitespace-only text stops here with a hint and sends nothing.
            if (content.isEmpty()) {
                ToastUtils.showShort("请输入反馈内容")
                return@setOnClickListener
            }
            val bean = FeedbackBean()
            bean.content = content
            // The contact field may be left empty; only the content is required.
            bean.contactInformation = findViewById<EditText>(R.id.et_contact).text.toString().trim()
            bean.appSource = "sstq"
            // The device id is the ANDROID_ID value read from secure settings.
            bean.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            bean.appVersion = AppUtils.getAppVersionName()
            mViewModel.getFeedback(bean)
        }
    }

    override fun initData() {
    }

    override fun startObserve() {
        // Any posted value closes the page right after its toast.
        mViewModel.resultLiveData.observe(this, Observer {
            ToastUtils.showShort(it)
            finish()
        })
    }
}
