/*
 * Envelope binding the data key to a list of BankCard; when the key is absent the list stays null.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.BankCard;

import java.util.List;

public class BankCardList {
    @JSONField(name = "data")
    public List<BankCard> data;
}
