/*
 * Holds one investor row as fastjson reads it, each public field filled from the JSON key named in
 * its annotation; amounts and times stay as text and are never parsed here.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One investor of a loan (InvestmentList "results").
 */
public class Investment implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The only numeric field, so a reply that lacks the key leaves it at 0 rather than null.
     */
    @JSONField(name = "investorId")               public long investorId;
    @JSONField(name = "nickName")                 public String nickName;
    @JSONField(name = "avatar")                   public String avatar;
    @JSONField(name = "investAmount")             public String investAmount;
    @JSONField(name = "investTime")               public String investTime;
}
