/*
 * Shows where the location lookup stands as one line of text. show resets the state to 1, and the
 * showing flag blocks a second add until onDismiss clears it. setState updates the text at once
 * when the view exists; otherwise onViewCreated applies the latest state. Because show resets the
 * state, setState has to come after show.
 */
package com.cytaria.weather.realtime.ui.adress.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cytaria.weather.realtime.R

/**
 * 定位弹窗：1 定位中，2 定位成功，3 定位失败
 */
class LocationDialog : DialogFragment() {
    private var state = 1
    private var addressName = ""
    private var showing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showState()
    }

    /**
     * The same instance may be shown again before the previous show is committed; it is added once.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (showing) return
        showing = true
        state = 1
        super.show(manager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showing = false
    }

    fun setState(state: Int) {
        this.state = state
        showState()
    }

    fun setState(state: Int, addressName: String) {
        // The name is stored before setState so that the success text built there already includes
        // it.
        this.addressName = addressName
        setState(state)
    }

    private fun showState() {
        // Before the view is created, or after it is destroyed, there is nothing to update, so the
        // call returns.
        val tvState = view?.findViewById<TextView>(R.id.tvLocationState) ?: return
        tvState.text = when (state) {
            // For example, setState(2, "杭州") shows "定位成功 杭州". Any value other than 2 or 3 shows
            // the locating text.
            2 -> "定位成功 $addressName"
            3 -> "定位失败，请手动选择城市"
            else -> "正在定位..."
        }
    }
}
