/*
 * Checks smaller pieces in isolation. The hourly almanac screen is checked for its highlight and
 * for rebinding, BZDialog for its two close controls, and the two empty activities for what they
 * start and that they finish. RoundConstraintLayout is checked for its background and measuring,
 * and MyGlideModule for its decode format. Each test builds only what it needs on a plain host
 * activity, or none, instead of going through the home screen.
 */
package com.cytaria.weather.realtime

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.provider.Settings
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.request.RequestOptions
import com.cytaria.weather.realtime.app.MyGlideModule
import com.cytaria.weather.realtime.bean.TimeParameterBean
import com.cytaria.weather.realtime.dialog.BZDialog
import com.cytaria.weather.realtime.ui.calendar.HourYJDetailActivity
import com.cytaria.weather.realtime.ui.home.EmptyActivity
import com.cytaria.weather.realtime.ui.home.EmptyQActivity2
import com.cytaria.weather.realtime.view.roundview.RoundConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

class ComponentsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    // 子 23:00-00:59, 丑 01:00-02:59 … 亥 21:00-22:59
    private val branches = "子丑寅卯辰巳午未申酉戌亥"
    /**
     * Index = (hour + 1) / 2 % 12: hour 23 gives 24 / 2 = 12 % 12 = 0, 子; hour 0 gives 0, 子; hour
     * 1 gives 1, 丑; hour 22 gives 11, 亥.
     */
    private fun branchNow() = branches[(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12].toString()

    private fun texts(group: ViewGroup) = (0 until group.childCount).map { (group.getChildAt(it) as TextView).text.toString() }

    @Test
    @Config(qualifiers = "h1000dp")
    fun hourlyAlmanacHighlightsTheCurrentPeriod() {
        val i = branches.indexOf(branchNow())
        // i + 11, i + 12 and i + 13 wrap to the previous, current and next period; for example i =
        // 0 gives 亥, 子, 丑, so exactly one row matches now.
        val rows = ArrayList((i + 11..i + 13).map {
            // The yi and ji lists carry the row's number, so every row's words differ, which the
            // rebinding check below relies on.
            TimeParameterBean("甲", branches[it % 12].toString(), "吉", "23:00-00:59", "冲马", yi = listOf("祭祀", "出行$it"), ji = listOf("动土$it"))
        })
        // A bare Activity serves only as the host whose started intent actionStart fills in.
        val host = launch(Activity::class.java)
        HourYJDetailActivity.actionStart(host, rows)
        val intent = nextStarted(host)!!
        assertEquals(HourYJDetailActivity::class.java.name, intent.component!!.className)
        // The branch is read before and after launch, so a period boundary crossed during launch
        // still passes the check below.
        val before = branchNow()
        val page = launch(HourYJDetailActivity::class.java, intent)
        val after = branchNow()
        idle()
        val list = page.findViewById<RecyclerView>(R.id.rcv_hour)
        val highlighted = rows.indices.filter { k ->
            val row = list.findViewHolderForAdapterPosition(k)!!.itemView
            assertEquals("甲${rows[k].hour}时", row.findViewById<TextView>(R.id.tv_hour).text.toString())
            // tv_gan joins the time range and the 冲马 text with one space.
            assertEquals("23:00-00:59 冲马", row.findViewById<TextView>(R.id.tv_gan).text.toString())
            assertEquals(rows[k].yi, texts(row.findViewById(R.id.fl_good_record)))
            assertEquals(rows[k].ji, texts(row.findViewById(R.id.fl_bad_record)))
            val bg = (row.findViewById<View>(R.id.ll_layout).background as ColorDrawable).color
            // Each row's background is either the highlight colour or white; only highlighted rows
            // are counted.
            assertTrue(bg == Color.parseColor("#FFF5F4") || bg == Color.WHITE)
            bg == Color.parseColor("#FFF5F4")
        }
        assertEquals(1, highlighted.size)
        assertTrue(rows[highlighted[0]].hour in setOf(before, after))
        // A recycled row shows only the words of the row it is bound to now.
        val holder = list.findViewHolderForAdapterPosition(0)!!
        // The unchecked cast lets the test call onBindViewHolder on the adapter with the generic
        // holder type.
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, 1)
        assertEquals(rows[1].yi, texts(holder.itemView.findViewById(R.id.fl_good_record)))
        assertEquals(rows[1].ji, texts(holder.itemView.findViewById(R.id.fl_bad_record)))
        page.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun bzDialogClosesFromEitherControlAndItsActionReachesTheCaller() {
        val host = launch(Activity::class.java)
        // Each control gets a fresh dialog and counter; both controls close the dialog, but only
        // tv_bat reaches the listener.
        for (id in intArrayOf(R.id.img_exit, R.id.tv_bat)) {
            val dialog = BZDialog(host)
            var actions = 0
            dialog.setOnBZClickListener { actions++ }
            dialog.show()
            // getLatestDialog confirms that show() registered this very dialog.
            assertSame(dialog, ShadowDialog.getLatestDialog())
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(id).performClick()
            idle()
            assertFalse(dialog.isShowing)
            assertEquals(if (id == R.id.tv_bat) 1 else 0, actions)
        }
    }

    @Test
    fun emptyActivitiesHandOnAndFinish() {
        // EmptyActivity starts the system settings screen and finishes.
        val settings = launch(EmptyActivity::class.java)
        assertEquals(Settings.ACTION_SETTINGS, nextStarted(settings)!!.action)
        assertTrue(settings.isFinishing)

        // With no matching launcher activity installed, EmptyQActivity2 starts nothing but still
        // finishes.
        val noBrowser = launch(EmptyQActivity2::class.java)
        assertNull(nextStarted(noBrowser))
        assertTrue(noBrowser.isFinishing)

        // Registers a launcher activity for this package on the shadow package manager, so a
        // launch intent for it can be resolved.
        val main = ComponentName("com.heytap.browser", "com.heytap.browser.Main")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(main)
            addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val browser = launch(EmptyQActivity2::class.java)
        assertEquals(main, nextStarted(browser)!!.component)
        assertTrue(browser.isFinishing)
    }

    @Test
    fun roundConstraintLayoutRoundsItsBackground() {
        // Builds the layout from a Robolectric attribute set, then measures it with EXACTLY specs
        // and lays it out, so the background reflects the final size.
        fun laidOut(w: Int, h: Int, vararg attrs: Pair<Int, String>): RoundConstraintLayout {
            val set = Robolectric.buildAttributeSet().apply { attrs.forEach { addAttribute(it.first, it.second) } }.build()
            return RoundConstraintLayout(app, set).apply {
                measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
                layout(0, 0, measuredWidth, measuredHeight)
            }
        }
        val plain = laidOut(300, 120, R.attr.rd_radius to "12dp", R.attr.rd_backgroundColor to "#EEF4FF")
        val bg = plain.background as GradientDrawable
        // 12dp is compared as 12 times the display density in pixels.
        assertEquals(12 * app.resources.displayMetrics.density, bg.cornerRadius, 0.01f)
        assertEquals(Color.parseColor("#EEF4FF"), bg.color!!.defaultColor)

        val circle = laidOut(300, 120, R.attr.rd_radius to "12dp", R.attr.rd_isCircle to "true")
        // A circle's radius is half the 120 px height, which is also the shorter side: 60.
        assertEquals(60f, (circle.background as GradientDrawable).cornerRadius, 0.01f)

        // a square keeps within its parent's specs, on the first pass and when they shrink later
        val square = laidOut(200, 150, R.attr.rd_isSquare to "true")
        assertEquals(listOf(150, 150), listOf(square.measuredWidth, square.measuredHeight))
        // requestLayout drops the cached measurement, so the new, smaller specs are applied.
        square.requestLayout()
        square.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(120, MeasureSpec.AT_MOST))
        assertEquals(listOf(100, 100), listOf(square.measuredWidth, square.measuredHeight))
    }

    @Test
    fun glideModuleDecodesByDeviceMemory() {
        val manager = app.getSystemService(ActivityManager::class.java)
        // GlideBuilder has no getter for its default options, so the private factory field is
        // read.
        val field = GlideBuilder::class.java.getDeclaredField("defaultRequestOptionsFactory").apply { isAccessible = true }
        // A low-RAM device gets RGB_565 and any other device ARGB_8888; both forbid hardware
        // bitmaps.
        for ((lowRam, format) in listOf(true to DecodeFormat.PREFER_RGB_565, false to DecodeFormat.PREFER_ARGB_8888)) {
            shadowOf(manager).setIsLowRamDevice(lowRam)
            val builder = GlideBuilder()
            MyGlideModule().applyOptions(app, builder)
            val options = (field.get(builder) as Glide.RequestOptionsFactory).build()
            assertEquals(RequestOptions().format(format).disallowHardwareConfig(), options)
        }
        // Glide itself finds the module: its requests decode as the module says
        Glide.tearDown()
        shadowOf(manager).setIsLowRamDevice(true)
        try {
            assertEquals(DecodeFormat.PREFER_RGB_565, Glide.with(app).asBitmap().options.get(Downsampler.DECODE_FORMAT))
        } finally {
            // Tearing down again stops later tests from inheriting this low-RAM Glide instance.
            Glide.tearDown()
        }
    }
}
