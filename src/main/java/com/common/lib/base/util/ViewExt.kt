package com.common.lib.base.util

import android.view.View

fun View.onViewClick(block: (View) -> Unit) {
    setOnClickListener(block)
}
