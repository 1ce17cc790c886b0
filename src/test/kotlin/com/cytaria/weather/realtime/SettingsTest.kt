/*
 * Exercises the consent splash, settings, feedback, update check and account-removal screens
 * through Robolectric against a local HTTP service. Results are read back from WTMmkvUtil,
 * AgreementSettings, toasts, dialogs and the intents that nextStarted() returns. Timed hand-offs
 * are pinned by idle() steps that land just before and just after each delay. The update test
 * switches the served version through a system property, which is cleared in finally so later
 * tests see the default.
 */
package com.cytaria.weather.realtime

import android.content.Intent
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import app.core.common.common.config.common.AgreementSettings
import com.cytaria.weather.realtime.dialog.DeleteDialog
import com.cytaria.weather.realtime.dialog.DeleteUserDialog
import com.cytaria.weather.realtime.dialog.NewVersionDialog
import com.cytaria.weather.realtime.ui.MainActivity
import com.cytaria.weather.realtime.ui.mine.AboutUsActivity
import com.cytaria.weather.realtime.ui.mine.FeedbackActivity
import com.cytaria.weather.realtime.ui.mine.ProtectActivity
import com.cytaria.weather.realtime.ui.splash.SplashActivityZs
import com.cytaria.weather.realtime.ui.wb.WQAActivity3
import com.cytaria.weather.realtime.util.WTAppSizeUtils
import com.cytaria.weather.realtime.util.WTCityUtils
import com.cytaria.weather.realtime.util.WTMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

class SettingsTest : AppTest() {
    /**
     * Stored links are compared as full strings built from this base.
     */
    private val base = "http://127.0.0.1:8787/"

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun consentIsAskedOnceDeclineClosesAgreeGoesOn() {
        val first = launch(SplashActivityZs::class.java)
        // Declining finishes the splash without recording consent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_disagree).performClick()
        assertTrue(first.isFinishing)
        assertFalse(AgreementSettings.isAgreed())
        // the splash stores the addresses the service lists, by protocol type
        waitFor("agreement addresses") { WTMmkvUtil.getString("detailed_list_agreement").isNotEmpty() }
        assertEquals(base + "agreement/1.html", WTMmkvUtil.getString("privacy_agreement"))
        assertEquals(base + "agreement/2.html", WTMmkvUtil.getString("user_agreement"))
        assertEquals(base + "agreement/7.html", WTMmkvUtil.getString("sdk_list_agreement"))
        assertEquals(base + "agreement/8.html", WTMmkvUtil.getString("detailed_list_agreement"))

        val second = launch(SplashActivityZs::class.java)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(AgreementSettings.isAgreed())
        // Nothing has started 3900 ms after agreeing, and MainActivity has started by 4100 ms, so
        // the hand-off delay falls between those two points.
        idle(3900)
        assertNull(nextStarted(second))
        idle(200)
        assertEquals(MainActivity::class.java.name, nextStarted(second)!!.component!!.className)
        assertTrue(second.isFinishing)

        // Once consent is stored, a new launch shows no dialog and still reaches MainActivity
        // within 4000 ms.
        val shown = ShadowDialog.getShownDialogs().size
        val third = launch(SplashActivityZs::class.java)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        idle(4000)
        assertEquals(MainActivity::class.java.name, nextStarted(third)!!.component!!.className)
    }

