/*
 * One bank card filled by fastjson from the keys named in its @JSONField annotations.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 银行卡. An empty bankCardId stands for the "add a card" row. isDefault is 1 for the default card.
 */
public class BankCard {

    @JSONField(name = "bankCardId")               public String bankCardId;
    @JSONField(name = "bankCNName")               public String bankCNName;
    @JSONField(name = "isDefault")                public int isDefault;

    /**
     * Only 1 counts as default. The 0 that fastjson leaves when the key is missing does not, nor
     * does any other value.
     */
    public boolean isDefault() {
        return isDefault == 1;
    }
}
