/*
 * Serializable page of Praise entries with paging counters, usable wherever Java serialization is
 * required.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.Praise;

import java.io.Serializable;
import java.util.List;

public class PraiseList implements Serializable {
	private static final long serialVersionUID = 1L;

	@JSONField(name = "totalRecord")
	public int totalRecord;

	@JSONField(name = "totalPage")
	public int totalPage;

	@JSONField(name = "pageSize")
	public int pageSize;

	@JSONField(name = "pageNo")
	public int pageNo;

	/**
	 * Read from the "praises" key, not "results" as in the other page classes.
	 */
	@JSONField(name = "praises")
	public List<Praise> results;

}
