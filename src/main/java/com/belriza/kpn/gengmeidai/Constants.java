/*
 * Shared keys and codes for passing data between screens. String constants name Intent extras and
 * broadcast actions. Int constants tag the caller that started a screen, loan categories and guide
 * pages. Senders and receivers read a value through the same constant, so changing a value here
 * changes both ends at once. Several values repeat, so a receiver cannot tell those cases apart by
 * value alone.
 */
package com.belriza.kpn.gengmeidai;

/**
 * 常量，KEY开头的都是跳转传递数据需要的Key
 *
 */
public interface Constants {

    String KEY_IS_SHOW_ALL_PHOTO = "is_show_all_photo";

    String BAICHUAN_PASSWORD = "YOUR_BAICHUAN_PASSWORD";

    String KEY_LOAN_DETAIL = "loan_detail";
    /**
     * The action strings carry the com.belriza.kpn prefix, the usual way of keeping broadcast
     * actions distinct from those of other apps.
     */
    String ACTION_LOCATE_SUCCESS = "com.belriza.kpn.action.locate_success";
    /**
     * Has the same value "id" as KEY_BAOCONTENT_ID, so an extra written under one key is read back
     * under the other.
     */
    String KEY_BAO_ID = "id";

    String ACTION_ACTIVITY_RESULT_OK = "com.belriza.kpn.action.activity_result_ok";
    /**
     * Paired with the int VALUE_STARTED_FROM_* codes below, which tell a started screen which
     * caller opened it.
     */
    String KEY_STARTED_FROM = "started_from";
    String KEY_SELECT_SINGLE_PHOTO = "select_single_phtot";




    /**
     * 运营活动页面
     */
    String KEY_WEB_URL = "web_url";
    String KEY_WEB_CONTENT = "web_content";

    /**
     * 分享出去的链接地址
     */
    String KEY_SHARE_URL = "share_url";
    String KEY_USER_ID = "user_id";


    /**
     * 其他基本Key
     */
    String KEY_REMAIN_PICTURE_COUNT = "remain_picture_count";
    String KEY_IMAGE_ID = "image_id";
    String KEY_IMAGE_DISPLAY_URI = "image_display_uri";
    String KEY_FILE = "file";
    String KEY_FILE_LIST = "file_list";
    String KEY_COMMENT = "comment";
    String KEY_COMMENT_LIST = "comment_list";
    String KEY_TITLE = "title";
    String KEY_NICK_NAME = "nick_name";
    String KEY_FILE_PATH = "file_path";
    String KEY_LOAN_CATEGORY = "loan_category";
    String KEY_NEED_SEND_BROADCAST = "need_send_broadcast";
    String KEY_CONTRACT_NUMBER = "contractNumber";
    String KEY_IS_SHOW_FAST_LOAN_BOTTOM_BUTTON = "is_show_fast_loan_bottom_button";


    String KEY_PLATFORM_TOKEN = "platform_token";
    String KEY_PLATFORM_USER_ID = "platform_user_id";
    String KEY_PLATFORM_NAME = "platform_name";
    String KEY_PLATFORM_USER_NAME = "platform_user_name";
    String KEY_PLATFORM_USER_ICON = "platform_user_icon";





    String KEY_AVATAR_LOCAL_PATH = "avatar_local_path";



    String KEY_PAYMENT_SHOW_LIST = "payment_show_list";



    String KEY_USER_INFO_PROFILE = "user_info_profile";
    String KEY_USER_INFO_RELATION = "user_info_relation";
    String KEY_USER_INFO_PRIVATE = "user_info_private";

    String KEY_BAOHAS="hasfloatingRate";  //搜索结果中是否有新品宝
    String KEY_BAOAVA="baoava";  //新品宝可购买份额
    String KEY_BAOFLOAT="floatingRate";  //新品宝浮动利率
    String KEY_BAOID="baoId";  //新品宝ID
    String KEY_KPN_SIN="kpbSumInvestAmount";
    String KEY_KPN_KSP="kpbSumProfit";