    @Test
    fun settingsShowVersionKeepProtectAndOpenAgreementAndAboutUs() {
        val screen = launch(ProtectActivity::class.java)
        // Settings shows the version after "V " with a space, while About Us below shows it with
        // none.
        assertEquals("V 1.0.0", text(screen.window.decorView, R.id.tv_version))
        // Every pass toggles the check and then opens a fresh screen, proving the choice persists:
        // first off to on, then back off.
        for (on in listOf(true, false)) {
            val check = launch(ProtectActivity::class.java).findViewById<View>(R.id.iv_check)
            assertEquals(!on, check.isSelected)
            check.performClick()
            assertEquals(on, launch(ProtectActivity::class.java).findViewById<View>(R.id.iv_check).isSelected)
        }

        val url = base + "agreement/1.html"
        // The privacy row opens whatever address is stored under privacy_agreement; setting it
        // here keeps the test independent of the splash test.
        WTMmkvUtil.set("privacy_agreement", url)
        screen.findViewById<View>(R.id.rl_ys).performClick()
        val open = nextStarted(screen)!!
        assertEquals(WQAActivity3::class.java.name, open.component!!.className)
        // Launched with the captured intent so the web screen reads its extras.
        val web = launch(WQAActivity3::class.java, open)
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("隐私协议", text(web.window.decorView, R.id.tv_title))

        screen.findViewById<View>(R.id.rl_about).performClick()
        val about = nextStarted(screen)!!
        assertEquals(AboutUsActivity::class.java.name, about.component!!.className)
        assertEquals("V1.0.0", text(launch(AboutUsActivity::class.java, about).window.decorView, R.id.tv_version))
    }

    @Test
    fun feedbackRefusesEmptyContentAndReachesTheServer() {
        val screen = launch(FeedbackActivity::class.java)
        val submit = screen.findViewById<View>(R.id.tv_submit)
        submit.performClick()
        // Empty content is refused with a toast, and the screen stays open.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        // The service appends one tab-separated line per submission; counting the lines first lets
        // the test pass whether or not earlier runs left lines behind.
        val file = File("target/standin-feedback.tsv")
        val before = if (file.exists()) file.readLines().size else 0
        // Spaces around the content show that it is stored trimmed.
        screen.findViewById<EditText>(R.id.et_content).setText("  预报偏高  ")
        screen.findViewById<EditText>(R.id.et_contact).setText("me@example.com")
        submit.performClick()
        waitFor("feedback answer") { screen.isFinishing }
        val lines = file.readLines()
        assertEquals(before + 1, lines.size)
        // the server answers a sentence with the submission's number
        assertEquals("反馈已提交（第${lines.size}条）", ShadowToast.getTextOfLatestToast())
        // id, time, feedbackType, appSource, appVersion, deviceId, contact, content (trimmed)
        val f = lines.last().split("\t")
        // subList excludes its end index, so appSource with appVersion and contact with content
        // are compared; id, time, feedbackType and deviceId vary and go unchecked.
        assertEquals(listOf("sstq", "1.0.0"), f.subList(3, 5))
        assertEquals(listOf("me@example.com", "预报偏高"), f.subList(6, 8))
    }

    @Test
    fun updateCheckOffersNewerVersionDownloadsAndInstallsElseSaysCurrent() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val screen = launch(ProtectActivity::class.java)
        val update = screen.findViewById<View>(R.id.rl_update)
        try {
            // A served version above the app's 1.0.0 makes the check offer an update.
            System.setProperty("standin.versionId", "9.9.9")
            update.performClick()
            waitFor("version dialog") { ShadowDialog.getLatestDialog() is NewVersionDialog }
            val dialog = ShadowDialog.getLatestDialog() as NewVersionDialog
            assertEquals("V9.9.9", text(dialog.window!!.decorView, R.id.tv_version))
            dialog.findViewById<View>(R.id.bt_update_now).performClick()
            assertEquals("开始下载", ShadowToast.getTextOfLatestToast())
            // The wait lasts until the download ends and an install intent has been started.
            waitFor("installer") { shadowOf(screen).peekNextStartedActivity() != null }
            val install = nextStarted(screen)!!
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            val apk = File(screen.filesDir, "xiya/xiya.apk")
            // The saved file must match the served package's contents.
            assertEquals(File("stubs/server/weather-standin.apk").readText(), apk.readText())
            assertEquals("升级中(100%)", text(dialog.window!!.decorView, R.id.tv_progress))
            assertFalse(dialog.isShowing)

            // At 1.0.0 the versions are equal, so only a toast appears and no new dialog;
            // idle(1100) lets time pass between taps.
            System.setProperty("standin.versionId", "1.0.0")
            idle(1100)
            update.performClick()
            waitFor("current toast") { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
            assertEquals(dialog, ShadowDialog.getLatestDialog())

            // with no installer on the device the install fails, and the dialog offers its buttons again
            System.setProperty("standin.versionId", "9.9.9")
            // With checkActivities(true), starting an activity that nothing resolves throws, which
            // is what makes the install fail here.
            shadowOf(screen.application).checkActivities(true)
            idle(1100)
            update.performClick()
            waitFor("second version dialog") { ShadowDialog.getLatestDialog() != dialog }
            val again = ShadowDialog.getLatestDialog() as NewVersionDialog
            again.findViewById<View>(R.id.bt_update_now).performClick()
            // On failure the dialog shows its button row again, hides the progress bar and clears
            // the progress text.
            waitFor("install failure") { again.findViewById<View>(R.id.ll_bgss).visibility == View.VISIBLE }
            assertTrue(again.isShowing)
            assertEquals(View.GONE, again.findViewById<View>(R.id.numberProgressPar).visibility)
            assertEquals("", text(again.window!!.decorView, R.id.tv_progress))
        } finally {
            // Cleared even when an assertion fails, so later tests see the default version.
            System.clearProperty("standin.versionId")
        }
    }

