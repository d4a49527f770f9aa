/*
 * Reads the "data" array as a list of provinces, each listing universities.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SchoolData {
	@JSONField(name = "data")
	public List<ProvinceUniversity> data;
}
