/*
 * The innermost level of province, city and district; fastjson fills name.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A district of a city in assets/address.json.
 */
public class Area {

    @JSONField(name = "name")                     public String name;
}
