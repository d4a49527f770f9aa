/*
 * fastjson fills fields from their @JSONField keys; each City in cityList holds its own Area list.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A province of assets/address.json.
 */
public class Address {

    @JSONField(name = "province")                 public String province;
    @JSONField(name = "cityList")                 public List<City> cityList;
}
