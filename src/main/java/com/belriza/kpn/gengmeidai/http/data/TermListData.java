/*
 * Reads JSON whose "data" key is a plain array of Term entries.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.Term;

import java.util.List;

public class TermListData {
	@JSONField(name = "data")
	public List<Term> data;
}
