/*
 * Holds the borrower's profile inside a loan detail, read by fastjson from the debtor object.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 借款人
 */
public class LoanDetailDebtor implements Serializable{

    private static final long serialVersionUID = 1L;

    @JSONField(name="userType")			public String userType;
    /**
     * userId is a primitive long, so an absent key gives 0 rather than null.
     */
    @JSONField(name="userId")			public long userId;
    @JSONField(name="avatar")			public String avatar;
    @JSONField(name="sex")				public String sex;
    @JSONField(name="ages")				public String ages;
    @JSONField(name="marrizge")			public String marrizge;
    @JSONField(name="liveProvice")		public String liveProvice;
    @JSONField(name="liveCity")			public String liveCity;
    @JSONField(name="house")			public String house;
    /**
     * hasCar and hasHouse are ints rather than booleans, so callers compare them against numbers,
     * and an absent key gives 0.
     */
    @JSONField(name="hasCar")			public int hasCar;
    /**
     * The JSON key is the all-lower-case hashouse while the field is hasHouse, so the annotation
     * decides the wire key.
     */
    @JSONField(name="hashouse")			public int hasHouse;
    @JSONField(name="university")		public String university;
    @JSONField(name="college")			public String college;
}
