/*
 * Shows one life index in detail under a header line with the place and today's weather phrase.
 * The phrase comes from the hf daily list when its first day has day data, and otherwise from the
 * moji list. The index's name, status and info fill the body. Either list may be null or short, in
 * which case the header falls back to the bare place name.
 */
package com.cytaria.weather.realtime.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytaria.weather.realtime.R;
import com.cytaria.weather.realtime.bean.LiveIndexBean;
import com.cytaria.weather.realtime.bean.weather.HFDataBean;
import com.cytaria.weather.realtime.bean.weather.MojiDataBean;

import java.util.List;

/**
 * 生活指数详情: the tapped index for the place, under today's weather.
 */
public class LiveIndexDialog extends BaseDialog {
    private final String placeName;
    private final LiveIndexBean liveIndex;
    private final List<HFDataBean.DailyForecastsBean> hfDailyForecasts;
    private final List<MojiDataBean.ForecastBean> mojiForecasts;

    public LiveIndexDialog(Activity activity, String placeName, LiveIndexBean liveIndex,
                           List<HFDataBean.DailyForecastsBean> hfDailyForecasts,
                           List<MojiDataBean.ForecastBean> mojiForecasts) {
        super(activity);
        this.placeName = placeName;
        this.liveIndex = liveIndex;
        this.hfDailyForecasts = hfDailyForecasts;
        this.mojiForecasts = mojiForecasts;
    }

    @Override
    public void init() {
        setCanceledOnTouchOutside(true);
        // hf days start today, moji days yesterday.
        String today = "";
        if (hfDailyForecasts != null && !hfDailyForecasts.isEmpty() && hfDailyForecasts.get(0).getDay() != null) {
            today = hfDailyForecasts.get(0).getDay().getIconPhrase();
        } else if (mojiForecasts != null && mojiForecasts.size() > 1) {
            // Index 1 is today in this list, so a moji list with a single entry gives no phrase.
            today = mojiForecasts.get(1).getConditionDay();
        }
        ((TextView) findViewById(R.id.tv_live_place)).setText(TextUtils.isEmpty(today) ? placeName : placeName + " 今天 " + today);
        // A null index leaves the name, status and description as the layout defines them.
        if (liveIndex != null) {
            ((TextView) findViewById(R.id.tv_live_name)).setText(liveIndex.getName());
            ((TextView) findViewById(R.id.tv_live_status)).setText(liveIndex.getStatus());
            ((TextView) findViewById(R.id.tv_live_desc)).setText(liveIndex.getInfo());
        }
        findViewById(R.id.tv_live_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public float setWidthScale() {
        return 0.8f;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_live_index;
    }
}
