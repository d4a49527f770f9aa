/*
 * One province name paired with its list of University entries, used as an element of SchoolData.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ProvinceUniversity {
	@JSONField(name = "province")
	public String province;
	@JSONField(name = "universities")
	public List<University> universities;

}
