/*
 * Turns each app action into an HttpRequest. A public factory method builds loopj RequestParams,
 * adds its own fields, and hands them to get, post or chinapnr together with a URL constant and
 * the class the reply is parsed into, or null. Shared fields are layered: getRequestParams adds os
 * and version, and tokenParams adds the token on top of it. userParams then adds the user id, and
 * loanParams or contractParams add a loan number, each layer calling the one below it. All of
 * these values are read from the KaopuniaoApp singleton at build time, so the token is left out
 * while isLogin is false and the ids are left out while app.user is null. Gateway forms skip the
 * layers entirely.
 */
package com.belriza.kpn.gengmeidai.http;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.entity.InvestBaoSuccessChinapnr;
import com.belriza.kpn.gengmeidai.entity.User;
import com.belriza.kpn.gengmeidai.entity.UserInfoEdu;
import com.belriza.kpn.gengmeidai.entity.UserInfoWork;
import com.belriza.kpn.gengmeidai.http.data.ActiveInviterInfoData;
import com.belriza.kpn.gengmeidai.http.data.AmountListData;
import com.belriza.kpn.gengmeidai.http.data.AuthenticationData;
import com.belriza.kpn.gengmeidai.http.data.BalanceData;
import com.belriza.kpn.gengmeidai.http.data.BankCardList;
import com.belriza.kpn.gengmeidai.http.data.BannerData;
import com.belriza.kpn.gengmeidai.http.data.BillListData;
import com.belriza.kpn.gengmeidai.http.data.BindBankCardThirdData;
import com.belriza.kpn.gengmeidai.http.data.CashThirdData;
import com.belriza.kpn.gengmeidai.http.data.ChargeThirdData;
import com.belriza.kpn.gengmeidai.http.data.CollegeListData;
import com.belriza.kpn.gengmeidai.http.data.CommentData;
import com.belriza.kpn.gengmeidai.http.data.DiplomaListData;
import com.belriza.kpn.gengmeidai.http.data.EduAddSuccess;
import com.belriza.kpn.gengmeidai.http.data.FlagData;
import com.belriza.kpn.gengmeidai.http.data.FriendData;
import com.belriza.kpn.gengmeidai.http.data.IdentifyData;
import com.belriza.kpn.gengmeidai.http.data.InvestBaoSuccessChinapnrData;
import com.belriza.kpn.gengmeidai.http.data.InvestSuccessChinapnr;
import com.belriza.kpn.gengmeidai.http.data.InvestSuccessChinapnrData;
import com.belriza.kpn.gengmeidai.http.data.InvestmentListData;
import com.belriza.kpn.gengmeidai.http.data.InvitationFriendData;
import com.belriza.kpn.gengmeidai.http.data.LoanBaoData;
import com.belriza.kpn.gengmeidai.http.data.LoanBaoDetailData;
import com.belriza.kpn.gengmeidai.http.data.LoanBasicData;
import com.belriza.kpn.gengmeidai.http.data.LoanCreditData;
import com.belriza.kpn.gengmeidai.http.data.LoanData;
import com.belriza.kpn.gengmeidai.http.data.LoanDetailData;
import com.belriza.kpn.gengmeidai.http.data.LoanHistoryData;
import com.belriza.kpn.gengmeidai.http.data.LoanInfoData;
import com.belriza.kpn.gengmeidai.http.data.LoanPaymentShowData;
import com.belriza.kpn.gengmeidai.http.data.ManagementFeeData;
import com.belriza.kpn.gengmeidai.http.data.MessagesData;
import com.belriza.kpn.gengmeidai.http.data.OpenPlatformThirdData;
import com.belriza.kpn.gengmeidai.http.data.PraiseListData;
import com.belriza.kpn.gengmeidai.http.data.ProgressData;
import com.belriza.kpn.gengmeidai.http.data.PromotionListAllData;
import com.belriza.kpn.gengmeidai.http.data.PromotionListMy;
import com.belriza.kpn.gengmeidai.http.data.RateListData;
import com.belriza.kpn.gengmeidai.http.data.SchoolData;
import com.belriza.kpn.gengmeidai.http.data.TagAddSuccess;
import com.belriza.kpn.gengmeidai.http.data.TagClickSuccess;
import com.belriza.kpn.gengmeidai.http.data.TenderBidData;
import com.belriza.kpn.gengmeidai.http.data.TenderHoldData;
import com.belriza.kpn.gengmeidai.http.data.TenderOverData;
import com.belriza.kpn.gengmeidai.http.data.TermListData;
import com.belriza.kpn.gengmeidai.http.data.UserData;
import com.belriza.kpn.gengmeidai.http.data.UserInfo;
import com.belriza.kpn.gengmeidai.http.data.UserInfoData;
import com.belriza.kpn.gengmeidai.http.data.VerifyCodeData;
import com.belriza.kpn.gengmeidai.http.data.WorkAddSuccess;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

/**
 * Builds every request the app sends. Requests to the app server carry the session token as
 * "token" when the user is logged in, and the user id and current loan number where the server
 * needs them, all taken from KaopuniaoApp. Forms for the payment gateway carry only their own
 * fields. The params are never null, because the request log prints them.
 */
public class HttpRequestFactory {

    /**
     * The fields common to every app-server request. Callers that post by themselves add their
     * own fields to it.
     */
    public static RequestParams getRequestParams() {
        // A new object on every call, so fields one request adds can never leak into another.
        RequestParams params = new RequestParams();
        params.put("os", "Android");
        KaopuniaoApp app = KaopuniaoApp.getInstance();
        // If getInstance returns null, version is simply omitted while os is still sent.
        if (app != null) {
            params.put("version", app.versionName);
        }
        return params;
    }

