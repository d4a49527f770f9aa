package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush push SDK (cn.jpush.android.api): there is no push service here, so init
 * starts nothing and setAlias only records the alias in the log and reports success to its callback.
 */
public class JPushInterface {

    private static final String TAG = "JPushStandIn";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    /** Calls back at once with code 0 (success), the alias and no tags, as the real service does. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        // The callback runs before setAlias returns, unlike JPush, which answers later once its
        // server replies.
        Log.i(TAG, "alias set: " + alias);
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
