/*
 * One private picture entry, with its pid, type and url held as strings.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 私密图片
 */
public class PrivatePic implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * pid is a String, not a number, so compare it with equals.
     */
    @JSONField(name = "pid")			public String pid;
    @JSONField(name = "type")			public String type;
    @JSONField(name = "url")			public String url;
}