    // Common params plus the token of the logged-in user.
    private static RequestParams tokenParams() {
        RequestParams params = getRequestParams();
        KaopuniaoApp app = KaopuniaoApp.getInstance();
        // The token is added only while isLogin is true, so a logged-out request goes without the
        // key rather than with whatever userToken holds.
        if (app != null && app.isLogin()) {
            params.put("token", app.userToken);
        }
        return params;
    }

    // Token plus the user id under the key the endpoint's doc names (userId or user_id).
    private static RequestParams userParams(String idKey) {
        RequestParams params = tokenParams();
        User user = user();
        // With no user object the request still goes out, carrying only what tokenParams added:
        // the id key is absent rather than filled with a wrong value.
        if (user != null) {
            params.put(idKey, user.id);
        }
        return params;
    }

    // Token, user_id and the user's current loan number.
    private static RequestParams loanParams() {
        // Built on the user_id variant, so every loan request sends user_id and never userId.
        RequestParams params = userParams("user_id");
        User user = user();
        if (user != null) {
            // loan_no here is always the stored user's own loanId; contractParams reuses the same
            // key for a loan named by the caller instead.
            params.put("loan_no", user.loanId);
        }
        return params;
    }

    /**
     * A null-safe lookup that each helper calls afresh instead of caching, so a user swapped
     * between two calls is always read new.
     */
    private static User user() {
        KaopuniaoApp app = KaopuniaoApp.getInstance();
        return app == null ? null : app.user;
    }

    private static HttpRequest get(String url, RequestParams params, Class<?> cls) {
        // Fixes the scheme to HTTPS and the reply type to JSON, leaving each factory method to
        // choose only the method, URL, params and reply class.
        return new HttpRequest(HttpRequest.HTTPS, HttpRequest.GET, url, params, HttpRequest.JSON, cls);
    }

    private static HttpRequest post(String url, RequestParams params, Class<?> cls) {
        return new HttpRequest(HttpRequest.HTTPS, HttpRequest.POST, url, params, HttpRequest.JSON, cls);
    }

    // The gateway answers an HTML page, read as text.
    private static HttpRequest chinapnr(RequestParams params) {
        // Every gateway form goes to this one URL, so only their field sets tell them apart; no
        // reply class is given.
        return new HttpRequest(HttpRequest.HTTPS, HttpRequest.POST, HttpUrl.CHINAPNR_PUBLIC_REQUEST, params,
                HttpRequest.TEXT, null);
    }

    // User / account / social =====================================

    public static HttpRequest createLoginRequest(String mobile, String password) {
        // Uses only the common fields, so no token or id is sent, whatever the current login
        // state.
        RequestParams params = getRequestParams();
        params.put("mobile", mobile);
        params.put("loginPass", password);
        return post(HttpUrl.LOGIN, params, UserData.class);
    }

    public static HttpRequest signinByAlias(String platformUserId, String platformName) {
        // Sends only the platform user id and name, with no password; the reply is read as
        // UserData, like createLoginRequest.
        RequestParams params = getRequestParams();
        params.put("platformUserId", platformUserId);
        params.put("platformName", platformName);
        return post(HttpUrl.SIGNIN_BY_ALIAS, params, UserData.class);
    }

    /**
     * Shared by the two binding calls so that both send the same five platform keys; each value is
     * put exactly as it was passed in.
     */
    private static void putPlatform(RequestParams params, String platformUserId, String platformUserName,
                                    String platformUserIcon, String platformToken, String platformName) {
        params.put("platformUserId", platformUserId);
        params.put("platformUserName", platformUserName);
        params.put("platformUserIcon", platformUserIcon);
        params.put("platformToken", platformToken);
        params.put("platformName", platformName);
    }

    public static HttpRequest signinAndBinding(String mobile, String password, String platformUserId,
                                               String platformUserName, String platformUserIcon,
                                               String platformToken, String platformName) {
        // Combines the login credentials with the platform keys, so login and binding happen in a
        // single request.
        RequestParams params = getRequestParams();
        params.put("mobile", mobile);
        params.put("loginPass", password);
        putPlatform(params, platformUserId, platformUserName, platformUserIcon, platformToken, platformName);
        return post(HttpUrl.SIGNIN_AND_BINDING, params, UserData.class);
    }

    public static HttpRequest createRegisterRequest(String mobile, String password, String verifyCode,
                                                    String inviteCode) {
        RequestParams params = getRequestParams();
        params.put("mobile", mobile);
        params.put("loginPass", password);
        params.put("code", verifyCode);
        // The invite code goes out under the key inviterId.
        params.put("inviterId", inviteCode);
        return post(HttpUrl.REGISTER, params, UserData.class);
    }

    public static HttpRequest registerAndBinding(String mobile, String password, String verifyCode,
                                                 String inviteCode, String platformUserId, String platformUserName,
                                                 String platformUserIcon, String platformToken, String platformName) {
        // Sends the same fields as createRegisterRequest, plus the keys that putPlatform adds.
        RequestParams params = getRequestParams();
        params.put("mobile", mobile);
        params.put("loginPass", password);
        params.put("code", verifyCode);
        params.put("inviterId", inviteCode);
        putPlatform(params, platformUserId, platformUserName, platformUserIcon, platformToken, platformName);
        return post(HttpUrl.REGISTER_AND_BINDING, params, UserData.class);
    }

    public static HttpRequest createValidMobileRequest(String mobile) {
        RequestParams params = getRequestParams();
        params.put("mobile", mobile);
        return post(HttpUrl.VALID_MOBILE, params, FlagData.class);
    }

    public static HttpRequest createGetVerifyCodeRequest(String mobile) {
        // Common fields only; the code the user receives is later sent as code by
        // createRegisterRequest, registerAndBinding or findPassword.
        RequestParams params = getRequestParams();
        params.put("mobile", mobile);
        return post(HttpUrl.GET_VERIFY_CODE, params, VerifyCodeData.class);
    }

