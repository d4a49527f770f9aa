package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics): no analytics service here, so each
 * page start and end is written to the log instead of being reported.
 */
public class MobclickAgent {

    private static final String TAG = "AnalyticsStandIn";

    public static void onResume(Context context) {
        Log.d(TAG, "page start " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "page end " + context.getClass().getSimpleName());
    }
}
