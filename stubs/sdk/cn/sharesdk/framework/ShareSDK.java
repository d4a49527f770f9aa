package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework): sign-in and sharing through QQ,
 * Weibo and WeChat, which can't be reached here. It hands out one Platform object per name, so a
 * platform keeps its signed-in account between calls as the real one does.
 */
public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    static {
        platforms.put(QQ.NAME, new QQ());
        platforms.put(SinaWeibo.NAME, new SinaWeibo());
        platforms.put(Wechat.NAME, new Wechat());
    }

    /** The platforms need no set-up here. */
    public static void initSDK(Context context) {
    }

    /** Returns null for a name that is not one of the platforms above. */
    public static Platform getPlatform(String name) {
        return platforms.get(name);
    }
}
