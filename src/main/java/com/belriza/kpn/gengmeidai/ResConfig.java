/*
 * Per-brand settings singleton. currentAPP selects one of three brands, and init copies that
 * brand's drawable ids, colour, share texts, service name, SDK key and share URL into public
 * fields that the rest of the app reads. Until init runs, every field but currentAPP holds its
 * Java default of false, 0 or null. KaopuniaoApp calls init once in onCreate, and changing
 * currentAPP afterwards does not refresh the fields. KaopuniaoApp.saveSharePic also reads
 * currentAPP directly to pick its icon file.
 */
package com.belriza.kpn.gengmeidai;

import android.content.Context;

import com.belriza.kpn.gengmeidai.http.HttpUrl;

public class ResConfig {

    /**
     * Only APP_KAOPUNIAO sets this to true.
     */
    public boolean isShowInvestTab;

    public int loadingResId;
    public int splashResId;
    public int logoResId;
    public int noDataIconResId;
    public int aboutLogoResId;
    public int commonBtnResId;
    public int commonColor;
    public int titleBackBtn;

    /**
     * Each brand supplies exactly five guide image ids.
     */
    public int[] guideResIds;

    public String biddingShareTitle;
    public String biddingShareContent;
    public String usercenterShareTitle;
    public String usercenterShareContent;
    public String kefuName;
    public boolean isShowLoanPageRightArrow;
    public String baichuanAppKey;
    public String shareUrl;

    public static final int APP_KAOPUNIAO = 1;
    public static final int APP_ZHUANKEDAI = 2;
    public static final int APP_MBB = 3;
    /**
     * Set to APP_MBB here, so init takes the APP_MBB branch. The other two branches run only if
     * this field is changed before init is called.
     */
    public int currentAPP = APP_MBB;

    private static ResConfig instance = null;

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static ResConfig get() {
        if (instance == null) {
            instance = new ResConfig();
        }
        return instance;
    }

    /**
     * Reads strings and colours through context, so it needs a context whose resources are
     * available, and the Application passes itself. A currentAPP value outside 1 to 3 matches no
     * case and leaves every field at its default.
     */
    public void init(Context context) {
        switch (currentAPP) {
            case APP_KAOPUNIAO:
                isShowInvestTab = true;
                noDataIconResId = R.drawable.no_data;
                logoResId = R.drawable.logo;
                aboutLogoResId = R.drawable.about_logo;
                loadingResId = R.drawable.loading_anim;
                splashResId = R.drawable.splash;
                guideResIds = new int[]{R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4, R.drawable.guide5};
                // For this brand the bidding and user-centre share texts come from four separate
                // string resources.
                biddingShareTitle = context.getString(R.string.bidding_share_title_kaipuniao);
                biddingShareContent = context.getString(R.string.bidding_share_content_kaipuniao);
                usercenterShareTitle = context.getString(R.string.usercenter_share_title_kaipuniao);
                usercenterShareContent = context.getString(R.string.usercenter_share_content_kaipuniao);
                kefuName = "靠谱鸟客服";
                isShowLoanPageRightArrow = true;
                baichuanAppKey = "YOUR_BAICHUAN_APP_KEY_KAOPUNIAO";
                shareUrl = HttpUrl.SHARE_URL_KAOPUNIAO;
                commonColor = context.getResources().getColor(R.color.blue);
                commonBtnResId = R.drawable.btn_blue_selector;
                titleBackBtn = R.drawable.title_back_selector;
                break;
            case APP_ZHUANKEDAI:
                isShowInvestTab = false;
                noDataIconResId = R.drawable.no_data_zhuankedai;
                logoResId = R.drawable.logo_zhuankedai;
                aboutLogoResId = R.drawable.about_logo_zhuankedai;
                loadingResId = R.drawable.loading_anim_zhuankedai;
                splashResId = R.drawable.splash_zhuankedai;
                guideResIds = new int[]{R.drawable.guide1_zhuankedai, R.drawable.guide2_zhuankedai, R.drawable.guide3_zhuankedai, R.drawable.guide4_zhuankedai, R.drawable.guide5_zhuankedai};
                biddingShareTitle = context.getString(R.string.bidding_share_title_zhuankedai);
                biddingShareContent = context.getString(R.string.bidding_share_content_zhuankedai);
                usercenterShareTitle = context.getString(R.string.usercenter_share_title_zhuankedai);
                usercenterShareContent = context.getString(R.string.usercenter_share_content_zhuankedai);
                kefuName = "客服";
                isShowLoanPageRightArrow = false;
                baichuanAppKey = "YOUR_BAICHUAN_APP_KEY_ZHUANKEDAI";
                shareUrl = HttpUrl.SHARE_URL_ZHUANKEDAI;
                commonColor = context.getResources().getColor(R.color.blue);
                commonBtnResId = R.drawable.btn_blue_selector;
                titleBackBtn = R.drawable.title_back_selector;
                break;
            case APP_MBB:
                isShowInvestTab = false;
                noDataIconResId = R.drawable.no_data_mbb;
                logoResId = R.drawable.logo_mbb;
                aboutLogoResId = R.drawable.about_logo_mbb;
                loadingResId = R.drawable.loading_anim_mbb;
                splashResId = R.drawable.splash_mbb;
                guideResIds = new int[]{R.drawable.guide1_mbb, R.drawable.guide2_mbb, R.drawable.guide3_mbb, R.drawable.guide4_mbb, R.drawable.guide5_mbb};
                // MBB reuses one title string and one content string for both the bidding and the
                // user-centre share texts.
                biddingShareTitle = context.getString(R.string.share_title_mbb);
                biddingShareContent = context.getString(R.string.share_content_mbb);
                usercenterShareTitle = context.getString(R.string.share_title_mbb);
                usercenterShareContent = context.getString(R.string.share_content_mbb);
                kefuName = "客服";
                isShowLoanPageRightArrow = false;
                baichuanAppKey = "YOUR_BAICHUAN_APP_KEY_MBB";
                shareUrl = HttpUrl.SHARE_URL_MBB;
                // MBB is the only brand with red as commonColor and with its own button and
                // back-button drawables; the other two brands share the blue ones.
                commonColor = context.getResources().getColor(R.color.red);
                commonBtnResId = R.drawable.btn_mbb_selector;
                titleBackBtn = R.drawable.title_back_mbb;
                break;
        }
    }
}
