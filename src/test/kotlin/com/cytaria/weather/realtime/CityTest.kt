/*
 * Exercises the ways a city gets saved and the rules WTCityUtils applies to the saved list. The UI
 * tests launch CitySelectActivity or CityManagerActivity, act only through taps and text, and then
 * check three outcomes together: the list from getSelectCitys, the latest toast, and whether the
 * home screen was started and the picker finished. The last tests call WTCityUtils directly to pin
 * down the ten-city limit, unique ids, the default, the location city and name search. Row reads
 * idle first, so RecyclerView binding has run before a holder is read.
 */
package com.cytaria.weather.realtime

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.weather.realtime.bean.AdressManagerBean
import com.cytaria.weather.realtime.bean.CityBean
import com.cytaria.weather.realtime.ui.MainActivity
import com.cytaria.weather.realtime.ui.adress.CityManagerActivity
import com.cytaria.weather.realtime.ui.adress.CitySelectActivity
import com.cytaria.weather.realtime.ui.adress.WTCityLevelQueryFragment
import com.cytaria.weather.realtime.ui.adress.WTHotCityFragment
import com.cytaria.weather.realtime.ui.adress.dialog.LocationDialog
import com.cytaria.weather.realtime.ui.adress.dialog.RequestLocationPermissionDialog
import com.cytaria.weather.realtime.util.WTCityUtils
import com.cytaria.weather.realtime.util.WTLocationUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Adding cities (hot grid, level picker, search, locate), the city manager, and the saved-city rules. */
class CityTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun saved() = WTCityUtils.getSelectCitys()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * idle() runs pending layout so the row is bound; the !! fails if position i has no holder,
     * for example when it is off screen.
     */
    private fun RecyclerView.row(i: Int): View {
        idle()
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
    /**
     * Reads every adapter position, so all rows must fit on screen; this is why the manager test
     * asks for an 800dp-high screen.
     */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }
    /**
     * A successful pick always does both things: it starts MainActivity and finishes the picker.
     */
    private fun assertHomeStarted(a: Activity) {
        assertEquals(MainActivity::class.java.name, nextStarted(a)!!.component!!.className)
        assertTrue(a.isFinishing)
    }
    /**
     * The 500 ms idle lets fragment transactions and delayed posts finish; single() fails unless
     * exactly one fragment of type F is attached.
     */
    private inline fun <reified F : Fragment> FragmentActivity.page(): F {
        idle(500)
        return supportFragmentManager.fragments.filterIsInstance<F>().single()
    }
    private fun hotGrid(a: FragmentActivity) = a.page<WTHotCityFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * Saves the first n of ten fixed codes under the same province and city names with distinct
     * districts; n above 10 is capped at ten by take.
     */
    private fun districts(n: Int) = listOf("110101", "110105", "110108", "310101", "310115", "440104", "440106", "440304", "440305", "330102")
        .take(n).forEach { saveCity("省", "市", "区$it", it) }

    @Test
    fun hotCityGridAddsACityRefusesRepeatsAndTheEleventh() {
        // One city is saved first, so the hot pick becomes the second entry and must not become
        // the default.
        saveCity("北京市", "北京市", "", "110100")
        var a = launch(CitySelectActivity::class.java)
        var grid = hotGrid(a)
        assertEquals(listOf("北京市", "上海市", "广州市", "深圳市", "杭州市", "成都市"), grid.texts(R.id.cityNameTv))
        // Tapping row 1 appends its code after the existing one.
        grid.row(1).performClick()
        assertEquals(listOf("110100", "310100"), saved().map { it.code })
        assertFalse(saved()[1].isDefault)
        assertHomeStarted(a)
        // the home screen opens on the added city (its event comes 100 ms later)
        val home = launch(MainActivity::class.java)
        // idle(200) goes past the 100 ms delay, so the home screen has handled the event before
        // its place label is read.
        idle(200)
        assertEquals("上海市", home.findViewById<TextView>(R.id.tv_home_place).text.toString())

        a = launch(CitySelectActivity::class.java)
        grid = hotGrid(a)
        // A cell is selected when its city is already saved: the first two are, the third is not.
        assertEquals(listOf(true, true, false), (0..2).map { grid.row(it).findViewById<View>(R.id.cityNameTv).isSelected })
        grid.row(0).performClick()
        // Picking a saved city is refused with a toast; nothing is added and nothing is started.
        assertEquals("当前城市已存在", toast())
        assertEquals(2, saved().size)
        assertNull(nextStarted(a))

        // Eight more bring the total to 2 + 8 = 10, so the next pick would be the eleventh and is
        // refused.
        districts(8)
        a = launch(CitySelectActivity::class.java)
        hotGrid(a).row(2).performClick()
        assertEquals("最多只能添加10个城市", toast())
        assertEquals(10, saved().size)
        assertNull(nextStarted(a))
    }

    @Test
    fun levelPickerGoesDownAndBackAndSavesTheDistrict() {
        saveCity("广东省", "深圳市", "", "440300") // same city name, other code: not a repeat
        val a = launch(CitySelectActivity::class.java)
        a.findViewById<View>(R.id.tvLevelQuery).performClick()
        val picker = a.page<WTCityLevelQueryFragment>()
        val page = picker.requireView()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        val title = page.findViewById<TextView>(R.id.tvAddressInfo)
        val back = page.findViewById<View>(R.id.tvGoBackUpOneLevel)
        // its taps are 1 s apart by the wall clock: the user waits that long
        fun tap(i: Int) { list.row(i).performClick(); picker.clickTime = 0 }
        val provinces = listOf("北京市", "上海市", "广东省", "浙江省", "四川省")
        assertEquals(provinces, list.texts(R.id.cityNameTv))
        // At province level there is nothing to go back to, so the back control is hidden.
        assertEquals(View.GONE, back.visibility)
        tap(2)
        assertEquals(listOf("广州市", "深圳市"), list.texts(R.id.cityNameTv))
        // After a province is picked, the title shows it followed by 、, waiting for the city.
        assertEquals("广东省、", title.text.toString())
        tap(1)
        assertEquals(listOf("福田区", "南山区"), list.texts(R.id.cityNameTv))
        assertEquals("广东省、深圳市", title.text.toString())
        // Back taps get no clickTime reset, so each one is followed by idle(1100), more than the 1
        // s gap between taps.
        back.performClick(); idle(1100)
        assertEquals(listOf("广州市", "深圳市"), list.texts(R.id.cityNameTv))
        assertEquals("广东省、", title.text.toString())
        back.performClick(); idle(1100)
        assertEquals(provinces, list.texts(R.id.cityNameTv))
        // Back at the top level, the address title is hidden again.
        assertEquals(View.GONE, title.visibility)
        // Province 2, city 1, district 1 selects 广东省, 深圳市, 南山区; a tap at district level saves at
        // once and leaves the picker.
        tap(2); tap(1); tap(1)
        val s = saved().last()
        assertEquals(listOf("广东省", "深圳市", "南山区", "440305"), listOf(s.province, s.city, s.district, s.code))
        assertHomeStarted(a)
        // Tapping the same district again is refused, and the count stays at two: the 440300 entry
        // and the new district.
        tap(1)
        assertEquals("当前城市已存在", toast())
        assertEquals(2, saved().size)
    }

    @Test
    fun searchHighlightsTheTypedTextAndSavesTheTappedPlace() {
        val a = launch(CitySelectActivity::class.java)
        val input = a.findViewById<EditText>(R.id.etAddress)
        val results = a.findViewById<RecyclerView>(R.id.rvSearchAddress)
        input.setText("省")
        // A lone 省 is rejected with a prompt toast, and the results list stays hidden.
        assertEquals("请输入具体城市名称", toast())
        assertEquals(View.GONE, results.visibility)
        input.setText("南山")
        assertEquals(View.VISIBLE, results.visibility)
        val text = results.row(0).findViewById<TextView>(R.id.cityNameTv).text as Spanned
        // Each result joins district, city and province with the · separator.
        assertEquals("南山区·深圳市·广东省", text.toString())
        // Picks the single span that starts where part begins in the text; single() fails if no
        // span, or more than one, starts there.
        fun colour(part: String) = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
            .single { text.getSpanStart(it) == text.indexOf(part) }.foregroundColor
        // Only the part matching the typed text is drawn in #4F9AFF; the city and province stay
        // black.
        assertEquals(listOf(Color.parseColor("#4F9AFF"), Color.BLACK, Color.BLACK), listOf("南山区", "深圳市", "广东省").map(::colour))
        assertEquals(1, results.adapter!!.itemCount)
        results.row(0).performClick()
        val s = saved().single()
        // With no other city saved, the searched place becomes the default.
        assertEquals(listOf("广东省", "深圳市", "南山区", "440305", true), listOf(s.province, s.city, s.district, s.code, s.isDefault))
        assertHomeStarted(a)
        // Clearing the input hides the results again.
        input.setText("")
        assertEquals(View.GONE, results.visibility)
    }

    private fun locationManager() = app.getSystemService(LocationManager::class.java) as LocationManager

    /**
     * Grants all three location permissions on the shadow application, so the app's permission
     * checks pass.
     */
    private fun grantLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)

    @Test
    fun locateMakesTheFoundPlaceTheLocationCity() {
        // Robolectric's location manager returns this fix as the last known GPS location.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.53; longitude = 113.93 })
        // Reads WTLocationUtils's private geocoder, so its shadow can be told which address to
        // return for any location.
        val geocoder = WTLocationUtils::class.java.getDeclaredField("geocoder").apply { isAccessible = true }
            .get(WTLocationUtils.instance) as Geocoder
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.CHINA).apply {
            adminArea = "广东省"; locality = "深圳市"; subLocality = "南山区"
        }))
        saveCity("北京市", "北京市", "", "110100")
        val a = launch(CitySelectActivity::class.java)
        // no location city and no permission yet: the screen asks first, and the three grants locate once
        var locates = 0
        // The observer counts each notification, and the assertion below expects exactly one.
        WTLocationUtils.instance.addObserver { _, _ -> locates++ }
        a.page<RequestLocationPermissionDialog>().requireView().findViewById<View>(R.id.tvLocationConfirm).performClick()
        idle()
        // The shadow records the permission request, so the test can answer it with the same
        // request code and permissions.
        val asked = shadowOf(a).lastRequestedPermission
        // Permissions are granted before the result callback, so permission checks made inside the
        // callback pass.
        grantLocation()
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        idle()
        assertEquals(1, locates)
        val s = saved()[0]
        // The located place is inserted at index 0 as the location city with cityId 1 and as the
        // default, pushing the earlier city to index 1.
        assertEquals(listOf("广东省", "深圳市", "南山区", "440305", true, 1), listOf(s.province, s.city, s.district, s.code, s.isLocation, s.cityId))
        assertEquals(2, saved().size)
        assertEquals("南山区", a.findViewById<TextView>(R.id.tvLocationFailed).text.toString())
        val dialog = a.page<LocationDialog>()
        assertEquals("定位成功 南山区", dialog.requireView().findViewById<TextView>(R.id.tvLocationState).text.toString())
        assertHomeStarted(a)
        shadowOf(geocoder).setFromLocation(emptyList()) // the geocoder outlives this test
    }

    @Test
    fun locateWithGpsOffSaysSoAndOffersTheSettings() {
        // With permission already granted, the tap goes straight to locating, and the disabled GPS
        // provider makes it fail.
        grantLocation()
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val a = launch(CitySelectActivity::class.java)
        a.findViewById<View>(R.id.tvStartLocation).performClick()
        idle()
        assertEquals("GPS未打开", a.findViewById<TextView>(R.id.tvLocationFailed).text.toString())
        assertEquals("请打开系统定位开关", toast())
        assertTrue(saved().isEmpty())
        val dialog = a.page<LocationDialog>()
        assertEquals("定位失败，请手动选择城市", dialog.requireView().findViewById<TextView>(R.id.tvLocationState).text.toString())
        // After the failure, the permission dialog's confirm opens the system location settings
        // instead of asking for permissions.
        a.page<RequestLocationPermissionDialog>().requireView().findViewById<View>(R.id.tvLocationConfirm).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(a)!!.action)
    }

    @Test
    @Config(qualifiers = "h800dp")
    fun cityManagerRefusesDeletionsMovesDefaultKeepsOrderAndOpensACity() {
        saveCity("北京市", "北京市", "", "110100")
        // updateLocation with state 1 stores the location city; although it is saved second, the
        // manager shows it first.
        WTCityUtils.updateLocation(CityBean().apply { province = "广东省"; city = "深圳市"; district = "南山区"; code = "440305"; state = 1 })
        saveCity("上海市", "上海市", "", "310100")
        saveCity("浙江省", "杭州市", "", "330100")
        var a = launch(CityManagerActivity::class.java)
        var list = a.findViewById<RecyclerView>(R.id.recycler_city)
        assertEquals(listOf("南山区", "北京市", "上海市", "杭州市"), list.texts(R.id.tv_address_name))
        // Only the location row shows the address_location marker.
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { list.row(it).findViewById<View>(R.id.address_location).visibility })
        // Delete buttons stay hidden until tv_edit switches the list into edit mode.
        assertEquals(View.GONE, list.row(1).findViewById<View>(R.id.ib_delete).visibility)
        a.findViewById<View>(R.id.tv_edit).performClick()
        idle()
        assertEquals(View.VISIBLE, list.row(1).findViewById<View>(R.id.ib_delete).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.btn_finish).visibility)
        // Beijing is the default because it was saved first; the location row is not the default.
        assertEquals(listOf("设为默认城市", "已为默认城市", "设为默认城市", "设为默认城市"), list.texts(R.id.tv_default))
        fun tapIn(row: Int, id: Int) { list.row(row).findViewById<View>(id).performClick(); idle() }
        // The location row and the default row each refuse deletion with their own toast; row 3,
        // 杭州市, is deleted.
        tapIn(0, R.id.ib_delete)
        assertEquals("不能删除定位城市", toast())
        tapIn(1, R.id.ib_delete)
        assertEquals("不能删除默认城市", toast())
        tapIn(3, R.id.ib_delete)
        assertEquals(listOf("南山区", "北京市", "上海市"), list.texts(R.id.tv_address_name))
        assertEquals(3, saved().size)
        // Setting row 2 as default moves the flag, so only one city is ever the default.
        tapIn(2, R.id.tv_default)
        assertEquals(listOf("310100"), saved().filter { it.isDefault }.map { it.code })
        assertEquals(listOf("设为默认城市", "设为默认城市", "已为默认城市"), list.texts(R.id.tv_default))

        // drag: the first row stays put, other rows swap and the order is saved at once
        val helper = SwipeRecyclerView::class.java.getDeclaredField("mItemTouchHelper").apply { isAccessible = true }
            .get(list) as DefaultItemTouchHelper
        // The helper comes from SwipeRecyclerView's private mItemTouchHelper field, and its move
        // listener is called directly with bound holders instead of simulating a touch drag.
        fun holder(i: Int) = list.findViewHolderForAdapterPosition(i)
        // A move onto row 0 returns false; the swap of rows 2 and 1 returns true and is saved at
        // once.
        assertFalse(helper.onItemMoveListener.onItemMove(holder(1), holder(0)))
        assertTrue(helper.onItemMoveListener.onItemMove(holder(2), holder(1)))
        // Home is launched before the manager is reopened, so it is alive to receive the city
        // event that opening a row sends.
        val home = launch(MainActivity::class.java)
        a = launch(CityManagerActivity::class.java)
        list = a.findViewById(R.id.recycler_city)
        assertEquals(listOf("南山区", "上海市", "北京市"), list.texts(R.id.tv_address_name))

        // Tapping a row's item finishes the manager; 200 ms later the home screen shows that row's
        // city.
        tapIn(2, R.id.cl_item)
        assertTrue(a.isFinishing)
        idle(200)
        assertEquals("北京市", home.findViewById<TextView>(R.id.tv_home_place).text.toString())

        // setCitys replaces the whole list with one city, and deleting that last city is refused.
        WTCityUtils.setCitys(listOf(AdressManagerBean("成都市", "510100")))
        a = launch(CityManagerActivity::class.java)
        a.findViewById<View>(R.id.tv_edit).performClick()
        a.findViewById<RecyclerView>(R.id.recycler_city).row(0).findViewById<View>(R.id.ib_delete).performClick()
        assertEquals("城市不能为空", toast())
        assertEquals(1, saved().size)
    }

    @Test
    fun insertCityStopsAtTenGivesUniqueIdsAndTheFirstIsDefault() {
        districts(10)
        // With ten saved, insertCity returns false and stores nothing.
        assertFalse(WTCityUtils.insertCity(AdressManagerBean("成都市", "510100")))
        val s = saved()
        assertEquals(10, s.size)
        // Ids equal to 1 are filtered out and ten distinct ids remain, so all ten differ and none
        // is 1, the id the location city takes in the locate test.
        assertEquals(10, s.map { it.cityId }.filter { it != 1 }.distinct().size)
        // Only the first inserted city is the default.
        assertEquals(listOf(true) + List(9) { false }, s.map { it.isDefault })
    }

    @Test
    fun updateLocationAnswersSavedSameOrRefused() {
        // Builds a location update with state 1; a null district stands for a whole city.
        fun at(district: String?) = WTCityUtils.updateLocation(CityBean().apply {
            province = "北京市"; city = "北京市"; this.district = district; state = 1
        })
        districts(10)
        // 0 means refused: ten cities are saved and none is a location row that could be replaced.
        assertEquals(0, at("朝阳区")) // ten saved, none of them the location city
        assertTrue(saved().none { it.isLocation })
        WTCityUtils.deleteCity(saved().last())
        // After one deletion the update is stored (1); the identical update then returns 2.
        assertEquals(1, at("朝阳区"))
        assertEquals(2, at("朝阳区"))
        // A changed location returns 1 even with ten saved, because it replaces the existing
        // location row; the checks below confirm the count stays at ten.
        assertEquals(1, at(null)) // a whole city, with ten saved
        assertEquals(2, at(null))
        val loc = saved().filter { it.isLocation }
        // A null district is stored as an empty string.
        assertEquals(listOf("北京市", ""), loc.map { it.city } + loc.map { it.district })
        assertEquals(listOf(10, 0), listOf(saved().size, saved().indexOfFirst { it.isLocation }))
        // A bean with no fields set also returns 0.
        assertEquals(0, WTCityUtils.updateLocation(CityBean()))
    }

    @Test
    fun getCitiesByNameMatchesDistrictCityAndProvinceNames() {
        // 海 matches the district 海淀区, the province-level entry 上海市 with empty city and district,
        // and the city entry 上海市, in that order.
        assertEquals(listOf("北京市/北京市/海淀区/110108", "上海市///310000", "上海市/上海市//310100"),
            WTCityUtils.getCitiesByName("海").map { "${it.province}/${it.city}/${it.district}/${it.code}" })
        assertTrue(WTCityUtils.getCitiesByName("纽约").isEmpty())
    }
}
