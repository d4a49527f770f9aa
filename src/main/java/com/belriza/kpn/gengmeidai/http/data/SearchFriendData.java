/*
 * Unwraps the JSON "data" object into a single InvitationFriend entity.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.InvitationFriend;

public class SearchFriendData {

	@JSONField(name = "data")
	public InvitationFriend data;
}
