/*
 * Runs the launch screen and routes the user to the main screen. On every start it fetches
 * agreement links in the background and caches them in key-value storage. If consent is already
 * stored, it schedules the jump to MainActivity after 4 seconds. Otherwise it shows the agreement
 * dialog: agreeing saves consent, starts analytics and schedules the same jump, while declining
 * closes the app screen. mHandler holds the delayed task until onDestroy clears it, and the back
 * key is swallowed so the countdown can't be skipped.
 */
package com.cytaria.weather.realtime.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import app.core.common.common.config.common.AgreementSettings
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.api.CommonRetrofitClient
import com.cytaria.weather.realtime.ui.MainActivity
import com.cytaria.weather.realtime.ui.base.BaseActivity
import com.cytaria.weather.realtime.util.WTChannelUtil
import com.cytaria.weather.realtime.util.WTCityUtils
import com.cytaria.weather.realtime.util.WTLocationUtils
import com.cytaria.weather.realtime.util.WTMmkvUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Observable
import java.util.Observer

/**
 * 启动页
 */
class SplashActivityZs : BaseActivity() {

    override fun initData() {

    }

    /**
     * Filled from the launching intent's "index" extra in next() and passed unchanged to
     * MainActivity by openHome; it is 0 when the extra is absent.
     */
    var index = 0

    override fun setLayoutId(): Int = R.layout.ac_splash

    /**
     * Set only by the location observer: it is true when the located city has state 1 and
     * WTCityUtils.updateLocation returns 1, and false in every other case.
     */
    var isLocation: Boolean? = false

    private fun getAgreementList() {
        // This scope is not cancelled in onDestroy, so the request can finish and write to storage
        // after the splash has closed.
        val mScope = CoroutineScope(Dispatchers.Main)
        mScope.launch {
            try {
                val get = CommonRetrofitClient(2).service.getAgreementConfig()
                // Storage is written only on code 200; any other code, or a thrown exception,
                // leaves the links cached by an earlier run in place.
                if (get.code == 200) {
                    get.data?.forEach {

                        // Each protocolType maps to one storage key, for example an item with type
                        // 7 stores its URL under "sdk_list_agreement". Null items and types other
                        // than 1, 2, 7 and 8 are skipped.
                        if (it?.protocolType != null && it?.protocolType == 1) {
                            WTMmkvUtil.set("privacy_agreement", it!!.protocolUrl)
                        }
                        if (it?.protocolType != null && it?.protocolType == 2) {
                            WTMmkvUtil.set("user_agreement", it!!.protocolUrl)
                        }
                        if (it?.protocolType != null && it?.protocolType == 7) {
                            WTMmkvUtil.set("sdk_list_agreement", it!!.protocolUrl)
                        }
                        if (it?.protocolType != null && it?.protocolType == 8) {
                            WTMmkvUtil.set("detailed_list_agreement", it!!.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        getAgreementList()
        if (AgreementSettings.isAgreed()) {
            next()
        } else {
            //弹出用户协议提示
            AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    // Consent is stored before initUM, so on this path analytics starts only after
                    // the user agrees.
                    AgreementSettings.setAgreed(true)
                    initUM()
                    next()
                }

                override fun onDelay() {
                    // Declining closes the splash without opening the main screen.
                    finish()
                }
            })
        }
    }

    private fun initUM() {
        // preInit runs before init, and both get the same key and channel.
        UMConfigure.preInit(
            this,
            "YOUR_UMENG_APP_KEY",
            WTChannelUtil.getChannel(this)
        )
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            WTChannelUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE, ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true); //支持多进程打点
    }

    fun next() {
        // The extra is read here, before the delay starts, so mGoMainTask has the value when it
        // fires 4 seconds later.
        index = intent.getIntExtra("index", 0)
        //开始倒计时
        mHandler.postDelayed(mGoMainTask, 4000)
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, which is the
     * main thread.
     */
    private val mHandler = Handler()
    override fun onDestroy() {
        super.onDestroy()
        // Clearing every pending callback stops mGoMainTask from opening the main screen after the
        // splash is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun requestLocation() {
        //启动定位服务 内部会判断是否有定位权限
        WTLocationUtils.getInstance().observer = observer

        WTLocationUtils.getInstance().startLocation()
    }

    private val mGoMainTask = Runnable {
        //跳转主页面
        openHome(index)
    }

    private val observer = Observer { o, _ ->

        val utils = o as WTLocationUtils
        val city = utils.city
        if (city.state != null && city.state == 1) {
            isLocation = WTCityUtils.updateLocation(city) == 1

        } else {
            isLocation = false
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //忽略返回键
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so the splash stays open during the
            // countdown.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun openHome(index: Int) {
        val intent = Intent(this@SplashActivityZs, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)


        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
        // removed. The finish() call then takes the splash off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }
}
