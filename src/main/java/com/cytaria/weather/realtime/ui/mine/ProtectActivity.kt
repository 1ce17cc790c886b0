/*
 * Builds a settings screen that links to the about, privacy, user agreement and feedback pages,
 * and toggles a protect flag. It also runs a version check and offers two ways to leave the app:
 * revoking the agreements or cancelling the account. The update check runs as a coroutine on the
 * main dispatcher and decides between a new-version dialog and a toast, based on the server's
 * code, status and the version JSON it returns. Both leave paths end in the same delayed runnable
 * on a main-looper handler, which resets stored values and pops every activity.
 */
package com.cytaria.weather.realtime.ui.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.cytaria.weather.realtime.util.ACT
import app.core.common.common.config.common.AgreementSettings
import com.google.gson.Gson
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.api.CommonRetrofitClient
import com.cytaria.weather.realtime.bean.UpdateInfoBean
import com.cytaria.weather.realtime.bean.UpdateRequest
import com.cytaria.weather.realtime.dialog.DeleteDialog
import com.cytaria.weather.realtime.dialog.DeleteUserDialog
import com.cytaria.weather.realtime.dialog.NewVersionDialog
import com.cytaria.weather.realtime.ui.base.BaseActivity
import com.cytaria.weather.realtime.ui.wb.WebHelper
import com.cytaria.weather.realtime.util.AppUtils
import com.cytaria.weather.realtime.util.DeviceUtils
import com.cytaria.weather.realtime.util.ToastUtils
import com.cytaria.weather.realtime.util.WTAppSizeUtils
import com.cytaria.weather.realtime.util.WTChannelUtil
import com.cytaria.weather.realtime.util.WTMmkvUtil
import com.cytaria.weather.realtime.util.WTRxUtils
import com.cytaria.weather.realtime.util.WTStatusBarUtil
import com.cytaria.weather.realtime.util.YIActivityUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

/**
 * The layout id comes from setLayoutId, and the base activity is expected to call initView and
 * initData to wire the views.
 */
class ProtectActivity : BaseActivity() {

    /**
     * Each dialog field is created on first use and reused on later taps, so one instance per
     * dialog type lives for the whole activity.
     */
    var deleteUserDialog: DeleteUserDialog? = null
    var unRegistAccountDialog: DeleteDialog? = null
    var unRegistAccountDialogTwo: DeleteDialog? = null
    /**
     * Holds only the most recently launched update check, and onDestroy cancels it.
     */
    var updateJob: Job? = null
    /**
     * Bound to the main looper, so the runnable it posts runs on the UI thread and can pop
     * activities.
     */
    val mHandler = Handler(Looper.getMainLooper())

    // Clears the stored state and closes all activities
    val mGoUnlockTask = Runnable {
        // Removing every pending callback first means a second copy of this task, queued by
        // another confirmation within the 3 s window, is dropped, so the reset runs only once.
        mHandler.removeCallbacksAndMessages(null)
        // Stores 0L under "permission" and an empty string under "city_manager", so these keys no
        // longer hold the values saved earlier.
        WTMmkvUtil.set("permission", 0L)
        WTMmkvUtil.set("city_manager", "")
        AgreementSettings.setAgreed(false)
        YIActivityUtil.getInstance().popAllActivity()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_protect
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener {
            finish()
        }
    }

