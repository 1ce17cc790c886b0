/*
 * Shows short or long toasts through the application-wide context from RealApplication, so callers
 * need no Context of their own.
 */
package com.cytaria.weather.realtime.util;

import android.widget.Toast;

import com.cytaria.weather.realtime.app.RealApplication;

public final class ToastUtils {

    public static void showShort(String message){
        Toast.makeText(RealApplication.Companion.getContextDelegate(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message){
        Toast.makeText(RealApplication.Companion.getContextDelegate(), message, Toast.LENGTH_LONG).show();
    }

}
