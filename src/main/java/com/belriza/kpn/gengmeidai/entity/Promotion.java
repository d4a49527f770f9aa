/*
 * One promotion with its link, banner, formatted start and end times, a use flag and a reward
 * amount.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Promotion implements Serializable{

    private static final long serialVersionUID = 1L;

    @JSONField(name = "id")                 public int id;
    @JSONField(name = "userPromotionId")    public int userPromotionId;
    @JSONField(name = "url")                public String url;
    @JSONField(name = "name")               public String name;
    @JSONField(name = "bannerUrl")          public String bannerUrl;
    @JSONField(name = "formattedStartTime") public String formattedStartTime;
    @JSONField(name = "formattedEndTime")   public String formattedEndTime;
    /**
     * used is an int flag, not a boolean, so it is tested against a number, and an absent key
     * gives 0.
     */
    @JSONField(name = "used")               public int used;        //是否已使用
    /**
     * obtainAmount is an int, so it can hold only whole amounts.
     */
    @JSONField(name = "obtainAmount")       public int obtainAmount;        //奖励金额


}
