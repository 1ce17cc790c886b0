/*
 * Extension properties that give an Activity the ac_web_m layout's views. Each read calls
 * findViewById again and caches nothing, so the activity must already hold a content view with
 * these ids.
 */
package kotlinx.android.synthetic.main.ac_web_m

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytaria.weather.realtime.R

// The views of ac_web_m by id, as the retired synthetic plugin gave them.
val Activity.webView: WebView get() = findViewById(R.id.webView)
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
