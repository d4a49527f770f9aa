/*
 * Envelope binding the data key to a list of InvitationFriend entries; null when the key is
 * absent.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.InvitationFriend;

import java.util.List;

public class InvitationFriendData {
    @JSONField(name = "data")
    public List<InvitationFriend> data;
}
