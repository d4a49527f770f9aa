package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 期限
 */
public class Term {


    //期限月数
    @JSONField(name = "timeLimit")
    public int timeLimit;

    //说明
    @JSONField(name = "desc")
    public String desc;

}
