/*
 * Holds an investor's standing on one loan: balance, tendered amount and several flags. Whether
 * they may invest is wrapped in a nested object.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 投资者
 */
public class LoanDetailInvestor implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * hasInvest is an object holding a single result flag, so the object itself can be null even
     * though the flag inside is a primitive boolean.
     */
    @JSONField(name="hasInvest")                        public LoanDetailInvestorHasInvest hasInvest;
    @JSONField(name="availableBalance")				public String availableBalance;
	@JSONField(name="tenderAmount")					public String tenderAmount;
	@JSONField(name="tenderAmountValue")            public String tenderAmountValue;
	@JSONField(name="contractNumber")				public String contractNumber;
	@JSONField(name="praise")						public boolean praise;
	/**
	 * The explicit name keeps the JSON key as isOwned for this boolean field.
	 */
	@JSONField(name="isOwned")						public boolean isOwned;
	@JSONField(name="hasTender")                    public boolean hasTender;

}
