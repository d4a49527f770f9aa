/*
 * Envelope binding the data key to one CommentList page.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class CommentData {
    @JSONField(name = "data")
    public CommentList data;
}
