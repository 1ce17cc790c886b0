/*
 * Shows the user's saved cities in a list and lets them pick one, delete one, mark one as default,
 * or reorder them by dragging in edit mode. The screen also opens the settings and feedback
 * screens and runs an update check. Each change to the list is written to WTCityUtils first, and
 * setData then reloads the whole list from there. When the screen closes, through a city tap or a
 * back press, a MessageEvent is posted on EventBus 100 ms later through mHandler, and finish runs
 * at once. The flags change, isDefaultChange and isClick are set by click handlers and decide
 * which event, if any, goes out.
 */
package com.cytaria.weather.realtime.ui.adress

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.api.CommonRetrofitClient
import com.cytaria.weather.realtime.bean.AdressManagerBean
import com.cytaria.weather.realtime.bean.MessageEvent
import com.cytaria.weather.realtime.bean.UpdateInfoBean
import com.cytaria.weather.realtime.bean.UpdateRequest
import com.cytaria.weather.realtime.dialog.NewVersionDialog
import com.cytaria.weather.realtime.ui.base.BaseVMActivity
import com.cytaria.weather.realtime.ui.mine.FeedbackActivity
import com.cytaria.weather.realtime.ui.mine.ProtectActivity
import com.cytaria.weather.realtime.util.AppUtils
import com.cytaria.weather.realtime.util.ToastUtils
import com.cytaria.weather.realtime.util.WTAppSizeUtils
import com.cytaria.weather.realtime.util.WTChannelUtil
import com.cytaria.weather.realtime.util.WTCityUtils
import com.cytaria.weather.realtime.util.WTRxUtils
import com.cytaria.weather.realtime.util.WTStatusBarUtil
import com.cytaria.weather.realtime.vm.WeatherViewModel
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener

import kotlinx.android.synthetic.main.activity_city_manager.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.util.Collections

/**
 * The view model comes from Koin in initVM; startObserve and initData have empty bodies here.
 */
class CityManagerActivity: BaseVMActivity<WeatherViewModel>() {

    /**
     * Becomes true when edit mode starts and is read in onBackPressed.
     */
    private var change = false

    /**
     * Set on the first city tap and never cleared in this class, so every later tap on a row is
     * ignored while this activity lives.
     */
    var isClick = false
    /**
     * Used only to post the delayed EventBus events on the main thread.
     */
    val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set after a successful default change; onBackPressed reads it to choose between sending the
     * default city's id and sending -1.
     */
    var isDefaultChange = false

    private val adapter: WTCityManagerAdapter by lazy { WTCityManagerAdapter() }

    /**
     * Replaces the adapter's data with the stored list, so after each delete or default change the
     * list on screen matches storage.
     */
    private fun setData() {
        val selectCitys = WTCityUtils.getSelectCitys()
        adapter.setNewInstance(selectCitys)
    }

    override fun initData() {
    }

    override fun initVM(): WeatherViewModel = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        WTStatusBarUtil.setMargin(this, ll_top)

        btn_add.visibility = View.VISIBLE
        tv_edit.visibility = View.VISIBLE
        btn_finish.visibility = View.GONE
        recycler_city.layoutManager = LinearLayoutManager(this)
        recycler_city.adapter = adapter

        // Adds and removals animate over 1000 ms, so a deleted row visibly fades out after
        // setData.
        val animator = DefaultItemAnimator()           // 动画
        animator.addDuration = 1000
        animator.removeDuration = 1000

        recycler_city.itemAnimator = animator

        adapter.setEmptyView(R.layout.item_empty_adress_view)

