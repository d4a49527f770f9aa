/*
 * Groups a loan's picture entries into five string lists, one for each upper-case JSON key.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 借款图片
 */
public class LoanDetailPic implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * The keys are upper-case while the fields are lower-case. A category missing from the JSON
     * leaves its list null rather than empty.
     */
    @JSONField(name="IDENTIFY")    	public List<String> identify;
    @JSONField(name="EDUCATION")  	public List<String> education;
    @JSONField(name="INCOME")    	public List<String> income;
    @JSONField(name="CONTACTS")    	public List<String> contacts;
    @JSONField(name="OTHER")    	public List<String> other;
}