    @Test
    fun accountDeletionAndConsentWithdrawalClearStateAndClose() {
        // Both removal paths start from the same state, one saved city and stored consent.
        for (withdraw in listOf(false, true)) {
            saveCity("北京市", "北京市", "东城区", "110101")
            AgreementSettings.setAgreed(true)
            val screen = launch(ProtectActivity::class.java)
            if (withdraw) {
                screen.findViewById<View>(R.id.rl_delete_user).performClick()
                val d = ShadowDialog.getLatestDialog() as DeleteUserDialog
                d.findViewById<View>(R.id.tv_revoke_sure).performClick()
                assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
            } else {
                screen.findViewById<View>(R.id.rl_delete).performClick()
                // Deletion asks twice: the first confirm brings the dialog to step 1, and only the
                // second one confirms.
                val one = ShadowDialog.getLatestDialog() as DeleteDialog
                one.findViewById<View>(R.id.tv_delete_sure).performClick()
                val two = ShadowDialog.getLatestDialog() as DeleteDialog
                assertEquals(1, two.step)
                assertTrue(two.isShowing)
                two.findViewById<View>(R.id.tv_delete_sure).performClick()
                assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
            }
            // At 2900 ms the city, the consent and the screen are all still there; by 3100 ms the
            // city list is empty, consent is cleared and the screen is finishing, matching the 3s
            // in the toast.
            idle(2900)
            assertEquals(1, WTCityUtils.getSelectCitys().size)
            assertTrue(AgreementSettings.isAgreed())
            assertFalse(screen.isFinishing)
            idle(200)
            assertEquals("", WTMmkvUtil.getString("city_manager"))
            assertTrue(WTCityUtils.getSelectCitys().isEmpty())
            assertFalse(AgreementSettings.isAgreed())
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun versionComparison() {
        // True only when the second version is newer, comparing the parts as numbers, so 1.10 is
        // newer than 1.9; a missing part counts as 0, so 1.0 equals 1.0.0, and the first differing
        // part decides, so 2.0 beats 1.99.99.
        assertTrue(WTAppSizeUtils.isUpdata("1.0.0", "1.0.1"))
        assertFalse(WTAppSizeUtils.isUpdata("1.0.0", "1.0.0"))
        assertFalse(WTAppSizeUtils.isUpdata("1.0.1", "1.0.0"))
        assertTrue(WTAppSizeUtils.isUpdata("1.0", "1.0.1"))
        assertFalse(WTAppSizeUtils.isUpdata("1.0.1", "1.0"))
        assertFalse(WTAppSizeUtils.isUpdata("1.0", "1.0.0"))
        assertTrue(WTAppSizeUtils.isUpdata("1.9", "1.10"))
        assertFalse(WTAppSizeUtils.isUpdata("1.10", "1.9"))
        assertFalse(WTAppSizeUtils.isUpdata("2.0", "1.99.99"))
    }
}
