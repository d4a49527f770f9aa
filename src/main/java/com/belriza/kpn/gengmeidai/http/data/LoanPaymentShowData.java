/*
 * Unwraps the JSON "data" object into one LoanPaymentShowList page.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class LoanPaymentShowData {
	@JSONField(name = "data")
	public LoanPaymentShowList data;
}
