/*
 * Serializable holder for JSON whose "data" key is a plain array of Promotion entries, with no
 * paging counters around it.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.Promotion;

import java.io.Serializable;
import java.util.List;

public class PromotionListMy implements Serializable {
	private static final long serialVersionUID = 1L;

	@JSONField(name = "data")
	public List<Promotion> data;
}
