/*
 * Parses JSON whose "data" object carries a flat set of string parameters into the nested Data
 * class. Every key starts with a capital letter, so each annotation spells it out and the field
 * names copy it exactly; any key not listed here is not kept.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class OpenPlatformThirdData {

	/**
	 * Being a non-static inner class, each Data instance belongs to an enclosing
	 * OpenPlatformThirdData.
	 */
	public class Data {
		@JSONField(name = "Version")
		public String Version;

		@JSONField(name = "UsrMp")
		public String UsrMp;

		@JSONField(name = "UsrId")
		public String UsrId;

		@JSONField(name = "UsrEmail")
		public String UsrEmail;

		@JSONField(name = "UsrName")
		public String UsrName;

		@JSONField(name = "BgRetUrl")
		public String BgRetUrl;

		@JSONField(name = "ChkValue")
		public String ChkValue;

		@JSONField(name = "MerPriv")
		public String MerPriv;

		@JSONField(name = "RetUrl")
		public String RetUrl;

		@JSONField(name = "CmdId")
		public String CmdId;

		@JSONField(name = "IdNo")
		public String IdNo;

		@JSONField(name = "IdType")
		public String IdType;

		@JSONField(name = "MerCustId")
		public String MerCustId;

		@JSONField(name = "CharSet")
		public String CharSet;

	}

	@JSONField(name = "data")
	public Data data;
}
