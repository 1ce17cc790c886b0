/*
 * Bootstraps each app process. attachBaseContext installs multidex, then onCreate stores the
 * application context in a companion holder. On Android P and later it gives WebView a per-process
 * data directory, and it returns early in any process other than the main one. Only the main
 * process starts Koin with appModule, initializes MMKV and, when AppConfig allows, sets up Umeng
 * analytics.
 */
package com.cytaria.weather.realtime.app

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView

import androidx.multidex.MultiDex

import com.cytaria.weather.realtime.util.WTChannelUtil
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import com.weather.base.core.config.AppConfig
import com.weather.base.core.di.appModule

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import kotlin.properties.Delegates

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class RealApplication : Application() {
    private val mainProcessName: String = "com.cytaria.weather.realtime"
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the process check, so contextDelegate exists in every process; reading it
        // earlier throws.
        contextDelegate = applicationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getCurrentProcessName(this)
            if (getPackageName() != processName) {
                // From Android P on, processes of one app cannot share a WebView data directory,
                // so every secondary process uses its own name as the suffix.
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // Koin, MMKV and analytics are never initialized outside the main process, so code running
        // there must not rely on them.
        if (!TextUtils.equals(mainProcessName, getCurrentProcessName(this))) {
            return
        }
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@RealApplication)
            modules(appModule)
        }
        MMKV.initialize(this)
        if (AppConfig.isUmAppKeyEmpty()) {
            // 初始化完成后, 需调用 UMConfigure.init(Context,String,String,int,String).
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", WTChannelUtil.getChannel(this))
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", WTChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            UMConfigure.setProcessEvent(true)
        }
    }

    /**
     * 获取当前进程名
     */
    private fun getCurrentProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        var processName: String? = null
        val reader: BufferedReader
        try {
            reader = BufferedReader(FileReader(File("/proc/self/cmdline")))
            // The cmdline file holds the process name padded with NUL bytes, and trim drops every
            // char at or below space, NUL included. On any failure, such as an empty file, the
            // method returns null, which onCreate treats as a non-main process.
            processName = reader.use { it.readLine() }.trim { it <= ' ' }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return processName
    }

    companion object {
        var contextDelegate: Context by Delegates.notNull()
    }
}
