/*
 * Shows two tabs on one screen: the friends in a sectioned list with a pinned letter header, and
 * the pending friend invitations. onCreate requests both lists. Each reply fills its own view and
 * then calls showTab with the tab currently checked, so the right list or empty view appears
 * whichever reply comes first. setFriends sorts the friends, cuts them into letter sections and
 * builds a fresh adapter each time, and it records friendCount for showTab. An accepted invitation
 * is held in acceptingFriend until the FRIEND_AGREE reply marks it and reloads the friends.
 */
package com.belriza.kpn.gengmeidai.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.activity.user.UserInfoActivity;
import com.belriza.kpn.gengmeidai.adapter.FriendListAdapter;
import com.belriza.kpn.gengmeidai.adapter.NewFriendListAdapter;
import com.belriza.kpn.gengmeidai.entity.Friend;
import com.belriza.kpn.gengmeidai.entity.InvitationFriend;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.FriendData;
import com.belriza.kpn.gengmeidai.http.data.InvitationFriendData;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.view.MySectionIndexer;
import com.belriza.kpn.gengmeidai.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Friends, grouped by the first letter of their pinyin under pinned section letters (a name opens
 * the chat, an avatar the profile), and the friend invitations, where one can be accepted.
 */
public class FriendListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        FriendListAdapter.OnFriendItemClickListener, FriendListAdapter.OnAvatarClickListener,
        NewFriendListAdapter.OnAcceptClickListener, NewFriendListAdapter.OnAvatarClickListener {

    private PinnedHeaderListView friendListView;
    private ListView invitationListView;
    private View friendEmptyView;
    private View invitationEmptyView;
    private NewFriendListAdapter invitationAdapter;
    /**
     * The invitation last accepted, kept so the FRIEND_AGREE reply can update its row. A second
     * accept before the first reply replaces it.
     */
    private InvitationFriend acceptingFriend;
    /**
     * Size of the last friend list set. It is 0 until the first FRIEND_LIST reply, so the friend
     * tab shows its empty view until then.
     */
    private int friendCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTitleView(true, null, "好友");
        addContentView(R.layout.activity_friend_list);

        friendListView = (PinnedHeaderListView) findViewById(R.id.listview);
        invitationListView = (ListView) findViewById(R.id.invitation_listview);
        friendEmptyView = findViewById(R.id.friend_no_data);
        invitationEmptyView = findViewById(R.id.invitation_no_data);
        invitationAdapter = new NewFriendListAdapter(this);
        invitationAdapter.setOnAcceptClickListener(this);
        invitationAdapter.setOnAvatarClickListener(this);
        invitationListView.setAdapter(invitationAdapter);
        // Inflated against the list without being attached, so it gets the list's layout params
        // while PinnedHeaderListView handles the drawing.
        friendListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.listitem_friend_pinned, friendListView, false));

        ((RadioGroup) findViewById(R.id.tab_group)).setOnCheckedChangeListener(this);
        // Starts on the friend tab; with friendCount still 0, its empty view shows until data
        // arrives.
        showTab(true);
        httpRequest(HttpRequestFactory.friendList());
        // Passes false so that only the friend request shows the loading indicator.
        httpRequest(HttpRequestFactory.friendInvitationList(), false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showTab(checkedId == R.id.tab_friend);
    }

    private void showTab(boolean isFriendTab) {
        // Each of the four views is visible only when its tab is selected and its count matches,
        // so exactly one of them shows at a time.
        friendListView.setVisibility(isFriendTab && friendCount > 0 ? View.VISIBLE : View.GONE);
        friendEmptyView.setVisibility(isFriendTab && friendCount == 0 ? View.VISIBLE : View.GONE);
        invitationListView.setVisibility(!isFriendTab && invitationAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        invitationEmptyView.setVisibility(!isFriendTab && invitationAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private boolean isFriendTab() {
        // Any checked id other than tab_new_friend, including none at all (-1), counts as the
        // friend tab.
        return ((RadioGroup) findViewById(R.id.tab_group)).getCheckedRadioButtonId() != R.id.tab_new_friend;
    }

    /** Sorts by pinyin and builds one section a first letter ("#" for anything not A-Z). */
    private void setFriends(List<Friend> friends) {
        // Sorts in place by section and then by pinyin within a section. Since '#' comes before
        // 'A' in char order, friends without a letter pinyin come first.
        Collections.sort(friends, new Comparator<Friend>() {
            @Override
            public int compare(Friend f1, Friend f2) {
                return sectionOf(f1).equals(sectionOf(f2)) ? pinyinOf(f1).compareTo(pinyinOf(f2))
                        : sectionOf(f1).compareTo(sectionOf(f2));
            }
        });
        List<String> sectionList = new ArrayList<String>();
        List<Integer> countList = new ArrayList<Integer>();
        for (Friend friend : friends) {
            String section = sectionOf(friend);
            // Because the list is sorted, equal sections sit next to each other, and a new section
            // starts whenever the letter changes. For example, "AN", "BAI", "BO" give sections A
            // and B with counts 1 and 2.
            if (sectionList.isEmpty() || !sectionList.get(sectionList.size() - 1).equals(section)) {
                sectionList.add(section);
                countList.add(0);
            }
            // Adds the current friend to the count of the last section.
            countList.set(countList.size() - 1, countList.get(countList.size() - 1) + 1);
        }
        String[] sections = sectionList.toArray(new String[sectionList.size()]);
        int[] counts = new int[countList.size()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = countList.get(i);
        }
        // sections and counts are parallel arrays: sections[i] heads counts[i] consecutive rows.
        FriendListAdapter adapter = new FriendListAdapter(friends, new MySectionIndexer(sections, counts), this);
        adapter.setOnFriendItemClickListener(this);
        adapter.setOnAvatarClickListener(this);
        friendListView.setAdapter(adapter);
        // Set again on every load, so the newest adapter replaces the previous scroll listener.
        friendListView.setOnScrollListener(adapter);
        friendCount = friends.size();
    }

    private static String pinyinOf(Friend friend) {
        // A null pinyin becomes "", so sorting and sectionOf need no null checks. Upper-casing
        // puts "an" and "An" in the same section.
        return friend.pinyin == null ? "" : friend.pinyin.toUpperCase();
    }

    /** "#" sorts before the letters, as the adapter titles the first row "#". */
    private static String sectionOf(Friend friend) {
        String pinyin = pinyinOf(friend);
        // "zhang" gives "Z", while "" and "1abc" both give "#".
        char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    @Override
    public void onFriendItemClick(Friend item) {
        // The chat opens only when the friend has a Baichuan id and the IM kit exists; otherwise
        // the tap does nothing.
        if (!StringUtils.isEmpty(item.friendIdBaichuan) && LoginSampleHelper.getInstance().getIMKit() != null) {
            startActivity(LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(item.friendIdBaichuan));
        }
    }

    @Override
    public void onAvatarClick(Friend item) {
        openUserInfo(item.friendId);
    }

    @Override
    public void onAvatarClick(InvitationFriend invitationFriend) {
        openUserInfo(invitationFriend.userId);
    }

    private void openUserInfo(long userId) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(intent);
    }

    @Override
    public void onAcceptClick(InvitationFriend invitationFriend) {
        // Remembered so the FRIEND_AGREE reply knows which row to update.
        acceptingFriend = invitationFriend;
        httpRequest(HttpRequestFactory.friendAgree(invitationFriend.invitationId));
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.FRIEND_LIST)) {
            List<Friend> friends = ((FriendData) response).data;
            // A null list counts as empty, so friendCount becomes 0 and the empty view shows.
            setFriends(friends == null ? new ArrayList<Friend>() : friends);
            showTab(isFriendTab());
        } else if (requestUrl.equals(HttpUrl.FRIEND_INVITATION_LIST)) {
            List<InvitationFriend> invitations = ((InvitationFriendData) response).data;
            // A null list counts as empty, so the invitation tab shows its empty view.
            invitationAdapter.setDataAndNotify(invitations == null ? new ArrayList<InvitationFriend>() : invitations);
            showTab(isFriendTab());
        } else if (requestUrl.equals(HttpUrl.FRIEND_AGREE)) {
            // Null only if no accept was clicked; in that case only the friend list is reloaded.
            if (acceptingFriend != null) {
                acceptingFriend.isFriend = true;
                acceptingFriend.processResult = 2;
                invitationAdapter.notifyDataSetChanged();
            }
            // The new friend joins the friend list.
            httpRequest(HttpRequestFactory.friendList(), false);
        }
    }
}
