/*
 * Asks the user to turn on location. The cancel and confirm buttons each close the dialog and then
 * report the choice to the listener.
 */
package com.cytaria.weather.realtime.ui.adress.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.cytaria.weather.realtime.R

/**
 * 请求开启定位（权限或系统定位开关）
 */
class RequestLocationPermissionDialog : DialogFragment() {
    /**
     * Held only in this instance's field, not in arguments or saved state, so it must be set on
     * the same instance that is shown.
     */
    private var listener: OnLocationDialogClickListener? = null

    interface OnLocationDialogClickListener {
        fun onLocationDialogCancel()
        fun onLocationDialogConfirm()
    }

    fun setOnLocationDialogClickListener(listener: OnLocationDialogClickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_request_location_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tvLocationCancel).setOnClickListener {
            // Closing comes before the callback. With no listener set, either button only closes
            // the dialog.
            dismiss()
            listener?.onLocationDialogCancel()
        }
        view.findViewById<View>(R.id.tvLocationConfirm).setOnClickListener {
            dismiss()
            listener?.onLocationDialogConfirm()
        }
    }
}
