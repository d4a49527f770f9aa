/*
 * One like on a loan, naming the liking user by id, avatar and nickname.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 赞
 */
public class Praise implements Serializable{

    private static final long serialVersionUID = 1L;

	/**
	 * userId is a long and defaults to 0 if absent.
	 */
	@JSONField(name="userId")					public long userId;
	@JSONField(name="upAvatar")					public String upAvatar;
	@JSONField(name="upNickname")				public String upNickname;
}
