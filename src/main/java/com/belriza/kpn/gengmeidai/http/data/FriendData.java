/*
 * Envelope binding the data key to a list of Friend entries; null if the key is absent.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.Friend;

import java.util.List;

public class FriendData {
    @JSONField(name = "data")
    public List<Friend> data;
}