        // Delete checks run in this order: location city, default city, last remaining city. Only
        // when deleteCity returns true is the list reloaded.
        adapter.setOnItemChildClickListener { adapter1, view, position ->
            val adressManagerBean = adapter1.data[position] as AdressManagerBean
            when(view.id){
                R.id.ib_delete -> {
                    if (adressManagerBean.isLocation){
                        ToastUtils.showLong("不能删除定位城市")
                        return@setOnItemChildClickListener
                    }
                    if (adressManagerBean.isDefault){
                        ToastUtils.showLong("不能删除默认城市")
                        return@setOnItemChildClickListener
                    }
                    // For example, with one saved city this blocks the delete even when that city
                    // is neither the location city nor the default.
                    if (WTCityUtils.getSelectCitys().size == 1){
                        ToastUtils.showLong("城市不能为空")
                        return@setOnItemChildClickListener
                    }
                    if ( WTCityUtils.deleteCity(adressManagerBean))
                        setData()
                }

                // Row taps are ignored in edit mode, so dragging or deleting never also selects a
                // city.
                R.id.cl_item -> {
                    if (adapter.getEdit()){
                        return@setOnItemChildClickListener
                    }
                    if (isClick) return@setOnItemChildClickListener
                    isClick = true
                    // The selection event is posted 100 ms after finish() is called, and arrives
                    // even if this activity is destroyed by then. isClick blocks further taps
                    // until then, so only one event and one finish happen.
                    mHandler.postDelayed({
                        EventBus.getDefault().post(MessageEvent(adressManagerBean.cityId, "city_select"))
                    }, 100)
                    finish()
                }

                R.id.tv_default -> {
                    if ( WTCityUtils.updateCity(adressManagerBean)){
                        isDefaultChange = true
                        setData()
                    }
                }
            }
        }

