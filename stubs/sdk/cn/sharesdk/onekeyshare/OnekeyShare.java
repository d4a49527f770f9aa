package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare): no social platform can be
 * reached here, so show hands on what would be shared by writing it to the log, and nothing more.
 */
public class OnekeyShare {

    private static final String TAG = "ShareStandIn";

    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;

    /** No platform app exists here, so there is no single sign-on to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        Log.i(TAG, "share title=" + title + " titleUrl=" + titleUrl + " text=" + text + " imagePath=" + imagePath
                + " url=" + url + " comment=" + comment + " site=" + site + " siteUrl=" + siteUrl);
    }
}
