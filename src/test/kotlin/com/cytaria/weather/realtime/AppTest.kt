/*
 * Base class for the UI tests. Before each test it makes sure the StandInServer answers on port
 * 8787. After each test it stops Koin and clears EventBus's static default instance, so the next
 * test's application starts with a fresh graph and a fresh bus. The helpers drive Robolectric's
 * paused main looper: idle advances its clock, waitFor polls a condition, and launch and
 * nextStarted build activities and read the intents they start.
 */
package com.cytaria.weather.realtime

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.cytaria.weather.realtime.bean.AdressManagerBean
import com.cytaria.weather.realtime.util.WTCityUtils
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.BindException
import java.time.Duration

/** Base of the tests: the app as RealApplication starts it, with the stand-in server on 127.0.0.1:8787. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun startServer() {
        try {
            StandInServer.main(arrayOf("8787"))
        } catch (e: BindException) {
            // already served by another sandbox's copy
        }
    }

    @After
    fun stopApp() {
        // Koin's startKoin throws if a context is already running, so it must be stopped before
        // the next test's application starts it again.
        stopKoin()
        // Setting the private static defaultInstance to null makes the next EventBus.getDefault()
        // build a new bus, so subscribers registered by finished activities no longer receive
        // events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Advances the main looper's clock by ms and runs every task that comes due; with 0 it runs
     * only tasks already due.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the main looper and the app's background work run until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        // At most 200 rounds of 50 ms of looper time plus 25 ms of real sleep: up to 10 s on the
        // looper clock and about 5 s on the wall clock before the test fails.
        repeat(200) {
            idle(50)
            if (done()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    /**
     * setup takes the activity through create, start and resume, so its views are laid out when it
     * is returned.
     */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Each call pops one intent from the shadow's queue; it returns null once no started activity
     * is left.
     */
    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * Province and district are set before insertCity so the stored row carries them. The bean is
     * returned even when insertCity refuses it, because its Boolean result is ignored here.
     */
    fun saveCity(province: String, city: String, district: String, code: String): AdressManagerBean =
        AdressManagerBean(city, code).also {
            it.province = province
            it.district = district
            WTCityUtils.insertCity(it)
        }
}
