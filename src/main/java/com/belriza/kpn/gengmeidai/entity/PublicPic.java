/*
 * One public picture entry with pid, type and url strings. It uses the same keys as PrivatePic but
 * is a separate type.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 公开图片
 */
public class PublicPic implements Serializable{

    private static final long serialVersionUID = 1L;

    @JSONField(name = "pid")			public String pid;
    @JSONField(name = "type")			public String type;
    @JSONField(name = "url")			public String url;
}
