/*
 * Keeps the saved-city list and answers place lookups. Every change reads the whole stored list,
 * edits that in-memory copy and writes all of it back, so each call starts from the last saved
 * state. cityId is the only identity used for updates and deletes: the located city always has id
 * 1, and added cities get ids above the current highest. The region data is parsed once and shared
 * by the hot-city, browse and search methods. WTLocationUtils also uses findCode to give a
 * geocoded address its code.
 */
package com.cytaria.weather.realtime.util

import com.cytaria.weather.realtime.app.RealApplication
import com.cytaria.weather.realtime.bean.AdressBean
import com.cytaria.weather.realtime.bean.AdressManagerBean
import com.cytaria.weather.realtime.bean.AdressProvince
import com.cytaria.weather.realtime.bean.CityBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 已选城市（JSON，存在 MMKV 的 "city_manager" 下）和省市区数据（assets/region.json）
 */
object WTCityUtils {
    /**
     * The whole list is stored as one JSON array under this key.
     */
    private const val KEY_CITY_MANAGER = "city_manager"
    /**
     * The cap counts the located city too; insertCity and the first updateLocation refuse to add
     * past it.
     */
    private const val MAX_CITY = 10

    /**
     * 定位城市固定用这个 cityId（定位成功后以 1 通知首页），其他城市从 2 起编号
     */
    private const val LOCATION_CITY_ID = 1

    /**
     * Gson fills these fields by their names, and a key that is missing from the file leaves its
     * empty default.
     */
    private class Region {
        var provinces: List<AdressProvince> = emptyList()
        var hotCities: List<String> = emptyList()
    }

    /**
     * Parsed on first use and then kept; a missing or unreadable asset throws from the first
     * lookup that needs it.
     */
    private val region: Region by lazy {
        RealApplication.contextDelegate.assets.open("region.json").reader().use {
            Gson().fromJson(it, Region::class.java)
        }
    }

    /**
     * Each call parses a new list, so changes to it are not stored until they go through setCitys;
     * an absent or empty value gives an empty list.
     */
    fun getSelectCitys(): MutableList<AdressManagerBean> {
        val json = WTMmkvUtil.getString(KEY_CITY_MANAGER)
        if (json.isEmpty()) return ArrayList()
        return Gson().fromJson(json, object : TypeToken<ArrayList<AdressManagerBean>>() {}.type)
    }

    /**
     * Overwrites the whole stored list.
     */
    fun setCitys(list: List<AdressManagerBean>) {
        WTMmkvUtil.set(KEY_CITY_MANAGER, Gson().toJson(list))
    }

    /**
     * Codes are not checked, so adding the same place twice stores two entries with different
     * cityIds.
     */
    fun insertCity(bean: AdressManagerBean): Boolean {
        val list = getSelectCitys()
        // When full, it returns false and writes nothing.
        if (list.size >= MAX_CITY) return false
        // An empty list gives id 2, and ids 1, 2 and 5 give 6; an id freed from the top is handed
        // out again.
        bean.cityId = maxOf(LOCATION_CITY_ID, list.maxOfOrNull { it.cityId } ?: 0) + 1
        // Only the first saved city becomes the default.
        bean.isDefault = list.isEmpty()
        list.add(bean)
        setCitys(list)
        return true
    }

    fun deleteCity(bean: AdressManagerBean): Boolean {
        val list = getSelectCitys()
        // Entries match by cityId only, and false means none matched. The others keep their
        // isDefault, so deleting the default city leaves none marked.
        if (!list.removeAll { it.cityId == bean.cityId }) return false
        setCitys(list)
        return true
    }

    /**
     * 设为默认城市
     */
    fun updateCity(bean: AdressManagerBean): Boolean {
        val list = getSelectCitys()
        // An unknown id returns false and writes nothing.
        if (list.none { it.cityId == bean.cityId }) return false
        // Clears the flag on every other entry, so exactly one stays default.
        list.forEach { it.isDefault = it.cityId == bean.cityId }
        setCitys(list)
        return true
    }

    /**
     * 保存城市的天气类型、图标和温度范围
     */
    fun updateCityBean(bean: AdressManagerBean, flag: Boolean) {
        val list = getSelectCitys()
        // An id that is not stored is ignored. Only the weather display fields are copied; the
        // place, id and flags stay.
        val saved = list.firstOrNull { it.cityId == bean.cityId } ?: return
        saved.type = bean.type
        saved.iconId = bean.iconId
        saved.weatherRange = bean.weatherRange
        setCitys(list)
    }

