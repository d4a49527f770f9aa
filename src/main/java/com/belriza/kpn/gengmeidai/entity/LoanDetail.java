/*
 * Describes one loan project as read from JSON, with fastjson filling each field from its
 * @JSONField key. Amounts, rates and counts arrive as display strings. The debtor, investor,
 * repayment history and pictures are nested objects of the sibling entity classes, and comments
 * and praise are lists. It is Serializable, so a filled instance can go through Java
 * serialization.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 项目详情
 */
public class LoanDetail implements Serializable{

    private static final long serialVersionUID = 1L;

    @JSONField(name="state")                                public String state;
    @JSONField(name="title")								public String title;
    @JSONField(name="progress")								public String progress;
	@JSONField(name="yearRate")								public String yearRate;
    @JSONField(name="dateLimit")							public String dateLimit;
    @JSONField(name="remainDays")							public String remainDays;
    @JSONField(name="paymentMethod")						public String paymentMethod;
    @JSONField(name="amountShortValue")						public String amountShortValue;
    @JSONField(name="amountUnit")							public String amountUnit;
    @JSONField(name="availableTenderAmount")				public String availableTenderAmount;
    /**
     * availableTenderAmount and availableTenderAmountValue are both Strings, so any arithmetic on
     * them needs parsing first.
     */
    @JSONField(name="availableTenderAmountValue")			public String availableTenderAmountValue;
    @JSONField(name="tenderAmountValue")					public String tenderAmountValue;
    @JSONField(name="investNumber")							public String investNumber;
    /**
     * upNum is the only primitive field here, so a missing key leaves it 0, while missing String
     * and object fields stay null.
     */
    @JSONField(name="upNum")								public int upNum;
    @JSONField(name="description")							public String description;
    @JSONField(name="purpose")								public String purpose;
    @JSONField(name="paymentSource")						public String paymentSource;
    @JSONField(name="debtor")								public LoanDetailDebtor debtor;
    @JSONField(name="investor")								public LoanDetailInvestor investor;
    /**
     * Holds Payment entries directly under the key paymentInfo, not a PaymentInfo wrapper. It is
     * null when the key is absent, so check it before iterating.
     */
    @JSONField(name="paymentInfo")							public List<Payment> paymentInfo;
    @JSONField(name="history")								public LoanDetailHistory history;
    @JSONField(name="publicPics")							public LoanDetailPic publicPics;
    @JSONField(name="comments")								public List<Comment> comments;
    @JSONField(name="praise")								public List<Praise> praise;
}
