/*
 * Drives one full start-up outside the shared AppTest base. It presses the consent dialog's agree
 * button, advances the main looper past the splash delay, and builds MainActivity from the intent
 * the splash started. It then alternates looper time with real sleeps so background replies can
 * post back to the main thread. Finally it prints the visible texts depth-first and renders the
 * decor view into a bitmap.
 */
package com.cytaria.weather.realtime

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytaria.weather.realtime.ui.MainActivity
import com.cytaria.weather.realtime.ui.splash.SplashActivityZs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start: Robolectric plays the host's part. With the stand-in server running, it launches the launcher
 * activity, consents as a user would, lets the splash's 4 s pass, then prints what the next screen shows and
 * writes its screenshot to target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // The server runs on port 8787, the same port AppTest uses, and is started before any
        // activity so the first requests find it.
        StandInServer.main(arrayOf("8787"))
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        // getLatestDialog must be the consent dialog the splash showed during setup; tapping
        // tv_agree is what lets the splash continue.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Building MainActivity from the splash's started intent passes on any extras the splash
        // put in it.
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // Forty rounds of 100 ms of looper time and 50 ms of real sleep give 4 s on the looper
        // clock and about 2 s on the wall clock for network threads to answer.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        val root = home.window.decorView
        println("${home.javaClass.simpleName} shows:")
        printTexts(root)
        // The bitmap takes the decor view's laid-out size, which setup has already measured; a
        // zero width or height would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The app.outputDir system property overrides the default target directory.
        val png = File(System.getProperty("app.outputDir", "target"), "start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $png")
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is hidden, so returning here skips whole
        // hidden subtrees.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