        // Row 0 is pinned: a move from it or onto it returns false and the drag stops. For
        // example, dragging row 2 onto row 1 swaps them, but dragging row 1 onto row 0 is refused.
        // The swap is saved through setCitys before the adapter is told, so storage and screen
        // keep the same order.
        recycler_city.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
            }

            override fun onItemMove(
                srcHolder: RecyclerView.ViewHolder?,
                targetHolder: RecyclerView.ViewHolder?
            ): Boolean {
                // A null holder throws here.
                val fromPosition = srcHolder!!.adapterPosition
                val toPosition = targetHolder!!.adapterPosition
                if (fromPosition == 0 || toPosition == 0) {
                    return false
                }
                Collections.swap(adapter.data, fromPosition, toPosition)
                WTCityUtils.setCitys(adapter.data)
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

        })

        // Sends the back button through onBackPressed, so it follows the same event logic as the
        // system back key.
        val ibn_back = findViewById<ImageButton>(R.id.ibn_back)
        WTRxUtils.doubleClick(ibn_back,object : WTRxUtils.OnEvent{
            override fun onEventClick() {
                onBackPressed()
            }
        })

        // Search and Add both open CitySelectActivity and close this screen without posting any
        // city event.
        WTRxUtils.doubleClick(ll_search,object : WTRxUtils.OnEvent{
            override fun onEventClick() {
                CitySelectActivity.show(this@CityManagerActivity, CitySelectActivity.TYPE_FROM_HOME)
                finish()
            }
        })

        WTRxUtils.doubleClick(btn_add,object : WTRxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerActivity,"wxtq_tjcs")
                CitySelectActivity.show(this@CityManagerActivity, CitySelectActivity.TYPE_FROM_HOME)
                finish()
            }
        })


        // Entering edit mode sets change, which stays true after Finish. Because of that, a later
        // back press still sends an event.
        WTRxUtils.doubleClick(tv_edit,object : WTRxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerActivity,"wxtq_bjcs")
                change = true
                adapter.isEdit(true)
                adapter.notifyDataSetChanged()
                btn_add.visibility = View.GONE
                tv_edit.visibility = View.GONE
                btn_finish.visibility = View.VISIBLE
                this@CityManagerActivity.recycler_city.setLongPressDragEnabled(true)
            }
        })

        // Leaves edit mode and turns off long-press drag, but does not reset change.
        WTRxUtils.doubleClick(btn_finish,object : WTRxUtils.OnEvent{
            override fun onEventClick() {
                adapter.isEdit(false)
                adapter.notifyDataSetChanged()
                btn_add.visibility = View.VISIBLE
                tv_edit.visibility = View.VISIBLE
                btn_finish.visibility = View.GONE
                this@CityManagerActivity.recycler_city.setLongPressDragEnabled(false)
            }
        })

        WTRxUtils.doubleClick(ll_setting,object : WTRxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerActivity,"setting")
                startActivity(Intent(this@CityManagerActivity, ProtectActivity::class.java))
            }
        })

        WTRxUtils.doubleClick(ll_feedback,object : WTRxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerActivity,"yjfk")
                startActivity<FeedbackActivity>()
            }
        })

        WTRxUtils.doubleClick(ll_updateVersion, object : WTRxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerActivity,"jcgx")
                updateVersion()
            }
        })

        setData()
    }

    /**
     * Holds the most recent update dialog.
     */
    var versionDialog: NewVersionDialog? = null

    override fun startObserve() {
    }

    /**
     * An event is sent only if edit mode was entered or the stored list is empty. For example,
     * with isDefaultChange true and a default city whose id is 5, the event is (5, "city_select").
     * If isDefaultChange is false, or the default has id 0, or there is no default, the event is
     * (-1, "city_select_change"). If neither condition holds, the screen just closes.
     */
    override fun onBackPressed() {
        val selectCitys = WTCityUtils.getSelectCitys()
        if (change || selectCitys.isEmpty()){
            val defaultCity = selectCitys.firstOrNull { it.isDefault }
            if (isDefaultChange && defaultCity != null && defaultCity.cityId != 0){
                // The event is posted 100 ms later on the main looper, while finish() below runs
                // right away; onDestroy doesn't cancel it.
                mHandler.postDelayed({
                    EventBus.getDefault().post(MessageEvent(defaultCity.cityId, "city_select"))
                }, 100)
            }else{
                mHandler.postDelayed({
                    EventBus.getDefault().post(MessageEvent(-1, "city_select_change"))
                }, 100)
            }

        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a running update check. The delayed city events are not cancelled, so they still
        // arrive after this.
        updateJob?.cancel()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_city_manager
    }

    /**
     * Each update check overwrites this reference, so onDestroy cancels only the latest one.
     */
    var updateJob : Job? = null

    /**
     * Builds the request with a fixed appSource and configKey plus the channel read from
     * WTChannelUtil. The JSON string in configValue is then parsed with Gson into UpdateInfoBean.
     */
    fun updateVersion(){
        val mUpdateRequest = UpdateRequest()
        mUpdateRequest.appSource = "sstq"
        mUpdateRequest.channelName = WTChannelUtil.getChannel(this@CityManagerActivity)
        mUpdateRequest.configKey = "version_message_info"
        // This scope is not tied to the activity, so onDestroy's cancel of updateJob is the only
        // thing that stops it; the call is suspended on the main dispatcher.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = CommonRetrofitClient(2).service.getUpdate(mUpdateRequest)
                // Empty config data, status other than 1 or no newer version show the "latest
                // version" toast; a bad response code or any exception says the check failed.
                // Only a null info or versionId shows nothing.
                if (result.code == 200 && result.data != null) {
                    if (!result.data?.configValue.isNullOrEmpty()) {
                        val updateBean = result.data
                        val info: UpdateInfoBean? = Gson().fromJson(updateBean?.configValue, UpdateInfoBean::class.java)
                        if (updateBean?.status == 1) {
                            if (info != null && info.versionId != null) {
                                // If isUpdata returns true for the current version name against
                                // versionId, the dialog is shown. A null versionBody, downloadUrl
                                // or mustUpdate throws at the !!, and the catch below turns that
                                // into the failure toast.
                                if (WTAppSizeUtils.isUpdata(AppUtils.getAppVersionName(), info.versionId!!)
                                ) {
                                    versionDialog = NewVersionDialog(
                                        this@CityManagerActivity,
                                        info.versionId!!,
                                        info.versionBody!!,
                                        info.downloadUrl!!,
                                        info.mustUpdate!!
                                    )
                                    versionDialog!!.show()
                                } else {
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            }
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    } else {
                        ToastUtils.showShort("您已是最新版本")
                    }
                } else {
                    ToastUtils.showShort("检查更新失败，请稍后重试")
                }
            } catch (e: Exception) {
                ToastUtils.showShort("检查更新失败，请稍后重试")
            }
        }

    }
}