    var versionDialog: NewVersionDialog? = null
    var manufacturer: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        manufacturer = DeviceUtils.getManufacturer()
        val rl_title: RelativeLayout = findViewById(R.id.rl_pro_top)
        WTStatusBarUtil.setPaddingSmart(this, rl_title)
        val versionName = AppUtils.getAppVersionName()
        val tv_version = findViewById<TextView>(R.id.tv_version)
        tv_version.text = "V $versionName"
        val rlAbout = findViewById<RelativeLayout>(R.id.rl_about)
        WTRxUtils.doubleClick(rlAbout, object : WTRxUtils.OnEvent {
            @SuppressLint("CheckResult")
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectActivity, "gywm")
                this@ProtectActivity.startActivity<AboutUsActivity>()
            }
        })
        // The button's selected state starts as a mirror of the stored protect flag.
        findViewById<ImageButton>(R.id.iv_check).setSelected(ACT.getInstance().isProtect())
        findViewById<ImageButton>(R.id.iv_check).setOnClickListener {
            // The view is flipped first and its new state is then read back and saved, so the view
            // and ACT stay in step. For example, a tap on a selected button deselects it and
            // stores false.
            findViewById<ImageButton>(R.id.iv_check)
                .setSelected(!findViewById<ImageButton>(R.id.iv_check).isSelected())
            ACT.getInstance()
                .setProtect(findViewById<ImageButton>(R.id.iv_check).isSelected())
        }
        val rlYs = findViewById<RelativeLayout>(R.id.rl_ys)
        WTRxUtils.doubleClick(rlYs, object : WTRxUtils.OnEvent {
            @SuppressLint("CheckResult")
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectActivity, "ysxy")
                WebHelper.showWeb1(this@ProtectActivity, "privacy_agreement", "隐私协议")
            }
        })
        val rlUser = findViewById<RelativeLayout>(R.id.rl_user)
        WTRxUtils.doubleClick(rlUser, object : WTRxUtils.OnEvent {
            @SuppressLint("CheckResult")
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectActivity, "yhxy")
                WebHelper.showWeb1(this@ProtectActivity, "user_agreement", "用户协议")
            }
        }, 1)
        val rlFeedback = findViewById<RelativeLayout>(R.id.rl_feedback)
        WTRxUtils.doubleClick(rlFeedback, object : WTRxUtils.OnEvent {
            @SuppressLint("CheckResult")
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectActivity, "yjfk")
                this@ProtectActivity.startActivity<FeedbackActivity>()
            }
        }, 1)
        val rlUpdate = findViewById<RelativeLayout>(R.id.rl_update)
        WTRxUtils.doubleClick(rlUpdate, object : WTRxUtils.OnEvent {
            @SuppressLint("CheckResult")
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectActivity, "jcgx")
                // The fields name the app source, the install channel and the config key that the
                // server reads to return version info.
                val request = UpdateRequest()
                request.appSource = "sstq"
                request.channelName = WTChannelUtil.getChannel(this@ProtectActivity)
                request.configKey = "version_message_info"
                // Runs on the main dispatcher, so the toast and dialog calls inside touch views on
                // the UI thread. Each tap starts a new job and overwrites updateJob with the latest
                // one.
                updateJob = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val result = CommonRetrofitClient(2).service.getUpdate(request)
                        // Proceeds only with code 200 and non-null data. Anything else, like an
                        // exception, reports the check as failed.
                        if (result.code == 200 && result.data != null) {
                            val configValue = result.data.configValue
                            // A null or empty configValue means the server has no version info, so
                            // the user is told they already have the latest version.
                            if (!configValue.isNullOrEmpty()) {
                                // Parses the config JSON into UpdateInfoBean. If the JSON is
                                // malformed, Gson throws, and the catch block shows the failure
                                // toast.
                                val bean = Gson().fromJson(
                                    result.data.configValue,
                                    UpdateInfoBean::class.java
                                )
                                val status = result.data.status
                                // Any status other than 1 is treated as no update available.
                                if (status == 1) {
                                    // If the bean or its versionId is null, neither a dialog nor a
                                    // toast is shown.
                                    if (bean != null && bean.versionId != null) {
                                        val appVersionName = AppUtils.getAppVersionName()
                                        // The installed version name and the server's versionId go
                                        // to WTAppSizeUtils.isUpdata, and its boolean chooses
                                        // between the dialog and the up-to-date toast.
                                        val isUpdata =
                                            WTAppSizeUtils.isUpdata(
                                                appVersionName,
                                                bean.versionId!!
                                            )
                                        if (isUpdata) {
                                            // versionBody, downloadUrl and mustUpdate are
                                            // force-unwrapped. A null in any of them throws, and
                                            // the catch turns that into the failure toast. Each
                                            // update that is found builds a new dialog and
                                            // replaces the reference.
                                            versionDialog = NewVersionDialog(
                                                this@ProtectActivity,
                                                bean.versionId!!,
                                                bean.versionBody!!,
                                                bean.downloadUrl!!,
                                                bean.mustUpdate!!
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
        })
        val rlDelete = findViewById<RelativeLayout>(R.id.rl_delete)
        WTRxUtils.doubleClick(rlDelete, object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                // Account cancellation takes two confirmations: agreeing in this dialog opens the
                // second dialog through showUnRegistAccountTwo.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = DeleteDialog(this@ProtectActivity, 0)
                }
                // The listener is set again on every tap, replacing the previous one on the reused
                // dialog.
                unRegistAccountDialog!!.setSureListen(object : DeleteDialog.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccountTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })

        val rlDeleteUser = findViewById<RelativeLayout>(R.id.rl_delete_user)
        WTRxUtils.doubleClick(rlDeleteUser, object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialog(this@ProtectActivity)
                }
                deleteUserDialog!!.setSureListen(object : DeleteUserDialog.OnClickListen {
                    override fun onClickSure() {
                        //撤销协议
                        Toast.makeText(this@ProtectActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT)
                            .show()
                        // The 3000 ms delay matches the 3 s promised in the toast, giving the
                        // message time to show before the activities close.
                        mHandler.postDelayed(mGoUnlockTask, 3000L)
                    }
                })
                deleteUserDialog!!.show()
            }
        })

    }

    /**
     * Second step of cancelling the account. It reuses its own lazily built dialog, and confirming
     * there schedules the same reset task as revoking the agreements.
     */
    fun showUnRegistAccountTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = DeleteDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setSureListen(object : DeleteDialog.OnClickListen {
            override fun onClickAgree() {
                //注销账号
                Toast.makeText(this@ProtectActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                mHandler.postDelayed(mGoUnlockTask, 3000L)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the update coroutine still stored in updateJob, so its toast or dialog code does
        // not run on a destroyed activity.
        updateJob?.cancel()
    }
}