    //消息
    String KEY_FRIEND_ID_BAICHUAN="friend_id_baichuan";
    String KEY_IS_AGREE_FRIEND="is_agree_friend";
    String KEY_IS_BIND_KAOPUNIAO_ACCOUNT="is_bind_kaopuniao_account";

    String KEY_STARTED_FROM_LOAN_SUBMIT_SUCCESS_ACTIVITY = "started_from_loan_submit_success_activity";



    String KEY_NEGATIVE = "negative";
    String KEY_MAIL = "mail";
    String KEY_EDU = "edu";
    String KEY_BAOCONTENT_ID = "id";
    String KEY_WORK = "work";
    String KEY_LOAN = "loan";
    String KEY_LOANBAO_INVEST="loanbaoinvest";
    String KEY_MOBILE = "mobile";
    String KEY_CONTACT = "contact";
    String KEY_SET_LOAN_TAB = "set_loan_tab";
    String KEY_TENDER_AMOUNT_VALUE = "tender_Amount_Value";
    String KEY_TENDER_AMOUNTBAO_VALUE = "tender_AmountBao_Value";

    String KEY_IS_CHANGE_LOCK = "is_change_lock";
    String KEY_IS_FROM_FORGET_LOCK = "is_from_forget_lock";

    String KEY_IS_START_NEW_LOAN = "is_start_new_loan";

    String KEY_IS_FROM_REGISTER_SUCCESS = "is_from_register_success";
    /**
     * Guide page codes run from 1 to 6, one per topic.
     */
    int GUIDE_INTRODUCT = 1;
    int GUIDE_HOW_LOAN = 2;
    int GUIDE_HOW_INVEST = 3;
    int GUIDE_FEE_INTRO = 4;
    int GUIDE_SAFE = 5;
    int GUIDE_PROBLEM = 6;

    /**
     * Loan category codes are 0, 1, 2 and 4, and LOAN_CATEGORY is -1, outside that set.
     */
    int LOAN_CATEGORY_HEART = 1;
    int LOAN_CATEGORY_KAOPU = 0;
    int LOAN_CATEGORY_ZHUANKE = 2;
    int LOAN_CATEGORY = -1;
    int LOAN_CATEGORY_MBB = 4;
    int PROMOTION_LIST_ALL = 10;
    
    
    /*从合作方过来Tab页*/
    int VALUE_STARTED_FROM_LOANBAO_FIX = 15;  //组合（定期宝）
    int VALUE_STARTED_FROM_LOANBAO_FLOAT = 16;  //组合（新品宝）
    int VALUE_STARTED_FROM_LOANBAO_DISCOUNT = 17;  //组合（优惠）


    int RESULT_DELETE = 2;



    String KEY_PROMOTION_ID = "promotion_id";

    String KEY_REGISTER_SUCCESS = "register_success";

    /**
     * The value 1 is also VALUE_STARTED_FROM_PROTOCOL, so the value alone does not tell these two
     * callers apart.
     */
    int VALUE_STARTED_FROM_EDIT_USER_INFO = 1;
    int VALUE_STARTED_FROM_ADD_BANKCARD = 2;
    int VALUE_STARTED_FROM_CASH = 3;
    int VALUE_STARTED_FROM_CHARGE = 4;
    int VALUE_STARTED_FROM_PROTOCOL = 1;
    int VALUE_STARTED_FROM_LOAN_PERSON_PROTOCOL = 5;
    int VALUE_STARTED_FROM_LOAN_PROTOCOL = 6;
    int VALUE_STARTED_FROM_OPEN_PLATFORM = 7;
    int VALUE_STARTED_FROM_ABOUT = 8;
    int VALUE_STARTED_FROM_INVEST = 9;
    int VALUE_STARTED_FROM_BAONOTE_LIST = 16;

    int VALUE_STARTED_FROM_BANNER = 11;
    int VALUE_STARTED_FROM_LOAN_PROGRESS = 12;
    int VALUE_STARTED_FROM_INVESTBAO = 13;
    int VALUE_STARTED_FROM_LOANBAO_PERSON_PROTOCOL = 14;    //定期宝个人服务、用户认证以及风险提示书
    int VALUE_STARTED_FROM_LOANBAO_LIST = 15;


}
