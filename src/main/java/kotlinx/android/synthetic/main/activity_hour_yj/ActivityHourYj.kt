/*
 * Activity extension properties for the activity_hour_yj views, looked up on every read. rl_top
 * and iv_back repeat names from the ac_web_m package, and the import decides which one applies.
 */
package kotlinx.android.synthetic.main.activity_hour_yj

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.weather.realtime.R

// The views of activity_hour_yj by id, as the retired synthetic plugin gave them.
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.rcv_hour: RecyclerView get() = findViewById(R.id.rcv_hour)
