/*
 * Holds a user's account profile, balances and investment summary, read by fastjson from
 * @JSONField keys. Several keys differ from the field names, such as userId into id and
 * investAmount into allInvestAmount. isOpenOtherPlaform checks userState against three of the int
 * USERSTATE_* constants, which run 0 to 5. getBaichuanId reads ResConfig.get().currentAPP on each
 * call, so its result follows whichever app is set at that moment.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.ResConfig;

import java.io.Serializable;

/**
 * 用户信息
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 新手没开户且不在开户中
     */
    public static final int USERSTATE_DEFAULT = 0;
    /**
     * 新手没开户但是在开户中
     */
    public static final int USERSTATE_NOT_OPEN_ACCOUNT_ACTIVING = 1;
    /**
     * 开户但是没激活
     */
    public static final int USERSTATE_OPEN_ACCOUNT_NOT_ACTIVE = 2;
    /**
     * 新手已开户未激活且此时不在开账户中
     */
    public static final int USERSTATE_ACTIVE_NOT_OPEN_ACCOUNT = 3;
    /**
     * 开户但是没激活且此时不在开账户中
     */
    public static final int USERSTATE_OPEN_ACCOUNT_ACTIVING = 4;
    /**
     * 新手开户且激活
     */
    public static final int USERSTATE_ACTIVE_OPEN_ACCOUNT = 5;

    /**
     * 账户已冻结的状态
     */
    public static final String ACCOUNT_STATE_FREEZE = "-1";

    /**
     * 尚无借款
     */
    public static final String LOANSTATE_NO = "尚无借款";
    /**
     * 未提交
     */
    public static final String LOANSTATE_EDIT = "未提交";
    /**
     * 审核中
     */
    public static final String LOANSTATE_VERIFY = "审核中";
    /**
     * 审核未通过
     */
    public static final String LOANSTATE_VERIFY_NOT_PASS = "审核未通过";
    /**
     * 已流标
     */
    public static final String LOANSTATE_FAIL = "已流标";
    /**
     * 竞标中
     */
    public static final String LOANSTATE_BID = "竞标中";
    /**
     * 已满标
     */
    public static final String LOANSTATE_SUCCESS = "已满标";
    /**
     * 还款中
     */
    public static final String LOANSTATE_REPAY = "还款中";
    /**
     * 已结清
     */
    public static final String LOANSTATE_PAID = "已结清";

    //用户ID
    @JSONField(name="userId")				public long id;
    @JSONField(name="token")				public String token;
    @JSONField(name="imageicon")			public String imageicon;
    //昵称
    @JSONField(name="nickName")			public String nickName;
    //邮箱
    @JSONField(name="email")				public String email;
    //电话
    @JSONField(name="mobile")				public String mobile;
    @JSONField(name="realName")			public String realName;
    @JSONField(name="sex")				public String sex;
    /**
     * myInvestNum is a boxed Double, so an absent key leaves it null, and auto-unboxing it would
     * throw NullPointerException. The balance fields below are boxed the same way.
     */
    @JSONField(name="myInvestNum")			public Double myInvestNum;
    @JSONField(name="unreadMsg")			public int unreadMsg;
    //用户类型
    @JSONField(name="category")			public int category;
    /**
     * loanNum is an int count, while loanId below is a String.
     */
    @JSONField(name="loanNum")			public int loanNum;
    //可用余额
    @JSONField(name="availableBalance")	public Double availableBalance;
    //在投金额
    @JSONField(name="balance")	     	public Double balance;
    //冻结金额
    @JSONField(name="freeze")		        public Double freeze;
    /**
     * The LOANSTATE_* constants are Strings of the same type as this field, so compare them with
     * equals.
     */
    @JSONField(name="loanState")		    public String loanState;
    @JSONField(name="loanId")		        public String loanId;
    @JSONField(name="inviteCode")		    public String inviteCode;
    /**
     * The three Baichuan ids are alternatives, and getBaichuanId returns one of them according to
     * the current app.
     */
    @JSONField(name="friendIdBaichuan")		public String friendIdBaichuan;
    @JSONField(name="friendIdBaichuanZKD")	public String friendIdBaichuanZKD;
    @JSONField(name="friendIdBaichuanMBB")	public String friendIdBaichuanMBB;
    /**
     * bankCardCount defaults to 0 when the key is absent.
     */
    @JSONField(name="bankCardCount")	    public int bankCardCount;
    @JSONField(name="emailVerify")	        public boolean emailVerify;
    //我的投资  总的投资金额（已回款和未回款的本金之和）
    @JSONField(name="investAmount")	        public String allInvestAmount;
    //我的投资  下次回款时间
    @JSONField(name="nextPaymentTime")	    public String nextPaymentTime;
    //我的投资  下次回款天数
    @JSONField(name="nextPaymentDays")	    public int nextPaymentDays;
    //我的投资  逾期天数
    @JSONField(name="overdueDays")	        public int overdueDays;
    //我的投资  下次回款本金
    @JSONField(name="nextPaymentAmount")	public String nextPaymentAmount;
    //我的投资  总的尚未回款本金
    @JSONField(name="lavePaymentPrincipal")	public String lavePaymentPrincipal;
    //我的投资  总的尚未回款利息
    @JSONField(name="lavePaymentInterest")	public String lavePaymentInterest;
    //我的投资  总的已回款利息
    @JSONField(name="repaymentInterest")	public String repaymentInterest;
    //我的投资  账户状态
    @JSONField(name="accountState")	        public String accountState;
    //用户状态
    @JSONField(name="userState")	        public int userState;

    /**
     * The explicit name keeps the JSON key as isBlack for this boolean field.
     */
    @JSONField(name="isBlack")	            public boolean isBlack;

    //看得宝收益（总计利息）
    @JSONField(name="kpbSumProfit")	        public String kpbSumProfit;
    //看得宝总计本金
    @JSONField(name="kpbSumInvestAmount")	        public String kpbSumInvestAmount;



    /**
     * Chooses the Baichuan friend id for the running app: the ZKD field for APP_ZHUANKEDAI, the
     * MBB field for APP_MBB, and the plain field for any other app.
     */
    public String getBaichuanId(){
        // Every branch replaces this starting null, so a null result means the chosen field was
        // itself unset.
        String baichuanId = null;
        // 按当前应用选择对应的百川好友ID
        if(ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
            baichuanId = friendIdBaichuanZKD;
        } else if (ResConfig.get().currentAPP == ResConfig.APP_MBB){
            // Example: with currentAPP equal to ResConfig.APP_MBB, the first test fails and this
            // one matches, so friendIdBaichuanMBB is returned.
            baichuanId = friendIdBaichuanMBB;
        } else {
            baichuanId = friendIdBaichuan;
        }

        return baichuanId;
    }

    /**
     * Returns true only when userState is 2, 4 or 5, that is USERSTATE_OPEN_ACCOUNT_NOT_ACTIVE,
     * USERSTATE_OPEN_ACCOUNT_ACTIVING or USERSTATE_ACTIVE_OPEN_ACCOUNT.
     */
    public boolean isOpenOtherPlaform(){
        boolean isOpenOtherPlaform = false;

        // Example: userState 3, USERSTATE_ACTIVE_NOT_OPEN_ACCOUNT, matches none of the three
        // tests, so false is returned. Values outside 0 to 5 also give false.
        if(userState == USERSTATE_OPEN_ACCOUNT_NOT_ACTIVE ||
                userState == USERSTATE_OPEN_ACCOUNT_ACTIVING ||
                userState == USERSTATE_ACTIVE_OPEN_ACCOUNT){
            isOpenOtherPlaform = true;
        }

        return isOpenOtherPlaform;
    }
}
