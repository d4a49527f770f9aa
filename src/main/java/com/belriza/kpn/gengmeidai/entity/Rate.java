package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 费率
 */
public class Rate {


    //费率比
    @JSONField(name = "rate")
    public String rate;

    //说明
    @JSONField(name = "desc")
    public String desc;

}
