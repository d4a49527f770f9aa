/*
 * Four boolean flags read from the keys basic, edu, identity and personal; a missing key leaves
 * false.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class Progress {
	@JSONField(name = "basic")
	public boolean basic;
	@JSONField(name = "edu")
	public boolean edu;
	@JSONField(name = "identity")
	public boolean identity;
	@JSONField(name = "personal")
	public boolean personal;
}
