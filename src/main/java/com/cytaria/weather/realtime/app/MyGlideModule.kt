/*
 * Configures Glide once for the whole app. applyOptions asks ActivityManager whether the device is
 * low-RAM and picks RGB_565 there, or ARGB_8888 otherwise. applyDecodeFormat then sets that
 * format, with hardware bitmaps disallowed, as the builder's default request options for every
 * load.
 */
package com.cytaria.weather.realtime.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule

@GlideModule
class MyGlideModule : AppGlideModule() {

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (manager.isLowRamDevice) {
            //低内存设备修改解码格式，RGB565不支持透明度。
            applyDecodeFormat(requestOptions, DecodeFormat.PREFER_RGB_565, builder)
        } else {
            applyDecodeFormat(requestOptions, DecodeFormat.PREFER_ARGB_8888, builder)
        }
    }

    /**
     * 解码方式
     */
    @SuppressLint("CheckResult")
    fun applyDecodeFormat(options: RequestOptions, format: DecodeFormat, builder: GlideBuilder) {
        options.format(format)
        // 不允许硬件位图
        options.disallowHardwareConfig()
        builder.setDefaultRequestOptions(options)
    }

    /**
     * Returning false stops Glide from scanning the manifest for older module declarations, so
     * only annotated modules like this one take effect.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