    /**
     * Resets the login password of a mobile with an SMS code from createGetVerifyCodeRequest.
     */
    public static HttpRequest findPassword(String mobile, String password, String verifyCode) {
        RequestParams params = getRequestParams();
        params.put("mobile", mobile);
        params.put("loginPass", password);
        params.put("code", verifyCode);
        return post(HttpUrl.FIND_PASSWORD, params, null);
    }

    public static HttpRequest createGetUserInfoRequest() {
        // Sent as a GET, unlike profileViewOwner, but with the same token and userId fields.
        return get(HttpUrl.GET_USER_INFO, userParams("userId"), UserInfo.class);
    }

    public static HttpRequest profileViewOwner() {
        // Reads the user's own profile, named by the stored id; profileViewVisitor instead names
        // the other user and leaves out the viewer's own id.
        return post(HttpUrl.PROFILE_VIEW_OWNER, userParams("userId"), UserInfoData.class);
    }

    /**
     * The other user is the borrower of this loan.
     */
    public static HttpRequest profileViewVisitor(String contractNumber) {
        // Only the token layer is used, so the viewer's own id is never sent; the target is found
        // from contractNumber.
        RequestParams params = tokenParams();
        params.put("contractNumber", contractNumber);
        return post(HttpUrl.PROFILE_VIEW_VISITOR, params, UserInfoData.class);
    }

    public static HttpRequest profileViewVisitor(long userId) {
        // Same endpoint as the contract overload, but the target is named directly; this userId is
        // the other user's id, not the logged-in one's.
        RequestParams params = tokenParams();
        params.put("userId", userId);
        return post(HttpUrl.PROFILE_VIEW_VISITOR, params, UserInfoData.class);
    }

    /**
     * area is the third address level, kept in the profile's country field.
     */
    public static HttpRequest profileEdit(String nickName, String province, String city, String area, String desc,
                                          String mobile, String qq) {
        RequestParams params = userParams("userId");
        params.put("nickName", nickName);
        params.put("province", province);
        params.put("city", city);
        params.put("country", area);
        params.put("desc", desc);
        params.put("mobile", mobile);
        params.put("qq", qq);
        return post(HttpUrl.PROFILE_EDIT, params, UserInfoData.class);
    }

    public static HttpRequest privateEdit(boolean edu, boolean work) {
        RequestParams params = userParams("userId");
        // Booleans go out as 1 or 0; for example, privateEdit(true, false) sends edu=1 and work=0.
        params.put("edu", edu ? 1 : 0);
        params.put("work", work ? 1 : 0);
        return post(HttpUrl.PRIVATE_EDIT, params, null);
    }

