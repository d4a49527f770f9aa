/*
 * A ticket with a price, name and time, all held as strings.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 理财券
 *
 */
public class Ticket {

    @JSONField(name="")     public String price;
    @JSONField(name="")     public String name;
    @JSONField(name="")     public String time;

}
