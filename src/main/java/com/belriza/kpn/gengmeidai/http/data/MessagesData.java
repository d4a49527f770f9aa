/*
 * Unwraps the JSON "data" object of a message reply into a Messages page.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class MessagesData {
	@JSONField(name = "data")
	public Messages data;
}
