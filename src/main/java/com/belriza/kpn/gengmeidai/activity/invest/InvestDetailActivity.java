/*
 * Shows one loan's detail screen and drives investing in it. Every resume requests the loan
 * detail. Its reply fills the header, borrower fields, verification images, the progress panel for
 * the loan's state and the bottom button, and it also builds the praise avatar row. The button's
 * text then decides what a click does: log in, open the invest screen, or start account opening.
 * Flags set before a request and read in onRequestSuccess tell each reply which step started it.
 * On back, the loan's remaining investable amount is returned to the caller.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.user.UserInfoActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.belriza.kpn.gengmeidai.entity.LoanDetail;
import com.belriza.kpn.gengmeidai.entity.Praise;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.Balance;
import com.belriza.kpn.gengmeidai.http.data.BalanceData;
import com.belriza.kpn.gengmeidai.http.data.InvestSuccessChinapnrData;
import com.belriza.kpn.gengmeidai.http.data.LoanDetailData;
import com.belriza.kpn.gengmeidai.http.data.OpenPlatformThirdData;
import com.belriza.kpn.gengmeidai.http.data.UserInfo;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;
import com.belriza.kpn.gengmeidai.utils.ShareUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.TextViewUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;
import com.belriza.kpn.gengmeidai.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener: initView registers the header images, praise and comment
 * areas, the four investor-count areas, the payment-history link, the consult button and the
 * bottom button, and onClick dispatches them by view id.
 */
