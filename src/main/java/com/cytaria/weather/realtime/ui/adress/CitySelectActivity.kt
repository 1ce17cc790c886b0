/*
 * Lets the user pick a city by typing a name, by browsing two paged tabs (hot cities and a level
 * query), or by device location. initView does the setup: it shows the saved location city in the
 * header and registers an Observer on the shared WTLocationUtils instance. It then either asks for
 * permission or starts locating right away. Location results pass through that observer only after
 * requestLocation has set isRequLocation. A chosen search result or a successful location ends the
 * screen by starting MainActivity and posting a delayed "city_select" MessageEvent; the back key
 * goes to MainActivity or CityManagerActivity depending on fromType.
 */
package com.cytaria.weather.realtime.ui.adress

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.base.lib.util.keyboard.SoftInputHelper
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.AdressManagerBean
import com.cytaria.weather.realtime.bean.MessageEvent
import com.cytaria.weather.realtime.ui.MainActivity
import com.cytaria.weather.realtime.ui.adress.dialog.LocationDialog
import com.cytaria.weather.realtime.ui.adress.dialog.RequestLocationPermissionDialog
import com.cytaria.weather.realtime.ui.base.BaseVMActivity
import com.cytaria.weather.realtime.util.ToastUtils
import com.cytaria.weather.realtime.util.WTCityUtils
import com.cytaria.weather.realtime.util.WTLocationUtils
import com.cytaria.weather.realtime.util.WTRxUtils
import com.cytaria.weather.realtime.util.WTStatusBarUtil
import com.cytaria.weather.realtime.util.YLogUtils
import com.cytaria.weather.realtime.util.isInternetAvailable
import com.cytaria.weather.realtime.vm.WeatherViewModel

import androidx.core.content.ContextCompat
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.util.Observable
import java.util.Observer

/**
 * 城市选择
 */
class CitySelectActivity : BaseVMActivity<WeatherViewModel>() {
    /**
     * Adapter for search results, built lazily on first use in initView; setNewAddressList
     * replaces all of its data.
     */
    private val searchAddressAdapter by lazy { WTSearchCityAdapter(R.layout.item_search_city) }
    private lateinit var viewpagerAdapter: BFragmentAdapter
    /**
     * Created by the first showLocationDialog call and reused after that; until then it is null,
     * so the setState calls in the failure and success paths do nothing.
     */
    private var locationDialog: LocationDialog? = null
    /**
     * Set to true by showLocationPermissionDialog; initView does not open the permission dialog
     * while this is true.
     */
    private var isShowPermissionDialog = false
    /**
     * Gate for the observer: updates are ignored until requestLocation sets this, and nothing here
     * sets it back to false.
     */
    private var isRequLocation = false
    /**
     * Screen that opened this one, read from KEY_TYPE in initView (defaults to TYPE_FROM_HOME) and
     * passed to both fragments; any value other than TYPE_FROM_SPLASH is handled the same way as
     * home.
     */
    private var fromType: Int = TYPE_FROM_HOME

    /**
     * Main-looper handler, so the delayed EventBus posts run on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private var isClick = false
    /**
     * Time in ms of the last accepted search tap; starting at 0 means the first tap always passes
     * the 2000 ms check.
     */
    private var clickTime: Long = 0

