/*
 * A city name with its districts; fastjson fills areaList from the nested JSON array of Area
 * objects.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A city of a province in assets/address.json.
 */
public class City {

    @JSONField(name = "name")                     public String name;
    @JSONField(name = "areaList")                 public List<Area> areaList;
}
