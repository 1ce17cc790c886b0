/*
 * Shows a static About Us screen. The back arrow closes it. initData pads the top bar for the
 * status bar, switches the status bar to dark mode and fills in the title and version label.
 */
package com.cytaria.weather.realtime.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.ui.base.BaseActivity
import com.cytaria.weather.realtime.util.AppUtils
import com.cytaria.weather.realtime.util.WTStatusBarUtil

class AboutUsActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        WTStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        WTStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // The label is the app version name with a "V" prefix, so 1.2.0 shows as V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V" + AppUtils.getAppVersionName()
    }

}
