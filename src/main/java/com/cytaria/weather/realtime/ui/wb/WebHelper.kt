/*
 * Starts WQAActivity3 with the extra "url" set to the address MMKV holds under key, or an empty
 * string when none was saved, and the extra "title" as given.
 */
package com.cytaria.weather.realtime.ui.wb

import android.app.Activity
import android.content.Intent
import com.cytaria.weather.realtime.util.WTMmkvUtil

object WebHelper {

    /**
     * 打开网页，地址为启动页按 key 保存的协议地址
     */
    fun showWeb1(activity: Activity, key: String, title: String) {
        val intent = Intent(activity, WQAActivity3::class.java)
        intent.putExtra("url", WTMmkvUtil.getString(key))
        intent.putExtra("title", title)
        activity.startActivity(intent)
    }
}
