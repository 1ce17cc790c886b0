/*
 * Extension properties that give an Activity the activity_city_manager layout's views. Each read
 * calls findViewById again and caches nothing, so the activity must have set that layout before
 * any property is read.
 */
package kotlinx.android.synthetic.main.activity_city_manager

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cytaria.weather.realtime.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView

// The views of activity_city_manager by id, as the retired synthetic plugin gave them.
val Activity.ll_top: LinearLayout get() = findViewById(R.id.ll_top)
val Activity.btn_add: ImageView get() = findViewById(R.id.btn_add)
val Activity.tv_edit: TextView get() = findViewById(R.id.tv_edit)
val Activity.btn_finish: TextView get() = findViewById(R.id.btn_finish)
/**
 * Typed as SwipeRecyclerView rather than a plain RecyclerView, so callers reach the library's drag
 * and swipe support; CityTest reads its mItemTouchHelper field through this type.
 */
val Activity.recycler_city: SwipeRecyclerView get() = findViewById(R.id.recycler_city)
val Activity.ll_search: LinearLayout get() = findViewById(R.id.ll_search)
val Activity.ll_setting: LinearLayout get() = findViewById(R.id.ll_setting)
val Activity.ll_feedback: LinearLayout get() = findViewById(R.id.ll_feedback)
val Activity.ll_updateVersion: LinearLayout get() = findViewById(R.id.ll_updateVersion)
