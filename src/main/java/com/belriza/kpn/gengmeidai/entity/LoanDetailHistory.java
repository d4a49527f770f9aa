/*
 * Counts of a borrower's successful and overdue repayments, held as two ints that default to 0
 * when missing.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 借款人还款统计信息
 */
public class LoanDetailHistory implements Serializable{

    private static final long serialVersionUID = 1L;
    @JSONField(name="success")			public int success;
    @JSONField(name="overdue")			public int overdue;
}