    fun findCityManagerById(code: String?): String? {
        // Returns the given code when a saved city has it, otherwise null, which makes it a
        // membership test.
        return getSelectCitys().firstOrNull { it.code == code }?.code
    }

    fun queryLocationCity(): AdressManagerBean? {
        // Null until a location has been saved.
        return getSelectCitys().firstOrNull { it.isLocation }
    }

    /**
     * 保存定位城市：1 已保存或已更新，2 与已存的相同，0 无法保存
     */
    fun updateLocation(cityBean: CityBean): Int {
        // A result without a city name is never stored.
        if (cityBean.city.isNullOrEmpty()) return 0
        val list = getSelectCitys()
        var bean = list.firstOrNull { it.isLocation }
        if (bean == null) {
            // Refused when ten cities are saved and none of them is the location entry.
            if (list.size >= MAX_CITY) return 0
            bean = AdressManagerBean("", "")
            bean.isLocation = true
            // The location entry always takes id 1 and goes to the front; it becomes the default
            // only when the list was empty.
            bean.cityId = LOCATION_CITY_ID
            bean.isDefault = list.isEmpty()
            list.add(0, bean)
        } else if (bean.province == cityBean.province && bean.city == cityBean.city
            && bean.district == (cityBean.district ?: "")
        ) {
            // Same province, city and district (a null district counts as empty): nothing is
            // written, and the stored code is kept.
            return 2
        }
        // An existing location entry keeps its cityId and isDefault; only the place fields and the
        // code change.
        bean.province = cityBean.province
        bean.city = cityBean.city
        bean.district = cityBean.district ?: ""
        bean.code = cityBean.code
        setCitys(list)
        return 1
    }

    fun getHotCities(): MutableList<AdressManagerBean> {
        val list = ArrayList<AdressManagerBean>()
        // The order follows hotCities. A code found in no province is skipped, and every province
        // listing it adds an entry.
        for (code in region.hotCities) {
            for (province in region.provinces) {
                val city = province.cityList?.firstOrNull { it.code == code } ?: continue
                // A matched city without a name or code throws here.
                list.add(AdressManagerBean(city.name!!, city.code!!).apply { this.province = province.name })
            }
        }
        return list
    }

    fun getProvince(): MutableList<AdressBean> {
        // A copy, so callers may change it without touching the parsed data.
        return region.provinces.toMutableList()
    }

    fun getCitys(code: String): MutableList<AdressBean> {
        // Empty when no province has this code or it has no city list.
        return region.provinces.firstOrNull { it.code == code }?.cityList.orEmpty().toMutableList()
    }

    fun getDistricts(code: String): MutableList<AdressBean> {
        // Searches the cities of every province, so code must be a city code; no match gives an
        // empty list.
        return region.provinces.flatMap { it.cityList.orEmpty() }
            .firstOrNull { it.code == code }?.areaList.orEmpty().toMutableList()
    }

    /**
     * 名字含 text 的省、市、区，各作为一个可保存的城市
     */
    fun getCitiesByName(text: String): MutableList<AdressManagerBean> {
        val list = ArrayList<AdressManagerBean>()
        // Plain substring matching, visiting provinces, then their cities, then each city's
        // districts; an empty text matches every place.
        for (province in region.provinces) {
            if (province.name!!.contains(text)) {
                // A province entry has an empty city name and carries the province's code.
                list.add(AdressManagerBean("", province.code!!).apply { this.province = province.name })
            }
            for (city in province.cityList.orEmpty()) {
                if (city.name!!.contains(text)) {
                    list.add(AdressManagerBean(city.name!!, city.code!!).apply { this.province = province.name })
                }
                for (district in city.areaList.orEmpty()) {
                    if (district.name!!.contains(text)) {
                        // A district entry keeps its city's name, takes the district's own code
                        // and records the district name.
                        list.add(AdressManagerBean(city.name!!, district.code!!).apply {
                            this.province = province.name
                            this.district = district.name!!
                        })
                    }
                }
            }
        }
        return list
    }

    /**
     * 按省、市、区名查代码：区找得到用区的，否则用市的
     */
    @JvmStatic
    fun findCode(province: String?, city: String?, district: String?): String? {
        // Names must match exactly; an unknown province or city gives null.
        val found = region.provinces.firstOrNull { it.name == province }?.cityList
            ?.firstOrNull { it.name == city } ?: return null
        // A null or unmatched district falls back to the city's code.
        return found.areaList?.firstOrNull { it.name == district }?.code ?: found.code
    }
}
