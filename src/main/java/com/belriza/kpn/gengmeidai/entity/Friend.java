/*
 * One friend filled by fastjson. friendId is numeric and left at 0 when the key is missing, while
 * friendIdBaichuan, pinyin, comment, nickName and avatar stay text as sent.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 好友. pinyin is the index letter; comment is the remark, preferred over nickName.
 */
public class Friend {

    @JSONField(name = "friendId")                 public long friendId;
    @JSONField(name = "friendIdBaichuan")         public String friendIdBaichuan;
    @JSONField(name = "pinyin")                   public String pinyin;
    @JSONField(name = "comment")                  public String comment;
    @JSONField(name = "nickName")                 public String nickName;
    @JSONField(name = "avatar")                   public String avatar;
}
