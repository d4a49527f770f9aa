/*
 * Wraps one boolean under the key result, and an absent key leaves it false.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 投资者是否可投资
 */
public class LoanDetailInvestorHasInvest implements Serializable{

    private static final long serialVersionUID = 1L;

    @JSONField(name="result")    public boolean result;

}
