/*
 * Shows a user's profile screen, either the signed-in user's own profile or another user's, and
 * lets the owner edit it. onCreate decides owner or visitor mode and sends one profile request.
 * onRequestSuccess stores the reply in userInfo and fills every section (profile, verification,
 * tags, education, jobs, friend button). Edits happen in child activities started for result;
 * onActivityResult patches userInfo and the matching row views in place, using clickIndex, which a
 * row's click listener sets. Tag actions need a login, so they may detour through LoginActivity
 * and resume from their own request codes, while handlers that read userInfo rely on the first
 * profile reply having arrived.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.belriza.kpn.gengmeidai.entity.UserInfoEdu;
import com.belriza.kpn.gengmeidai.entity.UserInfoPrivate;
import com.belriza.kpn.gengmeidai.entity.UserInfoProfile;
import com.belriza.kpn.gengmeidai.entity.UserInfoRelation;
import com.belriza.kpn.gengmeidai.entity.UserInfoTag;
import com.belriza.kpn.gengmeidai.entity.UserInfoWork;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.TagAddSuccess;
import com.belriza.kpn.gengmeidai.http.data.TagClick;
import com.belriza.kpn.gengmeidai.http.data.TagClickSuccess;
import com.belriza.kpn.gengmeidai.http.data.UserInfoAll;
import com.belriza.kpn.gengmeidai.http.data.UserInfoData;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;
import com.belriza.kpn.gengmeidai.view.TagView;

import java.util.ArrayList;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, TagView.OnTagClickListener,TagView.OnTagAddListener {
    /**
     * Each request code tells onActivityResult which child screen returned. Codes 8 and 9 resume a
     * tag add or a tag click that was waiting on a login, so they must stay distinct from the edit
     * codes.
     */
    private static final int REQUEST_CODE_ADD_EDU = 1;
    private static final int REQUEST_CODE_EDIT_EDU = 2;
    private static final int REQUEST_CODE_ADD_WORK = 3;
    private static final int REQUEST_CODE_EDIT_WORK = 4;
    private static final int REQUEST_CODE_EDIT_PRIVATE = 5;
    private static final int REQUEST_CODE_EDIT_USER_INFO = 6;
    private static final int REQUEST_CODE_RELATION = 7;
    private static final int REQUEST_CODE_LOGIN_FOR_TAG_ADD = 8;
    private static final int REQUEST_CODE_LOGIN_FOR_TAG_EDIT = 9;

    private String contractNumber; //对方的ContractNumber
    private long userId; //对方的userId
    private boolean isOwner; //判断是不是自己
    private ImageView imgHead, imgGender;
    private TextView txtName, txtMobile, txtDescription, txtLocation;
    private TextView txtTagLabel, btnAddJob, btnAddEdu;
    private Button btnAddFriend;
    private ImageView nameVerifyIcon, mailVerifyIcon, mobileVerifyIcon;
    private TextView nameVerifyText, mailVerifyText, mobileVerifyText;
    private View nameVerifyLayout, mailVerifyLayout, mobileVerifyLayout;
    private TagView tagView;
    private LinearLayout eduLayout;
    private View eduEmptyLayout;
    private TextView eduEmptyText;
    private LinearLayout jobLayout;
    private View jobEmptyLayout;
    private TextView jobEmptyText;
    private View privacySettingView;

    /**
     * Null until the profile request succeeds. Its edus and works lists are kept index-aligned
     * with the child rows of eduLayout and jobLayout, and onActivityResult changes them in place.
     */
    private UserInfoAll userInfo;
    /**
     * Set by a row's click listener when it finds the entry's id in the list. It is read back as
     * the index into both the model list and the layout when the edit screen returns an edit or a
     * delete.
     */
    private int clickIndex = 0; //被点击的是list中的第几项
    /**
     * One-shot flag: setProfileData reads it and then resets it to false, so only the render right
     * after a profile edit takes the special avatar path.
     */
    private boolean isEditUserInfo = false; //是否修改过个人信息
    /**
     * Stored before any login detour so that tagClick can still use it after LoginActivity
     * returns. The TAG_EDIT and TAG_CLICK success handlers update this same object before the tags
     * are redrawn.
     */
    private UserInfoTag clickTag; //当前点击的tag
    /**
     * Reported to the caller as is_agree_friend when this screen closes.
     */
    private boolean isAgreeFriend = false; //是否处理过好友请求
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Owner mode only when neither extra is present. With no extras, isOwner is true; with
        // contractNumber "abc" or user_id 42, the screen is in visitor mode.
        contractNumber = getIntent().getStringExtra("contractNumber");
        userId = getIntent().getLongExtra("user_id", 0);
        isOwner = StringUtils.isEmpty(contractNumber) && userId == 0;

        // The layout must be set before initView, because initView looks up every view by id from
        // this content.
        addContentView(R.layout.activity_user_info);
        initView();

        // The owner gets an edit action in the title bar that opens the same editor as tapping the
        // avatar.
        if(isOwner){
            btnAddFriend.setVisibility(View.GONE);
            addUserInfoTitleView(null, getString(R.string.user_info_title), getString(R.string.edit), new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    startEditUserInfoActivity();
                }
            });
            //获取自己的信息
            httpRequest(HttpRequestFactory.profileViewOwner());
        }else{
            // Visitors get the friend button but none of the owner's add and privacy controls. The
            // title's back action goes through backPressed, so the result is still set.
            btnAddFriend.setVisibility(View.VISIBLE);
            btnAddEdu.setVisibility(View.GONE);
            btnAddJob.setVisibility(View.GONE);
            privacySettingView.setVisibility(View.GONE);
            addUserInfoTitleView(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    backPressed();
                }
            }, getString(R.string.user_info_title), null, null);
            //获取别人的信息
            if(!StringUtils.isEmpty(contractNumber)){ //contractNumber存在
                // contractNumber takes priority; user_id is used only when contractNumber is
                // empty.
                httpRequest(HttpRequestFactory.profileViewVisitor(contractNumber));
            }else{
                //如果不存在则请求userId
                httpRequest(HttpRequestFactory.profileViewVisitor(userId));
            }
        }
    }


    /**
     * Always returns RESULT_OK together with is_agree_friend, whether or not anything changed, so
     * the caller learns if a friend request was approved here.
     */
    private void backPressed(){
        Intent intent = new Intent();
        intent.putExtra("is_agree_friend", isAgreeFriend);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The system back key takes the same path, so the result is set however the user leaves.
     */
    @Override
    public void onBackPressed() {
        backPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case acts only on the result codes it expects; other codes, including a cancel,
        // leave userInfo and the views untouched.
        switch (requestCode){
            case REQUEST_CODE_ADD_EDU: //添加教育经历
                if(resultCode == RESULT_OK){
                    // The list may have been empty and hidden behind its placeholder, so it is
                    // shown first. The new entry is added to the model before its row is appended,
                    // so list index and child index stay equal.
                    eduLayout.setVisibility(View.VISIBLE);
                    eduEmptyLayout.setVisibility(View.GONE);
                    UserInfoEdu edu = (UserInfoEdu) data.getSerializableExtra("edu");
                    if(userInfo.edus == null){
                        userInfo.edus = new ArrayList<UserInfoEdu>();
                    }
                    userInfo.edus.add(edu);
                    addEdu(edu);
                }
                break;
            case REQUEST_CODE_EDIT_EDU: //修改教育经历
                if(resultCode == RESULT_OK){
                    // clickIndex addresses both userInfo.edus and the children of eduLayout, which
                    // stay in the same order because addEdu appends rows in list order.
                    UserInfoEdu edu = userInfo.edus.get(clickIndex);
                    UserInfoEdu clickEdu = (UserInfoEdu) data.getSerializableExtra("edu");
                    View view = eduLayout.getChildAt(clickIndex);
                    TextView txtSchool = (TextView) view.findViewById(R.id.school);
                    TextView txtTime = (TextView) view.findViewById(R.id.time);
                    TextView txtMajorAndDegree = (TextView) view.findViewById(R.id.major_and_degree);
                    TextView txtDescription = (TextView) view.findViewById(R.id.description);

                    // Same time format as addEdu: the year word is appended to each end only if it
                    // is missing. For example, enrollTime "2010" and graduateTime "2014" become
                    // "2010" + year + "-" + "2014" + year.
                    txtSchool.setText(clickEdu.university);
                    String yearWord = getString(R.string.year);
                    txtTime.setText((clickEdu.enrollTime.contains(yearWord) ? clickEdu.enrollTime : clickEdu.enrollTime+yearWord) +
                            "-" + (clickEdu.graduateTime.contains(yearWord) ? clickEdu.graduateTime : clickEdu.graduateTime+yearWord));
                    txtMajorAndDegree.setText(clickEdu.college + "  " + clickEdu.qualification);
                    txtDescription.setText(clickEdu.desc);
                    // The row's listener reopens this same entry, so it takes the edited values.
                    edu.university = clickEdu.university;
                    edu.college = clickEdu.college;
                    edu.qualification = clickEdu.qualification;
                    edu.major = clickEdu.major;
                    edu.enrollTime = clickEdu.enrollTime;
                    edu.graduateTime = clickEdu.graduateTime;
                    edu.desc = clickEdu.desc;
                }else if(resultCode == RESULT_DELETE){
                    //删除
                    eduLayout.removeViewAt(clickIndex);
                    // The view and the model are removed at the same index so that later indices
                    // still line up.
                    userInfo.edus.remove(clickIndex);
                }
                break;
            case REQUEST_CODE_ADD_WORK: //添加工作经历
                if(resultCode == RESULT_OK){
                    // Mirrors the education add: it reveals the list, creates the works list if it
                    // is null, then appends the model entry before its row.
                    jobLayout.setVisibility(View.VISIBLE);
                    jobEmptyLayout.setVisibility(View.GONE);
                    UserInfoWork work = (UserInfoWork) data.getSerializableExtra("work");
                    if(userInfo.works == null){
                        userInfo.works = new ArrayList<UserInfoWork>();
                    }
                    userInfo.works.add(work);
                    addJob(work);
                }
                break;
            case REQUEST_CODE_EDIT_WORK: //修改工作经历
                if(resultCode == RESULT_OK){
                    // Unlike education, job times are joined with "-" as they are, without a year
                    // suffix.
                    UserInfoWork work = userInfo.works.get(clickIndex);
                    UserInfoWork clickWork = (UserInfoWork) data.getSerializableExtra("work");
                    View view = jobLayout.getChildAt(clickIndex);
                    TextView txtCompany = (TextView) view.findViewById(R.id.company);
                    TextView txtTime = (TextView) view.findViewById(R.id.time);
                    TextView txtJob = (TextView) view.findViewById(R.id.job);
                    TextView txtDesc = (TextView) view.findViewById(R.id.description);

                    txtCompany.setText(clickWork.companyName);
                    txtTime.setText(clickWork.startTime + "-" + clickWork.endTime);
                    txtJob.setText(clickWork.position);
                    txtDesc.setText(clickWork.desc);
                    // The fields are copied into the existing object instead of replacing it,
                    // because the row's click listener holds that object and reopens it with these
                    // values.
                    work.companyName = clickWork.companyName;
                    work.position = clickWork.position;
                    work.startTime = clickWork.startTime;
                    work.endTime = clickWork.endTime;
                    work.desc = clickWork.desc;
                }else if(resultCode == RESULT_DELETE){
                    //删除
                    jobLayout.removeViewAt(clickIndex);
                    // Keeps userInfo.works aligned with the remaining rows of jobLayout.
                    userInfo.works.remove(clickIndex);
                }
                break;
            case REQUEST_CODE_EDIT_PRIVATE: //设置隐私
                if(resultCode == RESULT_OK){
                    // The whole privacy object is replaced; it is only read again when the privacy
                    // screen is reopened.
                    userInfo.privates = (UserInfoPrivate) data.getSerializableExtra("user_info_private");
                }
                break;
            case REQUEST_CODE_EDIT_USER_INFO: //修改个人信息
                if(resultCode == RESULT_OK){
                    userInfo.profile = (UserInfoProfile) data.getSerializableExtra("user_info_profile");
                    isEditUserInfo = true;
                    setProfileData();
                }
                break;
            case REQUEST_CODE_RELATION:
                if(resultCode == RESULT_OK){
                    // A new relation can change the displayed name (its comment) and the friend
                    // button state, so both are redrawn.
                    userInfo.relation = (UserInfoRelation) data.getSerializableExtra("user_info_relation");
                    setProfileData();
                    setAddFriendButton();
                }
                break;
            case REQUEST_CODE_LOGIN_FOR_TAG_ADD:
                if(resultCode == RESULT_OK){
                    // Login succeeded, so the pending add resumes; by now isLogin() holds, so
                    // tagAdd opens the dialog or shows the real-name toast.
                    tagAdd();
                }
                break;
            case REQUEST_CODE_LOGIN_FOR_TAG_EDIT:
                if(resultCode == RESULT_OK){
                    // Resumes with the clickTag stored before the login detour.
                    tagClick();
                }
                break;
        }
    }

    /**
     * The relation comment is forwarded only when it is not empty. This reads userInfo, so it
     * needs the profile reply to have arrived first.
     */
    private void startEditUserInfoActivity(){
        Intent intent = new Intent(this, EditUserInfoActivity.class);
        intent.putExtra("user_info_profile", userInfo.profile);
        if(!StringUtils.isEmpty(userInfo.relation.comment)){
            intent.putExtra("comment", userInfo.relation.comment);
        }
        startActivityForResult(intent, REQUEST_CODE_EDIT_USER_INFO);
    }
    @Override
    public void onClick(View v) {
        // Only the owner can open the editor from the avatar; for visitors, an avatar tap does
        // nothing.
        switch (v.getId()) {
            case R.id.user_image: //头像点击
                if(isOwner){
                    startEditUserInfoActivity();
                }
                break;
            case R.id.add_friend:
                clickAddFriendBtn();
                break;
            case R.id.add_edu: //添加教育经历
                // At most 5 entries may exist; a null list counts as zero and allows an add.
                if(userInfo.edus!=null && userInfo.edus.size() >= 5){
                    UIUtils.showToast("教育经历最多可以添加5个");
                }else{
                    Intent intent = new Intent(this, EditEduInfoActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ADD_EDU);
                }
                break;
            case R.id.add_job: //添加工作经历
                if(userInfo.works!=null && userInfo.works.size() >= 5){
                    UIUtils.showToast("工作经历最多可以添加5个");
                }else {
                    Intent intent = new Intent(this, EditJobInfoActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ADD_WORK);
                }
                break;
            case R.id.privacy_setting_layout: //隐私设置
                // The current privacy settings are passed in, and the edited copy comes back under
                // the same key.
                Intent intent = new Intent(this, PrivacySettingActivity.class);
                intent.putExtra("user_info_private", userInfo.privates);
                startActivityForResult(intent, REQUEST_CODE_EDIT_PRIVATE);
                break;
        }
    }

    //点击添加好友按钮
    private void clickAddFriendBtn(){
        // The action is chosen from the visible label, which setAddFriendButton and the
        // FRIEND_AGREE handler set. Those strings must match these exactly.
        String btnText = btnAddFriend.getText().toString().trim();
        if(btnText.equals("发送消息")){ //发送消息
            // Appending "" turns friendIdBaichuan into the string id that the chat intent takes.
            String target = userInfo.profile.friendIdBaichuan+"";
            Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(target);
            startActivity(intent);
        }else if(btnText.equals("通过验证")){ //通过验证
            httpRequest(HttpRequestFactory.friendAgree(userInfo.relation.invitationId));
        }else if(btnText.equals("加为好友")){ //添加好友
            // Stops a logged-in user from inviting their own profile. When nobody is logged in,
            // this check is skipped and the invite dialog opens.
            if(KaopuniaoApp.getInstance().isLogin() && userInfo.profile.userId == KaopuniaoApp.getInstance().user.id ){
                UIUtils.showToast("不能添加自己为好友");
            }else{
                //显示dialog
                DialogUtils.showAddFriendDialog(this, new DialogUtils.OnAddFriendSubmitListener() {
                    @Override
                    public void onAddFriendSubmit(String text) {
                        //提交请求
                        httpRequest(HttpRequestFactory.friendInvite(userInfo.profile.mobile, 3, text));
                    }
                });
            }
        }
    }

    /**
     * Chooses the label in order: friends get the send-message label, then processResult 3 gets
     * the approve label, and everyone else gets the add-friend label. This branch never sets the
     * button visible; onCreate already did that for visitors.
     */
    private void setAddFriendButton(){
        if(isOwner){
            btnAddFriend.setVisibility(View.GONE);
        }else{
            //自己访问自己，不显示按钮
            if(KaopuniaoApp.getInstance().isLogin() && userInfo.profile.userId == KaopuniaoApp.getInstance().user.id){
                btnAddFriend.setVisibility(View.GONE);
            }else{ //如果是别人，显示按钮
                if (userInfo.relation.isFriend){
                    btnAddFriend.setText("发送消息");
                }else if (userInfo.relation.processResult == 3){
                    btnAddFriend.setText("通过验证");
                }else{
                    btnAddFriend.setText("加为好友");
                }
            }
        }
    }


    @Override
    public void onTagClick(UserInfoTag userInfoTag) {
        // Stored first so that both the direct path and the post-login path act on the same tag.
        clickTag = userInfoTag;
        if(KaopuniaoApp.getInstance().isLogin()){
            tagClick();
        }else{
            //跳转登录
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_FOR_TAG_EDIT);
        }
    }

    /**
     * For the owner, a tag tap sends tagEdit (toggling its open state). For a visitor, it sends
     * tagClick (like or unlike).
     */
    private void tagClick(){
        if(isOwner){
            httpRequest(HttpRequestFactory.tagEdit(clickTag.tag));
        }else{
            httpRequest(HttpRequestFactory.tagClick(clickTag.tag));
        }
    }

    @Override
    public void onTagAdd() {
        // Not logged in: the add waits for LoginActivity and resumes from onActivityResult.
        if(KaopuniaoApp.getInstance().isLogin()){
            tagAdd();
        }else{
            //跳转登录
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_FOR_TAG_ADD);
        }
    }

    private void tagAdd(){
        // Only visitors need a real name on the logged-in account; the owner always reaches the
        // dialog.
        if(!isOwner && KaopuniaoApp.getInstance().isLogin() && StringUtils.isEmpty(KaopuniaoApp.getInstance().user.realName)){
            UIUtils.showToast("通过实名认证才能添加标签");
        }else{
            DialogUtils.showAddTagDialog(this, new DialogUtils.OnDialogTagSubmitListener() {
                @Override
                public void onDialogTagSubmit(String tagName) {
                    if(isOwner){
                        httpRequest(HttpRequestFactory.tagAdd(tagName));
                    }else{
                        // Mirrors the profile request: contractNumber is used when present,
                        // otherwise the userId from the loaded profile.
                        if(!StringUtils.isEmpty(contractNumber)){
                            httpRequest(HttpRequestFactory.tagAddOther(tagName, contractNumber));
                        }else {
                            //contractNumber为空，通过userId添加
                            httpRequest(HttpRequestFactory.tagAddOtherByUserId(tagName, userInfo.profile.userId+""));
                        }
                    }
                }
            });
        }
    }

    private void setProfileData(){
        String avatar;
        if(isOwner){
            avatar = KaopuniaoApp.getInstance().user.imageicon;
        }else{
            avatar = userInfo.profile.avatar;
        }
        if(isEditUserInfo){
            if(avatar.startsWith("file://")){
                ImageUtils.displayImage(this, avatar, imgHead, R.drawable.user_head_default, R.drawable.user_head_default);
            }
            isEditUserInfo = false;
        }else{
            if(!StringUtils.isEmpty(avatar)){
                ImageUtils.displayImage(this, avatar, imgHead, R.drawable.user_head_default, R.drawable.user_head_default);
            }else{
                imgHead.setImageResource(R.drawable.user_head_default);
            }
        }
        //有备注显示comment，没有显示nickName
        if(!StringUtils.isEmpty(userInfo.relation.comment)){
            txtName.setText(userInfo.relation.comment);
        }else{
            if(!StringUtils.isEmpty(userInfo.profile.nickName)){
                txtName.setText(userInfo.profile.nickName);
            }
        }
        // Masks the middle of the number: the first 3 characters, then "****", then everything
        // from index 7. For example, "12345678901" shows as "123****8901".
        txtMobile.setText(userInfo.profile.mobile.substring(0, 3) + "****" + userInfo.profile.mobile.substring(7));

        // Any value other than the two matched ones hides the gender icon, and this method never
        // makes it visible again.
        if("男".equals(userInfo.profile.sex)){
            imgGender.setImageResource(R.drawable.boy);
        }else if("女".equals(userInfo.profile.sex)){
            imgGender.setImageResource(R.drawable.girl);
        }else{
            imgGender.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(userInfo.profile.desc)){
            txtDescription.setText(userInfo.profile.desc);
        }else{
            txtDescription.setText("暂无签名");
        }

        // A location is shown only when both province and ctiy are non-empty; otherwise the
        // placeholder text is shown.
        if(!StringUtils.isEmpty(userInfo.profile.province) && !StringUtils.isEmpty(userInfo.profile.ctiy)){
            txtLocation.setText(userInfo.profile.province + " " + userInfo.profile.ctiy);
        }else{
            txtLocation.setText("暂无地区");
        }
    }

    /**
     * Each verification row shows either the verified icon or the not-verified icon with its text.
     * Only unverified rows get this activity as their click listener.
     */
    private void setAuthData(){
        int verifyIcon;
        // When currentAPP is APP_MBB, a different verified icon is used.
        if(ResConfig.get().currentAPP == ResConfig.APP_MBB){
            verifyIcon = R.drawable.user_info_verify_mbb;
        }else{
            verifyIcon = R.drawable.user_info_verify;
        }
        // Same pattern for real name, email and mobile: verified rows get verifyIcon, and
        // unverified rows get the "not" icon, the "not" text and the listener.
        if(userInfo.authentication.realName){ //实名
            nameVerifyIcon.setImageResource(verifyIcon);
            nameVerifyText.setText(R.string.user_name_verify);
        }else{
            nameVerifyIcon.setImageResource(R.drawable.user_info_verify_not);
            nameVerifyText.setText(R.string.user_name_verify_not);
            nameVerifyLayout.setOnClickListener(this);
        }
        if(userInfo.authentication.email){ //邮箱
            mailVerifyIcon.setImageResource(verifyIcon);
            mailVerifyText.setText(R.string.user_mail_verify);
        }else{
            mailVerifyIcon.setImageResource(R.drawable.user_info_verify_not);
            mailVerifyText.setText(R.string.user_mail_verify_not);
            mailVerifyLayout.setOnClickListener(this);
        }
        if(userInfo.authentication.mobile){ //手机
            mobileVerifyIcon.setImageResource(verifyIcon);
            mobileVerifyText.setText(R.string.user_mobile_verify);
        }else{
            mobileVerifyIcon.setImageResource(R.drawable.user_info_verify_not);
            mobileVerifyText.setText(R.string.user_mobile_verify_not);
            mobileVerifyLayout.setOnClickListener(this);
        }
    }

    /**
     * The visitor's label is formatted with their nickName. Each call hands the full tag list to
     * tagView again, and every tag handler redraws this way after changing a tag.
     */
    private void setTagData(){
        if(isOwner){
            txtTagLabel.setText(R.string.my_tag_label);
        }else{
            txtTagLabel.setText(getString(R.string.his_tag_label, userInfo.profile.nickName));
        }
        tagView.setTag(userInfo.tags, isOwner);
    }

    /**
     * This only appends rows; it never clears eduLayout. It relies on the layout being empty,
     * which holds because it runs once, from the profile reply.
     */
    private void setEduData(){
        if(userInfo.edus == null || userInfo.edus.isEmpty()){
            eduLayout.setVisibility(View.GONE);
            eduEmptyLayout.setVisibility(View.VISIBLE);
            if(isOwner){
                eduEmptyText.setText(R.string.exp_empty_label);
            }else{
                eduEmptyText.setText(userInfo.profile.nickName + getString(R.string.exp_empty_label));
            }
        }else{
            eduLayout.setVisibility(View.VISIBLE);
            eduEmptyLayout.setVisibility(View.GONE);
            for(int i = 0;i < userInfo.edus.size();i++){
                addEdu(userInfo.edus.get(i));
            }
        }
    }

    /**
     * Inflates and fills one row, appends it, then walks all rows so only the last divider is
     * invisible. With 3 rows, the dividers are visible, visible, invisible. For the owner, the
     * click listener looks up the current index by id, because deletions shift positions.
     */
    private void addEdu(final UserInfoEdu edu){
        View view = getLayoutInflater().inflate(R.layout.item_edu, null);
        TextView txtSchool = (TextView) view.findViewById(R.id.school);
        TextView txtTime = (TextView) view.findViewById(R.id.time);
        TextView txtMajorAndDegree = (TextView) view.findViewById(R.id.major_and_degree);
        TextView txtDescription = (TextView) view.findViewById(R.id.description);

        txtSchool.setText(edu.university);
        String yearWord = getString(R.string.year);
        txtTime.setText((edu.enrollTime.contains(yearWord) ? edu.enrollTime : edu.enrollTime+yearWord) +
                "-" + (edu.graduateTime.contains(yearWord) ? edu.graduateTime : edu.graduateTime+yearWord));
        txtMajorAndDegree.setText(edu.college + "  " + edu.qualification);
        txtDescription.setText(edu.desc);
        eduLayout.addView(view);
        for(int i = 0;i < eduLayout.getChildCount();i++){
            eduLayout.getChildAt(i).findViewById(R.id.divider).setVisibility(i == eduLayout.getChildCount()-1 ? View.INVISIBLE : View.VISIBLE);
        }
        if(isOwner){
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    for(int i = 0;i < userInfo.edus.size();i++){
                        // The first entry with a matching id wins. If none matches, clickIndex
                        // keeps its previous value.
                        if(edu.id == userInfo.edus.get(i).id){
                            clickIndex =  i;
                            break;
                        }
                    }
                    Intent intent = new Intent(UserInfoActivity.this, EditEduInfoActivity.class);
                    intent.putExtra("edu", edu);
                    startActivityForResult(intent, REQUEST_CODE_EDIT_EDU);
                }
            });
        }
    }

    /**
     * Same rules as setEduData: the empty state uses the placeholder, and otherwise rows are
     * appended one by one through addJob.
     */
    private void setJobData(){
        if(userInfo.works == null || userInfo.works.isEmpty()){
            jobLayout.setVisibility(View.GONE);
            jobEmptyLayout.setVisibility(View.VISIBLE);
            if(isOwner){
                jobEmptyText.setText(R.string.exp_empty_label);
            }else{
                jobEmptyText.setText(userInfo.profile.nickName + getString(R.string.exp_empty_label));
            }
        }else{
            jobLayout.setVisibility(View.VISIBLE);
            jobEmptyLayout.setVisibility(View.GONE);
            for(int i = 0;i < userInfo.works.size();i++){
                addJob(userInfo.works.get(i));
            }
        }
    }

    /**
     * Same structure as addEdu: it fills the row, appends it, resets the dividers so only the last
     * is hidden, and for the owner finds clickIndex by id before opening the editor.
     */
    private void addJob(final UserInfoWork work){
        View view = getLayoutInflater().inflate(R.layout.item_job,null);
        TextView txtCompany = (TextView) view.findViewById(R.id.company);
        TextView txtTime = (TextView) view.findViewById(R.id.time);
        TextView txtJob = (TextView) view.findViewById(R.id.job);
        TextView txtDescription = (TextView) view.findViewById(R.id.description);

        txtCompany.setText(work.companyName);
        txtTime.setText(work.startTime + "-" + work.endTime);
        txtJob.setText(work.position);
        txtDescription.setText(work.desc);
        jobLayout.addView(view);
        for(int i = 0;i < jobLayout.getChildCount();i++){
            jobLayout.getChildAt(i).findViewById(R.id.divider).setVisibility(i == jobLayout.getChildCount()-1 ? View.INVISIBLE : View.VISIBLE);
        }
        if(isOwner){
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    for(int i = 0;i < userInfo.works.size();i++){
                        // The id match locates the entry's current position, which deletes of
                        // earlier entries may have shifted.
                        if(work.id == userInfo.works.get(i).id){
                            clickIndex = i;
                            break;
                        }
                    }
                    Intent intent = new Intent(UserInfoActivity.this, EditJobInfoActivity.class);
                    intent.putExtra("work", work);
                    startActivityForResult(intent, REQUEST_CODE_EDIT_WORK);
                }
            });
        }
    }

    /**
     * Caches every view reference and wires listeners. It must run before onCreate's mode branch,
     * which immediately uses btnAddFriend, btnAddEdu, btnAddJob and privacySettingView.
     */
    private void initView(){
        imgHead = (ImageView) findViewById(R.id.user_image);
        txtName = (TextView) findViewById(R.id.user_name);
        txtMobile = (TextView) findViewById(R.id.user_mobile);
        imgGender = (ImageView) findViewById(R.id.gender);
        txtDescription = (TextView) findViewById(R.id.user_description);
        txtLocation = (TextView) findViewById(R.id.user_location);
        imgHead.setOnClickListener(this);
        txtName.getPaint().setFakeBoldText(true);

        nameVerifyLayout = findViewById(R.id.name_verify_layout);
        nameVerifyIcon = (ImageView) findViewById(R.id.name_verify_icon);
        nameVerifyText = (TextView) findViewById(R.id.name_verify);

        mailVerifyLayout = findViewById(R.id.mail_verify_layout);
        mailVerifyIcon = (ImageView) findViewById(R.id.mail_verify_icon);
        mailVerifyText = (TextView) findViewById(R.id.mail_verify);

        mobileVerifyLayout = findViewById(R.id.mobile_verify_layout);
        mobileVerifyIcon = (ImageView) findViewById(R.id.mobile_verify_icon);
        mobileVerifyText = (TextView) findViewById(R.id.mobile_verify);

        txtTagLabel = (TextView) findViewById(R.id.tag_label);
        tagView = (TagView) findViewById(R.id.tagview);
        tagView.setOnTagClickListener(this);
        tagView.setOnTagAddListener(this);

        eduLayout = (LinearLayout) findViewById(R.id.edu_layout);
        eduEmptyLayout = findViewById(R.id.edu_empty);
        eduEmptyText = (TextView) findViewById(R.id.edu_empty_text);
        btnAddEdu = (TextView) findViewById(R.id.add_edu);
        btnAddEdu.setOnClickListener(this);

        jobLayout = (LinearLayout) findViewById(R.id.job_layout);
        jobEmptyLayout = findViewById(R.id.job_empty);
        jobEmptyText = (TextView) findViewById(R.id.job_empty_text);
        btnAddJob = (TextView) findViewById(R.id.add_job);
        btnAddJob.setOnClickListener(this);

        privacySettingView = findViewById(R.id.privacy_setting_layout);
        privacySettingView.setOnClickListener(this);

        btnAddFriend = (Button) findViewById(R.id.add_friend);
        btnAddFriend.setOnClickListener(this);

        //设定资源
        findViewById(R.id.top_avatar_layout).setBackgroundColor(ResConfig.get().commonColor);
        // The header background and both add buttons take the app's common color from ResConfig.
        btnAddEdu.setTextColor(ResConfig.get().commonColor);
        btnAddJob.setTextColor(ResConfig.get().commonColor);
    }

    @Override
    protected void onRequestSuccess(String requestUrl, String code, Object response) {
        // Dispatches on the request URL; each branch handles one of the requests this screen
        // sends.
        if(requestUrl.equals(HttpUrl.PROFILE_VIEW_OWNER) ||
                requestUrl.equals(HttpUrl.PROFILE_VIEW_VISITOR)){ //查看个人信息
            userInfo = ((UserInfoData)response).data;
            // Friends of the viewed user get a title action that opens MarkFriendActivity; its
            // result comes back as REQUEST_CODE_RELATION.
            if(!isOwner && userInfo.relation.isFriend){
                addUserInfoTitleView(null, getString(R.string.user_info_title), "资料设置", new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UserInfoActivity.this, MarkFriendActivity.class);
                        intent.putExtra("user_info_relation", userInfo.relation);
                        intent.putExtra("friend_id_baichuan", userInfo.profile.friendIdBaichuan);
                        intent.putExtra("nick_name", userInfo.profile.nickName);
                        startActivityForResult(intent, REQUEST_CODE_RELATION); //处理返回结果
                    }
                });
            }
            // Every section reads the freshly stored userInfo. The edu and job sections append
            // rows, so this reply is the only place that fills them from scratch.
            setProfileData();
            setAuthData();
            setTagData();
            setEduData();
            setJobData();
            setAddFriendButton();
        }else if(requestUrl.equals(HttpUrl.TAG_ADD) ||
                requestUrl.equals(HttpUrl.TAG_ADD_OTHER)){ //添加标签
            // When the server returns 199004, the tag list is left as it is. Any other reply
            // appends the new tag and redraws.
            if("199004".equals(code)){ //标签数量超出，不需要刷新界面
                UIUtils.showToast("标签数量超出");
            }else{
                UserInfoTag tag = ((TagAddSuccess)response).data;
                userInfo.tags.add(tag);
                setTagData();
            }
        }else if(requestUrl.equals(HttpUrl.TAG_EDIT)){ //设置标签
            // The tag's open state is flipped only after the server accepts it: 1 becomes 0, and
            // any other value becomes 1.
            if(clickTag.isOpen == 1){
                clickTag.isOpen = 0;
            }else{
                clickTag.isOpen = 1;
            }
            setTagData();
        }else if(requestUrl.equals(HttpUrl.TAG_CLICK)){ //点赞或取消点赞
            TagClick tagClick = ((TagClickSuccess)response).data;
            // Both the count and the clicked state come from the server reply rather than being
            // computed locally.
            clickTag.accumulateCount = tagClick.accumlateCount;
            clickTag.isClick = tagClick.isClick;
            setTagData();
        }else if(requestUrl.equals(HttpUrl.FRIEND_INVITE)){ //邀请好友
            UIUtils.showToast("添加好友成功，等待对方确认");
            // The button is disabled and shown selected, but its label stays as it was; a later
            // relation update can redraw it.
            btnAddFriend.setEnabled(false);
            btnAddFriend.setSelected(true);
        }else if(requestUrl.equals(HttpUrl.FRIEND_AGREE)){ //通过验证
            UIUtils.showToast("通过验证成功");
            // The new label makes the next tap open the chat, and the flag is reported when the
            // screen closes.
            btnAddFriend.setText("发送消息");
            isAgreeFriend = true;
        }

    }
}
