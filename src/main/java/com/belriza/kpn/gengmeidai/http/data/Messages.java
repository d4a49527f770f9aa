/*
 * Page of messages holding the "results" list with only the page number and page count, and no
 * record total or page size.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.MessageInfo;

import java.util.List;

public class Messages {
	@JSONField(name = "results")
	public List<MessageInfo> messageList;
	@JSONField(name = "pageNo")
	public int pageNo;
	@JSONField(name = "totalPage")
	public int totalPage;

}
