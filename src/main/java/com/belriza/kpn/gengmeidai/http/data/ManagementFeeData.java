/*
 * Unwraps the JSON "data" object into a single ManagementFee entity.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.ManagementFee;

public class ManagementFeeData {
	@JSONField(name = "data")
	public ManagementFee data;
}