    override fun initView(savedInstanceState: Bundle?) {
        WTStatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        fromType = intent.getIntExtra(KEY_TYPE, TYPE_FROM_HOME)
        //查询已保存的定位城市
        val selectCitys = WTCityUtils.getSelectCitys()
        // The saved city marked isLocation, or null when none is stored or getSelectCitys returns
        // null.
        val adressManagerBean = selectCitys?.firstOrNull { it.isLocation }
        if (adressManagerBean != null) {
            // The header shows the district, or the city when the district is empty.
            if (TextUtils.isEmpty(adressManagerBean.district)) {
                findViewById<TextView>(R.id.tvLocationFailed).text = adressManagerBean.city
            } else {
                findViewById<TextView>(R.id.tvLocationFailed).text = adressManagerBean.district
            }
        }
        //添加监听
        WTLocationUtils.instance.setObserver(observer)

        //添加Fragment
        val fragmentList = ArrayList<Fragment>()
        //判断是否有定位权限
        if (!checkPermission()) {
            // Without permission, the dialog opens on entry only when no location city is saved
            // yet; otherwise the header keeps the saved name and the user can retry through
            // tvStartLocation.
            if (!isShowPermissionDialog && adressManagerBean == null) {
                showLocationPermissionDialog()
            }
        } else {
            // When permission is already granted, locating starts by itself only when coming from
            // splash; from home the user must tap tvStartLocation.
            if (fromType == TYPE_FROM_SPLASH) {
                requestLocation()
            }
        }

        // Page 0 is hot cities and page 1 is level query; the tab clicks and switchTab use these
        // same indices.
        fragmentList.add(WTHotCityFragment().apply {
            fromType = this@CitySelectActivity.fromType
        })
        fragmentList.add(WTCityLevelQueryFragment().apply {
            fromType = this@CitySelectActivity.fromType
        })

        viewpagerAdapter = BFragmentAdapter(
            this,
            supportFragmentManager,
            fragmentList
        )
        findViewById<ViewPager2>(R.id.vpSelectAddress).adapter = viewpagerAdapter
        // Keeps the tab headers styled correctly after swipes as well as taps.
        findViewById<ViewPager2>(R.id.vpSelectAddress).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                switchTab(position)
            }
        })

        WTRxUtils.doubleClick(findViewById<TextView>(R.id.tvHotCity), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                findViewById<ViewPager2>(R.id.vpSelectAddress).currentItem = 0
            }
        })

        WTRxUtils.doubleClick(findViewById<TextView>(R.id.tvLevelQuery), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                findViewById<ViewPager2>(R.id.vpSelectAddress).currentItem = 1
            }
        })
        WTRxUtils.doubleClick(findViewById<ImageView>(R.id.tvCancel), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        // Retry: with permission it locates at once; without it, it shows the permission dialog
        // again, which asks for permissions on confirm.
        WTRxUtils.doubleClick(findViewById<TextView>(R.id.tvStartLocation), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                //点击重试按钮
                if (checkPermission()) {
                    requestLocation()
                } else {
                    showLocationPermissionDialog()
                }
            }
        })
        //查询
        findViewById<RecyclerView>(R.id.rvSearchAddress).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSearchAddress).adapter = searchAddressAdapter
        searchAddressAdapter.setEmptyView(R.layout.item_search_empty)
        searchAddressAdapter .setOnItemClickListener { adapter, view, position ->

            if ( isClick) return@setOnItemClickListener
            isClick = true
            // Taps within 2000 ms of the last accepted one are dropped. For example, with
            // clickTime at 10000, a tap at 11500 gives 1500 and is ignored, while a tap at 12100
            // is accepted and becomes the new clickTime.
            if (System.currentTimeMillis() - clickTime < 2000) {
                isClick = false
                return@setOnItemClickListener
            }else{
                clickTime = System.currentTimeMillis()
            }
            isClick = false
            val bean = adapter.data[position] as AdressManagerBean
            val selectCityBeans = WTCityUtils.getSelectCitys()
            // Ten saved cities is the cap: when the list holds exactly 10, the pick is refused
            // with a toast.
            if (selectCityBeans.size.equals(10)) {
                ToastUtils.showLong("最多只能添加10个城市")
                return@setOnItemClickListener
            }
            var isHas = false
            // Duplicates are found by comparing city code; a match shows a toast and stops the
            // pick.
            for (selectCityBean in selectCityBeans) {
                if (TextUtils.equals(bean.code, selectCityBean.code)) {
                    isHas = true;
                    break
                }
            }
            if (isHas) {
                ToastUtils.showLong("当前城市已存在")
                return@setOnItemClickListener
            }

            // The city is stored before MainActivity is started and before the delayed event
            // carrying its cityId is posted.
            WTCityUtils.insertCity(bean)
            // The event goes out 100 ms after MainActivity is started, and arrives even if this
            // activity is gone by then.
            mHandler.postDelayed({
                EventBus.getDefault().post(
                    MessageEvent(
                        bean.cityId,
                        "city_select"
                    )
                )
            }, 100)
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP together with NEW_TASK brings an existing MainActivity to the front and
            // clears the activities above it; finish() then also ends this one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()

        }

        findViewById<EditText>(R.id.etAddress).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty input only hides the list; the previous results stay in the adapter.
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<RecyclerView>(R.id.rvSearchAddress).visibility = View.GONE
                } else if ("中国" == s.toString()
                    || "省" == s.toString()
                    || "市" == s.toString()
                    || "区" == s.toString()
                    || "县" == s.toString()
                ) {
                    ToastUtils.showLong("请输入具体城市名称")
                } else {
                    // The adapter gets the query text as well as the matches from getCitiesByName;
                    // the list is made visible before the new data is set.
                    searchAddressAdapter.searchText = s.toString()
                    findViewById<RecyclerView>(R.id.rvSearchAddress).visibility = View.VISIBLE
                    setNewAddressList(WTCityUtils.getCitiesByName(s.toString()))
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * The selected tab gets the tab_selected_text color, full alpha, size 17 and a visible
     * underline view; the other tab gets black, alpha 0.5, size 16 and no underline. Only
     * positions 0 and 1 highlight anything.
     */
    private fun switchTab(position: Int) {
        findViewById<TextView>(R.id.tvHotCity).setTextColor(if (position == 0) resources.getColor(R.color.tab_selected_text) else Color.BLACK)
        findViewById<TextView>(R.id.tvHotCity).alpha = if (position == 0) 1f else 0.5f
        findViewById<TextView>(R.id.tvHotCity).textSize = (if (position == 0) 17 else 16).toFloat()
        findViewById<View>(R.id.viewHotCity).visibility = if (position == 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvLevelQuery).setTextColor(if (position == 1) resources.getColor(R.color.tab_selected_text) else Color.BLACK)
        findViewById<TextView>(R.id.tvLevelQuery).alpha = if (position == 1) 1f else 0.5f
        findViewById<TextView>(R.id.tvLevelQuery).textSize = (if (position != 1) 16 else 17).toFloat()
        findViewById<View>(R.id.viewLevelQuery).visibility = if (position == 1) View.VISIBLE else View.GONE
    }


    /**
     * Stores a mutable copy of the list; an empty list shows the item_search_empty layout set in
     * initView.
     */
    fun setNewAddressList(addressList: List<AdressManagerBean>) {
        searchAddressAdapter.setNewInstance(addressList.toMutableList())
    }

    /**
     * 定位成功
     */
    fun showLocationSuccessDialog(addressName: String,isFirst:Boolean) {
        //更新定位弹窗状态
        locationDialog?.setState(2, addressName)

        // This leaves the screen the same way a search pick does, but the event carries the number
        // 1 instead of a cityId.
        mHandler.postDelayed({
            EventBus.getDefault().post(
                MessageEvent(
                    1,
            "city_select"
                )
            )
        }, 100)
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /**
     * 定位失败
     */
    fun updateLocationFailed() {
        YLogUtils.e( "test 0000")
        // A missing network is checked before GPS: the header shows the no-network text, the
        // dialog goes to state 3, and no GPS prompt appears.
        if (!isInternetAvailable()) {
            findViewById<TextView>(R.id.tvLocationFailed).text = "无网络连接"
            ToastUtils.showLong("请连接网络")
            locationDialog?.setState(3)
            return
        }
        //判断GPS是否开启
        if (isGps()) {
            // With GPS on, only the header text changes. With GPS off, toSystemGPS offers to open
            // the location settings, and onActivityResult handles the return.
            findViewById<TextView>(R.id.tvLocationFailed).text = "定位失败"
            //gps开启
        } else {
            //gps未打开
            findViewById<TextView>(R.id.tvLocationFailed).text = "GPS未打开"
            ToastUtils.showLong("请打开系统定位开关")
            toSystemGPS()
        }
        // Both GPS cases end with the dialog in state 3.
        locationDialog?.setState(3)
    }

    //添加一个观察者
    private val observer = object : Observer {
        // Called by the location utility's Observable; o is cast to WTLocationUtils, so this
        // observer works only when registered there.
        override fun update(o: Observable?, arg: Any?) {
            if (!isRequLocation) return
            val locationUtils = o as WTLocationUtils
            val cityBean = locationUtils.getCity()
            // State 1 means a city was found; state 0 and any other value go to the failure path.
            when (cityBean.state) {
                0 -> {
                    updateLocationFailed()
                }
                1 -> {
                    // Read before updateLocation, so it reflects the location city stored before
                    // this result; it is passed on as isFirst.
                    val dbLocationCity = WTCityUtils.queryLocationCity()
                    if (cityBean.district.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tvLocationFailed).text = cityBean.city
                    } else {
                        findViewById<TextView>(R.id.tvLocationFailed).text = cityBean.district

                    }
                    // Result of updateLocation: 0 goes to the failure path, 1 leaves through
                    // showLocationSuccessDialog, 2 only moves the dialog to state 2 and stays, and
                    // any other value is ignored.
                    when (WTCityUtils.updateLocation(cityBean)) {
                        0 -> {
                            updateLocationFailed()
                        }
                        1 -> {
                            findViewById<TextView>(R.id.tvLocationFailed).text = cityBean.district ?: cityBean.city ?: ""
                            showLocationSuccessDialog(
                                cityBean.district ?: cityBean.city ?: "",
                                dbLocationCity != null
                            )
                        }
                        2 -> {
                            locationDialog?.setState(2)
                        }
                        else -> {
                        }
                    }
                }
                else -> {
                    updateLocationFailed()
                }

            }

        }

    }

    /**
     * 请求定位
     */
    private fun requestLocation() {
        // The dialog is shown and the gate opened before locating starts, so a result that arrives
        // right after startLocation is not dropped by the observer.
        showLocationDialog()
        isRequLocation = true
        WTLocationUtils.instance.startLocation()
    }

    /**
     * 权限获取成功
     */
    private fun onPermissionSuccess() {
        //重新定位;

        requestLocation()
    }

    /**
     * 权限被拒绝
     */
    private fun onPermissionFail() {
        ToastUtils.showLong("您已取消自动定位，请手动选择城市")
    }

    fun showLocationDialog() {
        // One dialog instance is reused; show is called on every request with an empty tag.
        if (locationDialog == null) {
            locationDialog = LocationDialog()
        }
        locationDialog?.show(supportFragmentManager, "")
    }

    /**
     * 前往设置
     */
    private fun toSetting() {
        // Opens this app's system details page; it is reached when permission is denied with
        // "don't ask again".
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    override fun onBackPressed() {
        // Detaches from the shared location instance before leaving.
        WTLocationUtils.instance.deleteObserver(observer)
        // From splash, it starts MainActivity with the extras tag="splash" and fromTag=1 plus
        // CLEAR_TOP; otherwise it opens CityManagerActivity. Both paths finish this screen.
        if (fromType == TYPE_FROM_SPLASH) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("tag", "splash")
            intent.putExtra("fromTag", 1)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        } else {
            val intent = Intent(this, CityManagerActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    companion object {
        /**
         * Entry point; key is expected to be TYPE_FROM_SPLASH or TYPE_FROM_HOME and is stored
         * under KEY_TYPE.
         */
        fun show(context: Context, key: Int) {
            val intent = Intent(context, CitySelectActivity::class.java)
            intent.putExtra(KEY_TYPE, key)
            context.startActivity(intent)
        }

        const val KEY_TYPE = "keyType"
        const val TYPE_FROM_SPLASH = 0 //从闪屏过来的
        const val TYPE_FROM_HOME = 1 //从主页过来的

    }

    /**
     * Reuses the permission-dialog class as a GPS prompt; confirm opens the system location
     * settings with request code 999, and cancel only shows a toast.
     */
    private fun toSystemGPS() {
        val locationDialog =
            RequestLocationPermissionDialog()
        locationDialog.setOnLocationDialogClickListener(
            object : RequestLocationPermissionDialog.OnLocationDialogClickListener {
                override fun onLocationDialogCancel() {
                    ToastUtils.showLong("请手动选择城市")
                }

                override fun onLocationDialogConfirm() {
                    val locationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivityForResult(locationIntent, 999)
                }
            })
        locationDialog.show(supportFragmentManager, "")
    }

    private fun isGps(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so network-based location being on does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request with code 999 from toSystemGPS matters; the result code is ignored, and
        // locating restarts only if GPS is now on.
        if (requestCode == 999 && isGps()) {
            //打开了
            requestLocation()
        }
    }

    override fun finish() {
        //关闭前隐藏软键盘
        val focusView = currentFocus
        // Every path that ends the screen hides the keyboard here; when nothing has focus, a new
        // unattached View is passed instead.
        SoftInputHelper.hideSoftInput(focusView ?: View(this))
        super.finish()
    }

    private fun checkPermission(): Boolean {
        // All three location permissions must be granted for this to return true.
        return hasPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
    }


    /**
     * 权限判断
     */
    fun hasPermissions(vararg permissions: String): Boolean {
        // Returns false at the first denied permission; an empty argument list gives true.
        for (permission in permissions) {
            if (isPermissionDenied(permission)) {
                return false
            }
        }
        return true
    }

    /**
     * 判断单个权限是否被拒绝
     */
    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED
    }

    /**
     * 主动申请权限
     */
    @SuppressLint("CheckResult")
    fun requestPermission(vararg permissions: String) {

        val rxPermissions = RxPermissions(this)
        // requestEachCombined emits once for the three permissions: granted only if all are, so
        // locating starts once.
        rxPermissions.requestEachCombined(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS

        ).subscribe (
            Consumer<Permission>(){
                    // Granted starts locating; denied with the rationale still allowed shows a
                    // toast; denied permanently opens the app's settings page.
                    permission ->
            if (permission.granted) {
                onPermissionSuccess()
            } else if (permission.shouldShowRequestPermissionRationale) {
                // Denied permission without ask never again
                onPermissionFail()
            } else {
                // Denied permission with ask never again
                // Need to go to the settings
                toSetting()

            }}
        )
    }

    private fun showLocationPermissionDialog() {
        // Marked before the dialog is shown; confirm asks for the three location permissions, and
        // cancel only shows a toast.
        isShowPermissionDialog = true
        val permissionDialog =
            RequestLocationPermissionDialog()
        permissionDialog.setOnLocationDialogClickListener(
            object : RequestLocationPermissionDialog.OnLocationDialogClickListener {
                override fun onLocationDialogCancel() {
                    ToastUtils.showLong("您已取消自动定位，请手动选择城市")

                }

                override fun onLocationDialogConfirm() {
                    //获取权限
                    requestPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                    )

                }
            })
        permissionDialog.show(supportFragmentManager, "")
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_city_select
    }

    override fun initData() {

    }

    override fun initVM(): WeatherViewModel {
        // Koin supplies the WeatherViewModel that BaseVMActivity asks for.
        return getViewModel(WeatherViewModel::class)
    }
    override fun startObserve() {


    }
}
