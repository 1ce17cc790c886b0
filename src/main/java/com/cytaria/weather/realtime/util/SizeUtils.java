/*
 * Converts between dp and px using the system display density, and reads the full screen width
 * through the application context's WindowManager.
 */
package com.cytaria.weather.realtime.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.cytaria.weather.realtime.app.RealApplication;

public class SizeUtils {
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) RealApplication.Companion.getContextDelegate().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // -1 signals that no WindowManager was available.
            return -1;
        }
        Point point = new Point();
        // From API 17, getRealSize reports the full display including system bars; older versions
        // fall back to getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }
}
