/*
 * fastjson fills the code and its display label from the diploma and description keys.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 学位: code and label.
 */
public class Diploma {

    @JSONField(name = "diploma")                  public String diploma;
    @JSONField(name = "description")              public String description;
}
