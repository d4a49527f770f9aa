package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK social platform (cn.sharesdk.framework): showUser "signs in" at once with
 * the account the System properties give and completes through the listener, as the platform's own
 * sign-in screen would after the user agreed:
 * stub.sharesdk.userId (default e.g. "QQ_user"), stub.sharesdk.userName (default e.g. "QQ user"),
 * stub.sharesdk.userIcon (default ""), stub.sharesdk.token (default e.g. "QQ_token"), and
 * stub.sharesdk.result: complete (default), cancel or error.
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True once an account has signed in and until removeAccount. */
    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null, null);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No single-sign-on app exists here, so either way the same sign-in runs. */
    public void SSOSetting(boolean disabled) {
    }

    /** Signs in and fetches the account's profile (account null: the signed-in user). */
    public void showUser(String account) {
        // The listener is called before showUser returns, unlike ShareSDK, which opens the
        // platform's sign-in and calls back later.
        String result = System.getProperty("stub.sharesdk.result", "complete");
        if (listener == null) {
            return;
        }
        if ("cancel".equals(result)) {
            listener.onCancel(this, ACTION_USER_INFOR);
        } else if ("error".equals(result)) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " sign-in failed"));
        } else {
            db.set(System.getProperty("stub.sharesdk.userId", name + "_user"),
                    System.getProperty("stub.sharesdk.userName", name + " user"),
                    System.getProperty("stub.sharesdk.userIcon", ""),
                    System.getProperty("stub.sharesdk.token", name + "_token"));
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("id", db.getUserId());
            res.put("nickname", db.getUserName());
            res.put("icon", db.getUserIcon());
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }
}
