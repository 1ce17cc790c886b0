package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics event API (not available here): only the members the app calls.
 * It logs what it is told and sends nothing.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode { AUTO }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "setPageCollectionMode " + mode);
    }
}
