/*
 * A small busy indicator at 0.4 of the screen width with nothing to set up. Touches outside it are
 * ignored, while the back key keeps Dialog's default cancel behaviour.
 */
package com.cytaria.weather.realtime.dialog;

import android.app.Activity;

import com.cytaria.weather.realtime.R;

/**
 * 加载中
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        setCanceledOnTouchOutside(false);
    }

    @Override
    public float setWidthScale() {
        return 0.4f;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_loading;
    }
}