public class InvestDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request codes for startActivityForResult. onActivityResult acts on REQUESTCODE_LOGIN and
     * REQUESTCODE_PRAISE_LOGIN, and only when the result is RESULT_OK; REQUESTCODE_GOTO_INVEST has
     * no action there, because returning from the invest screen is handled through onResume and
     * isGotoInvest instead.
     */
    private static final int REQUESTCODE_LOGIN = 1;
    private static final int REQUESTCODE_GOTO_INVEST = 2;
    private static final int REQUESTCODE_PRAISE_LOGIN = 3;

    // 详情
    // 首行
    private ImageView imgType;
    private ImageView imgHead;

    private TextView txtTitle;
    private TextView txtRate;
    private TextView txtDuration;
    private TextView txtAmount;

    // 点赞
    private View praiseView;
    private LinearLayout userAvatarLayout;
    private TextView txtSupportNumber;

    // 基本信息
    private TextView txtPayMethod;
    private TextView txtLoanDescription;//借款描述
    private TextView txtPaySource;//还款来源

    // 个人详细信息
    private TextView txtGender;
    private TextView txtAge;
    private TextView txtUserType;
    private TextView txtSchool;
    private TextView txtCollege;
    private TextView txtAddress;
    private TextView txtHouseCondition;
    private TextView txtBuyHouse;
    private TextView txtBuyCar;
    private TextView txtMarry;
    private TextView txtCredit;
    private LinearLayout authLayout;


    private String contractNumber;
    /**
     * Set by each LOAN_DETAIL reply that is not for the pay dialog; setViewData, setTopView,
     * setBottomButton, the click handlers and the praise toggle all read it, and pressBack falls
     * back to negative while it is still null.
     */
    private LoanDetail loanDetail;
    public String negative;//剩余可投金额

    // 投资
    private TextView labelOpenOtherPlatform;
    private Button btnBottom;

    // 竞标中
    private View biddingView;
    private ProgressBar progressBar;
    private TextView txtProgress;
    private TextView txtRemainMoney;
    private TextView txtInvestNumber;
    private TextView txtRemainDay;

    // 已满标
    private View bidSuccessView;
    private ProgressBar bidSuccessProgressBar;
    private TextView bidSuccessProgress;
    private TextView bidSuccessInvestNumber;

    // 还款中
    private View payingView;
    private ProgressBar payingProgressBar;
    private TextView payingProgress;
    private TextView payingInvestNumber;

    // 已结清
    private View paidView;
    private ProgressBar paidProgressBar;
    private TextView paidProgress;
    private TextView paidInvestNumber;

    /**
     * Decides how a CHINAPNR_PUBLIC_REQUEST reply is used: true means the page belongs to account
     * opening and this activity stays open; false means the page belongs to investing and this
     * activity finishes after starting it.
     */
    private boolean isOpenPlatform = false;
    /**
     * Set with isOpenPlatform when opening starts; the next onResume with a logged-in user
     * requests user info once and clears it, so the button can switch from "立即开通" after the user
     * returns.
     */
    private boolean isGotoOpenChinapnr = false;
    /**
     * Set whenever the invest screen is launched; the next normal LOAN_DETAIL reply then requests
     * the balance once and clears it.
     */
    private boolean isGotoInvest = false;

    /**
     * While true, the next LOAN_DETAIL reply is for contractNumberForPay, the user's unpaid
     * tender, and does not replace loanDetail; it launches the invest screen for that contract
     * instead.
     */
    private boolean isGetDetailForPay = false;
    private String contractNumberForPay;
    /**
     * Set when the unpaid-tender dialog is confirmed; the following BALANCE reply then skips
     * lowering the remaining amount, and every BALANCE reply clears it.
     */
    private boolean isClickDialogPay = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // "negative" is the remaining investable amount handed in by the caller. It is shown as-is
        // while bidding and is parsed with Double.valueOf on a balance reply, so it must be numeric text.
        contractNumber = getIntent().getStringExtra("contractNumber");
        negative = getIntent().getStringExtra("negative");

        // Title bar with a back button that goes through pressBack, so the remaining amount is
        // still returned, and a share button with fixed text.
        addTitleViewWithImageBtn(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressBack();
            }
        }, getString(R.string.invest_detail_title), R.drawable.title_share_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.showShare(InvestDetailActivity.this,"你有校友在乐学贷借款，年化收益高达9%-13%","借款的是校友额，你确定不去帮忙？");
            }
        });


        // The layout must be added before initView, since every findViewById there looks up views
        // from this layout.
        addContentView(R.layout.activity_invest_detail);
        
        initView();
    }

    /**
     * 设置返回键
     */
    @Override
    public void onBackPressed() {
        pressBack();
    }

    /**
     * 点击返回的处理
     */
    private void pressBack() {
        // This returns the loan's current remaining investable amount under "negative" so the
        // caller can update its copy. loanDetail is set only when a detail request succeeds; until
        // then the amount handed in is returned.
        String amount = loanDetail != null ? loanDetail.availableTenderAmountValue : negative;
        Intent intent = new Intent();
        intent.putExtra("negative",amount);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取借款详情
     */
    private void requestLoanDetail() {
        // The reply arrives in the LOAN_DETAIL branch of onRequestSuccess; with isGetDetailForPay
        // false it refreshes the whole screen.
        httpRequest(HttpRequestFactory.createLoanDetailRequest(this.contractNumber));
    }

    /**
     * 每次恢复时获取借款详情，若从开通页面
     * 回来的，则获取用户信息
     */
    @Override
    protected void onResume() {

        // Runs on every resume, including the first one after onCreate, so the screen shows fresh
        // data after returning from login, investing, praise lists or the web page.
        requestLoanDetail();
        // Only after the account-opening flow was started and the user is logged in; clearing the
        // flag limits the user-info request to the first resume after that flow.
        if (isGotoOpenChinapnr && KaopuniaoApp.getInstance().isLogin()) {
            httpRequest(HttpRequestFactory.createGetUserInfoRequest());
            isGotoOpenChinapnr = false;
        }
        
        super.onResume();
    }

    /**
     * 跳转到登录页面后，若是点赞，则直接发送点赞的请求，若为底部
     * 按钮，则重设底部按钮
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled login returns another result code, so nothing happens and the user stays on
        // the screen as before.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_LOGIN) {
                // setBottomButton runs first so the button text reflects the new login state,
                // because handleBottomButton decides only by that text. Both use loanDetail from
                // the last detail reply.
                setBottomButton();
                handleBottomButton();
            } else if (requestCode == REQUESTCODE_GOTO_INVEST) {

            } else if (requestCode == REQUESTCODE_PRAISE_LOGIN) {
                // The praise request is sent right after a successful login, so the user's praise
                // click isn't lost.
                requestPraiseDo();
            }
        }
    }

    /**
     * 设置点赞数和点赞者的头像
     * @param userList 点赞列表
     */
    private void setUserAvatarData(List<Praise> userList) {
        // The shown count is loanDetail.upNum rather than the list size, so it can exceed the five
        // avatars drawn. An empty or null list shows "0" and leaves the existing avatar views in
        // place.
        if (userList != null && !userList.isEmpty()) {
            txtSupportNumber.setText(loanDetail.upNum + "");

            userAvatarLayout.removeAllViews();
            if (userList.size() > 5) {
                // Only the first five praisers get an avatar; subList is a view of the first five
                // entries of the list passed in.
                userList = userList.subList(0, 5);
            }
            int size = userList.size();
            Praise user;
            CircleImageView image;
            LinearLayout.LayoutParams params;
            int photoSize = getResources().getDimensionPixelSize(R.dimen.user_avatar_size);
            int photoMargin = getResources().getDimensionPixelSize(R.dimen.user_avatar_margin);
            for (int i = 0; i < size; i++) {
                user = userList.get(i);
                image = new CircleImageView(this);
                ImageUtils.displayImage(this, user.upAvatar, image, R.drawable.user_head_default,R.drawable.user_head_default);
                params = new LinearLayout.LayoutParams(photoSize, photoSize);
                // Only avatars after the first get a left margin, so the row starts flush with its
                // container.
                if (i > 0) {
                    params.leftMargin = photoMargin;
                }
                userAvatarLayout.addView(image, params);

                // Tapping any avatar opens the full praiser list for this contract.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent praiseUserList = new Intent(InvestDetailActivity.this, PraiseUserListActivity.class);
                        praiseUserList.putExtra("contractNumber", contractNumber);
                        startActivity(praiseUserList);
                    }
                });
            }
        } else {
            txtSupportNumber.setText("0");
        }
    }

    /**
     * Fills every detail view from loanDetail, then calls setTopView and setBottomButton, which
     * also depend on loanDetail.state. loanDetail must be non-null and its debtor, history and
     * publicPics must be present.
     */
    private void setViewData() {
        ImageUtils.displayImage(this, loanDetail.debtor.avatar, imgHead, R.drawable.user_head_default, R.drawable.user_head_default);
        imgType.setImageResource(getTypePicture(loanDetail.purpose));
        txtTitle.setText(loanDetail.title);
        // Only the number is enlarged: the range stops one character before the end, so "12%"
        // enlarges "12" and leaves "%" normal.
        TextViewUtils.setRelativeSize(txtRate, loanDetail.yearRate, 1.5f, 0, loanDetail.yearRate.length() - 1);
        // The range covers just dateLimit, so in "12个月" only "12" is enlarged.
        TextViewUtils.setRelativeSize(txtDuration, loanDetail.dateLimit + "个月", 1.5f, 0, loanDetail.dateLimit.length());
        // Every ".00" in the short amount becomes ".0", so "5.00" is shown as "5.0". The change is
        // written back into loanDetail, so the next reply rewrites it again.
        if(loanDetail.amountShortValue.contains(".00"))
        {
            loanDetail.amountShortValue=loanDetail.amountShortValue.replace(".00",".0");
        }
        // The enlarged range is the short amount only, leaving the unit and "元" at normal size.
        TextViewUtils.setRelativeSize(txtAmount, loanDetail.amountShortValue + loanDetail.amountUnit + "元", 1.5f, 0, loanDetail.amountShortValue.length());
        txtPayMethod.setText(loanDetail.paymentMethod);
        txtLoanDescription.setText(loanDetail.description);
        txtPaySource.setText(loanDetail.paymentSource);

        txtGender.setText(loanDetail.debtor.sex);
        txtAge.setText(loanDetail.debtor.ages);
        txtUserType.setText(loanDetail.debtor.userType);
        txtSchool.setText(loanDetail.debtor.university);
        txtCollege.setText(loanDetail.debtor.college);
        txtAddress.setText(loanDetail.debtor.liveProvice + " " + loanDetail.debtor.liveCity);
        txtHouseCondition.setText(loanDetail.debtor.house);
        txtBuyHouse.setText(loanDetail.debtor.hasHouse == 1 ? "已购房" : "未购房");
        txtBuyCar.setText(loanDetail.debtor.hasCar == 1 ? "已购车" : "未购车");
        txtMarry.setText(loanDetail.debtor.marrizge);
        // The format string receives the borrower's counts of successful and overdue loans, in
        // that order.
        txtCredit.setText(getString(R.string.invest_credit_format, loanDetail.history.success, loanDetail.history.overdue));

        // 认证图片，总的列表
        List<String> allPics = new ArrayList<String>();
        // 身份验证的图片
        List<String> identify = loanDetail.publicPics.identify;
        if (identify != null && !identify.isEmpty()) {
            for (String pic : identify) {
                allPics.add(pic);
            }
        }

        // 学历验证的图片
        List<String> education = loanDetail.publicPics.education;
        if (education != null && !education.isEmpty()) {
            for (String pic : education) {
                allPics.add(pic);
            }
        }

        // 收入验证的图片
        List<String> income = loanDetail.publicPics.income;
        if (income != null && !income.isEmpty()) {
            for (String pic : income) {
                allPics.add(pic);
            }
        }

        // 联系人验证的图片
        List<String> contacts = loanDetail.publicPics.contacts;
        if (contacts != null && !contacts.isEmpty()) {
            for (String pic : contacts) {
                allPics.add(pic);
            }
        }

        // 其他资料验证的图片
        List<String> other = loanDetail.publicPics.other;
        if (other != null && !other.isEmpty()) {
            for (String pic : other) {
                allPics.add(pic);
            }
        }

        int imageSpacing = getResources().getDimensionPixelSize(R.dimen.space_ten);
        // Three images plus five spacings fill the screen width, and the height keeps a 150:96
        // ratio. For example, width 1080 and spacing 30 give (1080 − 150) / 3 = 310 wide and 310 ×
        // 96 / 150 = 198 high, since integer division drops the fraction.
        int imageWidth = (getKaopuniaoApp().screenWidth - imageSpacing * 5) / 3;
        int imageHeight = imageWidth * 96 / 150;
        // This runs on every detail response, that is, every resume; the old images are cleared first.
        authLayout.removeAllViews();
        for (int i = 0; i < allPics.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);

            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageUtils.displayImage(this, allPics.get(i), image, R.drawable.loading_default, R.drawable.loading_default);

            // The first image in the strip gets no left margin and every later one gets
            // imageSpacing.
            if (authLayout.getChildCount() > 0) {
                params.leftMargin = imageSpacing;
            }
            authLayout.addView(image, params);
        }

        setTopView();
        setBottomButton();
    }

    /**
     * Shows exactly one of the four top panels for the four matched states. Any other state text
     * leaves the panels' visibility as it was.
     */
    private void setTopView() {
        if ("还款中".equals(loanDetail.state)) {
            payingView.setVisibility(View.VISIBLE);
            paidView.setVisibility(View.GONE);
            bidSuccessView.setVisibility(View.GONE);
            biddingView.setVisibility(View.GONE);

            // The repaying panel's progress is the share of installments marked "已还款", by integer
            // percentage: 3 of 12 gives 25 and 2 of 3 gives 66. An empty schedule shows 0.
            int progress = 0;
            int paid = 0;
            if (!loanDetail.paymentInfo.isEmpty()) {
                int size = loanDetail.paymentInfo.size();
                for (int i = 0; i < size; i++) {
                    if ("已还款".equals(loanDetail.paymentInfo.get(i).state)) {
                        paid++;
                    }
                }
                progress = paid * 100 / loanDetail.paymentInfo.size();
            }
            payingProgressBar.setProgress(progress);
            payingProgress.setText(progress + "%");
            payingInvestNumber.setText(loanDetail.investNumber + "");
        } else if ("已结清".equals(loanDetail.state)) {
            payingView.setVisibility(View.GONE);
            paidView.setVisibility(View.VISIBLE);
            bidSuccessView.setVisibility(View.GONE);
            biddingView.setVisibility(View.GONE);

            // The bar is forced full for a settled loan, but the text still shows the progress
            // string from the server.
            paidProgressBar.setProgress(100);
            paidProgress.setText(loanDetail.progress);
            paidInvestNumber.setText(loanDetail.investNumber + "");
        } else if ("已满标".equals(loanDetail.state)) {
            payingView.setVisibility(View.GONE);
            paidView.setVisibility(View.GONE);
            bidSuccessView.setVisibility(View.VISIBLE);
            biddingView.setVisibility(View.GONE);

            // progress is text such as "85%"; with "%" removed it must parse as a whole number, or
            // Integer.valueOf throws.
            bidSuccessProgressBar.setProgress(Integer.valueOf(loanDetail.progress.replace("%", "")));
            bidSuccessProgress.setText(loanDetail.progress);
            bidSuccessInvestNumber.setText(loanDetail.investNumber + "");
        } else if ("竞标中".equals(loanDetail.state)) {
            payingView.setVisibility(View.GONE);
            paidView.setVisibility(View.GONE);
            bidSuccessView.setVisibility(View.GONE);
            biddingView.setVisibility(View.VISIBLE);

            // Same parsing rule as the full-bid panel: the progress text minus "%" must be an
            // integer.
            progressBar.setProgress(Integer.valueOf(loanDetail.progress.replace("%", "")));

            txtProgress.setText(loanDetail.progress);
            // The remaining amount comes from the "negative" extra, or from loanDetail where the
            // caller sends none. onRequestSuccess's BALANCE branch may later lower it.
            if (StringUtils.isEmpty(negative)) {
                negative = loanDetail.availableTenderAmountValue;
            }
            txtRemainMoney.setText("还差 " + negative + " 元");
            txtInvestNumber.setText(loanDetail.investNumber + "");
            // The remaining days are inserted into a string-resource format.
            txtRemainDay.setText(getString(R.string.invest_remain_day, loanDetail.remainDays));


        }
    }

    /**
     * Sets the bottom button for the loan state and the user. Closed states show their own name
     * and stay disabled. During bidding, a logged-out user gets "我要投资", a user without a hosted
     * account gets "立即开通" with a hint, and a user with one gets "我要投资", enabled or not as the
     * user's own loan state allows. Other states leave the button as it was.
     */
    private void setBottomButton() {
        if ("还款中".equals(loanDetail.state) || "已还完".equals(loanDetail.state)
                || "已满标".equals(loanDetail.state) || "已结清".equals(loanDetail.state)) {
            labelOpenOtherPlatform.setVisibility(View.GONE);
            btnBottom.setText(loanDetail.state);
            btnBottom.setEnabled(false);
            btnBottom.setSelected(true);
        } else if ("竞标中".equals(loanDetail.state)) {
            // 未登录
            if (!KaopuniaoApp.getInstance().isLogin()) {
                labelOpenOtherPlatform.setVisibility(View.GONE);
                btnBottom.setText("我要投资");
                btnBottom.setEnabled(true);
                btnBottom.setSelected(false);
            } 
            // 已登录
            else {
                // 用户未开通托管
                if (!KaopuniaoApp.getInstance().user.isOpenOtherPlaform()) {
                    labelOpenOtherPlatform.setVisibility(View.VISIBLE);
                    labelOpenOtherPlatform.setText(R.string.invest_open_platform_label);
                    btnBottom.setText("立即开通");
                    btnBottom.setEnabled(true);
                    btnBottom.setSelected(false);
                } 
                // 用户已开通托管
                else {
                    // 判断借款人的状态
                    String loanState = getKaopuniaoApp().user.loanState;
                    if (!StringUtils.isEmpty(loanState) && (loanState.equals("尚无借款") || loanState.equals("未提交") || loanState.equals("已结清"))) {
                        labelOpenOtherPlatform.setVisibility(View.GONE);
                        btnBottom.setEnabled(true);
                        btnBottom.setSelected(false);
                        btnBottom.setText("我要投资");
                    } else {
                        btnBottom.setText("我要投资");
                        labelOpenOtherPlatform.setVisibility(View.VISIBLE);
                        labelOpenOtherPlatform.setText(R.string.invest_cannot_label);
                        btnBottom.setEnabled(false);
                        btnBottom.setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Maps the loan purpose to an icon by comparing it with string resources. The startup and
     * business purposes share one icon, and unknown or null purposes get the "other" icon.
     */
    private int getTypePicture(String type) {
        int result;

        if (getString(R.string.loan_type_startup).equals(type)) {
            result = R.drawable.invest_type_business;
        } else if (getString(R.string.loan_type_house_decorate).equals(type)) {
            result = R.drawable.invest_type_house_decorate;
        } else if (getString(R.string.loan_type_buy_car).equals(type)) {
            result = R.drawable.invest_type_buy_car;
        } else if (getString(R.string.loan_type_house_buy).equals(type)) {
            result = R.drawable.invest_type_house_buy;
        } else if (getString(R.string.loan_type_edu).equals(type)) {
            result = R.drawable.invest_type_edu;
        } else if (getString(R.string.loan_type_trip).equals(type)) {
            result = R.drawable.invest_type_trip;
        } else if (getString(R.string.loan_type_life).equals(type)) {
            result = R.drawable.invest_type_life;
        } else if (getString(R.string.loan_type_business).equals(type)) {
            result = R.drawable.invest_type_business;
        } else if (getString(R.string.loan_type_other).equals(type)) {
            result = R.drawable.invest_type_other;
        } else {
            result = R.drawable.invest_type_other;
        }

        return result;
    }

    /**
     * Binds every field to its view and registers click listeners. It must run before any detail
     * reply, since setViewData and setTopView write into these views.
     */
    private void initView() {
        imgType = (ImageView) findViewById(R.id.type);
        imgHead = (ImageView) findViewById(R.id.user_image);
        txtTitle = (TextView) findViewById(R.id.invest_title);
        txtRate = (TextView) findViewById(R.id.rate);
        txtDuration = (TextView) findViewById(R.id.duration);
        txtAmount = (TextView) findViewById(R.id.amount);

        praiseView = findViewById(R.id.parse_view);
        userAvatarLayout = (LinearLayout) findViewById(R.id.user_avatar_layout);
        txtSupportNumber = (TextView) findViewById(R.id.support_text);
        findViewById(R.id.support_layout).setOnClickListener(this);
        findViewById(R.id.comment_layout).setOnClickListener(this);

        txtPayMethod = (TextView) findViewById(R.id.pay_method);
        txtLoanDescription = (TextView) findViewById(R.id.loan_description);//借款详情
        txtPaySource = (TextView) findViewById(R.id.pay_source);//还款来源


        txtGender = (TextView) findViewById(R.id.gender);
        txtAge = (TextView) findViewById(R.id.age);
        txtUserType = (TextView) findViewById(R.id.user_type);
        txtSchool = (TextView) findViewById(R.id.school);
        txtCollege = (TextView) findViewById(R.id.college);
        txtAddress = (TextView) findViewById(R.id.address);
        txtHouseCondition = (TextView) findViewById(R.id.house_condition);
        txtBuyHouse = (TextView) findViewById(R.id.buy_house);
        txtBuyCar = (TextView) findViewById(R.id.buy_car);
        txtMarry = (TextView) findViewById(R.id.marry);
        txtCredit = (TextView) findViewById(R.id.credit);
        authLayout = (LinearLayout) findViewById(R.id.auth_layout);

        labelOpenOtherPlatform = (TextView) findViewById(R.id.open_platform_label);
        btnBottom = (Button) findViewById(R.id.bottom_button);

        payingView = findViewById(R.id.paying_layout);
        payingProgressBar = (ProgressBar)findViewById(R.id.paying_progress_bar);
        payingProgress = (TextView)findViewById(R.id.paying_progress_number);
        payingInvestNumber = (TextView)findViewById(R.id.paying_invest_user_number);

        biddingView = findViewById(R.id.bidding_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        txtProgress = (TextView) findViewById(R.id.progress_number);
        txtRemainMoney = (TextView) findViewById(R.id.remain);
        txtInvestNumber = (TextView) findViewById(R.id.invest_user_number);
        txtRemainDay = (TextView) findViewById(R.id.remain_day);
        findViewById(R.id.invest_user_layout).setOnClickListener(this);
        // All four investor-count areas are registered, because only one top panel is visible for
        // a given state.
        findViewById(R.id.bid_success_invest_user_layout).setOnClickListener(this);
        findViewById(R.id.paying_invest_user_layout).setOnClickListener(this);
        findViewById(R.id.paid_invest_user_layout).setOnClickListener(this);
        bidSuccessView = findViewById(R.id.bid_success_layout);
        bidSuccessProgressBar = (ProgressBar)findViewById(R.id.bid_success_progress_bar);
        bidSuccessProgress = (TextView)findViewById(R.id.bid_success_progress_number);
        bidSuccessInvestNumber = (TextView)findViewById(R.id.bid_success_invest_user_number);

        paidView = findViewById(R.id.paid_layout);
        paidProgressBar=(ProgressBar)findViewById(R.id.paid_progress_bar);
        paidProgress=(TextView)findViewById(R.id.paid_progress_number);
        paidInvestNumber=(TextView)findViewById(R.id.paid_invest_user_number);


        imgType.setOnClickListener(this);
        imgHead.setOnClickListener(this);

        findViewById(R.id.look).setOnClickListener(this);
        btnBottom.setOnClickListener(this);
        findViewById(R.id.chat).setOnClickListener(this);

        TextViewUtils.hidePartText((TextView)findViewById(R.id.gender_label), 3, 5);
        TextViewUtils.hidePartText((TextView) findViewById(R.id.age_label), 4, 5);
    }

    /**
     * 处理底部按钮的事件
     */
    private void handleBottomButton() {
        String text = btnBottom.getText().toString().trim();
        if (text.equals("我要投资")) {
            // A user who already has a tender may go straight to the invest screen only when that
            // tender is on this contract, and the tender amount is passed along. A tender on
            // another contract brings up the dialog to pay that tender first.
            if (loanDetail.investor.hasTender) {
                if (contractNumber.equals(loanDetail.investor.contractNumber)) {
                    isGotoInvest = true;
                    Intent intent = new Intent(this, InvestActivity.class);
                    intent.putExtra("loan_detail", loanDetail);
                    intent.putExtra("contractNumber", contractNumber);
                    intent.putExtra("tender_Amount_Value",loanDetail.investor.tenderAmountValue);
                    startActivityForResult(intent, REQUESTCODE_GOTO_INVEST);
                } else {
                    showDialog();
                }
            } else {
                isGotoInvest = true;
                Intent intent = new Intent(this, InvestActivity.class);
                intent.putExtra("loan_detail", loanDetail);
                intent.putExtra("contractNumber", contractNumber);
                startActivityForResult(intent, REQUESTCODE_GOTO_INVEST);
            }
        } else if (text.equals("立即开通")) {
            // Opening is a chain: the OPEN_ACCOUNT reply builds a CHINAPNR request, whose reply
            // opens the web page while isOpenPlatform is true. On return, isGotoOpenChinapnr makes
            // onResume refresh the user info.
            isOpenPlatform = true;
            isGotoOpenChinapnr = true;
            httpRequest(HttpRequestFactory.createOpenAccountRequest());
        }
    }

    /**
     * 显示在未支付的一个标的支付之前不能投标的弹出框
     */
    private void showDialog() {
        // The dialog appears only for a logged-in user; otherwise the click does nothing.
        if (getKaopuniaoApp().isLogin()) {
            DialogUtils.showInvestNotPayDialog(this,loanDetail.investor.tenderAmountValue,
                    new DialogUtils.OnDialogButtonClickListener() {
                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onSubmitClick() {
                            // Confirming fetches the detail of the unpaid tender's contract. That
                            // reply launches the invest screen for it, and on return the balance
                            // reply skips adjusting this loan's remaining amount because
                            // isClickDialogPay is set.
                            isClickDialogPay = true;
                            isGetDetailForPay = true;
                            contractNumberForPay = loanDetail.investor.contractNumber;
                            httpRequest(HttpRequestFactory.createLoanDetailRequest(loanDetail.investor.contractNumber));
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        
        switch (v.getId()) {
            case R.id.user_image://借款者个人信息
                intent = new Intent(this, UserInfoActivity.class);
                // The contract number is passed only when the loan isn't the user's own, so the
                // profile screen gets no contract for the user's own loan.
                if (!loanDetail.investor.isOwned) {
                    intent.putExtra("contractNumber", contractNumber);
                }
                startActivity(intent);
                break;
            case R.id.bottom_button:
                // A logged-out user logs in first; on success onActivityResult recomputes the
                // button and runs its action, so one tap carries through.
                if (!KaopuniaoApp.getInstance().isLogin()) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, REQUESTCODE_LOGIN);
                } else {
                    handleBottomButton();
                }
                break;
            case R.id.chat://咨询
                intent = new Intent(this, ConsultActivity.class);
                intent.putExtra("contractNumber", contractNumber);
                // The comment list is passed as a Serializable extra, so its runtime type must be
                // serializable.
                intent.putExtra("comment_list",(Serializable)loanDetail.comments);
                startActivity(intent);
                break;
            case R.id.type:
                 intent = new Intent(this, UserInfoActivity.class);
                intent.putExtra("contractNumber", contractNumber);
                startActivity(intent);
                break;
            // All four state panels open the same investor list for this contract.
            case R.id.bid_success_invest_user_layout:
            case R.id.paying_invest_user_layout:
            case R.id.invest_user_layout:
            case R.id.paid_invest_user_layout:
                intent = new Intent(this, InvestUserListActivity.class);
                intent.putExtra("contractNumber", contractNumber);
                startActivity(intent);
                break;
            case R.id.look:
                intent = new Intent(this, PayHistoryListActivity.class);
                intent.putExtra("contractNumber", contractNumber);
                startActivity(intent);
                break;
            case R.id.support_layout:
                // Praising needs a login; the login result returns through
                // REQUESTCODE_PRAISE_LOGIN and then sends the praise request.
                if (!KaopuniaoApp.getInstance().isLogin()) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REQUESTCODE_PRAISE_LOGIN);
                } else {
                    requestPraiseDo();
                }
                break;
            case R.id.comment_layout:
                intent = new Intent(this, ConsultActivity.class);
                intent.putExtra("contractNumber", contractNumber);
                intent.putExtra("comment_list",(Serializable)loanDetail.comments);
                startActivity(intent);
                break;
        }
    }

    private void requestPraiseDo() {
        httpRequest(HttpRequestFactory.praiseDo(contractNumber));
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.LOAN_DETAIL)) {
            if (isGetDetailForPay) {
                LoanDetail detailForPay = ((LoanDetailData) response).data;

                // An empty title is treated as a missing loan: a toast is shown and the activity
                // finishes.
                if (StringUtils.isEmpty(detailForPay.title)) {
                    UIUtils.showToast("借款不存在");
                    finish();
                } else {
                    isGotoInvest = true;
                    Intent intent = new Intent(this, InvestActivity.class);
                    intent.putExtra("loan_detail", detailForPay);
                    intent.putExtra("contractNumber", contractNumberForPay);
                    // The tender amount comes from this screen's loanDetail.investor, not from the
                    // fetched detail of the other contract.
                    intent.putExtra("tender_Amount_Value", loanDetail.investor.tenderAmountValue);
                    startActivityForResult(intent, REQUESTCODE_GOTO_INVEST);
                    isGetDetailForPay = false;
                }
            } else {
                // This replaces the screen's loan data. An empty title again means the loan no
                // longer exists.
                loanDetail = ((LoanDetailData) response).data;
                if (StringUtils.isEmpty(loanDetail.title)) {
                    UIUtils.showToast("借款不存在");
                    finish();
                } else {
                    setViewData();
                    setUserAvatarData(loanDetail.praise);

                    // After returning from the invest screen, the balance is fetched once so its
                    // BALANCE reply can update the remaining amount and the cached balances.
                    if (isGotoInvest) {
                        httpRequest(HttpRequestFactory.createBalanceRequest());
                        isGotoInvest = false;
                    }
                }
            }
        } else if (requestUrl.equals(HttpUrl.CHINAPNR_PUBLIC_REQUEST)) {
            // 跳转汇付页面
            if (isOpenPlatform) {
                isOpenPlatform = false;
                String webContent = (String) response;
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("started_from", VALUE_STARTED_FROM_OPEN_PLATFORM);
                intent.putExtra("web_content", webContent);
                startActivity(intent);
            } else {
                // Invest page: the activity finishes after starting the web view, so returning
                // from it doesn't land here.
                String webContent = (String) response;
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("started_from", VALUE_STARTED_FROM_INVEST);
                intent.putExtra("web_content", webContent);
                startActivity(intent);
                finish();
            }
        } else if (requestUrl.equals(HttpUrl.GET_USER_INFO)) {
            // Only userState is copied into the cached user before the button is recomputed, and
            // the open-account branch there reads the cached user.
            UserInfo userInfo = (UserInfo) response;
            int userState = userInfo.user.userState;
            KaopuniaoApp.getInstance().user.userState = userState;
            setBottomButton();
        } else if (requestUrl.equals(HttpUrl.INVEST_BID)) {
            // A bid reply is chained into the invest CHINAPNR request, whose reply opens the web
            // page and finishes this activity, since isOpenPlatform is false.
            InvestSuccessChinapnrData investChinapnrData = (InvestSuccessChinapnrData) response;
            httpRequest(HttpRequestFactory.createChinapnrForInvest(investChinapnrData.data));
        } else if (requestUrl.equals(HttpUrl.BALANCE)) {
            Balance balance = ((BalanceData) response).data;
            // The R.string.rmb symbol and all commas are removed before parsing, so a value
            // written as the symbol followed by "1,234.50" parses as 1234.50.
            String acctBal = balance.AcctBal.replace(getString(R.string.rmb), "").replaceAll(",", "");
            String availableValue = balance.availableValue.replace(getString(R.string.rmb), "").replaceAll(",", "");
            if(!isClickDialogPay) {
                // moneyFrozen is the cached availableBalance minus the freshly reported available
                // amount. A positive value means money was frozen by a bid since the last balance
                // fetch, so it is taken off the remaining amount. For example, a cached 1000, a
                // new 800 and negative "5000" show "还差 4800.00 元". This must run before the cache
                // is overwritten below, or the difference is always zero.
                double moneyFrozen = KaopuniaoApp.getInstance().user.availableBalance - Double.valueOf(availableValue);
                if (moneyFrozen > 0) {
                    String remainAmount=CommonUtils.get2DecimalValue(Double.valueOf(negative)-moneyFrozen+"");
                    negative = remainAmount;
                    txtRemainMoney.setText("还差 " + remainAmount + " 元");

                    txtInvestNumber.setText(loanDetail.investNumber + "");
                }
            }
            // The flag is cleared and the cached balance and available balance are overwritten on
            // every balance reply, whether or not the remaining amount was adjusted.
            isClickDialogPay = false;
            KaopuniaoApp.getInstance().user.balance = Double.valueOf(acctBal);
            KaopuniaoApp.getInstance().user.availableBalance = Double.valueOf(availableValue);
        } else if (requestUrl.equals(HttpUrl.OPEN_ACCOUNT)) {
            OpenPlatformThirdData openPlatformThirdData = (OpenPlatformThirdData) response;
            httpRequest(HttpRequestFactory.createChinapnrForOpenPlatformRequest(openPlatformThirdData.data));
        } else if (requestUrl.equals(HttpUrl.PRAISE_DO)) {
            // The new count is computed from the displayed text, which must hold an integer.
            int num = Integer.valueOf(txtSupportNumber.getText().toString());

            // 如果已经点赞，则变为未点赞
            if (loanDetail.investor.praise) {
                loanDetail.investor.praise = false;
                txtSupportNumber.setText((num - 1) + "");

                // 找到对应点赞的自己的index
                int removeIndex = -1;
                Praise praise;
                for (int i = 0; i < loanDetail.praise.size(); i++) {
                    praise = loanDetail.praise.get(i);
                    // The user's own entry is found by matching userId; only the first match is
                    // removed.
                    if (praise.userId == KaopuniaoApp.getInstance().user.id) {
                        removeIndex = i;
                        break;
                    }
                }
                // Only the first five entries have an avatar in the layout.
                if (removeIndex >= 0) {
                    loanDetail.praise.remove(removeIndex);
                    if (removeIndex < userAvatarLayout.getChildCount()) {
                        userAvatarLayout.removeViewAt(removeIndex);
                    }
                }
            } else {
                loanDetail.investor.praise = true;
                txtSupportNumber.setText((num + 1) + "");

                // With five avatars already shown, only the count and the flag change; no entry is
                // added to the list.
                if (userAvatarLayout.getChildCount() < 5) {
                    Praise praise = new Praise();
                    praise.userId = KaopuniaoApp.getInstance().user.id;
                    praise.upAvatar = KaopuniaoApp.getInstance().user.imageicon;
                    if (loanDetail.praise == null) {
                        loanDetail.praise = new ArrayList<Praise>();
                    }
                    // The user's praise goes to the front of both the list and the avatar row, so
                    // list index and view index stay aligned for a later removal.
                    loanDetail.praise.add(0, praise);
                    int photoSize = getResources().getDimensionPixelSize(R.dimen.user_avatar_size);
                    int photoMargin = getResources().getDimensionPixelSize(R.dimen.user_avatar_margin);
                    CircleImageView image = new CircleImageView(this);
                    ImageUtils.displayImage(this, praise.upAvatar, image, R.drawable.user_head_default,R.drawable.user_head_default);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoSize, photoSize);
                    if (userAvatarLayout.getChildCount() > 0) {
                        params.leftMargin = photoMargin;
                    }
                    userAvatarLayout.addView(image, 0, params);
                }
            }
        }
    }
}
