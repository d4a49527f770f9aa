/*
 * Gathers the sections of a user's profile read from one JSON object: lists for education, work
 * and tag entries, and single objects for authentication, private, profile and relation data. It
 * is Serializable, so the whole set can travel through Java serialization, and any section whose
 * key is missing stays null.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.UserInfoAuth;
import com.belriza.kpn.gengmeidai.entity.UserInfoEdu;
import com.belriza.kpn.gengmeidai.entity.UserInfoPrivate;
import com.belriza.kpn.gengmeidai.entity.UserInfoProfile;
import com.belriza.kpn.gengmeidai.entity.UserInfoRelation;
import com.belriza.kpn.gengmeidai.entity.UserInfoTag;
import com.belriza.kpn.gengmeidai.entity.UserInfoWork;

import java.io.Serializable;
import java.util.List;

public class UserInfoAll implements Serializable {
	private static final long serialVersionUID = 1L;
	@JSONField(name = "edus")
	public List<UserInfoEdu> edus;
	@JSONField(name = "works")
	public List<UserInfoWork> works;
	@JSONField(name = "tags")
	public List<UserInfoTag> tags;

	@JSONField(name = "authentication")
	public UserInfoAuth authentication;
	/**
	 * The key "private" is a Java keyword, so the field is named privates and the annotation maps
	 * it back to that key.
	 */
	@JSONField(name = "private")
	public UserInfoPrivate privates;
	@JSONField(name = "profile")
	public UserInfoProfile profile;
	@JSONField(name = "relation")
	public UserInfoRelation relation;
}
