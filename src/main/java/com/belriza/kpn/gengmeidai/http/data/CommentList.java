/*
 * One page of MessageComment items taken from the results key, with page number and totals; there
 * is no pageSize field, so that key is skipped.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.MessageComment;

import java.util.List;

public class CommentList {
    @JSONField(name = "results")
    public List<MessageComment> comments;

    @JSONField(name = "pageNo")
    public int pageNo;

    @JSONField(name = "totalPage")
    public int totalPage;

    @JSONField(name = "totalRecord")
    public int totalRecord;
}
