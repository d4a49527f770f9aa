/*
 * One university with its name, letter and colid strings, plus a nested list of College entries
 * read from the "colleges" key.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class University {
	@JSONField(name = "name")
	public String name;
	@JSONField(name = "letter")
	public String letter;
	@JSONField(name = "colid")
	public String colid;
	@JSONField(name = "colleges")
	public List<College> colleges;
}