    public static HttpRequest createUpdateUserAvatarRequest(File file) {
        RequestParams params = userParams("userId");
        // The file name travels as its own field, uploadName, apart from the headImg file part.
        params.put("uploadName", file.getName());
        try {
            params.put("headImg", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return post(HttpUrl.UPDATE_USER_AVATAR, params, null);
    }

    public static HttpRequest registerUpdate(String nickName, String desc, String school, String college,
                                             String enrollYear, String graduateYear, String degree) {
        // Maps the form names onto server keys: school becomes university, degree becomes
        // qualification, and the years become enrollTime and graduateTime. These are the same keys
        // that eduParams uses.
        RequestParams params = userParams("userId");
        params.put("nickName", nickName);
        params.put("desc", desc);
        params.put("university", school);
        params.put("college", college);
        params.put("enrollTime", enrollYear);
        params.put("graduateTime", graduateYear);
        params.put("qualification", degree);
        return post(HttpUrl.REGISTER_UPDATE, params, null);
    }

    public static HttpRequest updateSchool(String school) {
        RequestParams params = userParams("userId");
        // The school name goes out under the key unitAbbr.
        params.put("unitAbbr", school);
        return post(HttpUrl.UPDATE_SCHOOL, params, null);
    }

    public static HttpRequest mailSend() {
        return post(HttpUrl.MAIL_VERIFY_SEND, userParams("userId"), null);
    }

    public static HttpRequest mailSave(String mail) {
        RequestParams params = userParams("userId");
        params.put("email", mail);
        return post(HttpUrl.MAIL_SAVE, params, null);
    }

    public static HttpRequest createChangePasswordRequest(String loginName, String oldPassword, String newPassword) {
        // loginName is sent as mobile, and the new password goes under loginPass, the same key
        // that login and register use; oldPassType is fixed to the text loginPass.
        RequestParams params = userParams("userId");
        params.put("mobile", loginName);
        params.put("oldPass", oldPassword);
        params.put("loginPass", newPassword);
        params.put("oldPassType", "loginPass");
        return post(HttpUrl.CHANGE_PASSWORD, params, null);
    }

    // Education and work entries of the own profile. An entry's id is the server's.

    private static RequestParams eduParams(UserInfoEdu edu) {
        // Shared by eduAdd and eduEdit so both send identical keys; edu must not be null, because
        // every field is read directly from it.
        RequestParams params = userParams("userId");
        params.put("university", edu.university);
        params.put("college", edu.college);
        params.put("qualification", edu.qualification);
        params.put("major", edu.major);
        params.put("enrollTime", edu.enrollTime);
        params.put("graduateTime", edu.graduateTime);
        params.put("desc", edu.desc);
        return params;
    }

    public static HttpRequest eduAdd(UserInfoEdu edu) {
        return post(HttpUrl.EDU_ADD, eduParams(edu), EduAddSuccess.class);
    }

    public static HttpRequest eduEdit(UserInfoEdu edu) {
        RequestParams params = eduParams(edu);
        // Only the edit adds id, the server's id for the entry; an entry that has no server id yet
        // can only go through eduAdd.
        params.put("id", edu.id);
        return post(HttpUrl.EDU_EDIT, params, EduAddSuccess.class);
    }

    public static HttpRequest eduDel(long id) {
        // A delete needs only the id, not the entry's fields.
        RequestParams params = userParams("userId");
        params.put("id", id);
        return post(HttpUrl.EDU_DEL, params, null);
    }

    private static RequestParams workParams(UserInfoWork work) {
        // Shared by workAdd and workEdit, in the same way as eduParams; work must not be null.
        RequestParams params = userParams("userId");
        params.put("position", work.position);
        params.put("companyName", work.companyName);
        params.put("startTime", work.startTime);
        params.put("endTime", work.endTime);
        params.put("desc", work.desc);
        return params;
    }

    public static HttpRequest workAdd(UserInfoWork work) {
        return post(HttpUrl.WORK_ADD, workParams(work), WorkAddSuccess.class);
    }

    public static HttpRequest workEdit(UserInfoWork work) {
        RequestParams params = workParams(work);
        // As with eduEdit, id names the server's existing entry, and the reply class matches the
        // add call.
        params.put("id", work.id);
        return post(HttpUrl.WORK_EDIT, params, WorkAddSuccess.class);
    }

    public static HttpRequest workDel(long id) {
        RequestParams params = userParams("userId");
        params.put("id", id);
        return post(HttpUrl.WORK_DEL, params, null);
    }

    // Friends and tags.

    public static HttpRequest friendList() {
        return post(HttpUrl.FRIEND_LIST, userParams("userId"), FriendData.class);
    }

    public static HttpRequest friendInvitationList() {
        return post(HttpUrl.FRIEND_INVITATION_LIST, userParams("userId"), InvitationFriendData.class);
    }

    public static HttpRequest friendRemark(long friendId, String remark) {
        RequestParams params = userParams("userId");
        // friendId is the other user's id, and the remark text goes under the key comment.
        params.put("friendId", friendId);
        params.put("comment", remark);
        return post(HttpUrl.FRIEND_REMARK, params, null);
    }

    public static HttpRequest friendRemove(long friendId) {
        RequestParams params = userParams("userId");
        params.put("friendId", friendId);
        return post(HttpUrl.FRIEND_REMOVE, params, null);
    }

    public static HttpRequest friendInvite(String mobile, int comeFrom, String message) {
        // The invitee is named by mobile, not by user id, and comeFrom is the int code that
        // InvitationFriend.comeFrom carries.
        RequestParams params = userParams("userId");
        params.put("mobile", mobile);
        params.put("comeFrom", comeFrom);
        params.put("comment", message);
        return post(HttpUrl.FRIEND_INVITE, params, null);
    }

    public static HttpRequest friendAgree(long invitationId) {
        RequestParams params = userParams("userId");
        // Accepts a request by its invitationId, the value InvitationFriend.invitationId carries,
        // not by the user id.
        params.put("invitationId", invitationId);
        return post(HttpUrl.FRIEND_AGREE, params, null);
    }

    public static HttpRequest tagAdd(String tagName) {
        RequestParams params = userParams("userId");
        params.put("tagName", tagName);
        return post(HttpUrl.TAG_ADD, params, TagAddSuccess.class);
    }

    /**
     * Tags the borrower of this loan.
     */
    public static HttpRequest tagAddOther(String tagName, String contractNumber) {
        // Only the token layer is used, so no own id is sent.
        RequestParams params = tokenParams();
        params.put("tagName", tagName);
        params.put("contractNumber", contractNumber);
        return post(HttpUrl.TAG_ADD_OTHER, params, TagAddSuccess.class);
    }

    /**
     * Same TAG_ADD_OTHER URL as tagAddOther, but the target is named by userId, here passed as a
     * String.
     */
    public static HttpRequest tagAddOtherByUserId(String tagName, String userId) {
        RequestParams params = tokenParams();
        params.put("tagName", tagName);
        params.put("userId", userId);
        return post(HttpUrl.TAG_ADD_OTHER, params, TagAddSuccess.class);
    }

    /**
     * Shows or hides one of the own tags.
     */
    public static HttpRequest tagEdit(long tag) {
        // Sends the user's own id, since the tag is the user's own; tagClick sends only the token.
        RequestParams params = userParams("userId");
        params.put("tag", tag);
        return post(HttpUrl.TAG_EDIT, params, null);
    }

    /**
     * Likes or unlikes another user's tag.
     */
    public static HttpRequest tagClick(long tag) {
        RequestParams params = tokenParams();
        params.put("tag", tag);
        return post(HttpUrl.TAG_CLICK, params, TagClickSuccess.class);
    }

    // Wallet / account =====================================

    public static HttpRequest createBalanceRequest() {
        // The wallet calls all send the id as user_id, not userId.
        return post(HttpUrl.BALANCE, userParams("user_id"), BalanceData.class);
    }

    public static HttpRequest createGetCardListRequest() {
        return post(HttpUrl.CARD_LIST, userParams("user_id"), BankCardList.class);
    }

    public static HttpRequest createCardDeleteRequest(String bankCardId) {
        RequestParams params = userParams("user_id");
        // The card is named by card_id, passed as text.
        params.put("card_id", bankCardId);
        return post(HttpUrl.CARD_DELETE, params, null);
    }

    public static HttpRequest createCardBindRequest() {
        // A GET with the token only; no user id is added.
        return get(HttpUrl.CARD_BIND, tokenParams(), BindBankCardThirdData.class);
    }

    /**
     * amount in yuan with two decimals, e.g. "100.00".
     */
    public static HttpRequest createCashRequest(String bankCardId, String amount) {
        // The amount string is put as given, with no parsing or range check here.
        RequestParams params = userParams("user_id");
        params.put("card_id", bankCardId);
        params.put("amount", amount);
        return post(HttpUrl.CASH, params, CashThirdData.class);
    }

    /**
     * amount in yuan with two decimals, e.g. "100.00".
     */
    public static HttpRequest createChargeRequest(String amount) {
        RequestParams params = userParams("user_id");
        params.put("amount", amount);
        return post(HttpUrl.CHARGE, params, ChargeThirdData.class);
    }

    public static HttpRequest createOpenAccountRequest() {
        // The reply type's Data part is exactly what createChinapnrForOpenPlatformRequest turns
        // into the gateway form.
        return get(HttpUrl.OPEN_ACCOUNT, tokenParams(), OpenPlatformThirdData.class);
    }

    public static HttpRequest createBillListRequest(int pageNo, int pageSize) {
        // pageNo and pageSize are sent as given; nothing here checks their range.
        RequestParams params = userParams("user_id");
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return post(HttpUrl.BILL_LIST, params, BillListData.class);
    }

    // Payment gateway forms, with the fields the app server signed.

    public static HttpRequest createChinapnrForBindBankCardRequest(String UsrCustId, String BgRetUrl, String ChkValue,
                                                                   String MerCustId, String MerPriv, String Version,
                                                                   String CmdId) {
        // Starts from a bare RequestParams, so os, version and the token are never added; every
        // value comes from the caller unchanged.
        RequestParams params = new RequestParams();
        params.put("Version", Version);
        params.put("CmdId", CmdId);
        params.put("MerCustId", MerCustId);
        params.put("UsrCustId", UsrCustId);
        params.put("BgRetUrl", BgRetUrl);
        params.put("MerPriv", MerPriv);
        params.put("ChkValue", ChkValue);
        return chinapnr(params);
    }

    public static HttpRequest createChinapnrForCashRequest(String UsrCustId, String CharSet, String BgRetUrl,
                                                           String TransAmt, String RetUrl, String OpenAcctId,
                                                           String ServFee, String ServFeeAcctId, String Remark,
                                                           String OrdId, String ChkValue, String MerCustId,
                                                           String MerPriv, String Version, String CmdId,
                                                           String ReqExt) {
        // Sixteen fields, each key spelled exactly as its parameter, case included; for example,
        // OpenAcctId goes out as OpenAcctId.
        RequestParams params = new RequestParams();
        params.put("Version", Version);
        params.put("CmdId", CmdId);
        params.put("MerCustId", MerCustId);
        params.put("UsrCustId", UsrCustId);
        params.put("OrdId", OrdId);
        params.put("TransAmt", TransAmt);
        params.put("ServFee", ServFee);
        params.put("ServFeeAcctId", ServFeeAcctId);
        params.put("OpenAcctId", OpenAcctId);
        params.put("RetUrl", RetUrl);
        params.put("BgRetUrl", BgRetUrl);
        params.put("Remark", Remark);
        params.put("CharSet", CharSet);
        params.put("ReqExt", ReqExt);
        params.put("MerPriv", MerPriv);
        params.put("ChkValue", ChkValue);
        return chinapnr(params);
    }

    public static HttpRequest createChinapnrForChargeRequest(String UsrCustId, String BgRetUrl, String TransAmt,
                                                             String OpenBankId, String RetUrl, String DcFlag,
                                                             String GateBusiId, String OrdDate, String OrdId,
                                                             String ChkValue, String MerCustId, String MerPriv,
                                                             String Version, String CmdId) {
        // Same pattern as the cash form: a bare params object, with each parameter put under its
        // own name.
        RequestParams params = new RequestParams();
        params.put("Version", Version);
        params.put("CmdId", CmdId);
        params.put("MerCustId", MerCustId);
        params.put("UsrCustId", UsrCustId);
        params.put("OrdId", OrdId);
        params.put("OrdDate", OrdDate);
        params.put("TransAmt", TransAmt);
        params.put("GateBusiId", GateBusiId);
        params.put("OpenBankId", OpenBankId);
        params.put("DcFlag", DcFlag);
        params.put("RetUrl", RetUrl);
        params.put("BgRetUrl", BgRetUrl);
        params.put("MerPriv", MerPriv);
        params.put("ChkValue", ChkValue);
        return chinapnr(params);
    }

    public static HttpRequest createChinapnrForOpenPlatformRequest(OpenPlatformThirdData.Data d) {
        // Copies every field from the Data part of createOpenAccountRequest's reply, so no value
        // is altered on the device between the server's answer and the gateway post.
        RequestParams params = new RequestParams();
        params.put("Version", d.Version);
        params.put("CmdId", d.CmdId);
        params.put("MerCustId", d.MerCustId);
        params.put("UsrId", d.UsrId);
        params.put("UsrName", d.UsrName);
        params.put("UsrMp", d.UsrMp);
        params.put("UsrEmail", d.UsrEmail);
        params.put("IdType", d.IdType);
        params.put("IdNo", d.IdNo);
        params.put("BgRetUrl", d.BgRetUrl);
        params.put("RetUrl", d.RetUrl);
        params.put("MerPriv", d.MerPriv);
        params.put("CharSet", d.CharSet);
        params.put("ChkValue", d.ChkValue);
        return chinapnr(params);
    }

    public static HttpRequest createChinapnrForInvest(InvestSuccessChinapnr d) {
        // Each key is the same as the name of the field of d it is read from, with no value
        // changed.
        RequestParams params = new RequestParams();
        params.put("Version", d.Version);
        params.put("CmdId", d.CmdId);
        params.put("MerCustId", d.MerCustId);
        params.put("UsrCustId", d.UsrCustId);
        params.put("OrdId", d.OrdId);
        params.put("OrdDate", d.OrdDate);
        params.put("TransAmt", d.TransAmt);
        params.put("MaxTenderRate", d.MaxTenderRate);
        params.put("BorrowerDetails", d.BorrowerDetails);
        params.put("IsFreeze", d.IsFreeze);
        params.put("FreezeOrdId", d.FreezeOrdId);
        params.put("RetUrl", d.RetUrl);
        params.put("BgRetUrl", d.BgRetUrl);
        params.put("ReqExt", d.ReqExt);
        params.put("MerPriv", d.MerPriv);
        params.put("ChkValue", d.ChkValue);
        return chinapnr(params);
    }

    /**
     * Sends every field of the signed bao tender form under its JSON name.
     */
    public static HttpRequest createChinapnrForInvestBao(InvestBaoSuccessChinapnr d) {
        RequestParams params = new RequestParams();
        // JSON.toJSON turns the bean into a JSONObject keyed by each field's JSON name, so fields
        // added to InvestBaoSuccessChinapnr are sent without any change to this method.
        JSONObject fields = (JSONObject) JSON.toJSON(d);
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            // Null fields are skipped rather than sent; every other value goes out as its
            // String.valueOf text, so a number 100 becomes "100".
            if (field.getValue() != null) {
                params.put(field.getKey(), String.valueOf(field.getValue()));
            }
        }
        return chinapnr(params);
    }

    // Loan =====================================

    public static HttpRequest createLoanInfoRequest() {
        // The loan is always the stored user's loanId; no parameter can name another loan.
        return post(HttpUrl.LOAN_INFO, loanParams(), LoanInfoData.class);
    }

    public static HttpRequest managementFee(int category) {
        // Only the token and category are sent, with no user or loan id.
        RequestParams params = tokenParams();
        params.put("category", category);
        return post(HttpUrl.MANAGEMENT_FEE_GET, params, ManagementFeeData.class);
    }

    /**
     * Accepts the disbursement of the fully subscribed current loan.
     */
    public static HttpRequest createLoanLendRequest() {
        return post(HttpUrl.LOAN_LEND, loanParams(), null);
    }

    public static HttpRequest createLoanEdit() {
        // This call, relaunch and cancel all carry only loanParams, so the URL alone chooses the
        // action; if app.user is null, neither user_id nor loan_no is sent.
        return post(HttpUrl.LOAN_EDIT, loanParams(), null);
    }

    public static HttpRequest createLoanRelaunch() {
        return post(HttpUrl.LOAN_RELAUNCH, loanParams(), null);
    }

    public static HttpRequest createLoanCancel() {
        return post(HttpUrl.LOAN_CANCEL, loanParams(), null);
    }

    /**
     * Repays the current instalment of the current loan.
     */
    public static HttpRequest createPayEachRequest() {
        return post(HttpUrl.PAY_EACH, loanParams(), null);
    }

    public static HttpRequest createPayAllRequest() {
        // Same fields as createPayEachRequest; only the URL differs.
        return post(HttpUrl.PAY_ALL, loanParams(), null);
    }

    public static HttpRequest createLoanHistoryRequest() {
        RequestParams params = tokenParams();
        User user = user();
        if (user != null) {
            // This endpoint takes the id under loan_user_id, so it builds on tokenParams rather
            // than userParams.
            params.put("loan_user_id", user.id);
        }
        return get(HttpUrl.LOAN_HISTORY, params, LoanHistoryData.class);
    }

    public static HttpRequest createProgressRequest(int category) {
        // The category is added after the loan fields, so a request always carries both.
        RequestParams params = loanParams();
        params.put("category", category);
        return post(HttpUrl.PROGRESS, params, ProgressData.class);
    }

    /**
     * Submits the completed application of the current loan. userPromotionId 0 means no coupon.
     */
    public static HttpRequest loanSubmit(int category, int userPromotionId) {
        RequestParams params = loanParams();
        params.put("category", category);
        // 0 is the no-coupon marker, so the key is left out entirely; any other value, a negative
        // one included, is sent.
        if (userPromotionId != 0) {
            params.put("userPromotionId", userPromotionId);
        }
        return post(HttpUrl.SAVE, params, null);
    }

    /**
     * Shared by the four option lists, which differ only in URL and reply class; no user or loan
     * id is sent.
     */
    private static RequestParams categoryParams(int category) {
        RequestParams params = tokenParams();
        params.put("category", category);
        return params;
    }

    public static HttpRequest amountList(int category) {
        return post(HttpUrl.AMOUNT_LIST, categoryParams(category), AmountListData.class);
    }

    public static HttpRequest rateList(int category) {
        return post(HttpUrl.RATE_LIST, categoryParams(category), RateListData.class);
    }

    public static HttpRequest termList(int category) {
        return post(HttpUrl.TERM_LIST, categoryParams(category), TermListData.class);
    }

    public static HttpRequest diplomaList(int category) {
        return post(HttpUrl.DIPLOMA_LIST, categoryParams(category), DiplomaListData.class);
    }

    public static HttpRequest createViewBasicRequest() {
        return post(HttpUrl.VIEW_BASIC, loanParams(), LoanBasicData.class);
    }

    /**
     * rate is the monthly rate as a decimal fraction ("0.015"), duration the term in months.
     */
    public static HttpRequest createSaveBasicRequest(String title, String purpose, String description,
                                                     String borrowEndTime, String payMethod, String amount,
                                                     String rate, String duration, String paySource, int category) {
        RequestParams params = loanParams();
        params.put("publish_title", title);
        params.put("publish_purpose", purpose);
        params.put("description", description);
        params.put("borrow_end_time", borrowEndTime);
        params.put("repayment_ways", payMethod);
        params.put("publish_amount", amount);
        // Rate and duration go out unchanged under rate_code and time_limit, for example "0.015"
        // and "12".
        params.put("rate_code", rate);
        params.put("time_limit", duration);
        params.put("paymentSource", paySource);
        // Here the category goes out as loanType, while the other loan calls send it as category.
        params.put("loanType", category);
        return post(HttpUrl.SAVE_BASIC, params, null);
    }

    public static HttpRequest createViewAuthenticationRequest() {
        return post(HttpUrl.VIEW_AUTHENTICATION, loanParams(), AuthenticationData.class);
    }

    /**
     * Sent under the keys VIEW_AUTHENTICATION answers with.
     */
    public static HttpRequest createSavePersonalRequest(String userType, String liveProvince, String liveCity,
                                                        String liveCounty, String liveStreet, String qq,
                                                        String weixin, String contactPhone1, String contactName1,
                                                        String relation1, String contactPhone2, String contactName2,
                                                        String relation2, String workOrgName, String workOrgType,
                                                        String industryType, String workLevel, String workTime,
                                                        String workSalary, String workProvince, String workCity,
                                                        String workCounty, String workStreet, String workPhone) {
        RequestParams params = loanParams();
        params.put("userType", userType);
        params.put("liveProvince", liveProvince);
        params.put("liveCity", liveCity);
        params.put("liveCounty", liveCounty);
        params.put("liveStreet", liveStreet);
        // The qq value goes under snsQQ; the first contact uses the family keys and the second
        // contact the other keys.
        params.put("snsQQ", qq);
        params.put("weixin", weixin);
        params.put("familycontactPhone", contactPhone1);
        params.put("familyContactPerson", contactName1);
        params.put("familycontactRelation", relation1);
        params.put("otherContactPhone", contactPhone2);
        params.put("otherContactPerson", contactName2);
        params.put("otherContactRelation", relation2);
        params.put("workOrgName", workOrgName);
        params.put("workOrgType", workOrgType);
        params.put("industryType", industryType);
        params.put("workLevel", workLevel);
        params.put("workTime", workTime);
        params.put("workSalary", workSalary);
        params.put("workProvince", workProvince);
        params.put("workCity", workCity);
        params.put("workCounty", workCounty);
        params.put("workStreet", workStreet);
        params.put("workPhone", workPhone);
        return post(HttpUrl.SAVE_PERSONAL, params, null);
    }

    public static HttpRequest createSaveEduRequest(String school, String college, String enrollYear,
                                                   String graduateYear, String degree) {
        // Unlike registerUpdate and eduParams, this form uses snake_case keys: school, college,
        // enroll_time, graduate_time and degree.
        RequestParams params = loanParams();
        params.put("school", school);
        params.put("college", college);
        params.put("enroll_time", enrollYear);
        params.put("graduate_time", graduateYear);
        params.put("degree", degree);
        return post(HttpUrl.SAVE_EDU, params, null);
    }

    public static HttpRequest createViewIdentifyRequest(int category) {
        RequestParams params = loanParams();
        params.put("category", category);
        return post(HttpUrl.VIEW_IDENTIFY, params, IdentifyData.class);
    }

    /**
     * Uploads the pictures of one section (IDENTIFY, EDUCATION, ...) as a multipart POST.
     */
    public static HttpRequest createSaveIdentifyRequest(String type, List<File> pictures) {
        RequestParams params = loanParams();
        params.put("type", type);
        try {
            // The list is copied into an array for the multipart part pictures, so an empty list
            // gives an empty array; a null list would throw here.
            params.put("pictures", pictures.toArray(new File[pictures.size()]));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return post(HttpUrl.SAVE_IDENTIFY, params, null);
    }

    public static HttpRequest createDeleteIdentifyRequest(String pictureId) {
        RequestParams params = loanParams();
        // The picture is named by pid, as text.
        params.put("pid", pictureId);
        return post(HttpUrl.DELETE_IDENTIFY, params, null);
    }

    public static HttpRequest regLoadSchool() {
        // Only the common fields are sent, so no token is added even while a user is logged in.
        return post(HttpUrl.REG_LOAD_SCHOOL, getRequestParams(), SchoolData.class);
    }

    public static HttpRequest createCollegeRequest(String colid) {
        RequestParams params = getRequestParams();
        params.put("colid", colid);
        return post(HttpUrl.COLLEGE, params, CollegeListData.class);
    }

    // Invest =====================================

    /**
     * type is the loan category (0 or 1); a negative type lists every category.
     */
    public static HttpRequest createLoanListRequest(int type, int pageNo, int pageSize) {
        RequestParams params = tokenParams();
        // For example, type -1 leaves out category, while type 0 sends category=0.
        if (type >= 0) {
            params.put("category", type);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return post(HttpUrl.LOAN_LIST, params, LoanData.class);
    }

    public static HttpRequest createLoanBaoListRequest(int pageNo, int pageSize) {
        // A GET with the token only; the paging values are sent as given.
        RequestParams params = tokenParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return get(HttpUrl.LOANBAO_LIST, params, LoanBaoData.class);
    }

    public static HttpRequest createLoanBaoCredit(int pageNo) {
        // Sends only pageNo, with no pageSize, unlike createLoanBaoListRequest.
        RequestParams params = userParams("userId");
        params.put("pageNo", pageNo);
        return get(HttpUrl.LOANBAO_CREDIT, params, LoanCreditData.class);
    }

    public static HttpRequest loanBaoDetail(String id, String baoId) {
        RequestParams params = tokenParams();
        // Both id and baoId are sent, the same pair that LoanBao and LoanBaoDetail carry.
        params.put("id", id);
        params.put("baoId", baoId);
        return get(HttpUrl.LOANBAO_DETAIL, params, LoanBaoDetailData.class);
    }

    /**
     * Buys a bao product; the reply is the gateway form for createChinapnrForInvestBao.
     */
    public static HttpRequest investBaoBid(String baoId, String amount) {
        // The buyer is named by userId, and the amount text is sent as given.
        RequestParams params = userParams("userId");
        params.put("baoId", baoId);
        params.put("amount", amount);
        return post(HttpUrl.INVESTBAO_BID, params, InvestBaoSuccessChinapnrData.class);
    }

    // Loan given by its contract number, with the user's id where logged in.
    private static RequestParams contractParams(String contractNumber) {
        // Builds on userParams rather than loanParams, so the user's own loan number never
        // competes with the given one under loan_no; this lets any loan be named.
        RequestParams params = userParams("user_id");
        params.put("loan_no", contractNumber);
        return params;
    }

    public static HttpRequest createLoanDetailRequest(String contractNumber) {
        return post(HttpUrl.LOAN_DETAIL, contractParams(contractNumber), LoanDetailData.class);
    }

    public static HttpRequest investUserList(String contractNumber, int pageNo) {
        RequestParams params = contractParams(contractNumber);
        // Adds only the page number to the contract fields.
        params.put("pageNo", pageNo);
        return post(HttpUrl.INVEST_USER_LIST, params, InvestmentListData.class);
    }

    public static HttpRequest praiseDo(String contractNumber) {
        // Sends the contract fields alone; the URL chooses the action.
        return post(HttpUrl.PRAISE_DO, contractParams(contractNumber), null);
    }

    public static HttpRequest praiseList(String contractNumber, int pageNo) {
        RequestParams params = contractParams(contractNumber);
        params.put("pageNo", pageNo);
        return post(HttpUrl.PRAISE_LIST, params, PraiseListData.class);
    }

    /**
     * Posts a question or comment on the loan.
     */
    public static HttpRequest loanDetailComment(String contractNumber, String content) {
        RequestParams params = contractParams(contractNumber);
        params.put("commentContent", content);
        return post(HttpUrl.LOAN_DETAIL_COMMENT, params, null);
    }

    /**
     * The repayment schedule of the loan.
     */
    public static HttpRequest loanPaymentShow(String contractNumber, int pageNo) {
        RequestParams params = contractParams(contractNumber);
        params.put("pageNo", pageNo);
        return post(HttpUrl.LOAN_PAYMENT_SHOW, params, LoanPaymentShowData.class);
    }

    /**
     * Bids amount (yuan, e.g. "100.00") on the loan; the reply is the gateway form for
     * createChinapnrForInvest.
     */
    public static HttpRequest investBid(String contractNumber, String amount) {
        RequestParams params = contractParams(contractNumber);
        params.put("amount", amount);
        // Sent as a GET, while the other contract calls use POST.
        return get(HttpUrl.INVEST_BID, params, InvestSuccessChinapnrData.class);
    }

    // My investments: holding (repaying), bidding and repaid.

    private static RequestParams pageParams(int pageNo, int pageSize) {
        // Shared by the three tender lists below, which differ only in URL and reply class.
        RequestParams params = userParams("userId");
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return params;
    }

    public static HttpRequest tenderHoldList(int pageNo, int pageSize) {
        return post(HttpUrl.TENDER_HOLD, pageParams(pageNo, pageSize), TenderHoldData.class);
    }

    public static HttpRequest tenderBidList(int pageNo, int pageSize) {
        return post(HttpUrl.TENDER_BID, pageParams(pageNo, pageSize), TenderBidData.class);
    }

    public static HttpRequest tenderOverList(int pageNo, int pageSize) {
        return post(HttpUrl.TENDER_OVER, pageParams(pageNo, pageSize), TenderOverData.class);
    }

    // Messages =====================================

    public static HttpRequest createGetMessageListRequest(int pageNo) {
        RequestParams params = userParams("userId");
        // Paged by pageNo alone, with no pageSize.
        params.put("pageNo", pageNo);
        return post(HttpUrl.GET_MESSAGE_LIST, params, MessagesData.class);
    }

    public static HttpRequest createGetCommentListRequest(int pageNo) {
        RequestParams params = userParams("userId");
        params.put("pageNo", pageNo);
        return post(HttpUrl.GET_COMMENT_LIST, params, CommentData.class);
    }

    /**
     * Marks the message with this id read.
     */
    public static HttpRequest readedMessage(String messageId) {
        RequestParams params = userParams("userId");
        // The message id is passed as text under the key id.
        params.put("id", messageId);
        return post(HttpUrl.MESSAGE_READED, params, null);
    }

    // Misc =====================================

    public static HttpRequest createFeedbackRequest(String content) {
        RequestParams params = userParams("userId");
        // adviceFrom is always the constant 1 from this client.
        params.put("adviceFrom", 1);
        params.put("adviceContent", content);
        // Joins maker, model and OS release with spaces; for example, maker M, model X and release
        // 9 give "M X Android 9".
        params.put("deviceInfo", Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
        return post(HttpUrl.FEEDBACK, params, null);
    }

    public static HttpRequest lbsInfoAdd(String longitude, String latitude, String nation, String province,
                                         String city, String district, String street, String address, String extra) {
        RequestParams params = userParams("userId");
        // Every location value is a string as given; the coordinates are not parsed or checked
        // here.
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("nation", nation);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("street", street);
        params.put("address", address);
        params.put("extra", extra);
        return post(HttpUrl.LBSINFO_ADD, params, null);
    }

    /**
     * type 1 for the carousel, 0 for the other pictures.
     */
    public static HttpRequest banner(int type) {
        RequestParams params = tokenParams();
        // The type int is sent as given, with only the token added.
        params.put("type", type);
        return post(HttpUrl.BANNER, params, BannerData.class);
    }

    public static HttpRequest activeInviterInfo() {
        return post(HttpUrl.ACTIVE_INVITER_INFO, userParams("userId"), ActiveInviterInfoData.class);
    }

    public static HttpRequest activeInviterInvitation(String code) {
        RequestParams params = userParams("userId");
        // The code goes out under invitationCode, next to the user's own id.
        params.put("invitationCode", code);
        return post(HttpUrl.ACTIVE_INVITER_INVITATION, params, null);
    }

    /**
     * userId is -1 when nobody is logged in.
     */
    public static HttpRequest promotionListAll(int pageNo, int pageSize) {
        RequestParams params = tokenParams();
        User user = user();
        // Unlike userParams, which leaves the key out, this always sends userId, so a logged-in
        // user sends both the token and the real id.
        params.put("userId", user != null ? user.id : -1L);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return post(HttpUrl.PROMOTION_LIST_ALL, params, PromotionListAllData.class);
    }

    public static HttpRequest promotionListMy() {
        // Sends only the user fields; the same key is used, userId.
        return post(HttpUrl.PROMOTION_LIST_MY, userParams("userId"), PromotionListMy.class);
    }
}
