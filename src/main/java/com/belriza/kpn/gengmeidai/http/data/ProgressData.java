/*
 * Unwraps the JSON "data" object into a Progress set of flags.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class ProgressData {

	@JSONField(name = "data")
	public Progress progress;
}
