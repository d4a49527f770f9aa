/*
 * Holds one inviter's record from a JSON response; fastjson fills each public field from the key
 * named in its annotation, and invitations reads 0 when its key is absent.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class ActiveInviterInfo {
    @JSONField(name = "lines")
    public String lines;

    @JSONField(name = "invitationCode")
    public String invitationCode;

    @JSONField(name = "invitations")
    public int invitations;

    @JSONField(name = "endTime")
    public String endTime;
}
